package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games SnapshotMetadata.
 */
public interface SnapshotMetadata {
    String getUniqueName();

    String getSnapshotId();

    long getLastModifiedTimestamp();

    String getDescription();

    long getProgressValue();

    SnapshotMetadata freeze();
}
