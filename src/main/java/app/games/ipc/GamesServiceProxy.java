/*
 * Turns each IGamesService method into a binder transaction. Each method takes a request parcel
 * from zza(), writes its arguments in a fixed order and sends it with its own integer code. Calls
 * with no result go through zzb(code, parcel). Calls with a result go through zza(code, parcel),
 * read an Intent, Bundle, DataHolder, String, int or boolean from the reply, then recycle the
 * reply. The write order in each method is the layout the other side reads field by field, so
 * reordering, adding or dropping one write shifts every later field. RemoteException is never
 * caught here and reaches the caller.
 */
package app.games.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.internal.games.zzd;

// Binder proxy for the remote IGamesService: each call writes its arguments into a parcel
// and sends it to the service under its transaction code.
public final class GamesServiceProxy extends com.google.android.gms.internal.games.zzb implements IGamesService
{
    /**
     * Package-private, so only code in app.games.ipc can wrap a binder this way. The class
     * declares no fields, so any state that calls share lives in the superclass given the binder
     * and descriptor here.
     */
    GamesServiceProxy(IBinder binder)
    {
        // The descriptor is a fixed, fully qualified interface name passed along with the binder,
        // not derived from this class's own package.
        super(binder, "com.google.android.gms.games.internal.IGamesService");
    }

    @Override
    public final void loadByStatuses(IGamesCallbacks callbacks, int[] values, int value, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeIntArray(values);
        parcel.writeInt(value);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(12010, parcel);
    }

    @Override
    public final void submitScoreWithTag(IGamesCallbacks callbacks, String id, long score, String tag) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeLong(score);
        parcel.writeString(tag);
        this.zzb(7002, parcel);
    }

    @Override
    public final void registerInvitationListener(IGamesCallbacks callbacks, long value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeLong(value);
        this.zzb(5058, parcel);
    }

    @Override
    public final void requestSignOut(IGamesCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        this.zzb(5002, parcel);
    }

    @Override
    public final Intent getAllLeaderboardsIntent(int first, int second, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeInt(first);
        parcel.writeInt(second);
        zzd.writeBoolean(parcel, enabled);
        // The variable is reassigned to the reply parcel, so the reads below come from what the
        // service returned, not from the written arguments.
        parcel = this.zza(9008, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        // The Intent is taken out before recycle, because a recycled Parcel goes back to Android's
        // pool and must not be read again.
        parcel.recycle();
        return intent;
    }

    @Override
    public final void unlockAchievement(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(8014, parcel);
    }

    @Override
    public final Intent getRealTimeWaitingRoomIntent(String id, int first, int second) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel = this.zza(18001, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void openSnapshot(IGamesCallbacks callbacks, String name, boolean enabled, int value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(name);
        zzd.writeBoolean(parcel, enabled);
        parcel.writeInt(value);
        this.zzb(15001, parcel);
    }

    @Override
    public final Intent getPlayerSearchIntent(PlayerEntity player) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, player);
        parcel = this.zza(15503, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void signOut(IGamesCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        this.zzb(21007, parcel);
    }

    @Override
    public final void declineRequests(IGamesCallbacks callbacks, String[] ids) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeStringArray(ids);
        this.zzb(10006, parcel);
    }

    @Override
    public final void incrementEvent(String id, int value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        parcel.writeInt(value);
        this.zzb(12017, parcel);
    }

    @Override
    public final void commitSnapshot(IGamesCallbacks callbacks, String id, SnapshotMetadataChangeEntity change, Contents contents) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        zzd.zza(parcel, change);
        zzd.zza(parcel, contents);
        this.zzb(12007, parcel);
    }

    @Override
    public final void loadList(IGamesCallbacks callbacks, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(12016, parcel);
    }

    @Override
    public final Intent getSelectOpponentsIntent(int first, int second, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeInt(first);
        parcel.writeInt(second);
        zzd.writeBoolean(parcel, enabled);
        parcel = this.zza(9009, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final DataHolder loadCurrentPlayer() throws RemoteException {
        Parcel parcel = this.zza(5013, this.zza());
        DataHolder holder = zzd.zza(parcel, DataHolder.CREATOR);
        parcel.recycle();
        return holder;
    }

    @Override
    public final void setSoundEnabled(IGamesCallbacks callbacks, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(6001, parcel);
    }

    @Override
    public final void loadLeaderboardScores(IGamesCallbacks callbacks, String id, int first, int second, int third, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel.writeInt(third);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(5020, parcel);
    }

    @Override
    public final void fetchByIds(IGamesCallbacks callbacks, String[] ids, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeStringArray(ids);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(12029, parcel);
    }

    @Override
    public final void loadPlayerStats(IGamesCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        this.zzb(22028, parcel);
    }

    @Override
    public final void claimMilestone(IGamesCallbacks callbacks, String first, String second) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(first);
        parcel.writeString(second);
        this.zzb(12009, parcel);
    }

    @Override
    public final void loadLeaderboards(IGamesCallbacks callbacks, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(6503, parcel);
    }

    @Override
    public final void leaveRoom(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(5032, parcel);
    }

    @Override
    public final void registerIntListener(IGamesCallbacks callbacks, long value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeLong(value);
        this.zzb(22026, parcel);
    }

    @Override
    public final void updateCount(IGamesCallbacks callbacks, String id, int value, IBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeInt(value);
        parcel.writeStrongBinder(binder);
        zzd.zza(parcel, bundle);
        this.zzb(7003, parcel);
    }

    @Override
    public final Bundle getConnectionHint() throws RemoteException {
        Parcel parcel = this.zza(5004, this.zza());
        Bundle bundle = zzd.zza(parcel, Bundle.CREATOR);
        parcel.recycle();
        return bundle;
    }

    @Override
    public final void removeByIds(IGamesCallbacks callbacks, String[] ids) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeStringArray(ids);
        this.zzb(10007, parcel);
    }

    @Override
    public final void setActiveGameCategory(IGamesCallbacks callbacks, int value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeInt(value);
        this.zzb(22016, parcel);
    }

    @Override
    public final void loadMatch(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(8009, parcel);
    }

    @Override
    public final void takeTurn(IGamesCallbacks callbacks, String id, byte[] data, String extra, ParticipantResult[] results) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeByteArray(data);
        parcel.writeString(extra);
        parcel.writeTypedArray(results, 0);
        this.zzb(8007, parcel);
    }

    @Override
    public final void cancelMatchRequest(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(8006, parcel);
    }

    @Override
    public final int getMaxPendingInvitations() throws RemoteException {
        Parcel parcel = this.zza(8024, this.zza());
        // The int must be read before recycle, because after recycle the parcel may be handed to
        // another user of the pool.
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final int getMaxCapacity() throws RemoteException {
        Parcel parcel = this.zza(12035, this.zza());
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final int getMinCapacity() throws RemoteException {
        Parcel parcel = this.zza(12036, this.zza());
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final Intent getStatusIntent(int[] values) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeIntArray(values);
        parcel = this.zza(12030, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void setPlayerRank(String id, int value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        parcel.writeInt(value);
        this.zzb(5029, parcel);
    }

    @Override
    public final String getCurrentPlayerId() throws RemoteException {
        Parcel parcel = this.zza(5012, this.zza());
        String result = parcel.readString();
        parcel.recycle();
        return result;
    }

    @Override
    public final Intent getSettingsIntent() throws RemoteException {
        Parcel parcel = this.zza(9006, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void loadRecent(IGamesCallbacks callbacks, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(8027, parcel);
    }

    @Override
    public final void attachView(IBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeStrongBinder(binder);
        zzd.zza(parcel, bundle);
        this.zzb(5005, parcel);
    }

    @Override
    public final DataHolder loadCurrentGame() throws RemoteException {
        Parcel parcel = this.zza(5502, this.zza());
        DataHolder holder = zzd.zza(parcel, DataHolder.CREATOR);
        parcel.recycle();
        return holder;
    }

    @Override
    public final void queryByIds(IGamesCallbacks callbacks, boolean enabled, String[] ids) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        // The boolean comes before the string array, the reverse of the order in fetchByIds-style
        // calls, so this layout is specific to 12031.
        parcel.writeStringArray(ids);
        this.zzb(12031, parcel);
    }

    @Override
    public final void loadDetails(IGamesCallbacks callbacks, String id, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(6504, parcel);
    }

    @Override
    public final Intent getAchievementsIntent(String id, boolean first, boolean second, int value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        zzd.writeBoolean(parcel, first);
        zzd.writeBoolean(parcel, second);
        parcel.writeInt(value);
        parcel = this.zza(12001, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final int sendReliableMessage(IGamesCallbacks callbacks, byte[] data, String first, String second) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeByteArray(data);
        parcel.writeString(first);
        parcel.writeString(second);
        parcel = this.zza(5033, parcel);
        // Read before recycle, for the same reason as in the other int readers.
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final void registerClient(IGamesClientHolder holder, long value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, holder);
        parcel.writeLong(value);
        this.zzb(15501, parcel);
    }

    @Override
    public final void resolveSnapshotConflict(IGamesCallbacks callbacks, String first, String second, SnapshotMetadataChangeEntity change, Contents contents) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(first);
        parcel.writeString(second);
        zzd.zza(parcel, change);
        zzd.zza(parcel, contents);
        this.zzb(12033, parcel);
    }

    @Override
    public final Intent getLeaderboardIntent() throws RemoteException {
        Parcel parcel = this.zza(19002, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void setGameDescription(IGamesCallbacks callbacks, String first, String second) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(first);
        parcel.writeString(second);
        this.zzb(8011, parcel);
    }

    @Override
    public final void unregisterRequestListener(long value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeLong(value);
        this.zzb(10002, parcel);
    }

    @Override
    public final void loadAccountHolder(long value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeLong(value);
        this.zzb(22027, parcel);
    }

    @Override
    public final void registerMatchUpdateListener(IGamesCallbacks callbacks, long value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeLong(value);
        this.zzb(8012, parcel);
    }

    @Override
    public final void revealItem(IGamesCallbacks callbacks, String id, IBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeStrongBinder(binder);
        zzd.zza(parcel, bundle);
        this.zzb(5023, parcel);
    }

    @Override
    public final void loadFiltered(IGamesCallbacks callbacks, int value, boolean first, boolean second) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeInt(value);
        zzd.writeBoolean(parcel, first);
        zzd.writeBoolean(parcel, second);
        this.zzb(5015, parcel);
    }

    @Override
    public final void setRequestTimeout(IGamesCallbacks callbacks, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(17001, parcel);
    }

    @Override
    public final Intent getRoomIntent(RoomEntity room, int value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, room);
        parcel.writeInt(value);
        parcel = this.zza(9011, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void setCount(IGamesCallbacks callbacks, String id, int value, IBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeInt(value);
        parcel.writeStrongBinder(binder);
        zzd.zza(parcel, bundle);
        // The argument layout is the same as updateCount. Only the code (5025 versus 7003) decides
        // what the service does with it.
        this.zzb(5025, parcel);
    }

    @Override
    public final void deleteSnapshot(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(12020, parcel);
    }

    @Override
    public final Intent getSendRequestIntent(int first, byte[] data, int second, String id) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeInt(first);
        parcel.writeByteArray(data);
        parcel.writeInt(second);
        parcel.writeString(id);
        parcel = this.zza(10012, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void resolveById(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(12008, parcel);
    }

    @Override
    public final void loadPlayerScore(IGamesCallbacks callbacks, String first, String second, int start, int count) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        // The first string fills the first string slot, even when null. Removing that write would
        // make the service read `second` as the first string, and `start` and `count` would shift
        // into the wrong fields.
        parcel.writeString(first);
        parcel.writeString(second);
        parcel.writeInt(start);
        parcel.writeInt(count);
        this.zzb(8001, parcel);
    }

    @Override
    public final void registerRequestListener(IGamesCallbacks callbacks, long value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeLong(value);
        this.zzb(10001, parcel);
    }

    @Override
    public final Intent getQuestIntent() throws RemoteException {
        // Sends no arguments under 9003 and reads an Intent from the reply.
        Parcel parcel = this.zza(9003, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final boolean isSignedIn() throws RemoteException {
        Parcel parcel = this.zza(22030, this.zza());
        boolean result = zzd.zza(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final void discardSnapshot(Contents contents) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, contents);
        this.zzb(12019, parcel);
    }

    @Override
    public final void loadPlayerScores(IGamesCallbacks callbacks, String id, int first, int second, int third, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel.writeInt(third);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(5019, parcel);
    }

    @Override
    public final void sendInvitation(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(8005, parcel);
    }

    @Override
    public final void loadPlayer(IGamesCallbacks callbacks, String id, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(13006, parcel);
    }

    @Override
    public final void registerQuestListener(IGamesCallbacks callbacks, long value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeLong(value);
        this.zzb(12011, parcel);
    }

    @Override
    public final void loadMoreScores(IGamesCallbacks callbacks, Bundle bundle, int first, int second) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.zza(parcel, bundle);
        parcel.writeInt(first);
        parcel.writeInt(second);
        this.zzb(5021, parcel);
    }

    @Override
    public final int getRoomCapacity() throws RemoteException {
        Parcel parcel = this.zza(10013, this.zza());
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final int sendMessage(byte[] data, String id, String[] recipients) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeByteArray(data);
        parcel.writeString(id);
        parcel.writeStringArray(recipients);
        parcel = this.zza(5034, parcel);
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final void setPlayerSettings(String id, int value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        parcel.writeInt(value);
        this.zzb(5028, parcel);
    }

    @Override
    public final void loadRequests(IGamesCallbacks callbacks, int first, int second, int third) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel.writeInt(third);
        this.zzb(10009, parcel);
    }

    @Override
    public final void leaveRoomSession(IGamesCallbacks callbacks) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        this.zzb(5026, parcel);
    }

    @Override
    public final void registerRoomListener(String id, IBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        parcel.writeStrongBinder(binder);
        zzd.zza(parcel, bundle);
        this.zzb(13002, parcel);
    }

    @Override
    public final void loadByTypeAndStatuses(IGamesCallbacks callbacks, int value, int[] values) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeInt(value);
        parcel.writeIntArray(values);
        this.zzb(10018, parcel);
    }

    @Override
    public final void loadSnapshots(IGamesCallbacks callbacks, boolean enabled) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        zzd.writeBoolean(parcel, enabled);
        this.zzb(12002, parcel);
    }

    @Override
    public final void finishMatch(IGamesCallbacks callbacks, String id, byte[] data, ParticipantResult[] results) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeByteArray(data);
        parcel.writeTypedArray(results, 0);
        this.zzb(8008, parcel);
    }

    @Override
    public final void loadForIdFiltered(IGamesCallbacks callbacks, String id, int value, boolean first, boolean second) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeInt(value);
        zzd.writeBoolean(parcel, first);
        zzd.writeBoolean(parcel, second);
        this.zzb(9020, parcel);
    }

    @Override
    public final void setCurrentAccountType(int value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeInt(value);
        this.zzb(5036, parcel);
    }

    @Override
    public final void endSession() throws RemoteException {
        this.zzb(5006, this.zza());
    }

    @Override
    public final void unlockItem(IGamesCallbacks callbacks, String id, IBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        parcel.writeStrongBinder(binder);
        zzd.zza(parcel, bundle);
        // This has the same layout as revealItem. The calls differ only by code, 5024
        // versus 5023.
        this.zzb(5024, parcel);
    }

    @Override
    public final void requestGameAccess(IGamesCallbacks callbacks, String id) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeString(id);
        this.zzb(8010, parcel);
    }

    @Override
    public final void loadInvitations(IGamesCallbacks callbacks, int value) throws RemoteException {
        Parcel parcel = this.zza();
        zzd.zza(parcel, callbacks);
        parcel.writeInt(value);
        this.zzb(10016, parcel);
    }

    @Override
    public final void markDirty(long value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeLong(value);
        this.zzb(5001, parcel);
    }

    @Override
    public final void flushPending(long value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeLong(value);
        this.zzb(5059, parcel);
    }

    @Override
    public final Intent getVideoCaptureIntent() throws RemoteException {
        Parcel parcel = this.zza(9005, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final Intent getSnapshotSelectIntent() throws RemoteException {
        Parcel parcel = this.zza(9007, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final Intent getGameInstanceIntent() throws RemoteException {
        Parcel parcel = this.zza(9010, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final Intent getRequestIntent() throws RemoteException {
        Parcel parcel = this.zza(10015, this.zza());
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final int getMaxPlayers() throws RemoteException {
        Parcel parcel = this.zza(10023, this.zza());
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final void clearCache(long value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeLong(value);
        this.zzb(8013, parcel);
    }

    @Override
    public final Intent getInviteIntent(String id) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        parcel = this.zza(12034, parcel);
        Intent intent = zzd.zza(parcel, Intent.CREATOR);
        parcel.recycle();
        return intent;
    }

    @Override
    public final void unregisterQuestListener(long value) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeLong(value);
        this.zzb(12012, parcel);
    }

    @Override
    public final void claimGameRequest(String id) throws RemoteException {
        Parcel parcel = this.zza();
        parcel.writeString(id);
        this.zzb(8002, parcel);
    }
}
