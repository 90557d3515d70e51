package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads banner and native-ad listener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
