package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for the Play Games LeaderboardScore.
 */
public interface LeaderboardScore {
    LeaderboardScore freeze();
}
