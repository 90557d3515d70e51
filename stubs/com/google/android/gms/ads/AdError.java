package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads error; the app reads none of its members.
 */
public class AdError {
}
