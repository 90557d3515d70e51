/*
 * Continuation that does the actual open once the wait for the snapshot to close has finished.
 * With metadata it opens by metadata; otherwise it opens by the name in desc, passing true. The
 * previous task's outcome is ignored. Failures are logged through OpenFailureHandler and still
 * fail the returned task.
 */
package gpg.save;

import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class SnapshotOpener implements Continuation {
    final GpgSaveService service;
    final boolean hasMetadata;
    final SnapshotMetadata snapshotMetadata;
    final String desc;

    @Override
    public Task then(Task task) {
        return (hasMetadata
                ? SnapshotCoordinator.getInstance().openWithMetadata(service.snapshotsClient, snapshotMetadata)
                : SnapshotCoordinator.getInstance().openWithName(service.snapshotsClient, desc, true))
                .addOnFailureListener(new OpenFailureHandler(this));
    }

    SnapshotOpener(GpgSaveService service, boolean hasMetadata, SnapshotMetadata snapshotMetadata, String desc) {
        this.service = service;
        this.hasMetadata = hasMetadata;
        this.snapshotMetadata = snapshotMetadata;
        this.desc = desc;
    }
}
