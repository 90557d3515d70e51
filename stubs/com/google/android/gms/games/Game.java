package com.google.android.gms.games;

/**
 * Stand-in for the Play Games Game: a game's metadata.
 */
public interface Game {
    Game freeze();
}
