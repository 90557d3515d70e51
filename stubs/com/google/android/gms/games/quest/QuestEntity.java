package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Games QuestEntity: a frozen quest with its milestones.
 */
public final class QuestEntity implements Quest {
    private final List milestones;

    /**
     * Copies only the milestones in this stub, where the Play Games class copies every field.
     */
    public QuestEntity(Quest quest) {
        this.milestones = new ArrayList(quest.getMilestones());
    }

    @Override
    public Quest freeze() {
        return this;
    }

    @Override
    public List getMilestones() {
        return milestones;
    }
}
