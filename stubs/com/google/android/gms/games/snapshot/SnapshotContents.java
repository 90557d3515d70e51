package com.google.android.gms.games.snapshot;

import com.google.android.gms.drive.Contents;

import java.io.IOException;

/**
 * Stand-in for the Play Games SnapshotContents. J0(byte[]) is writeBytes, m0() is readFully and
 * zzds() the underlying Drive Contents.
 */
public interface SnapshotContents {
    boolean J0(byte[] content);

    byte[] m0() throws IOException;

    boolean isClosed();

    void close();

    Contents zzds();
}
