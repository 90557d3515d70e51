package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Mobile Ads native-ad options: the app sets none.
 */
public final class NativeAdOptions {

    public static final class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
