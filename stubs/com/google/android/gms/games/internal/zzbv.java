package com.google.android.gms.games.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games popup location parcelable: where the service may draw popups, as a
 * Bundle.
 */
public final class zzbv implements Parcelable {
    private final Bundle location;

    public zzbv(Bundle location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(location);
    }

    public static final Creator<zzbv> CREATOR = new Creator<zzbv>() {
        @Override
        public zzbv createFromParcel(Parcel in) {
            return new zzbv(in.readBundle(zzbv.class.getClassLoader()));
        }

        @Override
        public zzbv[] newArray(int size) {
            return new zzbv[size];
        }
    };
}
