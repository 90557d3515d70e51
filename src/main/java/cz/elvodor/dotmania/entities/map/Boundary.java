/*
 * Computes the bounding rectangle of a map from its points and the endpoints of its lines. build
 * starts all four extremes at the first point. It then widens them with every point and both ends
 * of every line, and finally derives the four corners from those extremes. Instances come only
 * from build or from a parcel. Width and height are measured between the derived topLeft and
 * bottomRight corners.
 */
package cz.elvodor.dotmania.entities.map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;

public class Boundary implements Parcelable {

    protected Boundary(Parcel in) {
        minLeft = in.readParcelable(Point.class.getClassLoader());
        minTop = in.readParcelable(Point.class.getClassLoader());
        maxRight = in.readParcelable(Point.class.getClassLoader());
        maxBottom = in.readParcelable(Point.class.getClassLoader());
        topLeft = in.readParcelable(Point.class.getClassLoader());
        topRight = in.readParcelable(Point.class.getClassLoader());
        bottomRight = in.readParcelable(Point.class.getClassLoader());
        bottomLeft = in.readParcelable(Point.class.getClassLoader());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty points list because of points.get(0). For
     * example, points (2,5), (7,1), (4,9) give minLeft (2,5), minTop (7,1), maxRight (7,1) and
     * maxBottom (4,9). That yields topLeft (2,1) and bottomRight (7,9).
     */
    public static Boundary build(ArrayList<Point> points, ArrayList<Line> lines) {
        Boundary boundary = new Boundary();
        boundary.minLeft = points.get(0);
        boundary.minTop = points.get(0);
        boundary.maxRight = points.get(0);
        boundary.maxBottom = points.get(0);

        // With a single point the loop is skipped, since the seed already equals that point. Index
        // 0 is revisited otherwise, which changes nothing because the comparisons are strict.
        if (points.size() > 1) {
            for (int i = 0; i < points.size(); i++) {
                processPoint(boundary, points.get(i));
            }
        }
        // Line endpoints count as well, so a line reaching past every listed point still widens
        // the bounds.
        for (Line line: lines) { processLine(boundary, line);}

        // Corners combine coordinates from different extreme points, so a corner need not be any
        // real point of the map.
        boundary.topLeft = new Point(
                boundary.minLeft.getIntPoint().first.intValue(),
                boundary.minTop.getIntPoint().second.intValue()
        );
        boundary.topRight = new Point(
                boundary.maxRight.getIntPoint().first.intValue(),
                boundary.minTop.getIntPoint().second.intValue()
        );
        boundary.bottomRight = new Point(
                boundary.maxRight.getIntPoint().first.intValue(),
                boundary.maxBottom.getIntPoint().second.intValue()
        );
        boundary.bottomLeft = new Point(
                boundary.minLeft.getIntPoint().first.intValue(),
                boundary.maxBottom.getIntPoint().second.intValue()
        );
        return boundary;
    }

    private static void processLine(Boundary boundary, Line line) {
        processPoint(boundary, line.getStart());
        processPoint(boundary, line.getEnd());
    }

    /**
     * Strict comparisons mean that on a tie the earlier point stays as the extreme. A smaller y
     * counts as further toward the top.
     */
    private static void processPoint(Boundary boundary, Point point) {
        Pair<Integer, Integer> coords = point.getIntPoint();
        if (coords.first < boundary.minLeft.getIntPoint().first) {
            boundary.minLeft = point;
        }
        if (coords.second < boundary.minTop.getIntPoint().second) {
            boundary.minTop = point;
        }
        if (coords.first > boundary.maxRight.getIntPoint().first) {
            boundary.maxRight = point;
        }
        if (coords.second > boundary.maxBottom.getIntPoint().second) {
            boundary.maxBottom = point;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(minLeft, flags);
        dest.writeParcelable(minTop, flags);
        dest.writeParcelable(maxRight, flags);
        dest.writeParcelable(maxBottom, flags);
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(topRight, flags);
        dest.writeParcelable(bottomRight, flags);
        dest.writeParcelable(bottomLeft, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Boundary> CREATOR = new Creator<Boundary>() {
        @Override
        public Boundary createFromParcel(Parcel in) {
            return new Boundary(in);
        }

        @Override
        public Boundary[] newArray(int size) {
            return new Boundary[size];
        }
    };

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public int getHeight() {
        // With the example corners (2,1) and (7,9) this gives 9 - 1 = 8.
        return (int) (bottomRight.getFloatPoint().second - topLeft.getFloatPoint().second);
    }

    public Point getMaxBottom() {
        return maxBottom;
    }

    public Point getMaxRight() {
        return maxRight;
    }

    public Point getMinLeft() {
        return minLeft;
    }

    public Point getMinTop() {
        return minTop;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public int getWidth() {
        // With the example corners (2,1) and (7,9) this gives 7 - 2 = 5.
        return (int) (bottomRight.getFloatPoint().first - topLeft.getFloatPoint().first);
    }

    /**
     * These four fields hold the actual points that reached each extreme. The four corner fields
     * below are new Points built from those extremes.
     */
    private Point minLeft;
    private Point minTop;
    private Point maxRight;
    private Point maxBottom;

    private Point topLeft;
    private Point topRight;
    private Point bottomRight;
    private Point bottomLeft;

    private Boundary() { }
}
