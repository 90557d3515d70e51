/*
 * Binds the SnapshotMetadata element type to AbstractDataBuffer over the given DataHolder and adds
 * no behaviour of its own.
 */
package app.games.ipc;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

/**
 * The SnapshotMetadata rows of a DataHolder.
 */
public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {
    public SnapshotMetadataBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
