package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzblk;
import com.google.android.gms.internal.ads.zzbtf;

/**
 * Holds every load input so the interstitial load can be run later on any thread.
 */
public final class InterstitialLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final com.google.android.gms.ads.b_2 adRequest;
    public final InterstitialLoader listener;

    public InterstitialLoadTask(final Context context, final String adUnitId, final com.google.android.gms.ads.b_2 adRequest, final InterstitialLoader listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        com.google.android.gms.ads.b_2 adRequest = this.adRequest;
        InterstitialLoader listener = this.listener;
        try {
            // An IllegalStateException from the load is passed to zzbtf under the
            // "InterstitialAd.load" label instead of escaping run().
            new zzblk(context, adUnitId).zza(adRequest.a(), listener);
        } catch (IllegalStateException e) {
            zzbtf.zza(context).zzf(e, "InterstitialAd.load");
        }
    }
}
