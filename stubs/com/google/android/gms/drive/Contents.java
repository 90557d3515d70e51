package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services Drive Contents: the byte contents of an open file, held in memory
 * here, which can be closed once.
 */
public class Contents implements Parcelable {
    private byte[] bytes;
    private boolean closed;

    public Contents(byte[] bytes) {
        this.bytes = bytes;
    }

    public synchronized byte[] getBytes() {
        return bytes.clone();
    }

    public synchronized void setBytes(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        closed = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(getBytes());
        out.writeInt(isClosed() ? 1 : 0);
    }

    public static final Creator<Contents> CREATOR = new Creator<Contents>() {
        @Override
        public Contents createFromParcel(Parcel in) {
            Contents contents = new Contents(in.createByteArray());
            contents.closed = in.readInt() != 0;
            return contents;
        }

        @Override
        public Contents[] newArray(int size) {
            return new Contents[size];
        }
    };
}
