/*
 * Gives every callback of GamesCallbacksStub an empty body, so a concrete callbacks class can
 * extend this and write only the methods it needs. A call that a subclass did not override returns
 * at once and leaves its arguments untouched. The class is package-private and abstract, but
 * declares no abstract methods of its own, so it serves only as a base to extend inside
 * app.games.ipc.
 */
package app.games.ipc;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.video.VideoCapabilities;

/**
 * Callbacks binder that ignores every callback; each request's callbacks class overrides only the
 * callback its request is answered with.
 */
abstract class AbstractGamesCallbacks extends GamesCallbacksStub {
    /**
     * The DataHolder that arrives here is not read; an override that takes one takes on its use.
     */
    @Override
    public void onDataReceived(DataHolder dataHolder) {
    }

    @Override
    public void onRoomsLoaded(DataHolder dataHolder) {
    }

    /**
     * The DataHolder-plus-ids shape recurs as onDataWithIds and its B to F variants. Each is a
     * separate method, so an override must match the exact name the request is answered on;
     * otherwise the call lands on an empty body here.
     */
    @Override
    public void onDataWithIds(DataHolder dataHolder, String[] strings) {
    }

    @Override
    public void onGamesLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onSnapshotsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onAchievementsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onReliableMessageSent(int i, int i2, String str) {
    }

    @Override
    public void onLeaderboardsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onErrorCode(int i, String str) {
    }

    @Override
    public void onScoresLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onQuestsLoaded(DataHolder dataHolder) {
    }

    /**
     * Two holders arrive together, and an override receives both.
     */
    @Override
    public void onLeaderboardScoresLoaded(DataHolder dataHolder, DataHolder dataHolder2) {
    }

    @Override
    public void onVideoCapabilities(int i, VideoCapabilities videoCapabilities) {
    }

    @Override
    public void onDataArrayLoaded(DataHolder[] dataHolderArr) {
    }

    @Override
    public void onPlayersLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onMatchLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onInvitationLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onRequestsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onTurnBasedMatchesLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onDataWithIdsB(DataHolder dataHolder, String[] strings) {
    }

    @Override
    public void onMatchesListLoaded(DataHolder dataHolder) {
    }

    /**
     * onBundleResult has B, C and D siblings with the same int-plus-Bundle shape, and only the
     * overridden name does anything.
     */
    @Override
    public void onBundleResult(int i, Bundle bundle) {
    }

    @Override
    public void onRoomCreated(DataHolder dataHolder) {
    }

    @Override
    public void onProfilesLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onDataWithIdsC(DataHolder dataHolder, String[] strings) {
    }

    /**
     * Takes one DataHolder, a String and three Contents, unlike onSnapshotOpened, which takes a
     * single Contents.
     */
    @Override
    public void onSnapshotOpenedWithConflict(DataHolder dataHolder, String str, Contents contents, Contents contents2, Contents contents3) {
    }

    @Override
    public void onSnapshotsMetadata(DataHolder dataHolder) {
    }

    @Override
    public void onDataWithIdsD(DataHolder dataHolder, String[] strings) {
    }

    @Override
    public void onGameLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onEventsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onPlayerLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onContentsLoaded(DataHolder dataHolder) {
    }

    /**
     * The single-String callbacks onStringLoaded, onStringNotified, onStringReceived, onStringEcho
     * and onNameLoaded share a shape but are distinct methods, each needing its own override.
     */
    @Override
    public void onStringLoaded(String str) {
    }

    @Override
    public void onInvitationsMetadata(DataHolder dataHolder) {
    }

    @Override
    public void onMatchDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onRoomLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onBundleStatus(int i, Bundle bundle) {
    }

    @Override
    public void onIntStringResult(int i, String str) {
    }

    @Override
    public void onNotificationsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onSnapshotLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onListLoaded(DataHolder dataHolder) {
    }

    /**
     * The only callback without arguments, so an override can react only to the call itself.
     */
    @Override
    public void onSignOutComplete() {
    }

    @Override
    public void onMilestonesLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onStringNotified(String str) {
    }

    @Override
    public void onBundleResultB(int i, Bundle bundle) {
    }

    @Override
    public void onStringReceived(String str) {
    }

    @Override
    public void onSnapshotOpened(DataHolder dataHolder, Contents contents) {
    }

    @Override
    public void onParticipantsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onCategoriesLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onRequestLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onDataReceivedB(DataHolder dataHolder) {
    }

    @Override
    public void onStringEcho(String str) {
    }

    /**
     * Like onStringBoolResult, this carries an int before its values.
     */
    @Override
    public void onBooleanResult(int i, boolean z) {
    }

    @Override
    public void onRoomStatusLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onStringBoolResult(int i, String str, boolean z) {
    }

    @Override
    public void onSummariesLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onTurnDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onRoomListLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onGameListLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onInvitationListLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onAchievementDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onBundleResultC(int i, Bundle bundle) {
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
    }

    @Override
    public void onPlayerListLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onPlayerDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onLeaderboardDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onPlayerScoreLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onBundleResultD(int i, Bundle bundle) {
    }

    @Override
    public void onIntStringNotified(int i, String str) {
    }

    @Override
    public void onDataLoadedFinal(DataHolder dataHolder) {
    }

    @Override
    public void onDataWithIdsE(DataHolder dataHolder, String[] strings) {
    }

    @Override
    public void onVideosLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onNameLoaded(String str) {
    }

    @Override
    public void onGameDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onAchievementListLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onEventDataLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onDataWithIdsF(DataHolder dataHolder, String[] strings) {
    }

    /**
     * Takes one int like the onIntCode variants below, but it is a separate method.
     */
    @Override
    public void onIntResult(int data) {
    }

    @Override
    public void onResultsLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onOwnerLoaded(DataHolder dataHolder) {
    }

    @Override
    public void onStatusString(int data, String str) {
    }

    /**
     * Receives a Status object rather than a raw code.
     */
    @Override
    public void onStatusReceived(Status status) {
    }

    /**
     * onIntCodeA to onIntCodeI are nine distinct int callbacks; only onIntCodeB also takes a
     * String.
     */
    @Override
    public void onIntCodeA(int code) {
    }

    @Override
    public void onIntCodeB(int code, String str) {
    }

    @Override
    public void onIntCodeC(int code) {
    }

    @Override
    public void onIntCodeD(int code) {
    }

    @Override
    public void onIntCodeE(int code) {
    }

    @Override
    public void onIntCodeF(int code) {
    }

    @Override
    public void onIntCodeG(int code) {
    }

    @Override
    public void onIntCodeH(int code) {
    }

    @Override
    public void onIntCodeI(int code) {
    }
}
