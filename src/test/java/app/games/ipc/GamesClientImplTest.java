package app.games.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.service.PlayGamesService;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import snapshot.SnapshotResults;

/**
 * Drives GamesClientImpl as a Games API caller does, against the stand-in Play Games service bound
 * for the service's start action.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesClientImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayGamesService service = new PlayGamesService(new PlayerEntity("p1", "Ann"), new GameEntity("dots", "Dots"));
    private GamesClientImpl client;

    /** Receives one result, as the Games API's pending result does. */
    static class Holder implements e_2 {
        Object result;

        @Override
        public void setResult(Object result) {
            this.result = result;
        }

        @Override
        public void setFailedResult(Status status) {
            result = status;
        }
    }

    @Before
    public void connect() {
        Intent start = new Intent("com.google.android.gms.games.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, new ComponentName("com.google.android.gms", "GamesService"), service);
        client = new GamesClientImpl(app, Looper.getMainLooper(),
                new com.google.android.gms.common.internal.e_2(Collections.singleton(Games.e), Gravity.TOP, null, app.getPackageName()),
                new Games.a_3(false, false), null, null);
        client.connect(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectRegistersPopupClientAndDisconnectFlushesEventsFirst() {
        assertTrue(client.isConnected());
        assertEquals(1, service.getClients().size());
        client.incrementEvent("ev", 2);
        client.disconnect();
        assertEquals(2, service.getEventCount("ev"));
        assertEquals(1, service.getSessionsEnded());
        assertTrue(service.getClients().isEmpty());
        assertFalse(client.isConnected());
    }

    @Test
    public void loadsCurrentPlayer() {
        assertEquals("p1", client.getCurrentPlayer().K2());
        assertEquals("p1", client.getCurrentAccountName(false));
    }

    @Test
    public void opensSnapshotByNameAndCommitsIt() throws Exception {
        Holder opened = new Holder();
        client.loadRoom(opened, "save", true, -1);
        Snapshot snapshot = ((SnapshotResults.OpenResult) opened.result).getSnapshot();
        assertEquals("save", snapshot.getMetadata().M2());
        snapshot.N2().J0("progress".getBytes());

        Holder committed = new Holder();
        client.commitSnapshot(committed, snapshot, new SnapshotMetadataChange.Builder().c("Modified").d(7).a());
        SnapshotResults.CommitResult result = (SnapshotResults.CommitResult) committed.result;
        assertTrue(result.getStatus().isSuccess());
        assertEquals(7, result.getSnapshotMetadata().getProgressValue());
        assertArrayEquals("progress".getBytes(), service.getSnapshotBytes("save"));
        assertTrue(snapshot.N2().isClosed());
    }

    @Test
    public void submitsScores() throws Exception {
        client.submitScoreWithTag(null, "lb", 120, "t");
        Holder lower = new Holder();
        client.submitScoreWithTag(lower, "lb", 90, "t");
        assertTrue(((i_2) lower.result).getStatus().isSuccess());
        assertEquals(120, service.getBestScore("lb").getRawScore());
    }

    @Test
    public void batchesEventIncrementsIntoOneCallPerEvent() {
        client.incrementEvent("ev", 1);
        client.incrementEvent("ev", 2);
        assertEquals(0, service.getIncrementCalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, service.getIncrementCalls());
        assertEquals(3, service.getEventCount("ev"));
    }

    @Test
    public void signsOutAfterSendingPendingEvents() {
        boolean[] signedOut = {false};
        client.incrementEvent("ev", 1);
        client.onUserSignOut(() -> signedOut[0] = true);
        assertTrue(signedOut[0]);
        assertEquals(1, service.getEventCount("ev"));
        assertFalse(client.isSignedIn());
    }

    @Test
    public void decodesStatusCodes() throws Exception {
        Holder missing = new Holder();
        client.loadRoom(missing, "other", false, -1);
        SnapshotResults.OpenResult open = (SnapshotResults.OpenResult) missing.result;
        assertEquals(26570, open.getStatus().getStatusCode());
        assertNull(open.getSnapshot());

        // The same decoding across a process boundary: a callback parcel read by the stub.
        Holder fromParcel = new Holder();
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.games.internal.IGamesCallbacks");
        data.writeInt(4);
        data.writeInt(1);
        new BooleanStatusCallback(fromParcel).transact(19002, data, Parcel.obtain(), 0);
        assertEquals(4, ((i_2) fromParcel.result).getStatus().getStatusCode());
    }
}
