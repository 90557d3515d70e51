package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play Games real-time multiplayer Room.
 */
public interface Room {
    Room freeze();
}
