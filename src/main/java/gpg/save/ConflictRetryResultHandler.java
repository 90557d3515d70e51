/*
 * Handles the outcome of a resolution started by ConflictRetryHandler. A failure is only reported
 * through the service. On success the new open result goes back into resolveOpenConflict with the
 * same request code and retry count. When that returns an opened snapshot, its frozen metadata is
 * replayed through onActivityResult as an OK result.
 */
package gpg.save;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ConflictRetryResultHandler implements OnCompleteListener {
    final ConflictRetryHandler handler;

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            this.handler.service.handleException(task.getException(), "There was a problem opening a file for resolving the conflict!");
            return;
        }
        GpgSaveService gpgSaveService = this.handler.service;
        ConflictRetryHandler conflictRetryHandler = this.handler;
        // resolveOpenConflict increments the count, so each pass moves toward RETRY_RESOLVE_COUNT.
        // Null means another round was started or resolution was abandoned.
        Snapshot snapshotResolveOpenConflict = gpgSaveService.resolveOpenConflict(conflictRetryHandler.requestCode, (SnapshotsClient.DataOrConflict) task.getResult(), this.handler.retryCount);
        Log.d("GpgService", "resolved snapshot conflict - snapshot is " + snapshotResolveOpenConflict);
        if (snapshotResolveOpenConflict != null) {
            Intent intent = new Intent("");
            intent.putExtra("snapshotmeta", (Parcelable) snapshotResolveOpenConflict.getMetadata().freeze());
            // The intent carries no "conflictId", so onActivityResult takes its plain load or save
            // branch for this request code. -1 equals Activity.RESULT_OK, which that method
            // requires.
            gpgSaveService.onActivityResult(conflictRetryHandler.requestCode, -1, intent);
        }
    }

    ConflictRetryResultHandler(ConflictRetryHandler handler) {
        this.handler = handler;
    }
}
