/*
 * Failure listener for a snapshot open. It reports the error through the service, choosing the
 * message by whether the SnapshotOpener it belongs to opened by metadata or by name.
 */
package gpg.save;

import com.google.android.gms.tasks.OnFailureListener;

import cz.elvodor.dotmania.R;

class OpenFailureHandler implements OnFailureListener {

    final SnapshotOpener opener;

    @Override
    public void onFailure(Exception exception) {
        opener.service.handleException(exception, opener.hasMetadata
                ? opener.service.getContext().getString(R.string.error_opening_metadata)
                : opener.service.getContext().getString(R.string.error_opening_filename));
    }

    OpenFailureHandler(SnapshotOpener opener) {
        this.opener = opener;
    }
}
