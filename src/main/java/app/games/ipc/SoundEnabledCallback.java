/*
 * Wraps the DataHolder from the service's onAchievementsLoaded reply in a
 * LoadAchievementsResultImpl and delivers it through deliverResult to the ResultHolder given at
 * construction.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.data.DataHolder;

/**
 * Delivers the loaded achievements.
 */
final class SoundEnabledCallback extends GamesClientImpl.ResultHolderCallbacks {
    SoundEnabledCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onAchievementsLoaded(DataHolder holder) {
        deliverResult(new GamesClientImpl.LoadAchievementsResultImpl(holder));
    }
}
