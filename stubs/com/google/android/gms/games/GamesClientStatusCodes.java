package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play Games GamesClientStatusCodes: turns a client-side status code (4 = sign-in
 * required) into a Status.
 */
public final class GamesClientStatusCodes {
    private GamesClientStatusCodes() {
    }

    public static Status toStatus(int statusCode) {
        return new Status(statusCode);
    }
}
