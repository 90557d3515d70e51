package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads internal exception reporter: it logs the exception under its label.
 */
public class zzbtf {

    private static final zzbtf instance = new zzbtf();

    public static zzbtf zza(Context context) {
        return instance;
    }

    public void zzf(Throwable throwable, String label) {
        Log.e("Ads", label, throwable);
    }
}
