package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games ScoreSubmissionData: the score a submission recorded (the first row
 * of the reply), read out at once because the holder is closed right after.
 */
public final class ScoreSubmissionData {
    private final LeaderboardScoreEntity recorded;

    /**
     * Only the first row is kept, and no getter exposes it, unlike Play Games, whose
     * ScoreSubmissionData gives a score result for each time span.
     */
    public ScoreSubmissionData(DataHolder holder) {
        recorded = holder.getCount() > 0 ? (LeaderboardScoreEntity) holder.getRow(0) : null;
    }
}
