/*
 * Declares the operations a client can call on the games service across a binder boundary; as an
 * IInterface, an implementation also exposes asBinder. Every method declares RemoteException, so
 * any call can fail on transport and callers must handle it. Every method that takes
 * IGamesCallbacks, except sendReliableMessage, returns void and receives its result later through
 * that callbacks object. The others return an Intent, DataHolder, Bundle, String, int or boolean
 * in the reply, blocking the caller until it arrives. registerClient passes an IGamesClientHolder,
 * which GamesClientStub implements, so the service can call back into the client.
 */
package app.games.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;

public interface IGamesService extends IInterface {
    void loadByStatuses(IGamesCallbacks callbacks, int[] statuses, int maxResults, boolean forceReload) throws RemoteException;

    /**
     * value is a long, so scores beyond int range cross the binder without truncation.
     */
    void submitScoreWithTag(IGamesCallbacks callbacks, String id, long value, String tag) throws RemoteException;

    void registerInvitationListener(IGamesCallbacks callbacks, long key) throws RemoteException;

    void requestSignOut(IGamesCallbacks callbacks) throws RemoteException;

    Intent getAllLeaderboardsIntent(int minCount, int maxCount, boolean allowAutomatch) throws RemoteException;

    void unlockAchievement(IGamesCallbacks callbacks, String id) throws RemoteException;

    Intent getRealTimeWaitingRoomIntent(String id, int mode, int scope) throws RemoteException;

    void openSnapshot(IGamesCallbacks callbacks, String name, boolean createIfMissing, int conflictPolicy) throws RemoteException;

    Intent getPlayerSearchIntent(PlayerEntity player) throws RemoteException;

    /**
     * Has the same callbacks-only signature as requestSignOut, so the compiler cannot catch one
     * being called in place of the other.
     */
    void signOut(IGamesCallbacks callbacks) throws RemoteException;

    void declineRequests(IGamesCallbacks callbacks, String[] ids) throws RemoteException;

    /**
     * Takes no callbacks and returns void, so the caller gets no confirmation beyond a
     * RemoteException on transport failure.
     */
    void incrementEvent(String eventId, int amount) throws RemoteException;

    void commitSnapshot(IGamesCallbacks callbacks, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) throws RemoteException;

    void loadList(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    /**
     * Shares the (int, int, boolean) parameter list with getAllLeaderboardsIntent, so swapping the
     * two calls still compiles.
     */
    Intent getSelectOpponentsIntent(int minCount, int maxCount, boolean allowAutomatch) throws RemoteException;

    /**
     * The holder comes back directly in the reply rather than through callbacks.
     */
    DataHolder loadCurrentPlayer() throws RemoteException;

    void setSoundEnabled(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    /**
     * span and collection are both plain ints, so passing them in swapped order compiles and is
     * sent exactly as given.
     */
    void loadLeaderboardScores(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) throws RemoteException;

    void fetchByIds(IGamesCallbacks callbacks, String[] ids, boolean forceReload) throws RemoteException;

    void loadPlayerStats(IGamesCallbacks callbacks) throws RemoteException;

    void claimMilestone(IGamesCallbacks callbacks, String questId, String milestoneId) throws RemoteException;

    void loadLeaderboards(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void leaveRoom(IGamesCallbacks callbacks, String id) throws RemoteException;

    void registerIntListener(IGamesCallbacks callbacks, long key) throws RemoteException;

    void updateCount(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) throws RemoteException;

    Bundle getConnectionHint() throws RemoteException;

    void removeByIds(IGamesCallbacks callbacks, String[] ids) throws RemoteException;

    void setActiveGameCategory(IGamesCallbacks callbacks, int type) throws RemoteException;

    void loadMatch(IGamesCallbacks callbacks, String id) throws RemoteException;

    /**
     * The turn data, nextParticipantId and the results array all travel in one call; none is
     * checked by this interface.
     */
    void takeTurn(IGamesCallbacks callbacks, String matchId, byte[] data, String nextParticipantId, ParticipantResult[] results) throws RemoteException;

    void cancelMatchRequest(IGamesCallbacks callbacks, String id) throws RemoteException;

    /**
     * getMaxPendingInvitations, getMaxCapacity, getMinCapacity, getRoomCapacity and getMaxPlayers
     * take no arguments and return a bare int, so they are told apart only by name.
     */
    int getMaxPendingInvitations() throws RemoteException;

    int getMaxCapacity() throws RemoteException;

    int getMinCapacity() throws RemoteException;

    Intent getStatusIntent(int[] types) throws RemoteException;

    void setPlayerRank(String id, int type) throws RemoteException;

    String getCurrentPlayerId() throws RemoteException;

    Intent getSettingsIntent() throws RemoteException;

    void loadRecent(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void attachView(IBinder windowToken, Bundle extras) throws RemoteException;

    DataHolder loadCurrentGame() throws RemoteException;

    /**
     * Takes forceReload before the ids array, the reverse order of fetchByIds, so arguments
     * written for one do not fit the other.
     */
    void queryByIds(IGamesCallbacks callbacks, boolean forceReload, String[] ids) throws RemoteException;

    void loadDetails(IGamesCallbacks callbacks, String id, boolean forceReload) throws RemoteException;

    Intent getAchievementsIntent(String id, boolean enabled, boolean visible, int type) throws RemoteException;

    /**
     * Unlike sendMessage, this form takes callbacks and a single recipient id. Both return an
     * int to the caller.
     */
    int sendReliableMessage(IGamesCallbacks callbacks, byte[] message, String roomId, String recipientId) throws RemoteException;

    /**
     * The client object passed here is what the service later calls into; clientId is sent with
     * it.
     */
    void registerClient(IGamesClientHolder client, long clientId) throws RemoteException;

    void resolveSnapshotConflict(IGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) throws RemoteException;

    Intent getLeaderboardIntent() throws RemoteException;

    void setGameDescription(IGamesCallbacks callbacks, String firstId, String secondId) throws RemoteException;

    /**
     * Like loadAccountHolder, markDirty, flushPending, clearCache and unregisterQuestListener,
     * this takes only a long handle and no callbacks, so it reports nothing back.
     */
    void unregisterRequestListener(long handle) throws RemoteException;

    void loadAccountHolder(long handle) throws RemoteException;

    void registerMatchUpdateListener(IGamesCallbacks callbacks, long key) throws RemoteException;

    void revealItem(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) throws RemoteException;

    void loadFiltered(IGamesCallbacks callbacks, int type, boolean enabled, boolean forceReload) throws RemoteException;

    void setRequestTimeout(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    Intent getRoomIntent(RoomEntity room, int minParticipants) throws RemoteException;

    /**
     * Same parameter list as updateCount, so only the method name tells the two apart.
     */
    void setCount(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) throws RemoteException;

    void deleteSnapshot(IGamesCallbacks callbacks, String id) throws RemoteException;

    Intent getSendRequestIntent(int type, byte[] payload, int lifetime, String description) throws RemoteException;

    void resolveById(IGamesCallbacks callbacks, String id) throws RemoteException;

    void loadPlayerScore(IGamesCallbacks callbacks, String playerId, String leaderboardId, int span, int collection) throws RemoteException;

    void registerRequestListener(IGamesCallbacks callbacks, long key) throws RemoteException;

    Intent getQuestIntent() throws RemoteException;

    boolean isSignedIn() throws RemoteException;

    /**
     * Takes only the Contents, without callbacks or a snapshot id, and returns nothing.
     */
    void discardSnapshot(Contents contents) throws RemoteException;

    /**
     * Same parameter list as loadLeaderboardScores, so the method name alone selects the behaviour. A mix-up
     * is not caught at compile time.
     */
    void loadPlayerScores(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) throws RemoteException;

    void sendInvitation(IGamesCallbacks callbacks, String id) throws RemoteException;

    void loadPlayer(IGamesCallbacks callbacks, String id, boolean forceReload) throws RemoteException;

    void registerQuestListener(IGamesCallbacks callbacks, long key) throws RemoteException;

    /**
     * header is a Bundle that is sent back to the service together with the page size and
     * pageDirection.
     */
    void loadMoreScores(IGamesCallbacks callbacks, Bundle header, int maxResults, int pageDirection) throws RemoteException;

    int getRoomCapacity() throws RemoteException;

    int sendMessage(byte[] message, String roomId, String[] recipientIds) throws RemoteException;

    /**
     * Shares the (String, int) parameter list with setPlayerRank, so a mix-up still compiles.
     */
    void setPlayerSettings(String id, int type) throws RemoteException;

    void loadRequests(IGamesCallbacks callbacks, int type, int offset, int count) throws RemoteException;

    void leaveRoomSession(IGamesCallbacks callbacks) throws RemoteException;

    /**
     * Despite the name, it takes no IGamesCallbacks and returns void, so nothing is delivered back
     * to the caller.
     */
    void registerRoomListener(String id, IBinder windowToken, Bundle extras) throws RemoteException;

    void loadByTypeAndStatuses(IGamesCallbacks callbacks, int type, int[] statuses) throws RemoteException;

    void loadSnapshots(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    /**
     * Takes the same arguments as takeTurn except nextParticipantId.
     */
    void finishMatch(IGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) throws RemoteException;

    void loadForIdFiltered(IGamesCallbacks callbacks, String id, int type, boolean enabled, boolean forceReload) throws RemoteException;

    /**
     * No callbacks and no return value, so the caller cannot tell whether the change was applied.
     */
    void setCurrentAccountType(int mode) throws RemoteException;

    void endSession() throws RemoteException;

    void unlockItem(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) throws RemoteException;

    void requestGameAccess(IGamesCallbacks callbacks, String id) throws RemoteException;

    void loadInvitations(IGamesCallbacks callbacks, int slot) throws RemoteException;

    void markDirty(long handle) throws RemoteException;

    void flushPending(long handle) throws RemoteException;

    Intent getVideoCaptureIntent() throws RemoteException;

    Intent getSnapshotSelectIntent() throws RemoteException;

    Intent getGameInstanceIntent() throws RemoteException;

    Intent getRequestIntent() throws RemoteException;

    int getMaxPlayers() throws RemoteException;

    void clearCache(long handle) throws RemoteException;

    Intent getInviteIntent(String id) throws RemoteException;

    void unregisterQuestListener(long handle) throws RemoteException;

    /**
     * Takes only a String and returns nothing, so no outcome reaches the caller except a
     * RemoteException.
     */
    void claimGameRequest(String target) throws RemoteException;
}
