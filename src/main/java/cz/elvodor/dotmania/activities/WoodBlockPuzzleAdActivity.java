/*
 * Full-screen promotion for the wood puzzle game: a tap anywhere opens its store page, and the
 * activity closes itself when the user comes back. RESULT_OK is set in onCreate, so the caller
 * receives it however the screen ends. The clicked flag is kept in the saved state, so a recreated
 * activity still closes on return.
 */
package cz.elvodor.dotmania.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.utils.Utils;

public class WoodBlockPuzzleAdActivity extends Activity {

    private View wholeLayout;

    /**
     * Set on a tap; the saved state preserves it across recreation.
     */
    private boolean clickedOnAd;

    public static final void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WoodBlockPuzzleAdActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wood_block_puzzle_ad_activity);
        restoreState(savedInstanceState);
        findViews();
        setupClickListener();
        setResult(Activity.RESULT_OK);
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clickedOnAd = savedInstanceState.getBoolean("clickedOnAd");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first display, while the flag is still false. After a tap it runs
        // again when the user leaves the store page, and that closes this screen.
        if (clickedOnAd) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("clickedOnAd", clickedOnAd);
    }

    private void findViews() {
        wholeLayout = findViewById(R.id.whole_layout);
    }

    private void setupClickListener() {
        wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
    }

    private void onAdClicked() {
        // Set before leaving, so the next onResume finishes the activity.
        clickedOnAd = true;
        Utils.openStorePage(this, new Utils.GooglePlayAppConfigWoodPuzzle());
    }
}
