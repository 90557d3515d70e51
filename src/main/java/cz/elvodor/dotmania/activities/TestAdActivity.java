/*
 * Loads a new ad request into each of the three banner views of one layout.
 */
package cz.elvodor.dotmania.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;

public class TestAdActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_activity_ad);

        loadBannerAds();

    }

    private void loadBannerAds() {
        // Each banner gets its own request built with default settings, and all three are issued
        // during onCreate.
        AdView banner1 = findViewById(R.id.banner_1);
        banner1.loadAd(new AdRequest.Builder().build());

        AdView banner2 = findViewById(R.id.banner_2);
        banner2.loadAd(new AdRequest.Builder().build());

        AdView banner3 = findViewById(R.id.banner_3);
        banner3.loadAd(new AdRequest.Builder().build());

    }
}
