/*
 * Parcelable width and height pair. Both are written and read as two ints, width first, so the
 * Parcel constructor and writeToParcel must keep that order.
 */
package cz.elvodor.dotmania.entities.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Width and height of the canvas that holds all points of a map, in map units.
 */
public class MapSize implements Parcelable {

    public MapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads in the order writeToParcel wrote; for example, 320 then 240 restores width 320 and
     * height 240.
     */
    protected MapSize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by name when unparcelling, so it must stay public, static and named CREATOR.
     */
    public static final Creator<MapSize> CREATOR = new Creator<MapSize>() {
        @Override
        public MapSize createFromParcel(Parcel in) {
            return new MapSize(in);
        }

        @Override
        public MapSize[] newArray(int size) {
            return new MapSize[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private int width;
    private int height;
}
