package com.google.android.gms.games;

import games.PlayerBuffer;

/**
 * Stand-in for the Play Games Players API, here only the holder of a_2 (LoadPlayersResult; N() is
 * getPlayers).
 */
public final class b_2 {
    private b_2() {
    }

    public interface a_2 extends com.google.android.gms.common.api.Result, com.google.android.gms.common.api.Releasable {
        PlayerBuffer N();
    }
}
