package com.google.android.gms.games.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play Games LeaderboardEntity: a frozen leaderboard.
 */
public final class LeaderboardEntity implements Leaderboard, Parcelable {
    @Override
    public Leaderboard freeze() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
