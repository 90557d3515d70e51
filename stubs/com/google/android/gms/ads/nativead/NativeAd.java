package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a Mobile Ads native ad: blank texts and one blank image.
 */
public class NativeAd {

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }

    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getAdvertiser() {
        return "";
    }

    /**
     * This does nothing here; the Mobile Ads SDK releases the ad's resources on destroy.
     */
    public void destroy() {
    }

    public static class Image {

        public Drawable getDrawable() {
            return new ColorDrawable(0);
        }
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
