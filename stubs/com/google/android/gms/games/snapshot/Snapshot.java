package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the Play Games Snapshot: metadata plus contents.
 */
public interface Snapshot {
    SnapshotMetadata getMetadata();

    SnapshotContents getSnapshotContents();
}
