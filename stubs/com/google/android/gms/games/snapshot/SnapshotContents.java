package com.google.android.gms.games.snapshot;

import com.google.android.gms.drive.Contents;

import java.io.IOException;

/**
 * Stand-in for the Play Games SnapshotContents. zzds() is the underlying Drive Contents.
 */
public interface SnapshotContents {
    boolean writeBytes(byte[] content);

    byte[] readFully() throws IOException;

    boolean isClosed();

    void close();

    Contents zzds();
}
