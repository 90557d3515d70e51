package com.google.android.gms.games.snapshot;

import com.google.android.gms.drive.Contents;

import java.io.IOException;

/**
 * Stand-in for the Play Games SnapshotContentsEntity: snapshot contents over Drive Contents.
 */
public final class SnapshotContentsEntity implements SnapshotContents {
    private final Contents contents;

    public SnapshotContentsEntity(Contents contents) {
        this.contents = contents;
    }

    @Override
    public boolean writeBytes(byte[] content) {
        if (contents.isClosed()) {
            return false;
        }
        contents.setBytes(content);
        return true;
    }

    @Override
    public byte[] readFully() throws IOException {
        if (contents.isClosed()) {
            throw new IOException("Snapshot contents already closed");
        }
        return contents.getBytes();
    }

    @Override
    public boolean isClosed() {
        return contents.isClosed();
    }

    @Override
    public void close() {
        contents.close();
    }

    @Override
    public Contents zzds() {
        return contents;
    }
}
