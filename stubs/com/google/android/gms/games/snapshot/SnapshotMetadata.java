package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games SnapshotMetadata. M2() is getUniqueName and i0()
 * getLastModifiedTimestamp.
 */
public interface SnapshotMetadata {
    String M2();

    String getSnapshotId();

    long i0();

    String getDescription();

    long getProgressValue();

    SnapshotMetadata freeze();
}
