package ads;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Load callback type that InterstitialLoadTask hands to the interstitial ad loader.
 */
public abstract class InterstitialLoader extends AdLoadCallback<InterstitialAd> {
}
