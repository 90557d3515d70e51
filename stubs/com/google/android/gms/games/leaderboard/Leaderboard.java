package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for the Play Games Leaderboard.
 */
public interface Leaderboard {
    Leaderboard freeze();
}
