/*
 * Passes SnapshotsClient calls through. Commits and discards register their close task under the
 * snapshot's unique name until that task completes. waitForClosed lets a caller chain an open
 * after any close that is in flight. Opens and conflict resolutions go straight to the client. The
 * map is guarded by the instance lock, and the completion listeners take the same lock.
 */
package gpg.save;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of which snapshot names are being closed, so an open can wait until a commit or
 * discard of the same name has finished. Waiting never blocks: waitForClosed returns a task that
 * completes when the close does. A name may be opened again while it is open.
 */
class SnapshotCoordinator {

    private static SnapshotCoordinator instance;

    /**
     * The pending close task of each name that is being closed.
     */
    private final Map<String, Task> closingNames = new HashMap<>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    static synchronized SnapshotCoordinator getInstance() {
        if (instance == null) {
            instance = new SnapshotCoordinator();
        }
        return instance;
    }

    /**
     * Succeeds once no commit or discard of the name is in progress, whatever the close's outcome.
     */
    Task waitForClosed(String name) {
        final TaskCompletionSource source = new TaskCompletionSource();
        Task closing;
        synchronized (this) {
            // Only the lookup is locked. A listener added to a task that has already completed
            // still runs, so a close that finishes between the lookup and addOnCompleteListener
            // still releases the wait.
            closing = closingNames.get(name);
        }
        if (closing == null) {
            source.setResult(null);
        } else {
            closing.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // Always completes with a null result, never with the close's outcome, so a
                    // failed commit still lets the open go ahead.
                    source.setResult(null);
                }
            });
        }
        return source.getTask();
    }

    Task openWithName(SnapshotsClient client, String name, boolean createIfNotFound) {
        return client.open(name, createIfNotFound);
    }

    Task openWithMetadata(SnapshotsClient client, SnapshotMetadata metadata) {
        return client.open(metadata);
    }

    Task commitAndClose(SnapshotsClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        // Arguments are evaluated left to right, so the name is read from the metadata before the
        // client starts closing the snapshot.
        return whenClosed(snapshot.getMetadata().getUniqueName(), client.commitAndClose(snapshot, change));
    }

    Task discardAndClose(SnapshotsClient client, Snapshot snapshot) {
        return whenClosed(snapshot.getMetadata().getUniqueName(), client.discardAndClose(snapshot));
    }

    /**
     * The snapshot stays open: the result is the snapshot opened again, or a new conflict.
     */
    Task resolveConflict(SnapshotsClient client, String conflictId, Snapshot snapshot) {
        return client.resolveConflict(conflictId, snapshot);
    }

    Task resolveConflictWithChange(SnapshotsClient client, String conflictId, Snapshot snapshot, SnapshotMetadataChange change, SnapshotContents contents) {
        return client.resolveConflict(conflictId, snapshot.getMetadata().getSnapshotId(), change, contents);
    }

    private Task whenClosed(final String name, final Task close) {
        synchronized (this) {
            // A second close of the same name replaces the first entry. Waiters that already
            // looked up the first entry keep waiting on it.
            closingNames.put(name, close);
        }
        // Returns the client's own task with the listener attached, so callers see its result
        // unchanged.
        return close.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                synchronized (SnapshotCoordinator.this) {
                    // Removes the entry only while it is still this close, so an older close that
                    // finishes late cannot drop a newer close's entry.
                    if (closingNames.get(name) == close) {
                        closingNames.remove(name);
                    }
                }
            }
        });
    }
}
