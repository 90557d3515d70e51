package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stand-in for the Mobile Ads internal interstitial loader: the load is answered on the main
 * thread with a blank interstitial, or a "no fill" failure.
 */
public class zzblk {

    private final String adUnitId;

    public zzblk(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void zza(Object request, final InterstitialAdLoadCallback callback) {
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.hasFill(adUnitId)) {
                    callback.onAdLoaded(new InterstitialAd());
                } else {
                    callback.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }
}
