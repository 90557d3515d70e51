/*
 * Binds to the games service and turns each public call into a call on IGamesService, passing a
 * callback object built from the caller's ResultHolder or ListenerHolder. For request calls, a
 * ResultHolderCallbacks subclass receives the service's DataHolder or Bundle, wraps it in a result
 * class whose status comes from the returned code, and hands it to the holder; a SecurityException
 * becomes a failed result, while a RemoteException goes back to the caller. Quest, request,
 * invitation, match and int listeners are registered under clientId, which the unregister, cleanup
 * and disconnect calls send again. Many wrapper methods catch a RemoteException, log it and return
 * null, -1, false or nothing. The cached player and game, the welcome-popup flag and
 * eventIncrementManager are state shared by connect, onPostInitHandler, onConnectedLocked and
 * disconnect.
 */
package app.games.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.internal.zzbv;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardEntity;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.PlayerStatsEntity;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.internal.games.zzeg;
import com.google.android.gms.internal.games.zzei;
import com.google.android.gms.internal.games.zzek;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GamesClientImpl extends com.google.android.gms.common.internal.GmsClient {

    /**
     * Cached signed-in player. It is null after connect, then may be filled from the post-init
     * bundle by onPostInitHandler or on first demand by getCurrentPlayerLocked;
     * getCurrentPlayerIdLocked answers from it without a remote call when it is set.
     */
    private PlayerEntity currentPlayer;
    /**
     * Cached current game, cleared and filled the same way as currentPlayer: by connect,
     * onPostInitHandler and getCurrentGameLocked.
     */
    private GameEntity currentGame;
    /**
     * Real client package from the settings, sent to the service in the request extras built by
     * getGetServiceRequestExtraArgs.
     */
    private final String gamePackageName;
    private final Binder popupWindowToken;
    /**
     * Last non-null hint returned by getConnectionHint; a null answer from the service leaves the
     * previous value in place.
     */
    private Bundle connectionHint;
    /**
     * Supplies the window token and location bundle that the achievement calls and
     * registerRoomListener send, the token placed in the service request extras, the popup shown
     * on connect and the location info passed to registerClient.
     */
    private final PopupManager popupManager;
    /**
     * Receives increments from incrementEvent; many calls flush it before their own request, and
     * disconnect flushes it between endSession and markDirty.
     */
    private final zzei eventIncrementManager;
    private final long clientId;
    /**
     * Its a() result seeds the service request extras; its n member is tested by the constructor
     * and onConnectedLocked, and its f member by onConnectedLocked.
     */
    private final com.google.android.gms.games.Games.GamesOptions gamesOptions;
    /**
     * Set from the "show_welcome_popup" extra in onPostInitHandler and consumed by
     * onConnectedLocked, which shows the popup and clears it, so one post-init answer leads to at
     * most one popup. disconnect and onConnectionFailed clear it too.
     */
    private boolean showWelcomePopup = false;
    private boolean welcomePopupPending = false;

    public GamesClientImpl(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, com.google.android.gms.games.Games.GamesOptions gamesOptions, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 1, clientSettings, connectionCallbacks, connectionFailedListener);
        eventIncrementManager = new EventIncrementManager(this);
        gamePackageName = clientSettings.getRealClientPackageName();
        popupWindowToken = new Binder();
        popupManager = PopupManager.create(this, clientSettings.getGravityForPopups());
        // The instance hash, widened to long, identifies this client in listener registrations,
        // popup and cleanup calls, and markDirty. Every one of these must use this same
        // value.
        clientId = hashCode();
        this.gamesOptions = gamesOptions;

        // A popup view is set only when gamesOptions.n is false and either the settings carry a
        // view or the context is an Activity. In the Activity case the view from the settings may
        // be null, and setViewForPopups passes that null on to popupManager.
        if (!gamesOptions.n && (clientSettings.getViewForPopups() != null || (context instanceof Activity))) {
            setViewForPopups(clientSettings.getViewForPopups());
        }
    }

    /**
     * Converts a SecurityException from getService or the remote call into a failed result built
     * from client status code 4; the exception itself is not logged. A null holder is skipped,
     * which the calls with an optional holder, such as revealItem and submitScoreWithTag, rely on.
     */
    private static void reportSecurityFailure(ResultHolder holder, SecurityException exception) {
        if (holder != null) {
            holder.setFailedResult(GamesClientStatusCodes.toStatus(4));
        }
    }

    /**
     * Called only from EventIncrementCache.zzf, which has no holder to fail, so the
     * SecurityException is just logged as a warning.
     */
    private static void logSignedOutFailure(SecurityException exception) {
        GamesLog.warn("GamesClientImpl", "Is player signed out?", exception);
    }

    /**
     * Returns the first room, frozen so it outlives the buffer, or null when the holder has no
     * rows. The finally block releases the buffer even if freeze throws.
     */
    static Room createRoomFromHolder(DataHolder dataHolder) {
        Room room = null;
        com.google.android.gms.games.multiplayer.realtime.RoomBuffer buffer = new com.google.android.gms.games.multiplayer.realtime.RoomBuffer(dataHolder);
        try {
            if (buffer.getCount() > 0) {
                room = buffer.get(0).freeze();
            }
        } finally {
            buffer.release();
        }
        return room;
    }

    /**
     * RoomCallbacks passes RoomConnectingOrConnectedNotifier.INSTANCE or
     * AutoMatchingOrDisconnectedNotifier.INSTANCE here, paired with the room holder from the
     * service.
     */
    private static ListenerHolder.Notifier buildRoomNotifier(DataHolder dataHolder, RoomResultCallback resultCallback) {
        return new DataCallback(resultCallback, dataHolder);
    }

    /**
     * Copies the participant ids into a new ArrayList, so the callback gets a mutable list rather
     * than the array the service sent. A null array fails in Arrays.asList with a
     * NullPointerException.
     */
    private static ListenerHolder.Notifier buildPeersNotifier(DataHolder holder, String[] array, RoomListCallback callback) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(array));
        return new PlayersListCallback(callback, holder, list);
    }

    /**
     * Used by RoomCallbacks for onRoomCreated, onMatchDataLoaded and onMatchLoaded, the events
     * that go to the required room-update holder.
     */
    private static ListenerHolder.Notifier buildRoomStatusNotifier(DataHolder holder, RoomStatusCallback callback) {
        return new DataHolderCallback(callback, holder);
    }

    /**
     * Event objects such as MessageSentEvent, LeftRoomEvent and those sent by
     * ListenerHolderCallbacks are wrapped here in a DelegatingCallback before a ListenerHolder
     * gets them.
     */
    private static ListenerHolder.Notifier buildEventNotifier(ResultCallback resultCallback) {
        return new DelegatingCallback(resultCallback);
    }

    /**
     * Logs only; the wrappers that call it report a dead service through their return value alone.
     */
    private static void handleServiceDied(RemoteException exception) {
        GamesLog.error("GamesClientImpl", "service died", exception);
    }

    /**
     * Pattern for the ResultHolder methods below: the callback is built from the holder before the
     * remote call, and ResultHolderCallbacks rejects a null holder with a NullPointerException
     * from Preconditions. Only SecurityException is caught and turned into a failed result; a
     * RemoteException leaves through the throws clause. The three ints reach the service
     * unchanged.
     */
    public final void loadRequests(ResultHolder holder, int value1, int value2, int value3) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            // DataHolderBundleCallbacks answers with a DataHolderBundleResult whose release closes
            // each non-null DataHolder in the returned bundle.
            DataHolderBundleCallbacks callback = new DataHolderBundleCallbacks(holder);
            service.loadRequests(callback, value1, value2, value3);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadLeaderboardScores(ResultHolder holder, String str, int value1, int value2, int value3, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            // ScoresLoadedCallbacks builds LoadScoresResultImpl from two holders, one for the
            // leaderboard and one for the score rows.
            ScoresLoadedCallbacks callback = new ScoresLoadedCallbacks(holder);
            service.loadLeaderboardScores(callback, str, value1, value2, value3, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadEvents(ResultHolder holder, boolean flag) throws RemoteException {
        // eventIncrementManager is flushed first, so anything incrementEvent handed to it reaches the
        // service before this request.
        this.eventIncrementManager.flush();
        try {
            IGamesService service = (IGamesService) getService();
            EventsLoadedCallbacks callback = new EventsLoadedCallbacks(holder);
            // EventsLoadedCallbacks wraps the answer in LoadEventsResultImpl, an EventBuffer over
            // the returned holder.
            service.loadList(callback, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadPlayers(ResultHolder holder, int value1, boolean flag1, boolean flag2) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            PlayersLoadedCallbacks callback = new PlayersLoadedCallbacks(holder);
            // PlayersLoadedCallbacks handles onPlayersLoaded and onPlayerListLoaded with the same
            // LoadPlayersResultImpl, so each player query that uses it yields a PlayerBuffer.
            service.loadFiltered(callback, value1, flag1, flag2);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void claimMilestone(ResultHolder holder, String questId, String milestoneId) throws RemoteException {
        // Same flush-first ordering as loadEvents.
        this.eventIncrementManager.flush();
        try {
            // The milestone id is checked after the flush but before getService; the
            // NullPointerException for a null id is not caught by the SecurityException handler
            // and reaches the caller. questId is not checked here.
            Preconditions.checkNotNull(milestoneId, "MilestoneId must not be null");
            IGamesService service = (IGamesService) getService();
            MilestoneResultCallback callback = new MilestoneResultCallback(holder, milestoneId);
            service.claimMilestone(callback, questId, milestoneId);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * Wrapper that logs a dead service instead of throwing. registerMatchUpdateListenerRemote is
     * the variant that propagates.
     */
    public final void registerMatchUpdateListener(ListenerHolder holder) {
        try {
            registerMatchUpdateListenerRemote(holder);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void loadMatchesByStatus(ResultHolder holder, int value1, int[] values) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            LoadMatchesCallbacks callback = new LoadMatchesCallbacks(holder);
            // LoadMatchesCallbacks turns the status code and bundle into LoadMatchesResultImpl,
            // whose release frees the LoadMatchesResponse built from that bundle.
            service.loadByTypeAndStatuses(callback, value1, values);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadLeaderboard(ResultHolder holder, String leaderboardId, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            LeaderboardsLoadedCallbacks callback = new LeaderboardsLoadedCallbacks(holder);
            // Same callback type as loadLeaderboards, so a single leaderboard also arrives as a
            // LeaderboardBuffer.
            service.loadDetails(callback, leaderboardId, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadRoomsWithCallbacks(ListenerHolder callback1, ListenerHolder callback2, ListenerHolder callback3, RoomConfig request) {
        try {
            // lets the catch below take the RemoteException that the callee rethrows unchecked
            if (false) {
                throw (RemoteException) null;
            }
            loadRoomsWithCallbacksRemote(callback1, callback2, callback3, request);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    /**
     * The snapshot's contents must still be open, otherwise checkState throws
     * IllegalStateException. They are closed locally before the remote call, so the same Snapshot
     * fails that check on a second commit or a discard, even when this call ends in a
     * SecurityException. The metadata change must be a SnapshotMetadataChangeEntity, or the cast
     * in the service call throws ClassCastException.
     */
    public final void commitSnapshot(ResultHolder holder, Snapshot snapshot, com.google.android.gms.games.snapshot.SnapshotMetadataChange metadataChange) throws RemoteException {
        SnapshotContents contents = snapshot.getSnapshotContents();
        Preconditions.checkState(!contents.isClosed(), "Snapshot already closed");
        BitmapTeleporter cover = metadataChange.A2();
        // A cover image, when present, gets the app's cache directory as its temporary directory
        // before the change is sent.
        if (cover != null) {
            cover.setTempDir(getContext().getCacheDir());
        }
        // Taken out before close, so the service receives the contents even though the local
        // SnapshotContents is closed on the next line.
        Contents contentsObj = contents.zzds();
        contents.close();
        try {
            IGamesService service = (IGamesService) getService();
            SnapshotCommitCallback callback = new SnapshotCommitCallback(holder);
            service.commitSnapshot(callback, snapshot.getMetadata().getSnapshotId(), (SnapshotMetadataChangeEntity) metadataChange, contentsObj);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadLeaderboards(ResultHolder holder, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            LeaderboardsLoadedCallbacks callback = new LeaderboardsLoadedCallbacks(holder);
            service.loadLeaderboards(callback, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadMoreScores(ResultHolder holder, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            ScoresLoadedCallbacks callback = new ScoresLoadedCallbacks(holder);
            // The next page is located from the header of a buffer returned by an earlier score
            // load, turned into a Bundle; maxResults and pageDirection pass through unchanged.
            service.loadMoreScores(callback, buffer.getHeader().toBundle(), maxResults, pageDirection);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadQuestsByIds(ResultHolder holder, boolean forceReload, String[] questIds) throws RemoteException {
        // Same flush-first ordering as loadEvents.
        this.eventIncrementManager.flush();
        try {
            IGamesService service = (IGamesService) getService();
            // PlainDataCallbacks wraps the answer in PlainDataResult, which exposes only the
            // holder and its status.
            PlainDataCallbacks callback = new PlainDataCallbacks(holder);
            service.fetchByIds(callback, questIds, forceReload);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void requestGameAccess(ResultHolder holder, String str) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            // InitiateMatchCallbacks delivers InitiateMatchResultImpl, whose match is the first
            // row frozen, or null when there are no rows; setGameDescription reuses the same
            // callback type.
            InitiateMatchCallbacks callback = new InitiateMatchCallbacks(holder);
            service.requestGameAccess(callback, str);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadGameStats(ResultHolder holder, TurnBasedMatchConfig config) {
        try {
            try {
                IGamesService service = (IGamesService) getService();
                LeaveMatchCallbacks callback = new LeaveMatchCallbacks(holder);
            } catch (SecurityException e) {
                reportSecurityFailure(holder, e);
                return;
            }
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void dismissRequests(ResultHolder holder, String[] requestIds) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            // RecordsLoadedCallbacks delivers RecordsResult; declineRequests uses the same
            // callback type.
            RecordsLoadedCallbacks callback = new RecordsLoadedCallbacks(holder);
            service.removeByIds(callback, requestIds);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void setRequestTimeout(ResultHolder holder, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            RequestTimeoutCallback callback = new RequestTimeoutCallback(holder);
            service.setRequestTimeout(callback, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void registerInvitationListener(ListenerHolder callback) {
        try {
            registerInvitationListenerRemote(callback);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void registerQuestListener(ListenerHolder callback) {
        try {
            // The callback is built before getService, so a null holder fails with a
            // NullPointerException before any remote work. Registration is keyed by clientId, the
            // same value unregisterQuestListener sends.
            QuestCallbacks questCallbacks = new QuestCallbacks(callback);
            IGamesService service = (IGamesService) getService();
            service.registerQuestListener(questCallbacks, clientId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    /**
     * The holder is optional: without one, a null callback goes to the service and no result is
     * delivered. The popup window token and location bundle are read from popupManager when the
     * call is made, so they reflect its state at that moment.
     */
    public final void revealItem(ResultHolder holder, String achievementId) throws RemoteException {
        AchievementUpdatedCallbacks callback = null;
        if (holder != null) {
            callback = new AchievementUpdatedCallbacks(holder);
        }
        try {
            IGamesService service = (IGamesService) getService();
            service.revealItem(callback, achievementId, this.popupManager.getWindowToken(), this.popupManager.getLocationBundle());
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadRoomsWithCallbacksAlt(ListenerHolder callback1, ListenerHolder callback2, ListenerHolder callback3, RoomConfig request) {
        try {
            // lets the catch below take the RemoteException that the callee rethrows unchecked
            if (false) {
                throw (RemoteException) null;
            }
            loadRoomsWithCallbacksAltRemote(callback1, callback2, callback3, request);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void registerRoomListener(String str) {
        try {
            IGamesService service = (IGamesService) getService();
            // No result holder here: the window token and location bundle go along with the
            // string, and a RemoteException is only logged.
            service.registerRoomListener(str, this.popupManager.getWindowToken(), this.popupManager.getLocationBundle());
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    /**
     * Optional holder and call-time popup token and location, as in revealItem.
     */
    public final void setCount(ResultHolder holder, String achievementId, int count) throws RemoteException {
        AchievementUpdatedCallbacks callback = null;
        if (holder != null) {
            callback = new AchievementUpdatedCallbacks(holder);
        }
        try {
            IGamesService service = (IGamesService) getService();
            service.setCount(callback, achievementId, count, this.popupManager.getWindowToken(), this.popupManager.getLocationBundle());
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void discardSnapshot(Snapshot snapshot) {
        try {
            // discardSnapshotRemote closes the contents locally before its remote call, so when a
            // RemoteException is logged here the snapshot is already closed.
            discardSnapshotRemote(snapshot);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void incrementEventCount(String str, int value) {
        try {
            // Goes through setRemoteEventCount, which calls service.setPlayerRank directly.
            setRemoteEventCount(str, value);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void loadPlayerScores(ResultHolder holder, String str, int value1, int value2, int value3, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            ScoresLoadedCallbacks callback = new ScoresLoadedCallbacks(holder);
            service.loadPlayerScores(callback, str, value1, value2, value3, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadMatch(ResultHolder holder, String matchId) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            DataHolderResultCallback callback = new DataHolderResultCallback(holder);
            service.loadMatch(callback, matchId);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * Only "played_with" is accepted; any other value, such as "friends", throws
     * IllegalArgumentException with the message "Invalid player collection: friends" before any
     * service call. A null str throws NullPointerException from equals.
     */
    public final void loadPlayerCollection(ResultHolder holder, String str, int value1, boolean flag1, boolean flag2) {
        try {
            if (!str.equals("played_with")) {
                String concat = str.length() != 0 ? "Invalid player collection: ".concat(str) : new String("Invalid player collection: ");
                throw new IllegalArgumentException(concat);
            }
            try {
                IGamesService service = (IGamesService) getService();
                PlayersLoadedCallbacks callback = new PlayersLoadedCallbacks(holder);
                service.loadForIdFiltered(callback, str, value1, flag1, flag2);
                return;
            } catch (SecurityException e) {
                reportSecurityFailure(holder, e);
                return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void loadSnapshots(ResultHolder holder, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            SnapshotsLoadedCallbacks callback = new SnapshotsLoadedCallbacks(holder);
            // SnapshotsLoadedCallbacks delivers LoadSnapshotsResultImpl; each of its getSnapshots
            // calls wraps the same holder in a new buffer.
            service.loadSnapshots(callback, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * Holder is optional as in revealItem, but no popup token or location is sent with the score.
     */
    public final void submitScoreWithTag(ResultHolder holder, String leaderboardId, long score, String tag) throws RemoteException {
        SubmitScoreCallback callback = null;
        if (holder != null) {
            callback = new SubmitScoreCallback(holder);
        }
        try {
            IGamesService service = (IGamesService) getService();
            service.submitScoreWithTag(callback, leaderboardId, score, tag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void registerRequestListener(ListenerHolder callback) {
        try {
            RequestListenerCallbacks requestCallback = new RequestListenerCallbacks(callback);
            IGamesService service = (IGamesService) getService();
            // Keyed by clientId; unregisterRequestListener sends the same value.
            service.registerRequestListener(requestCallback, clientId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void setGameDescription(ResultHolder holder, String str1, String str2) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            InitiateMatchCallbacks callback = new InitiateMatchCallbacks(holder);
            service.setGameDescription(callback, str1, str2);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Intent getCompareProfileIntent() {
        try {
            // Returns what service.getGameInstanceIntent answers, or null when the service dies.
            return getCompareProfileIntentRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    public final void unlockAchievement(ResultHolder holder, String achievementId) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            UnlockAchievementCallback callback = new UnlockAchievementCallback(holder);
            service.unlockAchievement(callback, achievementId);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadPlayerScore(ResultHolder holder, String playerId, String leaderboardId, int span, int collection) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            PlayerScoreCallback callback = new PlayerScoreCallback(holder);
            service.loadPlayerScore(callback, null, leaderboardId, span, collection);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Intent getVideoCaptureIntent() {
        Intent intent = null;
        try {
            // Null when the service dies; the service's own answer is returned as is, null
            // included.
            intent = ((IGamesService) getService()).getVideoCaptureIntent();
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    /**
     * A RemoteException propagates; registerIntListener is the wrapper that logs it. The
     * IntCallback is registered under clientId.
     */
    public final void registerIntListenerRemote(ListenerHolder callback) throws RemoteException {
        IntCallback callback2 = new IntCallback(callback);
        IGamesService service = (IGamesService) getService();
        service.registerIntListener(callback2, clientId);
    }

    /**
     * Same close-before-send order as commitSnapshot, applied to the contents passed in rather
     * than to a Snapshot's. The answer comes through SnapshotOpenedCallbacks, so it is an
     * OpenSnapshotResultImpl, which carries a further conflict when the service returns two or
     * more rows.
     */
    public final void resolveSnapshotConflict(ResultHolder holder, String conflictId, String snapshotId, com.google.android.gms.games.snapshot.SnapshotMetadataChange metadataChange, SnapshotContents contents) throws RemoteException {
        Preconditions.checkState(!contents.isClosed(), "SnapshotContents already closed");
        BitmapTeleporter cover = metadataChange.A2();
        if (cover != null) {
            cover.setTempDir(getContext().getCacheDir());
        }
        Contents contentsObj = contents.zzds();
        contents.close();
        try {
            IGamesService service = (IGamesService) getService();
            SnapshotOpenedCallbacks callback = new SnapshotOpenedCallbacks(holder);
            service.resolveSnapshotConflict(callback, conflictId, snapshotId, (SnapshotMetadataChangeEntity) metadataChange, contentsObj);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Intent getSettingsIntent() {
        Intent intent = null;
        try {
            intent = ((IGamesService) getService()).getSettingsIntent();
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final void acceptQuest(ResultHolder holder, String questId) throws RemoteException {
        // Same flush-first ordering as loadEvents.
        this.eventIncrementManager.flush();
        try {
            IGamesService service = (IGamesService) getService();
            QuestResultCallback callback = new QuestResultCallback(holder);
            service.resolveById(callback, questId);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadPlayer(ResultHolder holder, String playerId, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            PlayersLoadedCallbacks callback = new PlayersLoadedCallbacks(holder);
            service.loadPlayer(callback, playerId, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Intent getSnapshotSelectIntent() {
        Intent intent = null;
        try {
            intent = ((IGamesService) getService()).getSnapshotSelectIntent();
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final void registerIntListener(ListenerHolder callback) {
        try {
            registerIntListenerRemote(callback);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    /**
     * SnapshotOpenedCallbacks receives either a plain open or a conflict answer with a conflict
     * id, the conflicting contents and resolution contents. createIfMissing and conflictPolicy
     * pass through unchanged.
     */
    public final void openSnapshot(ResultHolder holder, String name, boolean createIfMissing, int conflictPolicy) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            SnapshotOpenedCallbacks callback = new SnapshotOpenedCallbacks(holder);
            service.openSnapshot(callback, name, createIfMissing, conflictPolicy);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void deleteSnapshot(ResultHolder holder, String snapshotId) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            SnapshotDeletedCallback callback = new SnapshotDeletedCallback(holder);
            service.deleteSnapshot(callback, snapshotId);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void takeTurn(ResultHolder holder, String str1, byte[] results, String str2, ParticipantResult[] participantResults) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            UpdateMatchCallbacks callback = new UpdateMatchCallbacks(holder);
            // UpdateMatchCallbacks delivers UpdateMatchResultImpl, the first match row frozen;
            // finishMatch uses the same callback type.
            service.takeTurn(callback, str1, results, str2, participantResults);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadAll() {
        try {
            // Calls service.flushPending with clientId through loadAllRemote.
            loadAllRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void finishMatch(ResultHolder holder, String str1, byte[] results, ParticipantResult[] participantResults) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            UpdateMatchCallbacks callback = new UpdateMatchCallbacks(holder);
            service.finishMatch(callback, str1, results, participantResults);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void setGravityForPopups(int value) {
        try {
            // Passes value to service.setCurrentAccountType through setGravityForPopupsRemote;
            // popupManager is not changed here.
            setGravityForPopupsRemote(value);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void loadRecentPlayers(ResultHolder holder, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            PlayersLoadedCallbacks callback = new PlayersLoadedCallbacks(holder);
            service.loadRecent(callback, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void clearAll() {
        try {
            // Calls service.clearCache with clientId through clearRemoteAll.
            clearRemoteAll();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void loadEventsByIds(ResultHolder holder, boolean forceReload, String... eventIds) throws RemoteException {
        // Same flush-first ordering as loadEvents. The varargs arrive as an array, which is
        // empty when none are given.
        this.eventIncrementManager.flush();
        try {
            IGamesService service = (IGamesService) getService();
            EventsLoadedCallbacks callback = new EventsLoadedCallbacks(holder);
            service.queryByIds(callback, forceReload, eventIds);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void unregisterQuestListener() {
        try {
            IGamesService service = (IGamesService) getService();
            // The registration is named only by clientId, the value registerQuestListener sent, so
            // no listener object is needed here.
            service.unregisterQuestListener(clientId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void loadQuests(ResultHolder holder, int[] statuses, int maxResults, boolean forceReload) throws RemoteException {
        // Same flush-first ordering as loadEvents.
        this.eventIncrementManager.flush();
        try {
            IGamesService service = (IGamesService) getService();
            PlainDataCallbacks callback = new PlainDataCallbacks(holder);
            service.loadByStatuses(callback, statuses, maxResults, forceReload);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void unregisterRequestListener() {
        try {
            IGamesService service = (IGamesService) getService();
            // Named only by clientId, the value registerRequestListener sent.
            service.unregisterRequestListener(clientId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final void declineRequests(ResultHolder holder, String[] requestIds) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            RecordsLoadedCallbacks callback = new RecordsLoadedCallbacks(holder);
            service.declineRequests(callback, requestIds);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * A RemoteException propagates here. registerInvitationListener is the wrapper that logs it
     * instead.
     */
    public final void registerInvitationListenerRemote(ListenerHolder callback) throws RemoteException {
        InvitationListenerCallbacks callback2 = new InvitationListenerCallbacks(callback);
        ((IGamesService) getService()).registerInvitationListener(callback2, clientId);
    }

    public final Intent getLeaderboardIntent() {
        try {
            return getLeaderboardIntentRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    public final void loadRoomsWithCallbacksAltRemote(ListenerHolder callback1, ListenerHolder callback2, ListenerHolder callback3, RoomConfig request) {
        try {
            RoomCallbacks callback = new RoomCallbacks(callback1, callback2, callback3);
            IGamesService service = (IGamesService) getService();
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * RoomCallbacks gets only the update holder here, so the status and message holders are null
     * and any peer, connection or message event for this call is dropped; onErrorCode and the
     * other update-holder events still reach the listener.
     */
    public final void leaveRoom(ListenerHolder callback, String str) {
        try {
            ((IGamesService) getService()).leaveRoom(new RoomCallbacks(callback), str);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    /**
     * Returns service.getMaxPendingInvitations through getSortOrderRemote, or -1 when the service
     * dies.
     */
    public final int getSortOrder() {
        try {
            return getSortOrderRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    /**
     * Same open-contents precondition and close-before-send order as commitSnapshot; no cover
     * image or metadata is involved, and the service receives only the contents.
     */
    public final void discardSnapshotRemote(Snapshot snapshot) throws RemoteException {
        SnapshotContents contents = snapshot.getSnapshotContents();
        Preconditions.checkState(!contents.isClosed(), "Snapshot already closed");
        Contents contentsObj = contents.zzds();
        contents.close();
        IGamesService service = (IGamesService) getService();
        service.discardSnapshot(contentsObj);
    }

    public final Intent getRequestIntent() {
        Intent intent = null;
        try {
            intent = ((IGamesService) getService()).getRequestIntent();
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final int getRoomCapacity() {
        try {
            return ((IGamesService) getService()).getRoomCapacity();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    public final int getMaxPlayers() {
        try {
            return ((IGamesService) getService()).getMaxPlayers();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    /**
     * The caches from an earlier connection are dropped before connecting, so the player and game
     * come either from the new post-init bundle or from a fresh load.
     */
    @Override // com.google.android.gms.common.internal.GmsClient
    public void connect(com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks callback) {
        this.currentPlayer = null;
        this.currentGame = null;
        super.connect(callback);
    }

    /**
     * A null binder yields no interface. When the binder lives in this process,
     * queryLocalInterface returns the service object directly; otherwise calls go through
     * GamesServiceProxy. The descriptor string here must match getServiceDescriptor.
     */
    @Override
    protected IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface iface = iBinder.queryLocalInterface("com.google.android.gms.games.internal.IGamesService");
            return iface instanceof IGamesService ? (IGamesService) iface : new GamesServiceProxy(iBinder);
        }
    }

    /**
     * The order is endSession, then the eventIncrementManager flush, then markDirty with the
     * same clientId the registrations used. This lets whatever is flushed still reach the service
     * before the client is dropped. A RemoteException only logs, and super.disconnect always runs.
     * showWelcomePopup is cleared first, so a later connection does not show a stale popup.
     */
    @Override
    public void disconnect() {
        this.showWelcomePopup = false;
        if (isConnected()) {
            try {
                IGamesService service = (IGamesService) getService();
                service.endSession();
                this.eventIncrementManager.flush();
                service.markDirty(this.clientId);
            } catch (RemoteException e) {
                GamesLog.info("GamesClientImpl", "Failed to notify client disconnect.");
            }
        }
        super.disconnect();
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    protected String getServiceDescriptor() {
        return "com.google.android.gms.games.internal.IGamesService";
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    protected String getStartServiceAction() {
        return "com.google.android.gms.games.service.START";
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public boolean requiresSignIn() {
        return true;
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public int getMinApkVersion() {
        return 12451000;
    }

    /**
     * Returns service.getMaxCapacity through getLastSignInRemote, or -1 when the service dies.
     */
    public final int getLastSignIn() {
        try {
            return getLastSignInRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    /**
     * checkConnected runs before the lock. The load happens only while the cache is null and under
     * the instance lock, so callers racing here share one remote load. When the service returns no
     * rows the cache stays null and the next call asks again. The buffer is released in finally
     * while the frozen player is kept.
     */
    public final Player getCurrentPlayerLocked() throws RemoteException {
        checkConnected();
        synchronized (this) {
            if (this.currentPlayer == null) {
                IGamesService service = (IGamesService) getService();
                PlayerBuffer buffer = new PlayerBuffer(service.loadCurrentPlayer());
                try {
                    if (buffer.getCount() > 0) {
                        this.currentPlayer = (PlayerEntity) buffer.get(0).freeze();
                    }
                } finally {
                    buffer.release();
                }
            }
        }
        return this.currentPlayer;
    }

    /**
     * MessageSentCallbacks accepts a null listener holder and then drops the sent notification;
     * the int returned is the service's answer.
     */
    public final int sendReliableMessageRemote(ListenerHolder callback, byte[] message, String roomId, String recipientId) throws RemoteException {
        return ((IGamesService) getService()).sendReliableMessage(new MessageSentCallbacks(callback), message, roomId, recipientId);
    }

    /**
     * Null both when the service dies and when the service has no current player.
     */
    public final Player getCurrentPlayer() {
        try {
            return getCurrentPlayerLocked();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    /**
     * Same SecurityException handling as the other holder calls, with the return after it left
     * implicit.
     */
    public final void signOut(ResultHolder holder) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            SignOutStatusCallback callback = new SignOutStatusCallback(holder);
            service.signOut(callback);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
        }
    }

    @Override
    public Bundle getConnectionHint() {
        try {
            Bundle bundle = ((IGamesService) getService()).getConnectionHint();
            if (bundle != null) {
                // Sets this class's loader so parcelables inside the bundle can be rebuilt here;
                // only a non-null bundle replaces the cached hint.
                bundle.setClassLoader(GamesClientImpl.class.getClassLoader());
                this.connectionHint = bundle;
            }
            return bundle;
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    /**
     * Extras that go with the service request; the keys added below sit beside whatever
     * gamesOptions.a() already put in the bundle.
     */
    @Override // com.google.android.gms.common.internal.GmsClient
    protected Bundle getGetServiceRequestExtraArgs() {
        // Locale.toString form of the current configuration's locale, for example "en_US" for US
        // English.
        String locale = getContext().getResources().getConfiguration().locale.toString();
        Bundle args = this.gamesOptions.a();
        args.putString("com.google.android.gms.games.key.gamePackageName", this.gamePackageName);
        args.putString("com.google.android.gms.games.key.desiredLocale", locale);
        // The popup window token goes in a BinderWrapper so it can be stored as a Parcelable in
        // the bundle.
        args.putParcelable("com.google.android.gms.games.key.popupWindowToken", new BinderWrapper(this.popupManager.getWindowToken()));
        args.putInt("com.google.android.gms.games.key.API_VERSION", 6);
        // Sign-in options are built from this client's settings and nested as a bundle of their
        // own.
        args.putBundle("com.google.android.gms.games.key.signInOptions", com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(getClientSettings()));
        return args;
    }

    /**
     * Same lazy, locked, retry-on-empty load as getCurrentPlayerLocked, applied to the current
     * game.
     */
    public final Game getCurrentGameLocked() throws RemoteException {
        checkConnected();
        synchronized (this) {
            if (this.currentGame == null) {
                IGamesService service = (IGamesService) getService();
                GameBuffer buffer = new GameBuffer(service.loadCurrentGame());
                try {
                    if (buffer.getCount() > 0) {
                        this.currentGame = (GameEntity) buffer.get(0).freeze();
                    }
                } finally {
                    buffer.release();
                }
            }
        }
        return this.currentGame;
    }

    public final void sendInvitation(ResultHolder holder, String str) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            // LeaveMatchCallbacks delivers LeaveMatchResultImpl; cancelMatchRequest uses the same
            // callback type.
            LeaveMatchCallbacks callback = new LeaveMatchCallbacks(holder);
            service.sendInvitation(callback, str);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final int sendMultiplayerMessage(byte[] message, String roomId, String[] data) {
        // Null participant ids throw NullPointerException before any remote call. The result is
        // the service's int, or -1 when the service dies; sendData passes null ids instead.
        Preconditions.checkNotNull(data, "Participant IDs must not be null");
        try {
            Preconditions.checkNotNull(data, "Participant IDs must not be null");
            return ((IGamesService) getService()).sendMessage(message, roomId, data);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    public final void setSoundEnabled(ResultHolder holder, boolean flag) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            SoundEnabledCallback callback = new SoundEnabledCallback(holder);
            service.setSoundEnabled(callback, flag);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Game getCurrentGame() {
        try {
            return getCurrentGameLocked();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    public final void registerMatchUpdateListenerRemote(ListenerHolder holder) throws RemoteException {
        MatchUpdateCallbacks callback = new MatchUpdateCallbacks(holder);
        IGamesService service = (IGamesService) getService();
        service.registerMatchUpdateListener(callback, this.clientId);
    }

    public final Intent getSendRequestIntent(int type, byte[] payload, int lifetime, Bitmap icon, String description) {
        Intent intent = null;
        try {
            IGamesService service = (IGamesService) getService();
            intent = service.getSendRequestIntent(type, payload, lifetime, description);
            // The service builds the intent from type, payload, lifetime and description; the icon
            // is then attached on this side as the REQUEST_ITEM_ICON extra. A null icon fails this
            // check with a NullPointerException that is not caught here. Null when the service
            // dies.
            Preconditions.checkNotNull(icon, "Must provide a non null icon");
            intent.putExtra("com.google.android.gms.games.REQUEST_ITEM_ICON", icon);
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final void loadRoomsWithCallbacksRemote(ListenerHolder callback1, ListenerHolder callback2, ListenerHolder callback3, RoomConfig request) {
        try {
            RoomCallbacks callback = new RoomCallbacks(callback1, callback2, callback3);
            IGamesService service = (IGamesService) getService();
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final int sendReliableMessage(ListenerHolder callback, byte[] message, String roomId, String recipientId) {
        try {
            return sendReliableMessageRemote(callback, message, roomId, recipientId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    public final void claimGameRequest(String requestId) {
        try {
            claimGameRequestRemote(requestId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final Intent getRoomIntentRemote(Room room, int value) throws RemoteException {
        // The frozen room is cast to RoomEntity for the service call; a freeze result of another
        // type throws ClassCastException.
        return ((IGamesService) getService()).getRoomIntent((RoomEntity) room.freeze(), value);
    }

    /**
     * Goes through sendDataRemote, which passes null participant ids; -1 when the service dies.
     */
    public final int sendData(byte[] message, String roomId) {
        try {
            return sendDataRemote(message, roomId);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    public final void setEventCount(String eventId, int value) {
        try {
            // Calls service.setPlayerSettings through setRemoteEventCountAlt.
            setRemoteEventCountAlt(eventId, value);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    public final Intent getRealTimeWaitingRoomIntent(String str1, int value1, int value2) {
        Intent intent = null;
        try {
            IGamesService service = (IGamesService) getService();
            intent = service.getRealTimeWaitingRoomIntent(str1, value1, value2);
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final Intent getAchievementIntent(int matchData, int value2, boolean flag) {
        try {
            // Calls service.getAllLeaderboardsIntent through getAchievementIntentRemote; null when
            // the service dies.
            return getAchievementIntentRemote(matchData, value2, flag);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    public final Intent getPlayerSearchIntent(PlayerEntity player) {
        try {
            return getPlayerSearchIntentRemote(player);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    public final int getRequestInbox() {
        try {
            return getRequestInboxRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return -1;
        }
    }

    /**
     * super runs first. A pending welcome popup is shown once and its flag cleared. Unless
     * gamesOptions.f or gamesOptions.n is set, the client is registered under clientId with a
     * callback wrapping popupManager's location info; a RemoteException there is only logged and
     * does not leave this method.
     */
    @Override
    public void onConnectedLocked(IInterface iInterface) {
        IGamesService service = (IGamesService) iInterface;
        super.onConnectedLocked(service);
        if (this.showWelcomePopup) {
            this.popupManager.showPopup();
            this.showWelcomePopup = false;
        }
        if (!this.gamesOptions.f && !this.gamesOptions.n) {
            try {
                PopupLocationCallbacks clientCallback = new PopupLocationCallbacks(new zzbv(this.popupManager.getPopupLocationInfo()));
                service.registerClient(clientCallback, this.clientId);
            } catch (RemoteException e) {
                handleServiceDied(e);
            }
        }
    }

    /**
     * The flag is cleared after super, so a failed connection does not leave a welcome popup
     * waiting for the next successful one.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);
        this.showWelcomePopup = false;
    }

    /**
     * Only a version-0 answer with extras updates state. The class loader is set before reading,
     * so the parcelable player and game can be rebuilt. A missing key gives null from
     * getParcelable, which replaces the cached value; both popup flags take the same boolean,
     * false when the key is absent. The base handler runs afterwards, with these fields already
     * set.
     */
    @Override
    protected void onPostInitHandler(int version, IBinder iBinder, Bundle extraData, int sessionId) {
        if (version == 0 && extraData != null) {
            extraData.setClassLoader(GamesClientImpl.class.getClassLoader());
            boolean welcomeShown = extraData.getBoolean("show_welcome_popup");
            this.showWelcomePopup = welcomeShown;
            this.welcomePopupPending = welcomeShown;
            this.currentPlayer = extraData.getParcelable("com.google.android.gms.games.current_player");
            this.currentGame = extraData.getParcelable("com.google.android.gms.games.current_game");
        }
        super.onPostInitHandler(version, iBinder, extraData, sessionId);
    }

    /**
     * Sign-out goes through requestSignOut, so eventIncrementManager is flushed first. When the
     * service is unreachable the callback is completed directly, so the caller is not left
     * waiting; a SecurityException is handled inside requestSignOut.
     */
    @Override
    public void onUserSignOut(com.google.android.gms.common.internal.BaseGmsClient.SignOutCallbacks callback) {
        try {
            requestSignOut(new UserSignOutCallback(callback));
        } catch (RemoteException e) {
            callback.onSignOutComplete();
        }
    }

    public final Intent getStatusIntent(int[] statusScopes) {
        Intent intent = null;
        try {
            IGamesService service = (IGamesService) getService();
            intent = service.getStatusIntent(statusScopes);
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final Intent getRoomIntent(Room room, int value) {
        try {
            return getRoomIntentRemote(room, value);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    /**
     * Calls service.getAchievementsIntent through getPlayerIntentRemote; null when the service
     * dies.
     */
    public final Intent getPlayerIntent(String account, boolean flag1, boolean flag2, int value) {
        try {
            return getPlayerIntentRemote(account, flag1, flag2, value);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    /**
     * Calls service.getQuestIntent through getLeaderboardsIntentRemote; null when the service
     * dies.
     */
    public final Intent getLeaderboardsIntent() {
        try {
            return getLeaderboardsIntentRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    /**
     * Also false when the service dies, so false alone does not show the player is signed out.
     */
    public final boolean isSignedIn() {
        try {
            return isSignedInRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return false;
        }
    }

    /**
     * A cached player is answered locally with no remote call. Otherwise the service is asked, and
     * a RemoteException propagates to getCurrentPlayerId.
     */
    public final String getCurrentPlayerIdLocked(boolean flag) throws RemoteException {
        PlayerEntity player = this.currentPlayer;
        if (player != null) {
            return player.getPlayerId();
        }
        return ((IGamesService) getService()).getCurrentPlayerId();
    }

    /**
     * Calls service.loadAccountHolder with clientId through hideNotificationsRemote.
     */
    public final void hideNotifications() {
        try {
            hideNotificationsRemote();
        } catch (RemoteException e) {
            handleServiceDied(e);
            return;
        }
    }

    /**
     * Does nothing while disconnected; when connected, binder and data go to attachView and a
     * RemoteException is only logged.
     */
    final void sendSessionToService(IBinder binder, Bundle data) {
        if (isConnected()) {
            try {
                ((IGamesService) getService()).attachView(binder, data);
            } catch (RemoteException e) {
                handleServiceDied(e);
            }
        }
    }

    /**
     * Null when the service dies.
     */
    public final String getCurrentPlayerId(boolean flag) {
        try {
            return getCurrentPlayerIdLocked(true);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    /**
     * endSession is sent only while connected; disconnect sends it as well.
     */
    final void onPopupViewDetached() {
        if (isConnected()) {
            try {
                ((IGamesService) getService()).endSession();
            } catch (RemoteException e) {
                handleServiceDied(e);
            }
        }
    }

    /**
     * Works on a copy, so the caller's set is never changed. When Games.SCOPE_GAMES_FIRSTPARTY is
     * requested, Games.SCOPE_GAMES must not also be requested. Without SCOPE_GAMES_FIRSTPARTY, at
     * least one of SCOPE_GAMES and SCOPE_GAMES_LITE is required, and SCOPE_GAMES_LITE is dropped
     * when SCOPE_GAMES is also present. For example, {SCOPE_GAMES, SCOPE_GAMES_LITE} becomes
     * {SCOPE_GAMES}, {SCOPE_GAMES_LITE} stays {SCOPE_GAMES_LITE}, and an empty set does not meet the
     * second condition.
     */
    @Override
    protected Set validateScopes(Set scopes) {
        HashSet<Scope> scopesCopy = new HashSet<>(scopes);
        boolean scopeEnabled = scopes.contains(com.google.android.gms.games.Games.SCOPE_GAMES);
        Scope secondScope = com.google.android.gms.games.Games.SCOPE_GAMES_LITE;
        boolean hasSecondScope = scopes.contains(secondScope);
        if (scopes.contains(com.google.android.gms.games.Games.SCOPE_GAMES_FIRSTPARTY)) {
            Preconditions.checkState(!scopeEnabled, "Cannot have both %s and %s!", "https://www.googleapis.com/auth/games", "https://www.googleapis.com/auth/games.firstparty");
        } else {
            Preconditions.checkState(scopeEnabled || hasSecondScope, "Games APIs requires %s function.", "https://www.googleapis.com/auth/games_lite");
            if (hasSecondScope && scopeEnabled) {
                scopesCopy.remove(secondScope);
            }
        }
        return scopesCopy;
    }

    public final void requestSignOut(ResultHolder holder) throws RemoteException {
        // Same flush-first ordering as loadEvents.
        this.eventIncrementManager.flush();
        try {
            IGamesService service = (IGamesService) getService();
            SignOutStatusCallback callback = new SignOutStatusCallback(holder);
            service.requestSignOut(callback);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Intent getRealTimeRoomIntent(int priority, int count, boolean flag) {
        try {
            // Calls service.getSelectOpponentsIntent through getRealTimeRoomIntentRemote; null
            // when the service dies.
            return getRealTimeRoomIntentRemote(priority, count, flag);
        } catch (RemoteException e) {
            handleServiceDied(e);
            return null;
        }
    }

    public final void setActiveGameCategory(ResultHolder holder, int value) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            BooleanStatusCallback callback = new BooleanStatusCallback(holder);
            service.setActiveGameCategory(callback, value);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final Intent getInviteIntent(String formatting) {
        Intent intent = null;
        try {
            IGamesService service = (IGamesService) getService();
            // Null when the service dies.
            intent = service.getInviteIntent(formatting);
        } catch (RemoteException e) {
            handleServiceDied(e);
        }
        return intent;
    }

    public final void leaveRoomSession(ResultHolder holder) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            StatusBundleCallback callback = new StatusBundleCallback(holder);
            service.leaveRoomSession(callback);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * Optional holder and call-time popup token and location, as in revealItem.
     */
    public final void unlockItem(ResultHolder holder, String achievementId) throws RemoteException {
        AchievementUpdatedCallbacks callback = null;
        if (holder != null) {
            callback = new AchievementUpdatedCallbacks(holder);
        }
        try {
            IGamesService service = (IGamesService) getService();
            service.unlockItem(callback, achievementId, this.popupManager.getWindowToken(), this.popupManager.getLocationBundle());
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadPlayerStats(ResultHolder holder) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            PlayerStatsCallback callback = new PlayerStatsCallback(holder);
            service.loadPlayerStats(callback);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void loadInvitations(ResultHolder holder, int value) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            InvitationsLoadedCallbacks callback = new InvitationsLoadedCallbacks(holder);
            // InvitationsLoadedCallbacks delivers LoadInvitationsResultImpl, an InvitationBuffer
            // over the returned holder.
            service.loadInvitations(callback, value);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * Optional holder and call-time popup token and location, as in revealItem.
     */
    public final void updateCount(ResultHolder holder, String achievementId, int count) throws RemoteException {
        AchievementUpdatedCallbacks callback = null;
        if (holder != null) {
            callback = new AchievementUpdatedCallbacks(holder);
        }
        try {
            IGamesService service = (IGamesService) getService();
            service.updateCount(callback, achievementId, count, this.popupManager.getWindowToken(), this.popupManager.getLocationBundle());
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    public final void cancelMatchRequest(ResultHolder holder, String str) throws RemoteException {
        try {
            IGamesService service = (IGamesService) getService();
            LeaveMatchCallbacks callback = new LeaveMatchCallbacks(holder);
            service.cancelMatchRequest(callback, str);
        } catch (SecurityException e) {
            reportSecurityFailure(holder, e);
            return;
        }
    }

    /**
     * The helpers from here on make their service call directly and let RemoteException propagate
     * to the wrapper that calls them; setViewForPopups and incrementEvent make no service call.
     */
    public final void loadAllRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.flushPending(clientId);
    }

    /**
     * Only updates popupManager; the constructor calls it, and later calls replace the view.
     */
    public final void setViewForPopups(View view) {
        this.popupManager.setView(view);
    }

    public final void clearRemoteAll() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.clearCache(clientId);
    }

    public final void setRemoteEventCount(String eventId, int value) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.setPlayerRank(eventId, value);
    }

    /**
     * Answers service.getMaxPendingInvitations.
     */
    public final int getSortOrderRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getMaxPendingInvitations();
    }

    public final void setGravityForPopupsRemote(int value) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.setCurrentAccountType(value);
    }

    public final Intent getCompareProfileIntentRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getGameInstanceIntent();
    }

    public final void setRemoteEventCountAlt(String eventId, int value) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.setPlayerSettings(eventId, value);
    }

    public final Intent getPlayerIntentRemote(String account, boolean flag1, boolean flag2, int value) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getAchievementsIntent(account, flag1, flag2, value);
    }

    public final void hideNotificationsRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.loadAccountHolder(clientId);
    }

    public final Intent getLeaderboardIntentRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getLeaderboardIntent();
    }

    public final Intent getAchievementIntentRemote(int matchData, int value2, boolean flag) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getAllLeaderboardsIntent(matchData, value2, flag);
    }

    public final int getLastSignInRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getMaxCapacity();
    }

    /**
     * Goes through eventIncrementManager instead of straight to the service, unlike setEventCount and
     * incrementEventCount. Calls that flush eventIncrementManager send what it holds ahead of their own
     * request.
     */
    public final void incrementEvent(String eventId, int value) {
        this.eventIncrementManager.zza(eventId, value);
    }

    public final Intent getRealTimeRoomIntentRemote(int priority, int count, boolean flag) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getSelectOpponentsIntent(priority, count, flag);
    }

    public final Intent getPlayerSearchIntentRemote(PlayerEntity player) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getPlayerSearchIntent(player);
    }

    public final int getRequestInboxRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getMinCapacity();
    }

    public final int sendDataRemote(byte[] message, String roomId) throws RemoteException {
        // Null in place of participant ids, unlike sendMultiplayerMessage, which requires them.
        return ((IGamesService) getService()).sendMessage(message, roomId, null);
    }

    public final Intent getLeaderboardsIntentRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.getQuestIntent();
    }

    public final boolean isSignedInRemote() throws RemoteException {
        IGamesService service = (IGamesService) getService();
        return service.isSignedIn();
    }

    public final void claimGameRequestRemote(String requestId) throws RemoteException {
        IGamesService service = (IGamesService) getService();
        service.claimGameRequest(requestId);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At a "throw sneakyThrow(...)" call site T is inferred as RuntimeException, and the
        // erased cast lets the original throwable, checked or not, leave unchanged. The return
        // type exists only so callers can write throw and the compiler sees that path end.
        throw (T) thrown;
    }

    /**
     * Implemented by the shared notifier instances that RoomCallbacks hands to the build*Notifier
     * helpers; each receives the listener plus data taken from a DataHolder.
     */
    interface RoomListCallback {
        void onResult(Object listener, Room room, ArrayList participantIds);
    }

    interface RoomStatusCallback {
        void onResult(Object listener, int statusCode, Room room);
    }

    interface RoomResultCallback {
        void onResult(Object listener, Room room);
    }

    /**
     * Receives only the listener; event objects such as MessageSentEvent carry their own data.
     */
    interface ResultCallback {
        void onResult(Object listener);
    }

    /**
     * notifyListener is final, so subclasses supply only accept; a failed notification is ignored.
     */
    abstract static class AbstractNotifier implements ListenerHolder.Notifier {
        @Override
        public void onNotifyListenerFailed() {}

        @Override
        public final void notifyListener(Object listener) {
            accept(listener);
        }

        abstract void accept(Object listener);
    }

    abstract static class ResultHolderCallbacks extends AbstractGamesCallbacks {
        private final ResultHolder resultHolder;

        ResultHolderCallbacks(ResultHolder holder) {
            // The holder must be non-null; deliverResult hands it the built result, and the
            // subclass overrides decide which service answers produce one.
            resultHolder = Preconditions.checkNotNull(holder, "Holder must not be null");
        }

        final void deliverResult(Object result) {
            resultHolder.setResult(result);
        }
    }

    /**
     * Base for listener events. Each event is wrapped by buildEventNotifier before it reaches the
     * listener holder.
     */
    abstract static class ListenerHolderCallbacks extends AbstractGamesCallbacks {
        private final ListenerHolder listenerHolder;

        ListenerHolderCallbacks(ListenerHolder holder) {
            listenerHolder = Preconditions.checkNotNull(holder, "Callback must not be null");
        }

        final void notifyListener(ResultCallback callback) {
            listenerHolder.notifyListener(GamesClientImpl.buildEventNotifier(callback));
        }
    }

    /**
     * The result classes from here pair a status with the value read from the service's answer;
     * those built on GamesDataHolderResult keep the DataHolder for release.
     */
    static final class CaptureStateResult implements com.google.android.gms.common.api.Result {
        private final Status status;
        private final CaptureState captureState;

        CaptureStateResult(Status status, CaptureState captureState) {
            this.status = status;
            this.captureState = captureState;
        }

        @Override
        public final Status getStatus() {
            return status;
        }
    }

    static final class VideoCapabilitiesResult implements com.google.android.gms.common.api.Result {
        private final Status status;
        private final VideoCapabilities capabilities;

        VideoCapabilitiesResult(Status status, VideoCapabilities capabilities) {
            this.status = status;
            this.capabilities = capabilities;
        }

        @Override
        public final Status getStatus() {
            return status;
        }
    }

    static final class BooleanResult implements com.google.android.gms.common.api.Result {
        private final Status status;
        private final boolean value;

        BooleanResult(Status status, boolean value) {
            this.status = status;
            this.value = value;
        }

        @Override
        public final Status getStatus() {
            return status;
        }
    }

    static final class DeleteSnapshotResultImpl implements Snapshots.DeleteSnapshotResult {
        private final Status status;
        private final String snapshotId;

        /**
         * The status is built from the raw int code rather than from a holder.
         */
        DeleteSnapshotResultImpl(int statusCode, String snapshotId) {
            status = GamesStatusCodes.toStatus(statusCode);
            this.snapshotId = snapshotId;
        }

        @Override
        public final Status getStatus() {
            return status;
        }

        @Override
        public final String getSnapshotId() {
            return snapshotId;
        }
    }

    static final class CommitSnapshotResultImpl extends GamesDataHolderResult implements Snapshots.CommitSnapshotResult {
        private final SnapshotMetadata metadata;

        /**
         * Only the first metadata row is read, while the buffer is open; with no rows metadata is
         * null. The holder stays with the base class for status and release.
         */
        CommitSnapshotResultImpl(DataHolder holder) {
            super(holder);
            SnapshotMetadataBuffer buffer = new SnapshotMetadataBuffer(holder);
            try {
                if (buffer.getCount() > 0) {
                    metadata = new SnapshotMetadataEntity(buffer.get(0));
                } else {
                    metadata = null;
                }
            } finally {
                buffer.release();
            }
        }

        @Override
        public final SnapshotMetadata getSnapshotMetadata() {
            return metadata;
        }
    }

    private static final class OpenSnapshotResultImpl extends GamesDataHolderResult implements Snapshots.OpenSnapshotResult {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;
        private final SnapshotContents resolutionContents;

        OpenSnapshotResultImpl(DataHolder holder, Contents contents) {
            // Plain open: no conflict id, no conflicting contents and null resolution contents.
            this(holder, null, contents, null, null);
        }

        OpenSnapshotResultImpl(DataHolder holder, String conflictId, Contents contents, Contents conflictingContents, Contents resolutionContents) {
            super(holder);
            SnapshotMetadataBuffer buffer = new SnapshotMetadataBuffer(holder);
            try {
                // Row count picks the case: none gives no snapshots, one gives the opened
                // snapshot, and two or more give row 0 as the snapshot and row 1 as the
                // conflicting one, each paired with its own contents. Rows past the second are
                // ignored.
                if (buffer.getCount() == 0) {
                    snapshot = null;
                    conflictingSnapshot = null;
                } else if (buffer.getCount() == 1) {
                    // In the one-row case the holder's status must not be 4004, which
                    // Asserts.checkState enforces.
                    com.google.android.gms.common.internal.Asserts.checkState(holder.getStatusCode() != 4004);
                    SnapshotMetadataEntity metadata = new SnapshotMetadataEntity(buffer.get(0));
                    snapshot = new SnapshotEntity(metadata, new SnapshotContentsEntity(contents));
                    conflictingSnapshot = null;
                } else {
                    SnapshotMetadataEntity metadata = new SnapshotMetadataEntity(buffer.get(0));
                    snapshot = new SnapshotEntity(metadata, new SnapshotContentsEntity(contents));
                    SnapshotMetadataEntity conflictingMetadata = new SnapshotMetadataEntity(buffer.get(1));
                    conflictingSnapshot = new SnapshotEntity(conflictingMetadata, new SnapshotContentsEntity(conflictingContents));
                }
            } finally {
                buffer.release();
            }
            this.conflictId = conflictId;
            // Wrapped even when resolutionContents is null, which is the case on the plain open
            // path.
            this.resolutionContents = new SnapshotContentsEntity(resolutionContents);
        }

        @Override
        public final Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        @Override
        public final String getConflictId() {
            return conflictId;
        }

        @Override
        public final Snapshot getSnapshot() {
            return snapshot;
        }

        @Override
        public final SnapshotContents getResolutionSnapshotContents() {
            return resolutionContents;
        }
    }

    private static final class LoadSnapshotsResultImpl extends GamesDataHolderResult implements Snapshots.LoadSnapshotsResult {
        LoadSnapshotsResultImpl(DataHolder holder) {
            super(holder);
        }

        @Override
        public final SnapshotMetadataBuffer getSnapshots() {
            // Each call wraps the same holder in a new buffer.
            return new SnapshotMetadataBuffer(mDataHolder);
        }
    }

    static final class PlayerStatsResultImpl extends GamesDataHolderResult {
        private final PlayerStats playerStats;

        PlayerStatsResultImpl(DataHolder holder) {
            super(holder);
            com.google.android.gms.games.stats.PlayerStatsBuffer buffer = new com.google.android.gms.games.stats.PlayerStatsBuffer(holder);
            try {
                if (buffer.getCount() > 0) {
                    playerStats = new PlayerStatsEntity(buffer.get(0));
                } else {
                    playerStats = null;
                }
            } finally {
                buffer.release();
            }
        }
    }

    static final class QuestMilestoneResult extends GamesDataHolderResult {
        private final Quest quest;
        private final Milestone milestone;

        /**
         * Reads the first quest and searches its milestones for milestoneId; the first match wins.
         * For milestones with ids "m1" and "m2" and milestoneId "m2", milestone is the second
         * entry. A quest with no match gives a null milestone, and no rows give both null. The
         * returns inside try still run the finally, so the buffer is released on every path.
         */
        QuestMilestoneResult(DataHolder holder, String milestoneId) {
            super(holder);
            com.google.android.gms.games.quest.QuestBuffer buffer = new com.google.android.gms.games.quest.QuestBuffer(holder);
            try {
                if (buffer.getCount() > 0) {
                    this.quest = new QuestEntity(buffer.get(0));
                    List milestones = this.quest.getMilestones();
                    int size = milestones.size();
                    for (int index = 0; index < size; index++) {
                        if (((Milestone) milestones.get(index)).getMilestoneId().equals(milestoneId)) {
                            this.milestone = (Milestone) milestones.get(index);
                            return;
                        }
                    }
                    this.milestone = null;
                    return;
                }
                this.milestone = null;
                this.quest = null;
            } finally {
                buffer.release();
            }
        }
    }

    static final class QuestResult extends GamesDataHolderResult {
        private final Quest quest;

        QuestResult(DataHolder holder) {
            super(holder);
            com.google.android.gms.games.quest.QuestBuffer buffer = new com.google.android.gms.games.quest.QuestBuffer(holder);
            try {
                if (buffer.getCount() > 0) {
                    quest = new QuestEntity(buffer.get(0));
                } else {
                    quest = null;
                }
            } finally {
                buffer.release();
            }
        }
    }

    private static final class PlainDataResult extends GamesDataHolderResult {
        PlainDataResult(DataHolder holder) {
            super(holder);
        }
    }

    private static final class DataHolderBundleResult implements com.google.android.gms.common.api.Releasable,
            com.google.android.gms.common.api.Result {
        private final Status status;
        private final Bundle bundle;

        DataHolderBundleResult(Status status, Bundle bundle) {
            this.status = status;
            this.bundle = bundle;
        }

        @Override
        public final void release() {
            // Closes each non-null DataHolder stored under the bundle's keys; the class loader set
            // by DataHolderBundleCallbacks lets getParcelable rebuild them.
            for (String key : bundle.keySet()) {
                DataHolder dataHolder = bundle.getParcelable(key);
                if (dataHolder != null) {
                    dataHolder.close();
                }
            }
        }

        @Override
        public final Status getStatus() {
            return status;
        }
    }

    private static final class RecordsResult extends GamesDataHolderResult {
        private final zzek records;

        RecordsResult(DataHolder holder) {
            super(holder);
            records = zzek.zzbb(holder);
        }
    }

    static final class StringResult implements com.google.android.gms.common.api.Result {
        private final Status status;
        private final String value;

        StringResult(Status status, String value) {
            this.status = status;
            this.value = value;
        }

        @Override
        public final Status getStatus() {
            return status;
        }
    }

    /**
     * The four turn-based result classes differ only in type; reading the match happens in
     * TurnBasedMatchResult.
     */
    private static final class InitiateMatchResultImpl extends TurnBasedMatchResult {
        InitiateMatchResultImpl(DataHolder holder) {
            super(holder);
        }
    }

    private static final class UpdateMatchResultImpl extends TurnBasedMatchResult {
        UpdateMatchResultImpl(DataHolder holder) {
            super(holder);
        }
    }

    private static final class LeaveMatchResultImpl extends TurnBasedMatchResult {
        LeaveMatchResultImpl(DataHolder holder) {
            super(holder);
        }
    }

    static final class LoadMatchResultImpl extends TurnBasedMatchResult {
        LoadMatchResultImpl(DataHolder holder) {
            super(holder);
        }
    }

    private abstract static class TurnBasedMatchResult extends GamesDataHolderResult {
        private final TurnBasedMatch match;

        /**
         * The first match row is frozen before the buffer is released, or null when there are no
         * rows.
         */
        TurnBasedMatchResult(DataHolder holder) {
            super(holder);
            com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer buffer = new com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer(holder);
            try {
                if (buffer.getCount() > 0) {
                    match = buffer.get(0).freeze();
                } else {
                    match = null;
                }
            } finally {
                buffer.release();
            }
        }
    }

    static final class SubmitScoreResultImpl extends GamesDataHolderResult {
        private final ScoreSubmissionData submissionData;

        /**
         * The holder is closed right after ScoreSubmissionData is built from it, and also when
         * that constructor throws, so the data is read at once; the base constructor has already
         * taken the status from it.
         */
        SubmitScoreResultImpl(DataHolder holder) {
            super(holder);
            try {
                submissionData = new ScoreSubmissionData(holder);
            } finally {
                holder.close();
            }
        }
    }

    private static final class LoadPlayersResultImpl extends GamesDataHolderResult implements com.google.android.gms.games.Players.LoadPlayersResult {
        private final PlayerBuffer players;

        LoadPlayersResultImpl(DataHolder holder) {
            super(holder);
            players = new PlayerBuffer(holder);
        }

        @Override
        public final PlayerBuffer getPlayers() {
            return players;
        }
    }

    private static final class LoadMatchesResultImpl implements com.google.android.gms.common.api.Releasable,
            com.google.android.gms.common.api.Result {
        private final Status status;
        private final LoadMatchesResponse response;

        /**
         * The response is built from the bundle at construction; release frees it.
         */
        LoadMatchesResultImpl(Status status, Bundle bundle) {
            this.status = status;
            response = new LoadMatchesResponse(bundle);
        }

        @Override
        public final Status getStatus() {
            return status;
        }

        @Override
        public final void release() {
            response.release();
        }
    }

    private static final class LoadInvitationsResultImpl extends GamesDataHolderResult {
        private final com.google.android.gms.games.multiplayer.InvitationBuffer invitations;

        LoadInvitationsResultImpl(DataHolder holder) {
            super(holder);
            invitations = new com.google.android.gms.games.multiplayer.InvitationBuffer(holder);
        }
    }

    static final class LoadPlayerScoreResultImpl extends GamesDataHolderResult {
        private final LeaderboardScoreEntity score;

        LoadPlayerScoreResultImpl(DataHolder holder) {
            super(holder);
            LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(holder);
            try {
                if (buffer.getCount() > 0) {
                    score = (LeaderboardScoreEntity) buffer.get(0).freeze();
                } else {
                    score = null;
                }
            } finally {
                buffer.release();
            }
        }
    }

    private static final class LoadScoresResultImpl extends GamesDataHolderResult {
        private final LeaderboardEntity leaderboard;
        private final LeaderboardScoreBuffer scores;

        /**
         * Status comes from scoresHolder, passed to the base class. The leaderboard holder is read
         * for its first row and then released through its buffer, while the scores stay as a
         * buffer over scoresHolder.
         */
        LoadScoresResultImpl(DataHolder leaderboardHolder, DataHolder scoresHolder) {
            super(scoresHolder);
            LeaderboardBuffer buffer = new LeaderboardBuffer(leaderboardHolder);
            try {
                if (buffer.getCount() > 0) {
                    leaderboard = (LeaderboardEntity) buffer.get(0).freeze();
                } else {
                    leaderboard = null;
                }
            } finally {
                buffer.release();
            }
            scores = new LeaderboardScoreBuffer(scoresHolder);
        }
    }

    private static final class LoadLeaderboardsResultImpl extends GamesDataHolderResult {
        private final LeaderboardBuffer leaderboards;

        LoadLeaderboardsResultImpl(DataHolder holder) {
            super(holder);
            leaderboards = new LeaderboardBuffer(holder);
        }
    }

    static final class LoadGamesResultImpl extends GamesDataHolderResult {
        private final GameBuffer games;

        LoadGamesResultImpl(DataHolder holder) {
            super(holder);
            games = new GameBuffer(holder);
        }
    }

    private static final class LoadEventsResultImpl extends GamesDataHolderResult {
        private final com.google.android.gms.games.event.EventBuffer events;

        LoadEventsResultImpl(DataHolder holder) {
            super(holder);
            events = new com.google.android.gms.games.event.EventBuffer(holder);
        }
    }

    private static final class UpdateAchievementResultImpl implements com.google.android.gms.common.api.Result {
        private final Status status;
        private final String id;

        /**
         * Built from the raw status code and the achievement id the service returns.
         */
        UpdateAchievementResultImpl(int statusCode, String id) {
            status = GamesStatusCodes.toStatus(statusCode);
            this.id = id;
        }

        @Override
        public final Status getStatus() {
            return status;
        }
    }

    static final class LoadAchievementsResultImpl extends GamesDataHolderResult {
        private final com.google.android.gms.games.achievement.AchievementBuffer achievements;

        LoadAchievementsResultImpl(DataHolder holder) {
            super(holder);
            achievements = new com.google.android.gms.games.achievement.AchievementBuffer(holder);
        }
    }

    /**
     * The status comes from GamesStatusCodes applied to the value of holder.getStatusCode(), so every
     * result backed by a holder reports the same code the holder carries.
     */
    private abstract static class GamesDataHolderResult extends com.google.android.gms.common.api.internal.DataHolderResult {
        GamesDataHolderResult(DataHolder holder) {
            super(holder, GamesStatusCodes.toStatus(holder.getStatusCode()));
        }
    }

    /**
     * onSnapshotOpened covers a plain open and onSnapshotOpenedWithConflict carries the conflict
     * data; both deliver OpenSnapshotResultImpl.
     */
    private static final class SnapshotOpenedCallbacks extends ResultHolderCallbacks {
        SnapshotOpenedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onSnapshotOpenedWithConflict(DataHolder holder, String conflictId, Contents contents, Contents conflictingContents, Contents resolutionContents) {
            deliverResult(new OpenSnapshotResultImpl(holder, conflictId, contents, conflictingContents, resolutionContents));
        }

        @Override
        public final void onSnapshotOpened(DataHolder holder, Contents contents) {
            deliverResult(new OpenSnapshotResultImpl(holder, contents));
        }
    }

    private static final class SnapshotsLoadedCallbacks extends ResultHolderCallbacks {
        SnapshotsLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onSnapshotsLoaded(DataHolder holder) {
            deliverResult(new LoadSnapshotsResultImpl(holder));
        }
    }

    private static final class PlainDataCallbacks extends ResultHolderCallbacks {
        PlainDataCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onQuestsLoaded(DataHolder holder) {
            deliverResult(new PlainDataResult(holder));
        }
    }

    private static final class DataHolderBundleCallbacks extends ResultHolderCallbacks {
        @Override
        public final void onBundleStatus(int statusCode, Bundle bundle) {
            // The class loader is set before the result is built so its release can read the
            // DataHolders back out of the bundle.
            bundle.setClassLoader(DataHolderBundleCallbacks.class.getClassLoader());
            Status status = GamesStatusCodes.toStatus(statusCode);
            deliverResult(new DataHolderBundleResult(status, bundle));
        }

        DataHolderBundleCallbacks(ResultHolder holder) {
            super(holder);
        }
    }

    private static final class RecordsLoadedCallbacks extends ResultHolderCallbacks {
        RecordsLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onDataReceived(DataHolder holder) {
            deliverResult(new RecordsResult(holder));
        }
    }

    /**
     * The listener holder is not checked at construction; when it is null the sent notification is
     * dropped.
     */
    private static final class MessageSentCallbacks extends AbstractGamesCallbacks {
        private final ListenerHolder listenerHolder;

        MessageSentCallbacks(ListenerHolder listenerHolder) {
            this.listenerHolder = listenerHolder;
        }

        @Override
        public final void onReliableMessageSent(int statusCode, int tokenId, String recipientId) {
            ListenerHolder holder = listenerHolder;
            if (holder != null) {
                holder.notifyListener(GamesClientImpl.buildEventNotifier(new MessageSentEvent(statusCode, tokenId, recipientId)));
            }
        }
    }

    /**
     * Routes room events to three holders: the required update holder gets onErrorCode,
     * onRoomCreated, onMatchDataLoaded and onMatchLoaded; the optional status holder gets peer and
     * peer-to-peer connection events; the optional message holder gets real-time messages. An
     * event whose optional holder is null is dropped. Several service callbacks share a notifier,
     * for example onDataWithIds and onDataWithIdsE both use PeerInvitedOrConnectedNotifier.
     */
    private static final class RoomCallbacks extends AbstractGamesCallbacks {
        private final ListenerHolder roomUpdateHolder;
        private final ListenerHolder roomStatusHolder;
        private final ListenerHolder messageReceivedHolder;

        /**
         * Single-holder form, used by leaveRoom.
         */
        RoomCallbacks(ListenerHolder roomUpdateHolder) {
            this(roomUpdateHolder, null, null);
        }

        @Override
        public final void onDataWithIds(DataHolder holder, String[] participantIds) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildPeersNotifier(holder, participantIds, PeerInvitedOrConnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onGamesLoaded(DataHolder holder) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildRoomNotifier(holder, RoomConnectingOrConnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onErrorCode(int statusCode, String roomId) {
            // The update holder is non-null by construction, so this event always reaches it.
            roomUpdateHolder.notifyListener(GamesClientImpl.buildEventNotifier(new LeftRoomEvent(statusCode, roomId)));
        }

        @Override
        public final void onDataWithIdsB(DataHolder holder, String[] participantIds) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildPeersNotifier(holder, participantIds, PeerJoinedOrDisconnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onDataWithIdsF(DataHolder holder, String[] participantIds) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildPeersNotifier(holder, participantIds, PeerLeftNotifier.INSTANCE));
            }
        }

        @Override
        public final void onDataWithIdsD(DataHolder holder, String[] participantIds) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildPeersNotifier(holder, participantIds, PeerDeclinedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onStringNotified(String participantId) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildEventNotifier(new P2PConnectedEvent(participantId)));
            }
        }

        @Override
        public final void onStringReceived(String participantId) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildEventNotifier(new P2PDisconnectedEvent(participantId)));
            }
        }

        @Override
        public final void onRequestLoaded(DataHolder holder) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildRoomNotifier(holder, AutoMatchingOrDisconnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onRealTimeMessageReceived(RealTimeMessage message) {
            ListenerHolder messageHolder = this.messageReceivedHolder;
            if (messageHolder != null) {
                messageHolder.notifyListener(GamesClientImpl.buildEventNotifier(new MessageReceivedEvent(message)));
            }
        }

        @Override
        public final void onPlayerScoreLoaded(DataHolder holder) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildRoomNotifier(holder, RoomConnectingOrConnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onDataWithIdsE(DataHolder holder, String[] participantIds) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildPeersNotifier(holder, participantIds, PeerInvitedOrConnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onDataWithIdsC(DataHolder holder, String[] participantIds) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildPeersNotifier(holder, participantIds, PeerJoinedOrDisconnectedNotifier.INSTANCE));
            }
        }

        @Override
        public final void onResultsLoaded(DataHolder holder) {
            ListenerHolder statusHolder = roomStatusHolder;
            if (statusHolder != null) {
                statusHolder.notifyListener(GamesClientImpl.buildRoomNotifier(holder, AutoMatchingOrDisconnectedNotifier.INSTANCE));
            }
        }

        RoomCallbacks(ListenerHolder roomUpdateHolder, ListenerHolder roomStatusHolder, ListenerHolder messageReceivedHolder) {
            // Only the update holder is required; the other two may be null.
            this.roomUpdateHolder = Preconditions.checkNotNull(roomUpdateHolder, "Callbacks must not be null");
            this.roomStatusHolder = roomStatusHolder;
            this.messageReceivedHolder = messageReceivedHolder;
        }

        @Override
        public final void onRoomCreated(DataHolder holder) {
            roomUpdateHolder.notifyListener(GamesClientImpl.buildRoomStatusNotifier(holder, RoomCreatedNotifier.INSTANCE));
        }

        @Override
        public final void onMatchDataLoaded(DataHolder holder) {
            roomUpdateHolder.notifyListener(GamesClientImpl.buildRoomStatusNotifier(holder, JoinedRoomNotifier.INSTANCE));
        }

        @Override
        public final void onMatchLoaded(DataHolder holder) {
            roomUpdateHolder.notifyListener(GamesClientImpl.buildRoomStatusNotifier(holder, RoomConnectedNotifier.INSTANCE));
        }
    }

    private static final class InitiateMatchCallbacks extends ResultHolderCallbacks {
        InitiateMatchCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onDataLoadedFinal(DataHolder holder) {
            deliverResult(new InitiateMatchResultImpl(holder));
        }
    }

    private static final class UpdateMatchCallbacks extends ResultHolderCallbacks {
        UpdateMatchCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onLeaderboardDataLoaded(DataHolder holder) {
            deliverResult(new UpdateMatchResultImpl(holder));
        }
    }

    private static final class LeaveMatchCallbacks extends ResultHolderCallbacks {
        LeaveMatchCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onDataReceivedB(DataHolder holder) {
            deliverResult(new LeaveMatchResultImpl(holder));
        }
    }

    private static final class LoadMatchesCallbacks extends ResultHolderCallbacks {
        @Override
        public final void onBundleResultC(int statusCode, Bundle bundle) {
            bundle.setClassLoader(LoadMatchesCallbacks.class.getClassLoader());
            Status status = GamesStatusCodes.toStatus(statusCode);
            deliverResult(new LoadMatchesResultImpl(status, bundle));
        }

        LoadMatchesCallbacks(ResultHolder holder) {
            super(holder);
        }
    }

    private static final class PlayersLoadedCallbacks extends ResultHolderCallbacks {
        PlayersLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onPlayersLoaded(DataHolder holder) {
            deliverResult(new LoadPlayersResultImpl(holder));
        }

        @Override
        public final void onPlayerListLoaded(DataHolder holder) {
            deliverResult(new LoadPlayersResultImpl(holder));
        }
    }

    private static final class RequestListenerCallbacks extends ListenerHolderCallbacks {
        @Override
        public final void onPlayerLoaded(DataHolder holder) {
            // The first request is frozen before the buffer is released; an empty holder sends no
            // notification.
            GameRequestBuffer buffer = new GameRequestBuffer(holder);
            GameRequest request;
            try {
                if (buffer.getCount() > 0) {
                    request = buffer.get(0).freeze();
                } else {
                    request = null;
                }
            } finally {
                buffer.release();
            }
            if (request != null) {
                notifyListener(new RequestReceivedEvent(request));
            }
        }

        RequestListenerCallbacks(ListenerHolder holder) {
            super(holder);
        }

        @Override
        public final void onStringEcho(String requestId) {
            // Only the id is forwarded, in a StringValueCallback; InvitationListenerCallbacks does
            // the same for invitation ids.
            notifyListener(new StringValueCallback(requestId));
        }
    }

    private static final class QuestCallbacks extends ListenerHolderCallbacks {
        /**
         * The return sits inside try, so freeze runs before finally releases the buffer.
         */
        private static Quest questFromHolder(DataHolder holder) {
            com.google.android.gms.games.quest.QuestBuffer buffer = new com.google.android.gms.games.quest.QuestBuffer(holder);
            try {
                return buffer.getCount() > 0 ? buffer.get(0).freeze() : null;
            } finally {
                buffer.release();
            }
        }

        @Override
        public final void onListLoaded(DataHolder holder) {
            Quest quest = questFromHolder(holder);
            if (quest != null) {
                // No notification when the holder has no rows.
                notifyListener(new QuestCompletedEvent(quest));
            }
        }

        QuestCallbacks(ListenerHolder holder) {
            super(holder);
        }
    }

    private static final class MatchUpdateCallbacks extends ListenerHolderCallbacks {
        @Override
        public final void onSummariesLoaded(DataHolder holder) {
            // Same first-row freeze as RequestListenerCallbacks; a bare match id arrives
            // separately through onNameLoaded.
            com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer buffer = new com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer(holder);
            TurnBasedMatch match;
            try {
                if (buffer.getCount() > 0) {
                    match = buffer.get(0).freeze();
                } else {
                    match = null;
                }
            } finally {
                buffer.release();
            }
            if (match != null) {
                notifyListener(new MatchReceivedEvent(match));
            }
        }

        MatchUpdateCallbacks(ListenerHolder holder) {
            super(holder);
        }

        @Override
        public final void onNameLoaded(String matchId) {
            notifyListener(new MatchRemovedEvent(matchId));
        }
    }

    private static final class InvitationListenerCallbacks extends ListenerHolderCallbacks {
        @Override
        public final void onInvitationLoaded(DataHolder holder) {
            // Same first-row freeze; an empty holder sends no notification, and a bare invitation
            // id arrives through onStringLoaded.
            com.google.android.gms.games.multiplayer.InvitationBuffer buffer = new com.google.android.gms.games.multiplayer.InvitationBuffer(holder);
            Invitation invitation;
            try {
                if (buffer.getCount() > 0) {
                    invitation = buffer.get(0).freeze();
                } else {
                    invitation = null;
                }
            } finally {
                buffer.release();
            }
            if (invitation != null) {
                notifyListener(new InvitationReceivedEvent(invitation));
            }
        }

        InvitationListenerCallbacks(ListenerHolder holder) {
            super(holder);
        }

        @Override
        public final void onStringLoaded(String invitationId) {
            notifyListener(new StringValueCallback(invitationId));
        }
    }

    private static final class InvitationsLoadedCallbacks extends ResultHolderCallbacks {
        InvitationsLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onInvitationsMetadata(DataHolder holder) {
            deliverResult(new LoadInvitationsResultImpl(holder));
        }
    }

    private static final class ScoresLoadedCallbacks extends ResultHolderCallbacks {
        ScoresLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onLeaderboardScoresLoaded(DataHolder leaderboardHolder, DataHolder scoresHolder) {
            deliverResult(new LoadScoresResultImpl(leaderboardHolder, scoresHolder));
        }
    }

    private static final class LeaderboardsLoadedCallbacks extends ResultHolderCallbacks {
        LeaderboardsLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onLeaderboardsLoaded(DataHolder holder) {
            deliverResult(new LoadLeaderboardsResultImpl(holder));
        }
    }

    private static final class EventsLoadedCallbacks extends ResultHolderCallbacks {
        EventsLoadedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onEventsLoaded(DataHolder holder) {
            deliverResult(new LoadEventsResultImpl(holder));
        }
    }

    private static final class AchievementUpdatedCallbacks extends ResultHolderCallbacks {
        AchievementUpdatedCallbacks(ResultHolder holder) {
            super(holder);
        }

        @Override
        public final void onStatusString(int statusCode, String id) {
            deliverResult(new UpdateAchievementResultImpl(statusCode, id));
        }
    }

    /**
     * Inner class so zzf can reach the outer client's connection state and service; built on the
     * main looper with 1000 passed to zzeg.
     */
    final class EventIncrementCache extends zzeg {
        EventIncrementCache() {
            super(GamesClientImpl.this.getContext().getMainLooper(), 1000);
        }

        @Override
        protected final void zzf(String eventId, int incrementAmount) {
            try {
                if (GamesClientImpl.this.isConnected()) {
                    ((IGamesService) GamesClientImpl.this.getService()).incrementEvent(eventId, incrementAmount);
                    return;
                }
                GamesLog.debug("GamesClientImpl", "Unable to increment event " + eventId + " by " + incrementAmount
                        + " because the games client is no longer connected");
            } catch (RemoteException e) {
                handleServiceDied(e);
            } catch (SecurityException e) {
                logSignedOutFailure(e);
            }
        }
    }
}
