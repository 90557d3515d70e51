/*
 * Declares the reply callbacks of the games IPC interface, one method per transaction code that
 * GamesCallbacksStub decodes. The stub reads each method's arguments from the incoming Parcel in
 * parameter order and calls exactly one method per recognized code. Most payloads are DataHolder
 * buffers, while the others carry an int together with a String, Bundle, boolean or other
 * parcelable. BooleanStatusCallback, StatusBundleCallback and IntCallback override methods with
 * these names to complete a pending result or notify a listener.
 */
package app.games.ipc;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.video.VideoCapabilities;

public interface IGamesCallbacks extends IInterface {

    void onDataReceived(DataHolder dataHolder);

    void onRoomsLoaded(DataHolder dataHolder);

    /**
     * Called for 5026; the array comes straight from createStringArray, which yields null when the
     * sender wrote a null array.
     */
    void onDataWithIds(DataHolder dataHolder, String[] strings);

    void onGamesLoaded(DataHolder dataHolder);

    void onSnapshotsLoaded(DataHolder dataHolder);

    void onAchievementsLoaded(DataHolder dataHolder);

    void onReliableMessageSent(int i, int i2, String str);

    void onLeaderboardsLoaded(DataHolder dataHolder);

    void onErrorCode(int i, String str);

    void onScoresLoaded(DataHolder dataHolder);

    void onQuestsLoaded(DataHolder dataHolder);

    /**
     * Called for 5005; the parameters follow the read order, so the holder written first arrives
     * as the first parameter.
     */
    void onLeaderboardScoresLoaded(DataHolder dataHolder, DataHolder dataHolder2);

    void onVideoCapabilities(int i, VideoCapabilities videoCapabilities);

    /**
     * Called for 14001 with the array that createTypedArray builds from the parcel.
     */
    void onDataArrayLoaded(DataHolder[] dataHolderArr);

    void onPlayersLoaded(DataHolder dataHolder);

    void onMatchLoaded(DataHolder dataHolder);

    void onInvitationLoaded(DataHolder dataHolder);

    void onRequestsLoaded(DataHolder dataHolder);

    void onTurnBasedMatchesLoaded(DataHolder dataHolder);

    void onDataWithIdsB(DataHolder dataHolder, String[] strings);

    void onMatchesListLoaded(DataHolder dataHolder);

    void onBundleResult(int i, Bundle bundle);

    void onRoomCreated(DataHolder dataHolder);

    void onProfilesLoaded(DataHolder dataHolder);

    void onDataWithIdsC(DataHolder dataHolder, String[] strings);

    /**
     * Called for 12017; the three Contents arrive in the order the sender wrote them.
     */
    void onSnapshotOpenedWithConflict(DataHolder dataHolder, String str, Contents contents, Contents contents2, Contents contents3);

    void onSnapshotsMetadata(DataHolder dataHolder);

    void onDataWithIdsD(DataHolder dataHolder, String[] strings);

    void onGameLoaded(DataHolder dataHolder);

    void onEventsLoaded(DataHolder dataHolder);

    void onPlayerLoaded(DataHolder dataHolder);

    void onContentsLoaded(DataHolder dataHolder);

    void onStringLoaded(String str);

    void onInvitationsMetadata(DataHolder dataHolder);

    void onMatchDataLoaded(DataHolder dataHolder);

    void onRoomLoaded(DataHolder dataHolder);

    void onBundleStatus(int i, Bundle bundle);

    void onIntStringResult(int i, String str);

    void onNotificationsLoaded(DataHolder dataHolder);

    void onSnapshotLoaded(DataHolder dataHolder);

    void onListLoaded(DataHolder dataHolder);

    /**
     * Called for 5016, which carries no payload.
     */
    void onSignOutComplete();

    void onMilestonesLoaded(DataHolder dataHolder);

    void onStringNotified(String str);

    void onBundleResultB(int i, Bundle bundle);

    void onStringReceived(String str);

    void onSnapshotOpened(DataHolder dataHolder, Contents contents);

    void onParticipantsLoaded(DataHolder dataHolder);

    void onCategoriesLoaded(DataHolder dataHolder);

    void onRequestLoaded(DataHolder dataHolder);

    void onDataReceivedB(DataHolder dataHolder);

    void onStringEcho(String str);

    /**
     * Called for 19002; BooleanStatusCallback overrides it to deliver a BooleanResult to its
     * ResultHolder.
     */
    void onBooleanResult(int i, boolean z);

    void onRoomStatusLoaded(DataHolder dataHolder);

    /**
     * Called for 5034 with an int, a String and a boolean, in that order.
     */
    void onStringBoolResult(int i, String str, boolean z);

    void onSummariesLoaded(DataHolder dataHolder);

    void onTurnDataLoaded(DataHolder dataHolder);

    void onRoomListLoaded(DataHolder dataHolder);

    void onGameListLoaded(DataHolder dataHolder);

    void onInvitationListLoaded(DataHolder dataHolder);

    void onAchievementDataLoaded(DataHolder dataHolder);

    void onBundleResultC(int i, Bundle bundle);

    void onRealTimeMessageReceived(RealTimeMessage realTimeMessage);

    void onPlayerListLoaded(DataHolder dataHolder);

    void onPlayerDataLoaded(DataHolder dataHolder);

    void onLeaderboardDataLoaded(DataHolder dataHolder);

    void onPlayerScoreLoaded(DataHolder dataHolder);

    /**
     * Called for 20020; StatusBundleCallback overrides it, converts the Bundle with
     * BundleConverter and delivers a CaptureStateResult.
     */
    void onBundleResultD(int i, Bundle bundle);

    void onIntStringNotified(int i, String str);

    void onDataLoadedFinal(DataHolder dataHolder);

    void onDataWithIdsE(DataHolder dataHolder, String[] strings);

    void onVideosLoaded(DataHolder dataHolder);

    void onNameLoaded(String str);

    void onGameDataLoaded(DataHolder dataHolder);

    void onAchievementListLoaded(DataHolder dataHolder);

    void onEventDataLoaded(DataHolder dataHolder);

    void onDataWithIdsF(DataHolder dataHolder, String[] strings);

    /**
     * Called for 20019; IntCallback overrides it and notifies its listener with a CodeCallback
     * that holds the value.
     */
    void onIntResult(int data);

    void onResultsLoaded(DataHolder dataHolder);

    void onOwnerLoaded(DataHolder dataHolder);

    void onStatusString(int data, String str);

    /**
     * Called for 20012 with a full Status parcelable instead of a raw code.
     */
    void onStatusReceived(Status status);

    void onIntCodeA(int code);

    void onIntCodeB(int code, String str);

    void onIntCodeC(int code);

    void onIntCodeD(int code);

    void onIntCodeE(int code);

    void onIntCodeF(int code);

    void onIntCodeG(int code);

    void onIntCodeH(int code);

    void onIntCodeI(int code);
}
