package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' GmsLogger: holds the log tag it was made with.
 */
public final class h_2 {

    private final String tag;

    public h_2(String tag) {
        this.tag = tag;
    }
}
