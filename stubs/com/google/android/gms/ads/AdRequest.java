package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads ad request: no targeting is set by the app, so it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** The request as the internal loaders read it. */
    public Object a() {
        return this;
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
