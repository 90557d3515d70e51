package com.google.android.gms.games.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games LeaderboardScoreEntity: one player's score on a leaderboard.
 */
public final class LeaderboardScoreEntity implements LeaderboardScore, Parcelable {
    private final String leaderboardId;
    private final String playerId;
    private final long rawScore;
    private final String scoreTag;

    public LeaderboardScoreEntity(String leaderboardId, String playerId, long rawScore, String scoreTag) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
        this.rawScore = rawScore;
        this.scoreTag = scoreTag;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public long getRawScore() {
        return rawScore;
    }

    @Override
    public LeaderboardScore freeze() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(leaderboardId);
        out.writeString(playerId);
        out.writeLong(rawScore);
        out.writeString(scoreTag);
    }
}
