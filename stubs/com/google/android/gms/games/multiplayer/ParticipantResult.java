package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games ParticipantResult: one participant's result and placing in a match.
 */
public final class ParticipantResult implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels nothing in this stub, unlike Play Games, which writes the result's fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
