package com.google.android.gms.games.stats;

/**
 * Stand-in for the Play Games PlayerStats: a player's statistics for this game.
 */
public interface PlayerStats {
}
