package com.google.android.gms.games.stats;

/**
 * Stand-in for the Play Games PlayerStatsEntity: a frozen copy of PlayerStats.
 */
public final class PlayerStatsEntity implements PlayerStats {
    /**
     * Ignores stats, while the Play Games entity copies each statistic from it.
     */
    public PlayerStatsEntity(PlayerStats stats) {
    }
}
