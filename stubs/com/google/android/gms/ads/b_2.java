package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads ad request under the name ads/InterstitialLoadTask gives it;
 * {@link AdRequest} is this class.
 */
public class b_2 {

    /** The request as the internal loaders read it. */
    public Object a() {
        return this;
    }
}
