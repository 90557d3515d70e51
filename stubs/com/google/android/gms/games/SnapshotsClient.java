package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Stand-in for the Play Games SnapshotsClient. Play Games cloud storage is not rebuilt: each
 * snapshot is kept as two files under the app's files folder (snapshots/NAME holds the bytes,
 * snapshots/NAME.properties the metadata), so a save outlives the process. Every task
 * completes before it is returned; this store never reports a conflict.
 */
public class SnapshotsClient {
    /** GamesClientStatusCodes.SNAPSHOT_NOT_FOUND */
    private static final int SNAPSHOT_NOT_FOUND = 26570;
    /** GamesClientStatusCodes.SNAPSHOT_CONTENTS_UNAVAILABLE */
    private static final int SNAPSHOT_CONTENTS_UNAVAILABLE = 26572;

    private static final Object LOCK = new Object();

    private final File folder;

    /**
     * The account is ignored, so every player signed in to the app shares one snapshots folder,
     * whereas Play Games keeps each player's snapshots apart.
     */
    protected SnapshotsClient(Context context, GoogleSignInAccount account) {
        folder = new File(context.getFilesDir(), "snapshots");
    }

    public Task open(String name, boolean createIfNotFound) {
        TaskCompletionSource source = new TaskCompletionSource();
        synchronized (LOCK) {
            try {
                SnapshotMetadataEntity metadata = readMetadata(name);
                if (metadata == null && !createIfNotFound) {
                    source.setException(new ApiException(new Status(SNAPSHOT_NOT_FOUND, "Snapshot not found: " + name)));
                    return source.getTask();
                }
                if (metadata == null) {
                    metadata = new SnapshotMetadataEntity(name, name, System.currentTimeMillis(), null, 0);
                    write(metadata, new byte[0]);
                }
                byte[] bytes = Files.readAllBytes(new File(folder, name).toPath());
                Snapshot snapshot = new SnapshotEntity(metadata, new SnapshotContentsEntity(new Contents(bytes)));
                source.setResult(new DataOrConflict(snapshot, null));
            } catch (IOException e) {
                source.setException(new ApiException(new Status(SNAPSHOT_CONTENTS_UNAVAILABLE, e.toString())));
            }
        }
        return source.getTask();
    }

    public Task open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false);
    }

    /**
     * Stores the contents, stamps the modification time and applies the change; the result is the
     * new SnapshotMetadata.
     */
    public Task commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        TaskCompletionSource source = new TaskCompletionSource();
        try {
            source.setResult(store(snapshot.getMetadata(), change, snapshot.getSnapshotContents()));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task discardAndClose(Snapshot snapshot) {
        TaskCompletionSource source = new TaskCompletionSource();
        snapshot.getSnapshotContents().close();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * The conflictId is ignored here, while Play Games sends it to the service to settle that
     * conflict.
     */
    public Task resolveConflict(String conflictId, String snapshotId, SnapshotMetadataChange change, SnapshotContents contents) {
        SnapshotMetadataEntity metadata;
        synchronized (LOCK) {
            try {
                metadata = readMetadata(snapshotId);
                if (metadata == null) {
                    throw new ApiException(new Status(SNAPSHOT_NOT_FOUND, "Snapshot not found: " + snapshotId));
                }
                store(metadata, change, contents);
            } catch (Exception e) {
                TaskCompletionSource source = new TaskCompletionSource();
                source.setException(e);
                return source.getTask();
            }
        }
        return open(metadata.getUniqueName(), false);
    }

    public Task resolveConflict(String conflictId, Snapshot snapshot) {
        return resolveConflict(conflictId, snapshot.getMetadata().getSnapshotId(), new SnapshotMetadataChange.Builder().build(), snapshot.getSnapshotContents());
    }

    private SnapshotMetadataEntity store(SnapshotMetadata old, SnapshotMetadataChange change, SnapshotContents contents) throws IOException {
        if (contents.isClosed()) {
            throw new IllegalStateException("Snapshot already closed");
        }
        byte[] bytes = contents.zzds().getBytes();
        contents.close();
        // Only the description and progress value of the change are applied, unlike Play Games,
        // which also applies the played time and cover image a SnapshotMetadataChange carries.
        SnapshotMetadataEntity metadata = new SnapshotMetadataEntity(old.getSnapshotId(), old.getUniqueName(), System.currentTimeMillis(),
                change.getDescription() != null ? change.getDescription() : old.getDescription(),
                change.getProgressValue() != null ? change.getProgressValue() : old.getProgressValue());
        synchronized (LOCK) {
            write(metadata, bytes);
        }
        return metadata;
    }

    private SnapshotMetadataEntity readMetadata(String name) throws IOException {
        File file = new File(folder, name + ".properties");
        if (!file.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        // The snapshot id is set to the unique name, so a snapshotId passed to resolveConflict is
        // looked up as a file name.
        return new SnapshotMetadataEntity(name, name,
                Long.parseLong(properties.getProperty("lastModified")),
                properties.getProperty("description"),
                Long.parseLong(properties.getProperty("progressValue")));
    }

    private void write(SnapshotMetadata metadata, byte[] bytes) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (OutputStream out = new FileOutputStream(new File(folder, metadata.getUniqueName()))) {
            out.write(bytes);
        }
        Properties properties = new Properties();
        properties.setProperty("lastModified", Long.toString(metadata.getLastModifiedTimestamp()));
        if (metadata.getDescription() != null) {
            properties.setProperty("description", metadata.getDescription());
        }
        properties.setProperty("progressValue", Long.toString(metadata.getProgressValue()));
        try (OutputStream out = new FileOutputStream(new File(folder, metadata.getUniqueName() + ".properties"))) {
            properties.store(out, null);
        }
    }

    /**
     * An opened snapshot, or the conflict that stopped the open.
     */
    public static class DataOrConflict {
        private final Object data;
        private final SnapshotConflict conflict;

        public DataOrConflict(Object data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public Object getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    /**
     * Two versions of one snapshot.
     */
    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final String conflictId;
        private final Snapshot conflictingSnapshot;
        private final SnapshotContents resolutionContents;

        public SnapshotConflict(Snapshot snapshot, String conflictId, Snapshot conflictingSnapshot, SnapshotContents resolutionContents) {
            this.snapshot = snapshot;
            this.conflictId = conflictId;
            this.conflictingSnapshot = conflictingSnapshot;
            this.resolutionContents = resolutionContents;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public SnapshotContents getResolutionSnapshotContents() {
            return resolutionContents;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}
