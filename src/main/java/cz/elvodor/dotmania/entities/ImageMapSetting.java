/*
 * Keeps the per-image map view state: a zero point, a scale, and widget settings stored as a JSON
 * string but used as a MapWidgetSetting object. The float coordinates and the JSON string are the
 * persisted form. The PointF and the parsed setting are caches that getZeroPoint and getMapSetting
 * build lazily from them, and the setters update both forms together. Rows get a
 * database-generated id and are linked from Image.
 */
package cz.elvodor.dotmania.entities;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

@DatabaseTable(tableName = ImageMapSetting.TABLE_NAME)
public class ImageMapSetting implements Parcelable {

    public static final String TABLE_NAME = "ImageMapSetting";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IMAGE_ID = "image_id";
    public static final String COLUMN_ZERO_POINT_COORD_X = "zero_point_coord_x";
    public static final String COLUMN_ZERO_POINT_COORD_Y = "zero_point_coord_y";
    public static final String COLUMN_SCALE = "scale";
    public static final String COLUMN_MAP_SETTINGS = "map_widget_setting";

    @DatabaseField(columnName = COLUMN_ZERO_POINT_COORD_X)
    private float zeroPointCoordX = 0f;

    @DatabaseField(columnName = COLUMN_ZERO_POINT_COORD_Y)
    private float zeroPointCoordY = 0f;

    @DatabaseField(columnName = COLUMN_SCALE)
    private float scale = 1f;

    @DatabaseField(columnName = COLUMN_MAP_SETTINGS)
    private String mapSettingJson;

    /**
     * These two are not database fields; they are rebuilt from mapSettingJson and the coordinate
     * fields on first access.
     */
    private MapWidgetSetting mapSetting;
    private PointF zeroPoint;

    @DatabaseField(columnName = COLUMN_ID, generatedId = true, index = true)
    private int id;

    public ImageMapSetting() {
    }


    /**
     * Parses the stored JSON once and caches the result. With no JSON it returns null; if parsing
     * throws, it returns null and the parse is tried again on the next call.
     */
    public MapWidgetSetting getMapSetting() {
        if (mapSetting == null && mapSettingJson != null) {
            try {
                mapSetting = App.gson.fromJson(mapSettingJson, MapWidgetSetting.class);
            } catch (Exception e) {
                mapSetting = null;
            }
        }
        return mapSetting;
    }

    /**
     * Returns the same PointF instance on every call. Changing that point directly does not update
     * the stored coordinates, so use setZeroPoint for changes that must be saved.
     */
    public PointF getZeroPoint() {
        if (zeroPoint == null) {
            zeroPoint = new PointF(zeroPointCoordX, zeroPointCoordY);
        }
        return zeroPoint;
    }

    /**
     * Puts the view back at the origin with scale 1 and updates the cached PointF in place, so
     * holders of it see the change. The map widget settings are left as they are.
     */
    public void reset() {
        if (zeroPoint != null) {
            zeroPoint.set(0f, 0f);
        }
        zeroPointCoordX = 0f;
        zeroPointCoordY = 0f;
        scale = 1f;
    }

    public void setMapSetting(MapWidgetSetting mapSetting) {
        this.mapSetting = mapSetting;
        this.mapSettingJson = App.gson.toJson(mapSetting);
    }

    /**
     * A null point is treated as (0, 0). The cached point and the two stored coordinates are set
     * together so they stay in step.
     */
    public void setZeroPoint(PointF zeroPoint) {
        if (zeroPoint == null) zeroPoint = new PointF();
        getZeroPoint().set(zeroPoint.x, zeroPoint.y);
        this.zeroPointCoordX = zeroPoint.x;
        this.zeroPointCoordY = zeroPoint.y;
    }

    public static final Parcelable.Creator<ImageMapSetting> CREATOR = new Parcelable.Creator<ImageMapSetting>() {
        public ImageMapSetting createFromParcel(Parcel in) {
            return new ImageMapSetting(in);
        }

        public ImageMapSetting[] newArray(int size) {
            return new ImageMapSetting[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match ImageMapSetting(Parcel). The cached zeroPoint is not sent; it is
     * rebuilt from the coordinates on the first getZeroPoint call.
     */
    public void writeToParcel(Parcel dest, int flags){
        dest.writeInt(this.id);
        dest.writeFloat(this.zeroPointCoordX);
        dest.writeFloat(this.zeroPointCoordY);
        dest.writeFloat(this.scale);
        dest.writeString(this.mapSettingJson);
        dest.writeParcelable(this.mapSetting, flags);
    }

    protected ImageMapSetting(Parcel in) {
        this.id = in.readInt();
        this.zeroPointCoordX = in.readFloat();
        this.zeroPointCoordY = in.readFloat();
        this.scale = in.readFloat();
        this.mapSettingJson = in.readString();
        this.mapSetting = in.readParcelable(MapWidgetSetting.class.getClassLoader());
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
