package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games SnapshotMetadataEntity: a frozen, parcelable copy of snapshot
 * metadata.
 */
public final class SnapshotMetadataEntity implements SnapshotMetadata, Parcelable {
    private final String snapshotId;
    private final String uniqueName;
    private final long lastModifiedTimestamp;
    private final String description;
    private final long progressValue;

    /**
     * Copies only these five fields. The Play Games entity also copies the game, owner, cover
     * image, title, played time and other metadata.
     */
    public SnapshotMetadataEntity(SnapshotMetadata metadata) {
        this(metadata.getSnapshotId(), metadata.getUniqueName(), metadata.getLastModifiedTimestamp(), metadata.getDescription(), metadata.getProgressValue());
    }

    public SnapshotMetadataEntity(String snapshotId, String uniqueName, long lastModifiedTimestamp, String description, long progressValue) {
        this.snapshotId = snapshotId;
        this.uniqueName = uniqueName;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.description = description;
        this.progressValue = progressValue;
    }

    @Override
    public String getUniqueName() {
        return uniqueName;
    }

    @Override
    public String getSnapshotId() {
        return snapshotId;
    }

    @Override
    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getProgressValue() {
        return progressValue;
    }

    @Override
    public SnapshotMetadata freeze() {
        return this;
    }

    @Override
    public String toString() {
        return "SnapshotMetadata{" + uniqueName + ", modified=" + lastModifiedTimestamp + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(snapshotId);
        out.writeString(uniqueName);
        out.writeLong(lastModifiedTimestamp);
        out.writeString(description);
        out.writeLong(progressValue);
    }

    public static final Creator<SnapshotMetadataEntity> CREATOR = new Creator<SnapshotMetadataEntity>() {
        @Override
        public SnapshotMetadataEntity createFromParcel(Parcel in) {
            return new SnapshotMetadataEntity(in.readString(), in.readString(), in.readLong(), in.readString(), in.readLong());
        }

        @Override
        public SnapshotMetadataEntity[] newArray(int size) {
            return new SnapshotMetadataEntity[size];
        }
    };
}
