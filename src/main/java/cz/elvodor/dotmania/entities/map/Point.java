/*
 * Represents one map position kept both as integer and as float coordinates, which Boundary and
 * Map read through getIntPoint and getFloatPoint. Both forms are set together in each constructor
 * and parcelled together.
 */
package cz.elvodor.dotmania.entities.map;

import android.os.Parcel;
import android.os.Parcelable;

import cz.elvodor.dotmania.ui.widgets.Map.FloatPoint;
import cz.elvodor.dotmania.ui.widgets.Map.IntPoint;

public class Point implements Parcelable {

    public Point(int x, int y) {
        this.intPoint = new IntPoint(x, y);
        this.floatPoint = new FloatPoint(new Float(x), new Float(y));
    }

    /**
     * The (int) casts truncate toward zero, so (2.7f, -1.5f) stores an integer point of (2, -1)
     * while the float point stays exact.
     */
    public Point(float x, float y) {
        this.intPoint = new IntPoint((int) x, (int) y);
        this.floatPoint = new FloatPoint(x, y);
    }

    /**
     * Reads intPoint before floatPoint, the same order writeToParcel uses.
     */
    protected Point(Parcel in) {
        intPoint = in.readParcelable(IntPoint.class.getClassLoader());
        floatPoint = in.readParcelable(FloatPoint.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intPoint, flags);
        dest.writeParcelable(floatPoint, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    public FloatPoint getFloatPoint() {
        return floatPoint;
    }

    public IntPoint getIntPoint() {
        return intPoint;
    }

    private IntPoint intPoint;
    private FloatPoint floatPoint;
}
