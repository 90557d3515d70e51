/*
 * Continuation that runs after a snapshot is reopened. It takes the data from the fresh open and
 * asks SnapshotCoordinator to resolve the stored conflict id with that snapshot. The outcome goes
 * to a ConflictRetryResultHandler, which reads the service, request code and retry count back from
 * this object.
 */
package gpg.save;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class ConflictRetryHandler implements Continuation {
    final String conflictId;
    final int requestCode;
    final int retryCount;
    final GpgSaveService service;

    ConflictRetryHandler(GpgSaveService service, String conflictId, int requestCode, int retryCount) {
        this.service = service;
        this.conflictId = conflictId;
        this.requestCode = requestCode;
        this.retryCount = retryCount;
    }

    @Override
    public Task then(Task task) {
        // The result listener is attached to the resolution task, which is also the task then()
        // returns.
        return SnapshotCoordinator.getInstance()
                .resolveConflict(service.snapshotsClient, conflictId, (Snapshot) ((SnapshotsClient.DataOrConflict) task.getResult()).getData())
                .addOnCompleteListener(new ConflictRetryResultHandler(this));
    }
}
