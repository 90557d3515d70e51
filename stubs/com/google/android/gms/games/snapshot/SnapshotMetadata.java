package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games SnapshotMetadata. M2() is getUniqueName, t() getSnapshotId and
 * i0() getLastModifiedTimestamp.
 */
public interface SnapshotMetadata {
    String M2();

    String t();

    long i0();

    String getDescription();

    long getProgressValue();

    SnapshotMetadata freeze();
}
