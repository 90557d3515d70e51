package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the Play Games Invitation to a multiplayer match.
 */
public interface Invitation {
    Invitation freeze();
}
