package com.google.android.gms.games;

/**
 * Stand-in for the Play Games Player: a Play Games player. K2() is getPlayerId.
 */
public interface Player {
    Player freeze();

    String K2();
}
