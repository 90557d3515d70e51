package com.google.android.gms.games;

/**
 * Stand-in for the Play Games Players API, here only the holder of LoadPlayersResult.
 */
public final class Players {
    private Players() {
    }

    public interface LoadPlayersResult extends com.google.android.gms.common.api.Result, com.google.android.gms.common.api.Releasable {
        PlayerBuffer getPlayers();
    }
}
