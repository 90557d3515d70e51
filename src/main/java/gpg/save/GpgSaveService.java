/*
 * Keeps game progress in sync with a Play Games saved-game snapshot. After sign-in creates a
 * SnapshotsClient, the service either loads the "save" snapshot into the local database or writes
 * the local images and user into it. Opens that go through SnapshotCoordinator first wait for the
 * named snapshot to close. A conflicting open result is merged with SaveGame.merge, submitted as
 * the resolution and opened again, for at most RETRY_RESOLVE_COUNT rounds. The conflict helper
 * classes share snapshotsClient and re-enter through resolveOpenConflict and onActivityResult, so
 * onSignedIn must have set the client before any load or save.
 */
package gpg.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.User;
import cz.elvodor.dotmania.gpg.SaveGame;
import cz.elvodor.dotmania.parser.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class GpgSaveService {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GpgSaveService instance;

    /**
     * Read by onSignedIn: RC_SIGN_IN loads from the cloud, and any other value saves to it. It is
     * set by signIn and signInToSave.
     */
    private int signInMode = RC_SIGN_IN;


    private GoogleSignInClient signInClient = null;
    /**
     * The last connected account. It is kept so that a silent sign-in failing with a network error
     * can still continue with it.
     */
    private GoogleSignInAccount account = null;

    /**
     * Package-private so the opener and conflict handlers can hand it to SnapshotCoordinator. It
     * is null until sign-in and again after a disconnect.
     */
    SnapshotsClient snapshotsClient = null;

    private static final String TAG = "GpgService";

    public static GpgSaveService getInstance() {
        if (instance == null) {
            instance = new GpgSaveService();
        }
        return instance;
    }


    /**
     * The snapshot codes pick the branch in onActivityResult and travel through conflict rounds.
     * The sign-in codes only set signInMode.
     */
    private static final int RC_SELECT_SNAPSHOT = 9003;
    private static final int RC_SAVE_SNAPSHOT = 9004;
    private static final int RC_SIGN_IN = 11;
    private static final int RC_SIGN_IN_TO_SAVE = 13;

    /**
     * The limit on conflict resolution rounds. It is also the default when an intent has no
     * "retrycount", so such a conflict is abandoned if the next open still conflicts.
     */
    private static final int RETRY_RESOLVE_COUNT = 50;

    /**
     * Replays a finished open. It acts only on an OK result whose intent carries snapshot
     * metadata. Without a conflictId it loads (RC_SELECT_SNAPSHOT) or saves (RC_SAVE_SNAPSHOT)
     * from that metadata. With one, it restarts conflict resolution for the same request code.
     * Other request codes are ignored.
     */
    final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SELECT_SNAPSHOT) {
            Log.d(TAG, "Loading a snapshot resultCode = " + resultCode);

            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("snapshotmeta")) {

                String conflictId = data.getStringExtra("conflictId");
                int retryCount = data.getIntExtra("retrycount", RETRY_RESOLVE_COUNT);
                SnapshotMetadata object = (SnapshotMetadata) data.getParcelableExtra("snapshotmeta");
                if (conflictId == null) {
                    loadFromMetadata(object);
                } else {
                    Log.d(TAG, "resolving " + object);
                    resolveConflictFromMetadata(requestCode, conflictId, retryCount, object);
                }
            }
        } else if (requestCode == RC_SAVE_SNAPSHOT) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("snapshotmeta")) {

                String conflictId = data.getStringExtra("conflictId");
                int retryCount = data.getIntExtra("retrycount", RETRY_RESOLVE_COUNT);
                SnapshotMetadata object = (SnapshotMetadata) data.getParcelableExtra("snapshotmeta");
                if (conflictId == null) {
                    saveGame(object);
                } else {
                    Log.d(TAG, "resolving " + object);
                    resolveConflictFromMetadata(requestCode, conflictId, retryCount, object);
                }
            }

        }
    }

    /**
     * Opens the snapshot named by the metadata, or "save" when the metadata is null, resolves any
     * conflict, and overwrites it with the full local state. A successful resolution replays
     * RC_SAVE_SNAPSHOT, which calls this method again with the resolved metadata.
     */
    private void saveGame(final SnapshotMetadata snapshotMetadata) {

        openSnapshot(snapshotMetadata).addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // First, open the saved game from the snapshot, and write some data to it.
                if (!task.isSuccessful()) {
                    handleException(task.getException(), "There was problem with opening snapshot for write");
                    return; // no point in continuing
                }

                // Starts at 0, and resolveOpenConflict raises it to 1 for the first conflict
                // round.
                Snapshot snapshot =
                        resolveOpenConflict(RC_SAVE_SNAPSHOT, (SnapshotsClient.DataOrConflict) task.getResult(), 0);
                if (snapshot == null) {
                    // A conflict is being resolved; the write continues once it is resolved.
                    return;
                }

                // Now that we have an open snapshot, update the contents.
                Log.d(TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
                writeSnapshot(snapshot).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            SnapshotMetadata metadata = (SnapshotMetadata) task.getResult();
                            // Records the server timestamp of this write. applyLoadedGame compares
                            // later loads against it.
                            getApp().setLastGpgModification(metadata.getLastModifiedTimestamp());
                            Log.i(TAG, "Snapshot saved!");
                        } else {
                            handleException(task.getException(), getContext().getString(R.string.write_snapshot_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reopens the snapshot and resolves conflictId with the opened data through
     * ConflictRetryHandler. onActivityResult ignores the returned task, so outcomes arrive only
     * through ConflictRetryResultHandler.
     */
    private Task resolveConflictFromMetadata(final int requestCode, final String conflictId, final int retryCount, SnapshotMetadata snapshotMetadata) {
        Log.i(TAG, "Resolving conflict retry count = " + retryCount + " conflictid = " + conflictId);
        return openSnapshot(snapshotMetadata).continueWithTask(new ConflictRetryHandler(this, conflictId, requestCode, retryCount));
    }

    /**
     * Reopens the conflicting version by its metadata, then resolves conflictId by choosing that
     * snapshot with the merged contents and progress change.
     */
    private Task retryConflictWrite(final int requestCode, final String conflictId, final int retryCount, final Snapshot snapshotMetaData, final SnapshotMetadataChange metadataChange, final SnapshotContents contents) {
        Log.i(TAG, "Resolving conflict retry count = " + retryCount + " conflictid = " + conflictId);
        return openSnapshot(snapshotMetaData.getMetadata()).continueWithTask(new ConflictWriteHandler(this, conflictId, snapshotMetaData, metadataChange, contents, requestCode, retryCount));
    }

    /**
     * Task-based conflict loop used when loading. A result without a conflict completes at once
     * with its snapshot. Otherwise both versions are read and merged, the merge is written to the
     * resolution contents and submitted directly on snapshotsClient, and the new open result is
     * fed back in with retryCount + 1. Starting from 0, the resolution submitted at count 50 is
     * the 51st, and its continuation fails the task. A read failure fails it immediately.
     */
    private Task openWithConflictRetry(final SnapshotsClient.DataOrConflict result, final int retryCount) {
        if (!result.isConflict()) {
            TaskCompletionSource source = new TaskCompletionSource();
            source.setResult((Snapshot) result.getData());
            return source.getTask();
        }
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
        long modifiedTime = snapshot.getMetadata().getLastModifiedTimestamp();
        long conflictModifiedTime = conflictSnapshot.getMetadata().getLastModifiedTimestamp();
        SnapshotContents contents = conflict.getResolutionSnapshotContents();

        SaveGame saveGame = null;
        SaveGame conflictSaveGame = null;
        try {
            saveGame = readSaveGame(snapshot);
            conflictSaveGame = readSaveGame(conflictSnapshot);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure aborts resolution and fails the returned task.
            TaskCompletionSource failed = new TaskCompletionSource();
            failed.setException(e);
            return failed.getTask();
        }

        // The opened snapshot and its timestamp come first here, and the resolution below picks
        // this snapshot's id.
        SaveGame mergedGame = SaveGame.merge(saveGame, conflictSaveGame, modifiedTime, conflictModifiedTime);

        // getBytes() uses the platform default charset, the same one readSaveGame uses to decode.
        contents.writeBytes(Parser.writeJson(mergedGame).getBytes());

        SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
        builder.setProgressValue(mergedGame.getTotalProgress());

        // Resolve the conflict with the merged contents, then open again until no conflict is left
        return snapshotsClient.resolveConflict(conflict.getConflictId(), snapshot.getMetadata().getSnapshotId(), builder.build(), contents)
                .continueWithTask(new Continuation() {
                    @Override
                    public Task then(Task task) {
                        try {
                            // Checked before the result is read, so the round at the limit fails
                            // even if its resolution succeeded.
                            if (retryCount >= RETRY_RESOLVE_COUNT) {
                                throw new Exception("Could not resolve snapshot conflicts");
                            }
                            return openWithConflictRetry((SnapshotsClient.DataOrConflict) task.getResult(), retryCount + 1);
                        } catch (Throwable thrown) {
                            // Any throwable, including a failed resolution surfacing from
                            // getResult(), fails the returned task and reaches the failure
                            // listener in loadSavedGame.
                            throw rethrow(thrown);
                        }
                    }

                    // Rethrows a checked exception without declaring it
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
    }

    /**
     * Waits through SnapshotCoordinator until the named snapshot is closed, then opens it by
     * metadata or by name through SnapshotOpener. The failure listener here only logs.
     * continueWithTask runs the opener whether or not the wait succeeded, and the returned task
     * yields the open's DataOrConflict result.
     */
    private Task openSnapshot(final SnapshotMetadata snapshotMetadata) {
        // Metadata whose getUniqueName() is null counts as absent, so the fixed name "save" is used.
        final boolean hasMetadata = snapshotMetadata != null && snapshotMetadata.getUniqueName() != null;
        if (hasMetadata) {
            Log.i(TAG, "Opening snapshot using metadata: " + snapshotMetadata);
        } else {
            Log.i(TAG, "Opening snapshot using currentSaveName: " + "save");
        }
        String desc = hasMetadata
                ? snapshotMetadata.getUniqueName()
                : "save";
        return SnapshotCoordinator
                .getInstance().waitForClosed(desc)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        handleException(exception, "There was a problem waiting for the file to close!");
                    }
                })
                .continueWithTask(new SnapshotOpener(this, hasMetadata, snapshotMetadata, desc));
    }

    /**
     * Serializes every image returned for saving, plus the current user, as JSON into the
     * snapshot. It sets the progress and a description holding the current epoch milliseconds,
     * then commits and closes through SnapshotCoordinator. The returned task yields the committed
     * metadata.
     */
    private Task writeSnapshot(Snapshot snapshot) {
        // Set the data payload for the snapshot.
        // Read all images from DB
        ArrayList<Image> images = DbHelper.getImagesForSave(getContext());
        // Read user
        User user = getApp().getAppUser();
        SaveGame saveGame = new SaveGame(images);
        saveGame.setUser(user);
        String gameData = Parser.writeJson(saveGame);
        Log.d(TAG, "writeSnapshot: " + gameData);
        snapshot.getSnapshotContents().writeBytes(gameData.getBytes());

        // Create the change operation
        SnapshotMetadataChange metadataChange =
                new SnapshotMetadataChange.Builder()
                        .setDescription("Modified data at: " + Calendar.getInstance().getTime().getTime())
                        .setProgressValue(saveGame.getTotalProgress())
                        .build();

        // Committing also closes the snapshot, which later openSnapshot calls wait for.
        return SnapshotCoordinator.getInstance().commitAndClose(snapshotsClient, snapshot, metadataChange);
    }

    /**
     * Conflict resolution for when Snapshots are opened.
     *
     * @param requestCode       the request code associated with the original open request.
     * @param result            the result of the original open attempt.
     * @param retryCount        the recursive retry attempt count.
     * @return the opened snapshot, or null when a conflict was found and its resolution was started
     *         or given up after RETRY_RESOLVE_COUNT resolutions or on an unreadable version.
     */
    final Snapshot resolveOpenConflict(int requestCode,
                                       SnapshotsClient.DataOrConflict result,
                                       int retryCount) {
        // Incremented before the limit test, so the test checks the round about to start. From 0,
        // rounds 1 to 50 proceed and round 51 gives up. A result without a conflict is returned no
        // matter what the count is.
        retryCount++;
        if (!result.isConflict()) {
            return (Snapshot) result.getData();
        }

        Log.i(TAG, "Open resulted in a conflict!");
        if (retryCount > RETRY_RESOLVE_COUNT) {
            handleException(new Exception("Could not resolve snapshot conflicts"), "There was a problem resolving the conflict!");
            return null;
        }
        final SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot mSnapshot = conflict.getSnapshot();
        Snapshot mConflictSnapshot = conflict.getConflictingSnapshot();

        SnapshotMetadata snapshotMetadata = mSnapshot.getMetadata();
        long modifiedTime = snapshotMetadata.getLastModifiedTimestamp();

        SnapshotMetadata resolveMetadata = mConflictSnapshot.getMetadata();
        long resolveModifiedTime = resolveMetadata.getLastModifiedTimestamp();

        SaveGame serverSaveGame, localSaveGame;
        try {
            localSaveGame = readSaveGame(mSnapshot);
            serverSaveGame = readSaveGame(mConflictSnapshot);
        } catch (IOException e) {
            handleException(e, "There was a problem reading the conflicting snapshots!");
            return null;
        }

        // Here the opened snapshot counts as local and the conflicting one as server. The
        // resolution below picks the conflicting snapshot's version and carries the merged
        // contents.
        SaveGame mergedSave = SaveGame.merge(localSaveGame, serverSaveGame, modifiedTime, resolveModifiedTime);
        SnapshotContents contents = conflict.getResolutionSnapshotContents();
        contents.writeBytes(Parser.writeJson(mergedSave).getBytes());

        final SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setProgressValue(mergedSave.getTotalProgress())
                .build();
        // The returned task is not kept. The outcome reaches ConflictWriteResultHandler with this
        // already-incremented count.
        retryConflictWrite(requestCode, conflict.getConflictId(), retryCount, mConflictSnapshot, metadataChange, contents);
        return null;
    }

    /**
     * A null snapshot or missing contents yields an empty SaveGame instead of an error. Otherwise
     * the bytes are decoded with the default charset and parsed. readFully may throw IOException.
     */
    private SaveGame readSaveGame(Snapshot snapshot) throws IOException {
        if (snapshot == null || snapshot.getSnapshotContents() == null) {
            return new SaveGame();
        } else {
            String data = new String(snapshot.getSnapshotContents().readFully());
            Log.d(TAG, "readSavedGame: " + data);
            return SaveGame.parse(data);
        }
    }

    /**
     * Only logs. The message combines the details, the API status code (0 for errors that are not
     * ApiException) and the exception, and three known snapshot codes add one more line. Nothing
     * is rethrown and no listener is notified, so each caller returns or carries on by itself.
     */
    final void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = getContext().getString(R.string.status_exception_error, details,
                status, e);

        Log.e(TAG, "handleException: " + message);

        if (status == 26570) {
            Log.e(TAG, "Error: Snapshot not found");
        } else if (status
                == 26572) {
            Log.e(TAG, "Error: Snapshot contents unavailable");
        } else if (status == 26575) {
            Log.e(TAG, "Error: Snapshot folder unavailable");
        }
    }

    /**
     * Starts from the default games sign-in options and requests two extra Drive scopes.
     */
    public static GoogleSignInClient buildSignInClient(Context context) {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
        return GoogleSignIn.getClient(context, signInOptions);
    }

    /**
     * Opens a chosen snapshot, resolves conflicts, and applies the result to local data. Open
     * failures are reported only by the listeners inside openSnapshot.
     */
    private void loadFromMetadata(SnapshotMetadata snapshotMetadata) {
        openSnapshot(snapshotMetadata)
                .addOnSuccessListener(new OnSuccessListener() {
                    // Starts the conflict count at 0. Once a snapshot is opened, it is discarded
                    // and closed whether or not reading it succeeded, because loading writes
                    // nothing back.
                    public void onSnapshotOpened(SnapshotsClient.DataOrConflict result) {
                        Snapshot snapshot =
                                resolveOpenConflict(RC_SELECT_SNAPSHOT, result, 0);
                        if (snapshot == null) {
                            Log.w(TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
                        } else {
                            try {
                                SaveGame saveGame = readSaveGame(snapshot);
                                long modifiedTime = snapshot.getMetadata().getLastModifiedTimestamp();
                                Log.i(TAG, "Snapshot loaded.");
                                applyLoadedGame(saveGame, modifiedTime);
                            } catch (IOException e) {
                                Log.e(TAG, "Error while reading snapshot contents: " + e.getMessage());
                            }
                            // Discard and close the opened snapshot
                            SnapshotCoordinator.getInstance()
                                    .discardAndClose(snapshotsClient, snapshot).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    handleException(e, "There was a problem discarding the snapshot!");
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onSnapshotOpened((SnapshotsClient.DataOrConflict) result);
                    }
                });
    }

    /**
     * Opens "save" directly on snapshotsClient, passing true, without the close-wait in
     * SnapshotCoordinator. Conflicts are then resolved with openWithConflictRetry, and the result
     * is applied. Both failure paths notify the settings listeners.
     */
    private void loadSavedGame() {
        final Task task = snapshotsClient.open("save",
                true);

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                handleException(exception, "Error while opening Snapshot.");
                getApp().notifySettingsListeners();
            }
        }).addOnSuccessListener(new OnSuccessListener() {
            public void onSaveOpened(SnapshotsClient.DataOrConflict result) {
                // Begins a fresh conflict loop at count 0. If it fails or hits the limit, only the
                // listener below runs.
                openWithConflictRetry(result, 0)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                // Could not take care of possible conflict
                                getApp().notifySettingsListeners();
                                handleException(exception, getContext().getString(R.string.error_opening_filename));
                            }
                        }).addOnSuccessListener(new OnSuccessListener() {
                    public void onSnapshotLoaded(Snapshot snapshot) {
                        if (snapshot == null) {
                            Log.d(TAG, "LoadSnapshot onComplete: snapshot null");
                            return;
                        }
                        try {
                            SaveGame saveGame = readSaveGame(snapshot);
                            long modifiedTime = snapshot.getMetadata().getLastModifiedTimestamp();
                            Log.i(TAG, "Snapshot loaded.");
                            applyLoadedGame(saveGame, modifiedTime);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Loading writes nothing, so the opened snapshot is discarded and closed
                        SnapshotCoordinator.getInstance().discardAndClose(snapshotsClient, snapshot);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onSnapshotLoaded((Snapshot) result);
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                onSaveOpened((SnapshotsClient.DataOrConflict) result);
            }
        });
    }

    /**
     * Stores the loaded game through DbHelper and saves its user. saveUser is called as soon as
     * storeGameAsync returns, which may be before onDone. A null game changes nothing.
     */
    private void applyLoadedGame(SaveGame saveGame, long modifiedTime) {
        if (saveGame == null) return;
        DbHelper.storeGameAsync(getContext(), saveGame, modifiedTime, new DbHelper.CompletionListener() {
            @Override
            public void onDone() {
                // A cloud copy older than the last recorded cloud modification is pushed over with
                // local state. For example, loaded at 1000 with 2000 recorded, saveGame(null)
                // runs.
                if (modifiedTime < getApp().getLastGpgModification()) {
                    // save GPG to sync with actual local
                    saveGame(null);
                }
                // Set after the comparison, so the next load is compared with the time of this
                // one. If a save was started, its completion later overwrites this with the
                // committed timestamp.
                getApp().setLastGpgModification(System.currentTimeMillis());
                getApp().notifySettingsListeners();
            }
        });
        // Called right after storeGameAsync returns, whatever the state of the store.
        getApp().saveUser(saveGame.getUser());
    }

    /**
     * Creates the SnapshotsClient that every load and save path needs, then loads or saves
     * according to signInMode.
     */
    private void onSignedIn(GoogleSignInAccount accountSignedIn) {
        this.snapshotsClient =
                Games.getSnapshotsClient(getContext(), accountSignedIn);

        if (signInMode == RC_SIGN_IN) {
            logMessage("Sign-in successful! Loading game state from cloud.");
            loadSavedGame();
        } else {
            logMessage("Sign-in successful! Saving game state to cloud.");
            saveGame(null);
        }
    }

    /**
     * Remembers the account so signInSilently2 can reuse it when the network is down.
     */
    private void onConnected2(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        if (account != googleSignInAccount) {
            account = googleSignInAccount;
        }
        onSignedIn(googleSignInAccount);
    }

    /**
     * Clears the client shared with the helpers until the next successful sign-in, then tells
     * settings listeners.
     */
    private void onDisconnected2() {
        Log.d(TAG, "onDisconnected()");
        snapshotsClient = null;
        getApp().notifySettingsListeners();
    }

    /**
     * Success connects with the returned account. A network failure with a remembered account
     * proceeds without connecting again, and any other failure disconnects.
     */
    private void signInSilently2() {
        Log.d(TAG, "signInSilently()");

        signInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "signInSilently(): success");
                    onConnected2((GoogleSignInAccount) task.getResult());
                } else {
                    int statusCode = 0;
                    if (task.getException() instanceof ApiException) {
                        statusCode = ((ApiException) task.getException()).getStatusCode();
                    }
                    // Status code 7 is a network error
                    if (statusCode == 7 && account != null) {
                        Log.d(TAG, "signInSilently(): networkError");
                        // Offline but already signed in: continue with the known account
                        onSignedIn(account);
                    } else {
                        Log.d(TAG, "signInSilently(): failure", task.getException());
                        onDisconnected2();
                    }
                }
            }
        });
    }

    /**
     * The two entry points differ only in the mode. onSignedIn reads the mode only after the
     * asynchronous sign-in finishes, so calling one while the other is pending changes what both
     * do.
     */
    public void signIn() {
        signInMode = RC_SIGN_IN;
        signInClient = buildSignInClient(getContext());
        signInSilently2();
    }

    public void signInToSave() {
        signInMode = RC_SIGN_IN_TO_SAVE;
        signInClient = buildSignInClient(getContext());
        signInSilently2();
    }

    /**
     * Log a message.
     *
     * @param msg        message to log.
     */
    void logMessage(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The cast requires App.getContext() to have the App subclass as its application context.
     */
    private App getApp() {
        return (App) App.getContext().getApplicationContext();
    }

    public Context getContext() {
        return App.getContext();
    }
}
