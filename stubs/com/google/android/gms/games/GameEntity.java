package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games GameEntity: a frozen game with its application id and name.
 */
public final class GameEntity implements Game, Parcelable {
    private final String applicationId;
    private final String displayName;

    public GameEntity(String applicationId, String displayName) {
        this.applicationId = applicationId;
        this.displayName = displayName;
    }

    @Override
    public Game freeze() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(applicationId);
        out.writeString(displayName);
    }

    public static final Creator<GameEntity> CREATOR = new Creator<GameEntity>() {
        @Override
        public GameEntity createFromParcel(Parcel in) {
            return new GameEntity(in.readString(), in.readString());
        }

        @Override
        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };
}
