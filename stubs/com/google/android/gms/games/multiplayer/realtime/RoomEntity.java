package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games RoomEntity: a frozen room.
 */
public final class RoomEntity implements Room, Parcelable {
    @Override
    public Room freeze() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels nothing in this stub, unlike Play Games, which writes the room's fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
