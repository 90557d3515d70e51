package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in for the Play Games TurnBasedMatchConfig: the settings of a turn-based match to create.
 */
public final class TurnBasedMatchConfig {
}
