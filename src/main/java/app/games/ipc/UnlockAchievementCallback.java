/*
 * Turns the integer status of onIntCodeB into a Status with GamesStatusCodes.toStatus and delivers
 * it, with the id string, as a StringResult to the pending ResultHolder.
 */
package app.games.ipc;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Delivers a status with the id it concerns.
 */
final class UnlockAchievementCallback extends GamesClientImpl.ResultHolderCallbacks {
    UnlockAchievementCallback(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final void onIntCodeB(int statusCode, String id) {
        deliverResult(new GamesClientImpl.StringResult(GamesStatusCodes.toStatus(statusCode), id));
    }
}
