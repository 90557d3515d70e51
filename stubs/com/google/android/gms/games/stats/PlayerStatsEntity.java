package com.google.android.gms.games.stats;

/**
 * Stand-in for the Play Games PlayerStatsEntity: a frozen copy of PlayerStats.
 */
public final class PlayerStatsEntity implements PlayerStats {
    private final int numberOfSessions;

    public PlayerStatsEntity(PlayerStats stats) {
        this.numberOfSessions = stats.getNumberOfSessions();
    }

    @Override
    public int getNumberOfSessions() {
        return numberOfSessions;
    }
}
