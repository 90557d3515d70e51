package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for a Mobile Ads rewarded ad: a blank ad. A load is answered on the main thread;
 * showing reports shown, the reward and dismissed on the main thread.
 */
public class RewardedAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.hasFill(adUnitId)) {
                    callback.onAdLoaded(new RewardedAd());
                } else {
                    callback.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback shown = callback;
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                if (shown != null) {
                    shown.onAdShowedFullScreenContent();
                    shown.onAdImpression();
                }
                // The reward is always granted here, even with no callback set; in the Mobile Ads
                // SDK it comes only once the user has watched enough of the ad.
                rewardListener.onUserEarnedReward(new RewardItem());
                if (shown != null) {
                    shown.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
