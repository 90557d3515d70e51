package com.google.android.gms.games.leaderboard;

import android.os.Bundle;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games LeaderboardScoreBuffer: the LeaderboardScore rows of a DataHolder, with a header
 * naming the page they came from (here the leaderboard of the first row, if any).
 */
public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {
    public LeaderboardScoreBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public Header getHeader() {
        Bundle bundle = new Bundle();
        if (getCount() > 0) {
            bundle.putString("leaderboardId", ((LeaderboardScoreEntity) get(0).freeze()).getLeaderboardId());
            bundle.putInt("count", getCount());
        }
        return new Header(bundle);
    }

    public static final class Header {
        private final Bundle bundle;

        Header(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle toBundle() {
            return bundle;
        }
    }
}
