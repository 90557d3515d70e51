package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games SnapshotEntity: a snapshot's metadata with its open contents.
 */
public final class SnapshotEntity implements Snapshot {
    private final SnapshotMetadataEntity metadata;
    private final SnapshotContentsEntity contents;

    public SnapshotEntity(SnapshotMetadata metadata, SnapshotContentsEntity contents) {
        this.metadata = new SnapshotMetadataEntity(metadata);
        this.contents = contents;
    }

    @Override
    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    @Override
    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
