/*
 * Runs GamesClientImpl end to end inside Robolectric. connect() binds the client's start intent to
 * an in-process PlayGamesService subclass. Each test then calls client methods and checks either
 * what comes back in Holder objects or what the service recorded in sent. The service overrides
 * the calls that need no answer and records them in order, so the tests can check ordering and
 * batching. Results are read through public getters where possible, and otherwise through
 * reflection in read. Every test gets a fresh host, service and client.
 */
package app.games.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.service.PlayGamesService;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.activities.MapActivityTest;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Drives GamesClientImpl as a Games API caller does, against the stand-in Play Games service bound
 * for the service's start action while a DeviceHost plays the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.Services.class)
public class GamesClientImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The requests without an answer that the client sent, in order. */
    private final List<String> sent = new ArrayList<>();
    /**
     * Player p1 and game "dots" are what loadsCurrentPlayer expects to read back. incrementEvent
     * also calls super, so the service still keeps event sums for loadEvents.
     */
    private final PlayGamesService service = new PlayGamesService(new PlayerEntity("p1", "Ann"), new GameEntity("dots", "Dots")) {
        @Override
        public void registerClient(IGamesClientHolder client, long clientId) {
            // Only recorded. No reply goes back to the client from here.
            sent.add("register popup client");
        }

        @Override
        public void incrementEvent(String eventId, int amount) {
            sent.add(eventId + "+" + amount);
            super.incrementEvent(eventId, amount);
        }

        @Override
        public void endSession() {
            sent.add("end session");
        }

        @Override
        public void markDirty(long clientId) {
            sent.add("unregister popup client");
        }
    };
    private DeviceHost host;
    private GamesClientImpl client;

    /** Receives one result, as the Games API's pending result does. */
    static class Holder implements ResultHolder {
        /**
         * Holds either the result object or a failure Status, whichever arrived last.
         */
        Object result;

        @Override
        public void setResult(Object result) {
            this.result = result;
        }

        @Override
        public void setFailedResult(Status status) {
            result = status;
        }

        int statusCode() {
            // If no result has arrived, this throws NullPointerException, so the test fails
            // plainly.
            return ((Result) result).getStatus().getStatusCode();
        }
    }

    /** What the client read from a reply, which its results keep in private fields. */
    @SuppressWarnings("unchecked")
    private static <T> T read(Holder holder, String field) {
        // Unchecked cast: the type the caller assigns to has to match the field's value, or a
        // ClassCastException is thrown at the assignment.
        return (T) MapActivityTest.field(holder.result, field);
    }

    @Before
    public void connect() {
        // Closed again in close() after every test.
        host = new DeviceHost();
        Intent start = new Intent("com.google.android.gms.games.service.START").setPackage("com.google.android.gms");
        // Any bind for this intent gets the service above as its binder, so the client talks to it
        // inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, new ComponentName("com.google.android.gms", "GamesService"), service);
        client = new GamesClientImpl(app, Looper.getMainLooper(),
                new com.google.android.gms.common.internal.ClientSettings(Collections.singleton(Games.SCOPE_GAMES_LITE), Gravity.TOP, null, app.getPackageName()),
                new Games.GamesOptions(false, false), null, null);
        // The connection completes only after the queued main-looper work runs. Idling the looper
        // runs it, so every test starts connected.
        client.connect(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    @Test
    public void connectRegistersPopupClientAndDisconnectFlushesEventsFirst() {
        assertTrue(client.isConnected());
        client.incrementEvent("ev", 2);
        client.disconnect();
        // The recorded order is: the register from connect, then, all on disconnect, end session,
        // the batched ev+2 and the unregister.
        assertEquals(Arrays.asList("register popup client", "end session", "ev+2", "unregister popup client"), sent);
        assertFalse(client.isConnected());
    }

    @Test
    public void loadsCurrentPlayer() {
        assertEquals("p1", client.getCurrentPlayer().getPlayerId());
        assertEquals("p1", client.getCurrentPlayerId(false));
    }

    @Test
    public void opensSnapshotByNameCommitsAndListsIt() throws Exception {
        Holder opened = new Holder();
        // createIfNotFound is true, so this first open creates the "save" snapshot.
        client.openSnapshot(opened, "save", true, -1);
        Snapshot snapshot = ((Snapshots.OpenSnapshotResult) opened.result).getSnapshot();
        assertEquals("save", snapshot.getMetadata().getUniqueName());
        snapshot.getSnapshotContents().writeBytes("progress".getBytes());

        Holder committed = new Holder();
        client.commitSnapshot(committed, snapshot, new SnapshotMetadataChange.Builder().setDescription("Modified").setProgressValue(7).build());
        assertEquals(0, committed.statusCode());
        assertEquals(7, ((Snapshots.CommitSnapshotResult) committed.result).getSnapshotMetadata().getProgressValue());
        // Committing closes the contents, so this snapshot object cannot be written again.
        assertTrue(snapshot.getSnapshotContents().isClosed());

        Holder listed = new Holder();
        client.loadSnapshots(listed, false);
        SnapshotMetadataBuffer snapshots = ((Snapshots.LoadSnapshotsResult) listed.result).getSnapshots();
        assertEquals(1, snapshots.getCount());
        assertEquals(7, snapshots.get(0).getProgressValue());
        Holder reopened = new Holder();
        client.openSnapshot(reopened, "save", false, -1);
        // Reopening without create finds the bytes that were committed.
        assertArrayEquals("progress".getBytes(), ((Snapshots.OpenSnapshotResult) reopened.result).getSnapshot().getSnapshotContents().readFully());

        Holder deleted = new Holder(), deletedAgain = new Holder(), openedAfter = new Holder();
        client.deleteSnapshot(deleted, "save");
        client.deleteSnapshot(deletedAgain, "save");
        client.openSnapshot(openedAfter, "save", false, -1);
        assertEquals("save", ((Snapshots.DeleteSnapshotResult) deleted.result).getSnapshotId());
        assertEquals(0, deleted.statusCode());
        // A second delete of the same name fails with the same code as an open of the deleted
        // name.
        assertEquals(26570, deletedAgain.statusCode());
        assertEquals(26570, openedAfter.statusCode());
    }

    @Test
    public void submitsScoresAndLoadsTheBestWithItsLeaderboards() throws Exception {
        // A null holder sends the score without waiting for an answer.
        client.submitScoreWithTag(null, "lb", 120, "t");
        client.submitScoreWithTag(null, "lb2", 5, "t");
        Holder lower = new Holder();
        // A lower score still gets status 0, but the loads below still report 120 as the best.
        client.submitScoreWithTag(lower, "lb", 90, "t");
        assertEquals(0, lower.statusCode());

        Holder top = new Holder(), aroundPlayer = new Holder();
        // Both the top-scores load and the player-centred load have to carry the leaderboard
        // together with the scores.
        client.loadLeaderboardScores(top, "lb", 2, 0, 25, false);
        client.loadPlayerScores(aroundPlayer, "lb", 2, 0, 25, false);
        for (Holder loaded : new Holder[] {top, aroundPlayer}) {
            assertNotNull(read(loaded, "leaderboard"));
            LeaderboardScoreBuffer scores = read(loaded, "scores");
            assertEquals(120, ((LeaderboardScoreEntity) scores.get(0)).getRawScore());
        }

        Holder all = new Holder(), one = new Holder();
        client.loadLeaderboards(all, false);
        client.loadLeaderboard(one, "lb", false);
        // lb and lb2 exist because scores were submitted to both. Loading one id returns only that
        // board.
        assertEquals(2, ((LeaderboardBuffer) read(all, "leaderboards")).getCount());
        assertEquals(1, ((LeaderboardBuffer) read(one, "leaderboards")).getCount());
    }

    @Test
    public void answersAchievementUpdatesByWhatWasSentBefore() throws Exception {
        Holder unlocked = new Holder(), revealed = new Holder(), incrementedStandard = new Holder(), unlockedIncremental = new Holder();
        client.unlockItem(unlocked, "a");
        client.revealItem(revealed, "a");
        // "a" was already unlocked as a standard achievement, so a count on it answers 3002.
        client.setCount(incrementedStandard, "a", 1);
        // Setting a count makes "b" incremental.
        client.setCount(null, "b", 2);
        // Unlocking an incremental achievement answers 3000 and leaves "b" locked, as the rows
        // below show.
        client.unlockItem(unlockedIncremental, "b");
        Holder unlockedByCall = new Holder(), unlockedIncrementalByCall = new Holder();
        client.unlockAchievement(unlockedByCall, "c");
        client.unlockAchievement(unlockedIncrementalByCall, "b");
        assertEquals(0, unlocked.statusCode());
        assertEquals(0, revealed.statusCode());
        assertEquals(3002, incrementedStandard.statusCode());
        assertEquals(3000, unlockedIncremental.statusCode());
        assertEquals(0, unlockedByCall.statusCode());
        assertEquals(3000, unlockedIncrementalByCall.statusCode());

        client.revealItem(null, "d");
        Holder loaded = new Holder();
        // The holder passed to setSoundEnabled receives a result with an achievements field. Its
        // rows list every id used so far, in the order each was first used.
        client.setSoundEnabled(loaded, false);
        com.google.android.gms.games.achievement.AchievementBuffer achievements = read(loaded, "achievements");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < achievements.getCount(); i++) {
            Bundle row = (Bundle) achievements.get(i);
            rows.add(row.getString("achievementId") + (row.getBoolean("unlocked") ? " unlocked" : "") + (row.getBoolean("incremental") ? " incremental" : ""));
        }
        // "d" was only revealed, so it shows neither flag.
        assertEquals(Arrays.asList("a unlocked", "b incremental", "c unlocked", "d"), rows);
    }

    @Test
    public void batchesEventIncrementsIntoOneCallPerEventAndLoadsTheirSums() throws Exception {
        client.incrementEvent("ev", 1);
        client.incrementEvent("ev", 2);
        // Increments are held back. Only the register has been sent so far.
        assertEquals(Collections.singletonList("register popup client"), sent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After a second of looper time, the two increments go out as one call carrying their sum,
        // 1 + 2.
        assertEquals(Arrays.asList("register popup client", "ev+3"), sent);

        client.incrementEvent("ev", 4);
        client.incrementEvent("other", 1);
        Holder all = new Holder(), byId = new Holder();
        client.loadEvents(all, false);
        client.loadEventsByIds(byId, false, "ev", "unsent");
        // ev=7 is the 3 already sent plus the 4 added after the flush. "other" shows its 1 as
        // well.
        assertEquals(Arrays.asList("ev=7", "other=1"), events(all));
        // Ids that never had an increment, like "unsent", are left out of the result.
        assertEquals(Collections.singletonList("ev=7"), events(byId));
    }

    private static List<String> events(Holder loaded) {
        com.google.android.gms.games.event.EventBuffer events = read(loaded, "events");
        List<String> sums = new ArrayList<>();
        for (int i = 0; i < events.getCount(); i++) {
            Bundle event = (Bundle) events.get(i);
            sums.add(event.getString("eventId") + "=" + event.getInt("value"));
        }
        return sums;
    }

    @Test
    public void signsOutAfterSendingPendingEvents() {
        boolean[] signedOut = {false};
        client.incrementEvent("ev", 1);
        // The callback has already run when signOut returns, and the pending ev+1 was sent before
        // it.
        client.onUserSignOut(() -> signedOut[0] = true);
        assertTrue(signedOut[0]);
        assertEquals(Arrays.asList("register popup client", "ev+1"), sent);
        assertFalse(client.isSignedIn());
    }

    @Test
    public void signOutWithAHolderAnswersAndSignsOut() throws Exception {
        Holder signedOut = new Holder();
        client.signOut(signedOut);
        assertEquals(0, ((Status) signedOut.result).getStatusCode());
        // The holder gets status 0, and the client reports itself signed out afterwards.
        assertFalse(client.isSignedIn());
    }

    @Test
    public void decodesStatusCodes() throws Exception {
        Holder missing = new Holder();
        // "other" was never created, so the open fails and carries no snapshot.
        client.openSnapshot(missing, "other", false, -1);
        Snapshots.OpenSnapshotResult open = (Snapshots.OpenSnapshotResult) missing.result;
        assertEquals(26570, open.getStatus().getStatusCode());
        assertNull(open.getSnapshot());

        // The same decoding across a process boundary: a callback parcel read by the stub.
        Holder fromParcel = new Holder();
        Parcel data = Parcel.obtain();
        // The stub enforces this interface token first. The status code and then the boolean,
        // written as 1, follow it.
        data.writeInterfaceToken("com.google.android.gms.games.internal.IGamesCallbacks");
        data.writeInt(4);
        data.writeInt(1);
        // transact calls the stub's onTransact directly in the same process, as a parcel from
        // another process would arrive.
        new BooleanStatusCallback(fromParcel).transact(19002, data, Parcel.obtain(), 0);
        assertEquals(4, ((Result) fromParcel.result).getStatus().getStatusCode());
    }

    @Test
    public void theServiceProxySendsThePlayerAndLeaderboardOfAScoreLoad() throws Exception {
        List<String> received = new ArrayList<>();
        new GamesServiceProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Reads in the proxy's write order: the interface token, the callbacks binder,
                // then the two strings.
                data.enforceInterface("com.google.android.gms.games.internal.IGamesService");
                data.readStrongBinder();
                received.add(data.readString());
                received.add(data.readString());
                reply.writeNoException();
                return true;
            }
        }).loadPlayerScore(null, "p1", "lb", 0, 0);
        // The player id is written before the leaderboard id.
        assertEquals(Arrays.asList("p1", "lb"), received);
    }
}
