/*
 * Runs the tutorial on a fixed image read from assets. The image is built in code, loaded into a
 * map asynchronously, and handed to a MapWidget in tutorial mode. The widget reports back through
 * MapWidgetCallback. Index changes drive the progress count, the hint text and, once the image is
 * finished, the done panel, while centre and scale changes are stored in the image's map setting.
 * The back arrow, the done button and system back each return RESULT_OK with the starting intent.
 */
package cz.elvodor.dotmania.activities;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.ImageMapSetting;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.ui.widgets.Map.MapRect;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidget;
import cz.elvodor.dotmania.ui.widgets.TextView;

import loader.MapLoadTask;
import loader.MapLoader;

public class TutorialActivity extends Activity implements MapLoader.MapLoadCallback, MapWidget.MapWidgetCallback {
    private MapWidget mapWidget;
    private TextView tutText;
    private View doneHolder;

    private Image tutorialImage;

    public static void start(android.app.Activity activity, int requestCode, Image image) {
        Intent intent = new Intent(activity, TutorialActivity.class);
        intent.putExtra("image", image);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        setupViews();
        loadTutorialImage();
    }

    private void setupViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });

        mapWidget = findViewById(R.id.map_widget);
        // Tutorial mode is switched on before any map is assigned.
        mapWidget.setIsTutorial();

        tutText = findViewById(R.id.tutorText);

        doneHolder = findViewById(R.id.doneHolder);
        findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
    }

    private void loadTutorialImage() {
        tutorialImage = new Image();
        tutorialImage.setData(Utils.readAsset(getAssets(), "tutorial_image.txt"));
        // The points count is set here in code rather than read from the asset data.
        tutorialImage.setPointsCount(11);
        ImageMapSetting setting = new ImageMapSetting();
        // Uses the app-wide map widget setting, and resetProgress then clears any finished count.
        setting.setMapSetting(App.MapWidgetSettings.getMapWidgetSetting());
        tutorialImage.setImageMapSetting(setting);
        tutorialImage.resetProgress();

        // The result arrives in onMapLoaded on this activity.
        new MapLoadTask(getAppContext(), tutorialImage, this).load();
    }

    @Override
    public void onViewportChanged(MapRect mapRect) {

    }

    @Override
    public void onPointTapped() {

    }

    @Override
    public void onCenterChanged(PointF pointF) {
        if (tutorialImage != null) {
            tutorialImage.getImageMapSetting().setZeroPoint(pointF);
        }
    }

    @Override
    public boolean isBackHandled() {
        // The result is set before delegating, so system back also reports RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent());
        return super.isBackHandled();
    }

    @Override
    public void onScaleChanged(float scale) {
        if (tutorialImage != null) {
            tutorialImage.getImageMapSetting().setScale(scale);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (tutorialImage == null){
            return;
        }
        // Worked cases: index 0 gives 0 and the welcome text, index 1 gives 2 and the next-point
        // hint, and index 2 gives 3 and hides the text. A count of 1 is never set.
        tutorialImage.setFinishedCount(index == 0 ? 0 : index + 1);
        if (tutorialImage.getFinishedCount() < 2) {
            tutText.setText(R.string.tutorial_welcome);
            tutText.setVisibility(View.VISIBLE);
        } else if (tutorialImage.getFinishedCount() == 2) {
            tutText.setText(R.string.tutorial_next_point);
            tutText.setVisibility(View.VISIBLE);
        } else {
            tutText.setVisibility(View.GONE);
        }

        // The map zooms back to the start first, and the done panel appears one second later.
        if (tutorialImage.isFinished()) {
            mapWidget.zoomToStart();
            mapWidget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doneHolder.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    @Override
    public void onMapLoaded(Map map) {
        // The callback is attached before setMap, so events from the new map reach this activity.
        mapWidget.setMapWidgetCallback(this);
        mapWidget.setMap(map, tutorialImage, tutorialImage.getImageMapSetting().getMapSetting());
        // The content is fitted one second after the map is set.
        mapWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapWidget.fitContent();
            }
        }, 1000);
    }
}
