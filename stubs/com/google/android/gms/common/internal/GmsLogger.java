package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' GmsLogger: PrefixedLogger makes one for its tag and calls nothing
 * on it.
 */
public final class GmsLogger {

    /**
     * The tag is ignored in this stub, unlike Play services' GmsLogger, which logs under it.
     */
    public GmsLogger(String tag) {
    }
}
