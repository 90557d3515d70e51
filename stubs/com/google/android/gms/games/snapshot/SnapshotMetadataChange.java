package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.BitmapTeleporter;

/**
 * Stand-in for the Play Games SnapshotMetadataChange: the description and progress value a commit
 * sets (null = unchanged). A2() is the cover-image teleporter, which nothing sets.
 */
public abstract class SnapshotMetadataChange {
    public abstract String getDescription();

    public abstract Long getProgressValue();

    public abstract BitmapTeleporter A2();

    /**
     * Unlike the Play Games builder, this one has no setters for the cover image or played time,
     * so a built change never carries them.
     */
    public static final class Builder {
        private String description;
        private Long progressValue;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChangeEntity(description, progressValue);
        }
    }
}
