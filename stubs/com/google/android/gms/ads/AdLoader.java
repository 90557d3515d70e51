package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the Mobile Ads native-ad loader: each requested ad is answered on the main thread
 * with a blank native ad, or a "no fill" failure.
 */
public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAds(AdRequest request, int count) {
        for (int i = 0; i < count; i++) {
            MobileAds.answer(new Runnable() {
                @Override
                public void run() {
                    if (MobileAds.hasFill(adUnitId)) {
                        if (nativeListener != null) {
                            nativeListener.onNativeAdLoaded(new NativeAd());
                        }
                    } else if (adListener != null) {
                        adListener.onAdFailedToLoad(new LoadAdError());
                    }
                }
            });
        }
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub; the Mobile Ads SDK applies them to the native ads
         * it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
