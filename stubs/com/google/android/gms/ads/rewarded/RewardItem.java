package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the reward of a rewarded ad; the app reads none of its members.
 */
public class RewardItem {
}
