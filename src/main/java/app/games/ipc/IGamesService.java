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

/**
 * Binder interface to the remote games service. Every call crosses a process boundary and throws
 * RemoteException if the transaction fails or the remote process has died. Calls that take an
 * IGamesCallbacks return void, so their results arrive later through that callbacks object, not as
 * a return value.
 */
public interface IGamesService extends IInterface {
    void loadByStatuses(IGamesCallbacks callbacks, int[] statuses, int maxResults, boolean forceReload) throws RemoteException;

    void submitScore(IGamesCallbacks callbacks, String id, long value, String tag) throws RemoteException;

    void loadByKey(IGamesCallbacks callbacks, long key) throws RemoteException;

    void requestStatus(IGamesCallbacks callbacks) throws RemoteException;

    /**
     * Intent-returning calls produce a value, so the caller waits for the remote reply. Avoid
     * making them on a thread that must not block.
     */
    Intent getPickerIntent(int minCount, int maxCount, boolean allowAutomatch) throws RemoteException;

    void loadById(IGamesCallbacks callbacks, String id) throws RemoteException;

    Intent getItemIntent(String id, int mode, int scope) throws RemoteException;

    void loadPage(IGamesCallbacks callbacks, String id, boolean forceReload, int pageSize) throws RemoteException;

    Intent getPlayerIntent(PlayerEntity player) throws RemoteException;

    void requestSettings(IGamesCallbacks callbacks) throws RemoteException;

    void loadByIds(IGamesCallbacks callbacks, String[] ids) throws RemoteException;

    void markHandled(String id, int type) throws RemoteException;

    void commitSnapshot(IGamesCallbacks callbacks, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) throws RemoteException;

    void loadList(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    Intent getOpponentPickerIntent(int minCount, int maxCount, boolean allowAutomatch) throws RemoteException;

    /**
     * A DataHolder wraps a CursorWindow. The receiver is responsible for closing it once the rows
     * have been read.
     */
    DataHolder getPrimaryData() throws RemoteException;

    void loadCatalog(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void loadRanked(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) throws RemoteException;

    /**
     * The ids array comes before the flag here, but queryByIds takes them the other way round.
     * Mixing the two still compiles.
     */
    void fetchByIds(IGamesCallbacks callbacks, String[] ids, boolean forceReload) throws RemoteException;

    void loadOverview(IGamesCallbacks callbacks) throws RemoteException;

    void linkIds(IGamesCallbacks callbacks, String firstId, String secondId) throws RemoteException;

    void loadHistory(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void openById(IGamesCallbacks callbacks, String id) throws RemoteException;

    void removeByKey(IGamesCallbacks callbacks, long key) throws RemoteException;

    /**
     * Same parameter list as setCount, so swapping the two calls compiles and fails only at run
     * time.
     */
    void updateCount(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) throws RemoteException;

    Bundle getExtras() throws RemoteException;

    void removeByIds(IGamesCallbacks callbacks, String[] ids) throws RemoteException;

    void loadForType(IGamesCallbacks callbacks, int type) throws RemoteException;

    void closeById(IGamesCallbacks callbacks, String id) throws RemoteException;

    /**
     * finishMatch takes the same arguments minus nextParticipantId. Keep their orders in step when
     * editing either one.
     */
    void takeTurn(IGamesCallbacks callbacks, String matchId, byte[] data, String nextParticipantId, ParticipantResult[] results) throws RemoteException;

    void removeById(IGamesCallbacks callbacks, String id) throws RemoteException;

    int getLimit() throws RemoteException;

    int getMaxSize() throws RemoteException;

    int getMaxCount() throws RemoteException;

    Intent getFilteredIntent(int[] types) throws RemoteException;

    void clearFor(String id, int type) throws RemoteException;

    String getCurrentName() throws RemoteException;

    Intent getMainIntent() throws RemoteException;

    void loadRecent(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void attachView(IBinder windowToken, Bundle extras) throws RemoteException;

    DataHolder getSecondaryData() throws RemoteException;

    /**
     * The flag comes before the ids array, the reverse of fetchByIds.
     */
    void queryByIds(IGamesCallbacks callbacks, boolean forceReload, String[] ids) throws RemoteException;

    void loadDetails(IGamesCallbacks callbacks, String id, boolean forceReload) throws RemoteException;

    Intent getDetailIntent(String id, boolean enabled, boolean visible, int type) throws RemoteException;

    /**
     * Unlike sendToRecipients, this form takes callbacks and a single recipient id. Both return an
     * int to the caller.
     */
    int sendMessage(IGamesCallbacks callbacks, byte[] message, String roomId, String recipientId) throws RemoteException;

    void registerClient(IGamesClientHolder client, long clientId) throws RemoteException;

    /**
     * Takes the same trailing arguments as commitSnapshot, plus the conflict id placed first.
     */
    void resolveSnapshotConflict(IGamesCallbacks callbacks, String conflictId, String snapshotId, SnapshotMetadataChangeEntity change, Contents contents) throws RemoteException;

    Intent getListIntent() throws RemoteException;

    void compareIds(IGamesCallbacks callbacks, String firstId, String secondId) throws RemoteException;

    void registerHandle(long handle) throws RemoteException;

    void unregisterHandle(long handle) throws RemoteException;

    void refreshByKey(IGamesCallbacks callbacks, long key) throws RemoteException;

    void revealItem(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) throws RemoteException;

    void loadFiltered(IGamesCallbacks callbacks, int type, boolean enabled, boolean forceReload) throws RemoteException;

    void loadPending(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    Intent getWaitingRoomIntent(RoomEntity room, int minParticipants) throws RemoteException;

    void setCount(IGamesCallbacks callbacks, String id, int count, IBinder windowToken, Bundle extras) throws RemoteException;

    void refreshById(IGamesCallbacks callbacks, String id) throws RemoteException;

    Intent getSendRequestIntent(int type, byte[] payload, int lifetime, String description) throws RemoteException;

    void resolveById(IGamesCallbacks callbacks, String id) throws RemoteException;

    void loadPairPage(IGamesCallbacks callbacks, String firstId, String secondId, int type, int pageSize) throws RemoteException;

    void acknowledgeByKey(IGamesCallbacks callbacks, long key) throws RemoteException;

    Intent getSettingsIntent() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void discardContents(Contents contents) throws RemoteException;

    /**
     * Same parameter list as loadRanked, so the method name alone selects the behaviour. A mix-up
     * is not caught at compile time.
     */
    void loadRankedAround(IGamesCallbacks callbacks, String id, int span, int collection, int maxResults, boolean forceReload) throws RemoteException;

    void selectById(IGamesCallbacks callbacks, String id) throws RemoteException;

    void loadMetadata(IGamesCallbacks callbacks, String id, boolean forceReload) throws RemoteException;

    void releaseByKey(IGamesCallbacks callbacks, long key) throws RemoteException;

    void createWithOptions(IGamesCallbacks callbacks, Bundle options, int minCount, int maxCount) throws RemoteException;

    int getVersion() throws RemoteException;

    int sendToRecipients(byte[] message, String roomId, String[] recipientIds) throws RemoteException;

    void dismissFor(String id, int type) throws RemoteException;

    void loadRange(IGamesCallbacks callbacks, int type, int offset, int count) throws RemoteException;

    void requestProfile(IGamesCallbacks callbacks) throws RemoteException;

    void attachViewFor(String id, IBinder windowToken, Bundle extras) throws RemoteException;

    void loadByTypeAndStatuses(IGamesCallbacks callbacks, int type, int[] statuses) throws RemoteException;

    void loadStats(IGamesCallbacks callbacks, boolean forceReload) throws RemoteException;

    void finishMatch(IGamesCallbacks callbacks, String matchId, byte[] data, ParticipantResult[] results) throws RemoteException;

    void loadForIdFiltered(IGamesCallbacks callbacks, String id, int type, boolean enabled, boolean forceReload) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void reset() throws RemoteException;

    void unlockItem(IGamesCallbacks callbacks, String id, IBinder windowToken, Bundle extras) throws RemoteException;

    void releaseById(IGamesCallbacks callbacks, String id) throws RemoteException;

    void loadForSlot(IGamesCallbacks callbacks, int slot) throws RemoteException;

    void clearHandle(long handle) throws RemoteException;

    void markHandle(long handle) throws RemoteException;

    Intent getInboxIntent() throws RemoteException;

    Intent getRequestsIntent() throws RemoteException;

    Intent getSelectIntent() throws RemoteException;

    Intent getCompareIntent() throws RemoteException;

    int getCapacity() throws RemoteException;

    void updateHandle(long handle) throws RemoteException;

    Intent getIntentFor(String id) throws RemoteException;

    void resetHandle(long handle) throws RemoteException;

    void setTarget(String target) throws RemoteException;
}
