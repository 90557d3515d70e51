package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play Games RoomConfig: the settings of a real-time room to create or join.
 */
public final class RoomConfig {
}
