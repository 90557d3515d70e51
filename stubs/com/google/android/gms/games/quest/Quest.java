package com.google.android.gms.games.quest;

/**
 * Stand-in for the Play Games Quest.
 */
public interface Quest {
    Quest freeze();

    java.util.List getMilestones();
}
