package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in for the Play Games TurnBasedMatch.
 */
public interface TurnBasedMatch {
    TurnBasedMatch freeze();
}
