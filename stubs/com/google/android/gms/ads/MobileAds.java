package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads SDK entry point: there is no ad server. Every load is
 * answered later on the main thread, with a blank ad, or with "no fill" for the ad unit ids a
 * test has put into {@link #noFill}.
 */
public class MobileAds {

    /** Ad unit ids that have no ad to serve. */
    public static final Set<String> noFill = new HashSet<>();

    /** Nothing to set up. */
    public static void initialize(Context context) {
    }

    /** Runs the answer to a load on the main thread, after the loading call has returned. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static boolean hasFill(String adUnitId) {
        return !noFill.contains(adUnitId);
    }
}
