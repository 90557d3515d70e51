/*
 * Continuation that runs after the conflicting version is reopened. It submits a resolution for
 * the stored conflict id that picks the carried snapshot, with the prepared metadata change and
 * merged contents. The outcome goes to ConflictWriteResultHandler. The incoming task's result is
 * not read, and continueWithTask runs this whether or not the open succeeded. The request code and
 * retry count are carried so the next resolveOpenConflict round keeps counting.
 */
package gpg.save;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class ConflictWriteHandler implements Continuation {
    final GpgSaveService service;
    final String conflictId;
    final Snapshot snapshotMetaData;
    final SnapshotMetadataChange metadataChange;
    final SnapshotContents contents;
    final int requestCode;
    final int retryCount;

    @Override
    public Task then(Task task) {
        return SnapshotCoordinator.getInstance()
                .resolveConflictWithChange(service.snapshotsClient, conflictId, snapshotMetaData, metadataChange, contents)
                .addOnCompleteListener(new ConflictWriteResultHandler(this));
    }

    ConflictWriteHandler(GpgSaveService service, String conflictId, Snapshot snapshot, SnapshotMetadataChange metadataChange, SnapshotContents contents, int requestCode, int retryCount) {
        this.service = service;
        this.conflictId = conflictId;
        this.snapshotMetaData = snapshot;
        this.metadataChange = metadataChange;
        this.contents = contents;
        this.requestCode = requestCode;
        this.retryCount = retryCount;
    }
}
