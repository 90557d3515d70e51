package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads ad request: no targeting is set by the app, so it carries nothing.
 */
public class AdRequest extends b_2 {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
