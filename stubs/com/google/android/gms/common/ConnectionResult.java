package com.google.android.gms.common;

/**
 * Stand-in for the Play services ConnectionResult: the outcome of a connection attempt (0 is
 * success, 1 service missing).
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
