/*
 * Wraps an interstitial ad load in a Runnable. The constructor captures the context, ad unit id,
 * request and callback, and run() later hands them to zzblk, so the load can be queued on whatever
 * thread or executor calls run().
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.zzblk;
import com.google.android.gms.internal.ads.zzbtf;

public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final InterstitialAdLoadCallback listener;

    public InterstitialLoadTask(final Context context, final String adUnitId, final AdRequest adRequest, final InterstitialAdLoadCallback listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            new zzblk(context, adUnitId).zza(adRequest.a(), listener);
        } catch (IllegalStateException e) {
            // An IllegalStateException from the load is reported under the label
            // "InterstitialAd.load" rather than thrown out of run().
            zzbtf.zza(context).zzf(e, "InterstitialAd.load");
        }
    }
}
