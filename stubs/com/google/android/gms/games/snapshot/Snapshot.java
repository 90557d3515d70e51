package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games Snapshot: metadata plus contents. N2() is getSnapshotContents().
 */
public interface Snapshot {
    SnapshotMetadata getMetadata();

    SnapshotContents N2();
}
