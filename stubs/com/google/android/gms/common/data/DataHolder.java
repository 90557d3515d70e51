package com.google.android.gms.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Play services DataHolder: a status code plus result rows. The rows are the
 * entity objects themselves (each Parcelable), not a cursor window.
 */
public final class DataHolder implements Parcelable {
    private final int statusCode;
    private final List<Object> rows;
    private boolean closed;

    public DataHolder(int statusCode, List<?> rows) {
        this.statusCode = statusCode;
        this.rows = Collections.unmodifiableList(new ArrayList<Object>(rows));
    }

    public int getStatusCode() {
        return statusCode;
    }

    public synchronized int getCount() {
        return closed ? 0 : rows.size();
    }

    public synchronized Object getRow(int index) {
        if (closed) {
            throw new IllegalStateException("Data holder already closed");
        }
        return rows.get(index);
    }

    public synchronized void close() {
        closed = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
        out.writeList(closed ? Collections.emptyList() : rows);
    }

    public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel in) {
            int statusCode = in.readInt();
            ArrayList<Object> rows = new ArrayList<>();
            in.readList(rows, DataHolder.class.getClassLoader());
            return new DataHolder(statusCode, rows);
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };
}
