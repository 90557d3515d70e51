package com.google.android.gms.ads.interstitial;

import ads.InterstitialLoader;

/**
 * Stand-in for the Mobile Ads interstitial load callback, which the tree holds as
 * ads.InterstitialLoader.
 */
public abstract class InterstitialAdLoadCallback extends InterstitialLoader {
}
