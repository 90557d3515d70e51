package com.google.android.gms.games.quest;

/**
 * Stand-in for the Play Games quest Milestone. w2() is getMilestoneId.
 */
public interface Milestone {
    String w2();
}
