package com.google.android.gms.games.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games VideoCapabilities: whether the device can record game play.
 */
public final class VideoCapabilities implements Parcelable {
    private final boolean cameraSupported;
    private final boolean micSupported;

    /**
     * Holds only camera and mic support and has no getters. Play Games' VideoCapabilities also
     * records storage support, capture modes and quality levels.
     */
    public VideoCapabilities(boolean cameraSupported, boolean micSupported) {
        this.cameraSupported = cameraSupported;
        this.micSupported = micSupported;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cameraSupported ? 1 : 0);
        out.writeInt(micSupported ? 1 : 0);
    }

    public static final Creator<VideoCapabilities> CREATOR = new Creator<VideoCapabilities>() {
        @Override
        public VideoCapabilities createFromParcel(Parcel in) {
            return new VideoCapabilities(in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public VideoCapabilities[] newArray(int size) {
            return new VideoCapabilities[size];
        }
    };
}
