package com.google.android.gms.games;

/**
 * Stand-in for the Play Games Player: a Play Games player.
 */
public interface Player {
    Player freeze();

    String getPlayerId();
}
