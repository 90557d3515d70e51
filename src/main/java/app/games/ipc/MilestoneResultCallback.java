/*
 * Answers its request through onMilestonesLoaded: the incoming DataHolder and the milestone id
 * captured at construction become a QuestMilestoneResult that is handed to deliverResult.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the quest of a claimed milestone, with the milestone itself.
 */
final class MilestoneResultCallback extends GamesClientImpl.ResultHolderCallbacks {
    /**
     * Passed to each QuestMilestoneResult this callback builds.
     */
    private final String milestoneId;

    MilestoneResultCallback(ResultHolder holder, String milestoneId) {
        super(holder);
        this.milestoneId = milestoneId;
    }

    @Override
    public final void onMilestonesLoaded(DataHolder holder) {
        deliverResult(new GamesClientImpl.QuestMilestoneResult(holder, milestoneId));
    }
}
