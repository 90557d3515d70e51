/*
 * Runs GpgSaveService's cloud-save flow end to end on a DeviceHost. Local picture progress is
 * written through DbHelper, a snapshot is committed to the test snapshot store, and the save is
 * read back and merged on sign-in or after the first sync. Helpers reach the store as the service
 * does, by a silent sign-in and opening the snapshot named "save", so tests can plant another
 * device's save and read what the service committed. GpgSaveService is a singleton; some tests
 * swap its snapshotsClient or call its private load by reflection to force conflicts and failures.
 * host.settle() lets background work finish before each assertion.
 */
package gpg.save;

import static cz.elvodor.dotmania.gpg.SaveGameTest.image;
import static cz.elvodor.dotmania.gpg.SaveGameTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.activities.SplashActivity;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.gpg.SaveGame;
import cz.elvodor.dotmania.gpg.SaveImage;
import cz.elvodor.dotmania.parser.Parser;

/**
 * The cloud save as the app uses it: saved after each local change, restored after the first
 * catalogue sync, merged by modification time. The snapshot store is the files-backed stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.Services.class)
public class GpgSaveServiceTest {
    private DeviceHost host;

    @Before
    public void device() {
        host = new DeviceHost();
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private App app() {
        return (App) host.app;
    }

    private void startApp() throws Exception {
        host.startServer();
        host.launch(SplashActivity.class);
    }

    private SnapshotsClient cloud() {
        // getResult() is read at once, so the silent sign-in task must already be complete here;
        // on a pending task it throws.
        return Games.getSnapshotsClient(host.app, (GoogleSignInAccount) GpgSaveService.buildSignInClient(host.app).silentSignIn().getResult());
    }

    private Snapshot openSave() {
        // createIfNotFound is true, so an empty save is created when none exists. The result is
        // read as data, which is null when the open ends in a conflict.
        return (Snapshot) ((SnapshotsClient.DataOrConflict) cloud().open("save", true).getResult()).getData();
    }

    private Map<Integer, SaveImage> cloudImages() throws Exception {
        Map<Integer, SaveImage> images = new HashMap<>();
        // The snapshot bytes are the JSON that Parser.writeJson produces. They are parsed back
        // into a SaveGame and keyed by picture id.
        for (SaveImage image : SaveGame.parse(new String(openSave().getSnapshotContents().readFully())).getSaveImages()) images.put(image.getId(), image);
        return images;
    }

    /** Another device commits its save. */
    private void commitFromOtherDevice(SaveGame save) {
        Snapshot snapshot = openSave();
        snapshot.getSnapshotContents().writeBytes(Parser.writeJson(save).getBytes());
        // The metadata progress value is the save's total progress, the same figure the service
        // records (7 = 3 + 4 in the first test).
        cloud().commitAndClose(snapshot, new SnapshotMetadataChange.Builder().setProgressValue(save.getTotalProgress()).build());
    }

    /**
     * Stores a picture's progress as MapActivity.onPause (or, with 0, the sheet's clear-progress)
     * does, asking for a cloud save once stored when toCloud is set.
     */
    private void play(int imageId, int progress, long time, boolean toCloud) {
        Image image = DbHelper.getImageById(host.app, imageId);
        // A progress of 0 goes through resetProgress rather than setFinishedCount(0), matching the
        // clear-progress path.
        if (progress == 0) image.resetProgress();
        else image.setFinishedCount(progress);
        image.setLastModification(time);
        app().setLastGpgModification(time);
        DbHelper.updateImageAsync(host.app, image, () -> {
            // signInToSave runs only from the update's callback, after the picture is stored, so
            // the save sees the new progress.
            if (toCloud) GpgSaveService.getInstance().signInToSave();
        });
        // Waits for the asynchronous database update and any cloud save it started before the test
        // reads either.
        host.settle();
    }

    private int progress(int imageId) {
        return DbHelper.getImageById(host.app, imageId).getFinishedCount();
    }

    @Test
    public void leavingPicturesSavesTheirProgress() throws Exception {
        startApp();
        play(101, 3, System.currentTimeMillis(), true);
        play(102, 4, System.currentTimeMillis(), true);
        Map<Integer, SaveImage> images = cloudImages();
        assertEquals(3, images.get(101).getProgress());
        assertEquals(4, images.get(102).getProgress());
        // After a commit, the app's last cloud modification equals the snapshot's own timestamp.
        // The snapshot's progress value is the total 3 + 4 = 7.
        assertEquals(openSave().getMetadata().getLastModifiedTimestamp(), app().getLastGpgModification());
        assertEquals(7, openSave().getMetadata().getProgressValue());
    }

    @Test
    public void clearingProgressUpdatesTheSave() throws Exception {
        startApp();
        play(101, 3, System.currentTimeMillis(), true);
        play(101, 0, System.currentTimeMillis(), true);
        assertEquals(0, cloudImages().get(101).getProgress());
    }

    @Test
    public void freshInstallRestoresTheSaveAfterTheFirstSync() throws Exception {
        // The save is planted before the app first starts, so pictures 101 and 103 and the nick
        // must come back through the restore that follows the first catalogue sync.
        commitFromOtherDevice(save("Ann", image(101, 3, 1000), image(103, 8, 1000)));
        startApp();
        assertEquals(3, progress(101));
        assertEquals(8, progress(103));
        assertEquals("Ann", app().getAppUser().getNick());
        assertTrue(host.texts().contains("1 / 3"));
    }

    @Test
    public void theNewerSideWinsEachPictureBothWays() throws Exception {
        startApp();
        long now = System.currentTimeMillis();
        // Timeline: local 101 at now-3000, cloud 101 and cloud 102 at now-2000, local 102 at
        // now+1000. Per picture the newer side wins, so 101 takes the cloud's 6 and 102 keeps the
        // local 5.
        play(101, 2, now - 3000, false);
        commitFromOtherDevice(save("Ann", image(101, 6, now - 2000), image(102, 1, now - 2000)));
        play(102, 5, now + 1000, false);
        // play was told not to upload, so nothing reached the cloud until this sign-in runs the
        // load and the merge.
        GpgSaveService.getInstance().signIn();
        host.settle();
        assertEquals(6, progress(101));
        assertEquals(5, progress(102));
        // The save is older than the local change, so local state went back to the cloud.
        assertEquals(5, cloudImages().get(102).getProgress());
        assertEquals(6, cloudImages().get(101).getProgress());
    }

    @Test
    public void savedProgressAboveTheDotCountResetsThePicture() throws Exception {
        startApp();
        play(101, 3, 1000, false);
        long before = System.currentTimeMillis();
        // Progress 12 is above picture 101's dot count, so storing it resets the picture to 0. The
        // app's last modification is stamped with the current time, which is at least before and
        // so not the 2000 passed in.
        DbHelper.storeGameAsync(host.app, save("Ann", image(101, 12, 2000)), 2000, null);
        host.settle();
        assertEquals(0, progress(101));
        assertTrue(app().getLastGpgModification() >= before);
    }

    @Test
    public void conflictResolutionStopsAtTheRetryLimit() {
        // A one-element array lets the anonymous client count calls, since a captured local int
        // cannot be changed.
        int[] resolves = {0};
        SnapshotsClient conflicting = new SnapshotsClient(host.app, null) {
            @Override
            public Task resolveConflict(String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) {
                resolves[0]++;
                TaskCompletionSource source = new TaskCompletionSource();
                // Every resolve answers with another conflict, so only the retry limit can stop
                // resolveOpenConflict. Starting from retry count 0, exactly 50 tries are expected.
                source.setResult(conflict(this));
                return source.getTask();
            }
        };
        GpgSaveService service = GpgSaveService.getInstance();
        // The field is set directly, so the service uses this client for its next calls.
        service.snapshotsClient = conflicting;
        service.resolveOpenConflict(9004, conflict(conflicting), 0);
        assertEquals(50, resolves[0]);
    }

    /** Runs the load that follows a sign-in against the given snapshot store. */
    private void loadAfterSignIn(SnapshotsClient client) throws Exception {
        GpgSaveService service = GpgSaveService.getInstance();
        service.snapshotsClient = client;
        // loadSavedGame is private, so it is reached by reflection; any exception it throws
        // arrives wrapped in InvocationTargetException.
        Method load = GpgSaveService.class.getDeclaredMethod("loadSavedGame");
        load.setAccessible(true);
        load.invoke(service);
        host.settle();
    }

    @Test
    public void theLoadAfterSignInClosesTheSave() throws Exception {
        startApp();
        List<Snapshot> opened = new ArrayList<>();
        loadAfterSignIn(new SnapshotsClient(host.app, null) {
            @Override
            public Task open(String name, boolean createIfNotFound) {
                // The inherited open runs first and the snapshot it gave is kept, so the test can
                // check afterwards that the service closed its contents.
                Task task = super.open(name, createIfNotFound);
                opened.add((Snapshot) ((SnapshotsClient.DataOrConflict) task.getResult()).getData());
                return task;
            }
        });
        assertTrue(opened.get(0).getSnapshotContents().isClosed());
    }

    @Test
    public void aConflictWithAnUnreadableVersionFailsTheLoadAndTheSave() throws Exception {
        startApp();
        int[] notified = {0};
        // The failed load is expected to notify settings listeners exactly once.
        app().addSettingsListener(() -> notified[0]++);
        loadAfterSignIn(new SnapshotsClient(host.app, null) {
            @Override
            public Task open(String name, boolean createIfNotFound) {
                TaskCompletionSource source = new TaskCompletionSource();
                source.setResult(unreadableConflict());
                return source.getTask();
            }
        });
        assertEquals(1, notified[0]);
        // The same unreadable conflict handed straight to resolveOpenConflict must give null
        // rather than a resolved snapshot.
        assertNull(GpgSaveService.getInstance().resolveOpenConflict(9004, unreadableConflict(), 0));
    }

    private SnapshotsClient.DataOrConflict unreadableConflict() {
        SnapshotsClient.DataOrConflict conflict = conflict(cloud());
        // The conflicting snapshot's contents are closed, which makes them unreadable when
        // resolution tries to use them.
        conflict.getConflict().getSnapshot().getSnapshotContents().close();
        return conflict;
    }

    private static SnapshotsClient.DataOrConflict conflict(SnapshotsClient client) {
        Snapshot one = (Snapshot) ((SnapshotsClient.DataOrConflict) client.open("save", true).getResult()).getData();
        Snapshot two = (Snapshot) ((SnapshotsClient.DataOrConflict) client.open("save", true).getResult()).getData();
        // Two opens of the same save are paired as a conflict with id "c", using the second
        // snapshot's contents as the resolution data. The data part is null, as in a conflict
        // result.
        return new SnapshotsClient.DataOrConflict(null, new SnapshotsClient.SnapshotConflict(one, "c", two, two.getSnapshotContents()));
    }
}
