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

    /**
     * Each of the three banner views in the layout gets its own AdRequest, built with default
     * settings, and loads separately.
     */
    private void loadBannerAds() {
        AdView banner1 = findViewById(R.id.banner_1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        banner1.loadAd(adRequest1);

        AdView banner2 = findViewById(R.id.banner_2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        banner2.loadAd(adRequest2);

        AdView banner3 = findViewById(R.id.banner_3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        banner3.loadAd(adRequest3);

    }
}
