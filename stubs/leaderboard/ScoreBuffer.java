package leaderboard;

import android.os.Bundle;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games LeaderboardScoreBuffer: the Score rows of a DataHolder, with a header
 * naming the page they came from (here the leaderboard of the first row, if any).
 */
public final class ScoreBuffer extends AbstractDataBuffer<Score> {
    public ScoreBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public Header getHeader() {
        Bundle bundle = new Bundle();
        if (getCount() > 0) {
            bundle.putString("leaderboardId", ((ScoreEntity) get(0).freeze()).getLeaderboardId());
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
