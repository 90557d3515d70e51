package com.google.android.gms.games.quest;

/**
 * Stand-in for the Play Games quest Milestone.
 */
public interface Milestone {
    String getMilestoneId();
}
