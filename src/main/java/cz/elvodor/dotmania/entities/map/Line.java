/*
 * Parcelable pair of Points. The public constructor fixes both ends, the getters only read them,
 * and parcelling round-trips both points through their own Parcelable code.
 */
package cz.elvodor.dotmania.entities.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fixed segment of the map outline, from start to end in map units.
 */
public class Line implements Parcelable {

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Reads start before end, the order writeToParcel uses.
     */
    protected Line(Parcel in) {
        // Point's class loader is passed so readParcelable can build Point instances.
        start = in.readParcelable(Point.class.getClassLoader());
        end = in.readParcelable(Point.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on to each point's own writeToParcel.
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name to unparcel a Line, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Line> CREATOR = new Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel in) {
            return new Line(in);
        }

        @Override
        public Line[] newArray(int size) {
            return new Line[size];
        }
    };

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    private Point start;
    private Point end;
}
