package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

import ads.InterstitialLoadTask;

/**
 * Stand-in for a Mobile Ads interstitial: a blank ad. Loading runs the app's
 * InterstitialLoadTask; showing reports shown and dismissed on the main thread.
 */
public class InterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new InterstitialLoadTask(context, adUnitId, request, callback).run();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback shown = callback;
        // With no callback set, this stub shows nothing at all, whereas the Mobile Ads SDK shows
        // the ad whether or not a callback was set.
        if (shown == null) {
            return;
        }
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                shown.onAdShowedFullScreenContent();
                shown.onAdImpression();
                shown.onAdDismissedFullScreenContent();
            }
        });
    }
}
