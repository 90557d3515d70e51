package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play Games GamesStatusCodes: turns a service status code into a Status.
 */
public final class GamesStatusCodes {
    private GamesStatusCodes() {
    }

    public static Status toStatus(int statusCode) {
        return new Status(statusCode);
    }
}
