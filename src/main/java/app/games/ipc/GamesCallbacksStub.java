/*
 * Decodes incoming Binder transactions for the games callback interface: dispatchTransaction
 * switches on the transaction code, unpacks the arguments from the request Parcel and calls the
 * matching IGamesCallbacks method, which a concrete subclass supplies. Each argument is read in
 * the exact order the sender wrote it, so the sequence of reads in a case is part of the wire
 * format. Parcelable values are read through zzd.zza with the type's CREATOR, and booleans through
 * the one-argument zzd.zza. A recognized code writes an empty exception header to the reply and
 * returns true; an unrecognized code returns false and leaves the reply untouched.
 */
package app.games.ipc;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.internal.games.zza;
import com.google.android.gms.internal.games.zzd;

public abstract class GamesCallbacksStub extends zza implements IGamesCallbacks {

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Codes fall in numeric ranges but are not contiguous; gaps such as 5012 to 5015 reach the
        // default branch and are reported as unhandled.
        switch (code) {
            case 5001:
                onStatusString(in.readInt(), in.readString());
                break;
            case 5002:
                // A DataHolder payload is read as a single parcelable through its CREATOR and
                // handed on as is; what happens to the holder afterwards is up to the subclass.
                onInvitationLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5003:
                onIntStringNotified(in.readInt(), in.readString());
                break;
            case 5004:
                onInvitationsMetadata(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5005:
                // Two holders are read back to back, so the first one written becomes the first
                // argument; swapping the reads would silently swap the holders because both have
                // the same type.
                onLeaderboardScoresLoaded(zzd.zza(in, DataHolder.CREATOR), zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5006:
                onRoomsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5007:
                onParticipantsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5008:
                onPlayersLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5009:
                onPlayerListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5010:
                onAchievementListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5011:
                onNotificationsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5016:
                // 5016 carries no arguments, so nothing is read from in before the callback runs.
                onSignOutComplete();
                break;
            case 5017:
                onInvitationListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5018:
                onEventDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5019:
                onMatchDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5020:
                onErrorCode(in.readInt(), in.readString());
                break;
            case 5021:
                onGamesLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5022:
                onRequestLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5023:
                onMatchLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5024:
                onPlayerScoreLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5025:
                onResultsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5026:
                // Codes 5026 to 5031 share one layout, a holder followed by a String array from
                // createStringArray, and differ only in which callback receives it.
                onDataWithIds(zzd.zza(in, DataHolder.CREATOR), in.createStringArray());
                break;
            case 5027:
                onDataWithIdsB(zzd.zza(in, DataHolder.CREATOR), in.createStringArray());
                break;
            case 5028:
                onDataWithIdsF(zzd.zza(in, DataHolder.CREATOR), in.createStringArray());
                break;
            case 5029:
                onDataWithIdsD(zzd.zza(in, DataHolder.CREATOR), in.createStringArray());
                break;
            case 5030:
                onDataWithIdsE(zzd.zza(in, DataHolder.CREATOR), in.createStringArray());
                break;
            case 5031:
                onDataWithIdsC(zzd.zza(in, DataHolder.CREATOR), in.createStringArray());
                break;
            case 5032:
                // Reads a single RealTimeMessage parcelable with no status int in front of it,
                // unlike the int-first layouts near it.
                onRealTimeMessageReceived(zzd.zza(in, RealTimeMessage.CREATOR));
                break;
            case 5033:
                // Reads int, int, string in order. For example, a sender writing 3, 7, "x" yields
                // onReliableMessageSent(3, 7, "x").
                onReliableMessageSent(in.readInt(), in.readInt(), in.readString());
                break;
            case 5034:
                // The layout is int, String, then a boolean read by the one-argument zzd.zza; for
                // example, a sender writing 0, "id", true produces onStringBoolResult(0, "id",
                // true).
                onStringBoolResult(in.readInt(), in.readString(), zzd.zza(in));
                break;
            case 5035:
                onRequestsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5036:
                // Codes 5036, 5040, 13001, 17002, 19008 to 19010 and 23001 each carry a single
                // int, and each goes to its own onIntCode method.
                onIntCodeA(in.readInt());
                break;
            case 5037:
                onTurnBasedMatchesLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5038:
                onMilestonesLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5039:
                onMatchesListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 5040:
                onIntCodeC(in.readInt());
                break;
            case 6001:
                onStringNotified(in.readString());
                break;
            case 6002:
                onStringReceived(in.readString());
                break;
            case 8001:
                onDataLoadedFinal(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 8002:
                // Codes 8002, 10005, 11001, 12015 and 20020 all read an int and then a Bundle
                // parcelable, and each routes to a different callback.
                onBundleResultC(in.readInt(), zzd.zza(in, Bundle.CREATOR));
                break;
            case 8003:
                onLeaderboardsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 8004:
                onLeaderboardDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 8005:
                onCategoriesLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 8006:
                onDataReceivedB(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 8007:
                onIntCodeB(in.readInt(), in.readString());
                break;
            case 8008:
                onSummariesLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 8009:
                onNameLoaded(in.readString());
                break;
            case 8010:
                onStringLoaded(in.readString());
                break;
            case 9001:
                onProfilesLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 10001:
                onSnapshotLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 10002:
                onStringEcho(in.readString());
                break;
            case 10003:
                onPlayerLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 10004:
                onPlayerDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 10005:
                onBundleStatus(in.readInt(), zzd.zza(in, Bundle.CREATOR));
                break;
            case 10006:
                onDataReceived(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 11001:
                onBundleResult(in.readInt(), zzd.zza(in, Bundle.CREATOR));
                break;
            case 12001:
                onEventsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12004:
                // Reads the holder first and then one Contents parcelable; this order must match
                // the sender's writes.
                onSnapshotOpened(zzd.zza(in, DataHolder.CREATOR), zzd.zza(in, Contents.CREATOR));
                break;
            case 12005:
                onGameListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12006:
                onAchievementsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12007:
                onSnapshotsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12008:
                onGameLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12011:
                onListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12012:
                onIntStringResult(in.readInt(), in.readString());
                break;
            case 12014:
                onTurnDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12015:
                onBundleResultB(in.readInt(), zzd.zza(in, Bundle.CREATOR));
                break;
            case 12016:
                onQuestsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 12017:
                // Reads five values in a fixed order: the holder, a String, then three Contents
                // one after another, which map by position onto the last three parameters.
                onSnapshotOpenedWithConflict(zzd.zza(in, DataHolder.CREATOR), in.readString(), zzd.zza(in, Contents.CREATOR), zzd.zza(in, Contents.CREATOR), zzd.zza(in, Contents.CREATOR));
                break;
            case 13001:
                onIntCodeD(in.readInt());
                break;
            case 13002:
                onRoomStatusLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 14001:
                // Unlike the other holder cases, 14001 reads a whole typed array of holders in one
                // call rather than a single parcelable.
                onDataArrayLoaded(in.createTypedArray(DataHolder.CREATOR));
                break;
            case 15001:
                onOwnerLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 17002:
                onIntCodeE(in.readInt());
                break;
            case 19001:
                onVideoCapabilities(in.readInt(), zzd.zza(in, VideoCapabilities.CREATOR));
                break;
            case 19002:
                // 19002 carries an int followed by a boolean; BooleanStatusCallback turns this
                // pair into a BooleanResult, building a Status from the int.
                onBooleanResult(in.readInt(), zzd.zza(in));
                break;
            case 19008:
                onIntCodeF(in.readInt());
                break;
            case 19009:
                onIntCodeG(in.readInt());
                break;
            case 19010:
                onIntCodeH(in.readInt());
                break;
            case 20001:
                onSnapshotsMetadata(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20002:
                onRoomListLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20003:
                onAchievementDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20004:
                onRoomCreated(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20005:
                onGameDataLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20006:
                onRoomLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20007:
                onVideosLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20008:
                onScoresLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20009:
                onContentsLoaded(zzd.zza(in, DataHolder.CREATOR));
                break;
            case 20012:
                // 20012 carries a whole Status parcelable rather than a bare int code.
                onStatusReceived(zzd.zza(in, Status.CREATOR));
                break;
            case 20019:
                onIntResult(in.readInt());
                break;
            case 20020:
                onBundleResultD(in.readInt(), zzd.zza(in, Bundle.CREATOR));
                break;
            case 23001:
                onIntCodeI(in.readInt());
                break;
            // Returning here skips writeNoException, so nothing is written to out for an unknown
            // code.
            default:
                return false;

        }
        // Reached only after a recognized case, and it marks the reply as successful; if a
        // callback throws, this line is skipped.
        out.writeNoException();
        return true;
    }

    /**
     * Passes the interface descriptor to the zza base; Binder peers identify an interface by this
     * string, so it has to equal the one the sending side uses.
     */
    public GamesCallbacksStub() {
        super("com.google.android.gms.games.internal.IGamesCallbacks");
    }
}
