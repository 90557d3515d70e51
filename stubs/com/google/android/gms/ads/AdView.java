package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Mobile Ads banner view: a load is answered on the main thread; a loaded banner
 * is one plain blue-grey shape at the banner size, or at the size its layout gives it.
 */
public class AdView extends FrameLayout {

    private static final int LOADED_COLOR = 0xFF90A4AE;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final String unit = adUnitId;
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.hasFill(unit)) {
                    setBackgroundColor(LOADED_COLOR);
                    // Without a size this stub just skips sizing, unlike the Mobile Ads SDK, which
                    // needs the ad size and ad unit id set before loadAd.
                    if (adSize != null) {
                        float density = getResources().getDisplayMetrics().density;
                        setMinimumWidth((int) (adSize.getWidth() * density));
                        setMinimumHeight((int) (adSize.getHeight() * density));
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }
}
