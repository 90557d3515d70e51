package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;

/**
 * Stand-in for the Play Games SnapshotMetadataChangeEntity: the parcelable change the builder makes.
 */
public final class SnapshotMetadataChangeEntity extends SnapshotMetadataChange implements Parcelable {
    private final String description;
    private final Long progressValue;

    SnapshotMetadataChangeEntity(String description, Long progressValue) {
        this.description = description;
        this.progressValue = progressValue;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Long getProgressValue() {
        return progressValue;
    }

    @Override
    public BitmapTeleporter A2() {
        // Always null here because nothing sets a cover image. In Play Games this carries the
        // cover image passed to the builder.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes plain Parcel values, whereas the Play Games entity is written in the SafeParcel
        // format, so parcels from one cannot be read by the other.
        out.writeString(description);
        out.writeValue(progressValue);
    }

    public static final Creator<SnapshotMetadataChangeEntity> CREATOR = new Creator<SnapshotMetadataChangeEntity>() {
        @Override
        public SnapshotMetadataChangeEntity createFromParcel(Parcel in) {
            return new SnapshotMetadataChangeEntity(in.readString(), (Long) in.readValue(Long.class.getClassLoader()));
        }

        @Override
        public SnapshotMetadataChangeEntity[] newArray(int size) {
            return new SnapshotMetadataChangeEntity[size];
        }
    };
}
