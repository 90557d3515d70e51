/*
 * Holds a loaded map: its size, its points, the lines between them and the precomputed Boundary.
 * The constructor stores the given references directly. As a Parcelable it writes and reads all
 * four parts in the same order. debugLogPrint dumps the size, every point and every line to the
 * debug log.
 */
package cz.elvodor.dotmania.entities.map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class Map implements Parcelable {
    private static final String TAG = Map.class.getSimpleName();

    /**
     * The lists are not copied, so later changes the caller makes to them show up in this map.
     */
    public Map(MapSize mapSize, ArrayList<Point> points, ArrayList<Line> lines, Boundary boundary) {
        this.mapSize = mapSize;
        this.points = points;
        this.lines = lines;
        this.boundary = boundary;
    }

    /**
     * Each point is logged as x;y and each line as startX;startY;endX;endY, using the integer
     * coordinates.
     */
    public void debugLogPrint() {
        Log.d(TAG, "onMapReady: mapSize: width: "+String.valueOf(this.getMapSize().getWidth()));
        Log.d(TAG, "onMapReady: mapSize: height: "+String.valueOf(this.getMapSize().getHeight()));
        Log.d(TAG, "onMapReady: points:");
        for (Point p: this.getPoints()) {
            Log.d(TAG, "onMapReady: point: "+String.valueOf(p.getIntPoint().first)+";"+String.valueOf(p.getIntPoint().second));
        }
        Log.d(TAG, "onMapReady: lines:");
        for (Line l: this.getLines()) {
            Log.d(TAG, "onMapReady: line: "+String.valueOf(l.getStart().getIntPoint().first)+";"
                    +String.valueOf(l.getStart().getIntPoint().second)+";"
                    +String.valueOf(l.getEnd().getIntPoint().first)+";"
                    +String.valueOf(l.getEnd().getIntPoint().second));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boundary is parcelled as stored rather than rebuilt from points and lines, so both
        // come back exactly as they were written.
        dest.writeParcelable(mapSize, flags);
        dest.writeTypedList(points);
        dest.writeTypedList(lines);
        dest.writeParcelable(boundary, flags);
    }

    /**
     * Reads mapSize, points, lines and then boundary, matching the write order in writeToParcel.
     */
    protected Map(Parcel in) {
        mapSize = in.readParcelable(MapSize.class.getClassLoader());
        points = in.createTypedArrayList(Point.CREATOR);
        lines = in.createTypedArrayList(Line.CREATOR);
        boundary = in.readParcelable(Boundary.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Map> CREATOR = new Creator<Map>() {
        @Override
        public Map createFromParcel(Parcel in) {
            return new Map(in);
        }

        @Override
        public Map[] newArray(int size) {
            return new Map[size];
        }
    };

    public Boundary getBoundary() {
        return boundary;
    }

    public ArrayList<Line> getLines() {
        return lines;
    }

    public MapSize getMapSize() {
        return mapSize;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    private MapSize mapSize;
    private ArrayList<Point> points;
    private ArrayList<Line> lines;
    private Boundary boundary;

}
