package ads;

import adload.AdLoadCallback;

/**
 * Load callback type that InterstitialLoadTask hands to the interstitial ad loader.
 */
public abstract class InterstitialLoader extends AdLoadCallback {
}
