/*
 * Holds the map widget's display options and carries them across Android Parcels. Each option is
 * an enum whose constants name Android resource ids: light and dark colors, or minimum and maximum
 * dimensions, which callers resolve into actual values. A new instance starts from fixed defaults.
 * In Parcel form the numbering flag is written as a byte and each enum as its ordinal.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.os.Parcel;
import android.os.Parcelable;

import cz.elvodor.dotmania.R;

public class MapWidgetSetting implements Parcelable {

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Creator<MapWidgetSetting> CREATOR = new Creator<MapWidgetSetting>() {
        @Override
        public MapWidgetSetting createFromParcel(Parcel in) {
            return new MapWidgetSetting(in);
        }

        @Override
        public MapWidgetSetting[] newArray(int size) {
            return new MapWidgetSetting[size];
        }
    };
    private boolean numberingEnabled;
    private PointSize pointSize;
    private PointNumberingTextColor pointTextColor;
    private PointNumberingTextSize pointTextSize;
    private LineThickness lineThickness;
    private LineColor lineColor;

    public MapWidgetSetting() {
        resetDefaults();
    }

    private void resetDefaults() {
        numberingEnabled = false;
        pointSize = PointSize.Normal;
        pointTextColor = PointNumberingTextColor.Black;
        pointTextSize = PointNumberingTextSize.Normal;
        lineThickness = LineThickness.Normal;
        lineColor = LineColor.Blue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; a
        // mismatch reads one option's ordinal as another's.
        dest.writeByte((byte) (numberingEnabled ? 1 : 0));
        // Ordinals follow the order of the enum constants, so reordering or inserting constants
        // changes what parceled data decodes to.
        dest.writeInt(pointSize.ordinal());
        dest.writeInt(pointTextColor.ordinal());
        dest.writeInt(pointTextSize.ordinal());
        dest.writeInt(lineThickness.ordinal());
        dest.writeInt(lineColor.ordinal());
    }

    protected MapWidgetSetting(Parcel in) {
        // Any nonzero byte reads as true.
        numberingEnabled = in.readByte() != 0;
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        pointSize = PointSize.values()[in.readInt()];
        pointTextColor = PointNumberingTextColor.values()[in.readInt()];
        pointTextSize = PointNumberingTextSize.values()[in.readInt()];
        lineThickness = LineThickness.values()[in.readInt()];
        lineColor = LineColor.values()[in.readInt()];
    }

    public void setLineColor(LineColor lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineThickness(LineThickness lineThickness) {
        this.lineThickness = lineThickness;
    }

    public MapWidgetSetting.LineColor getLineColor() {
        return lineColor;
    }

    public MapWidgetSetting.LineThickness getLineThickness() {
        return lineThickness;
    }

    public PointNumberingTextColor getPointTextColor() {
        return pointTextColor;
    }

    public PointNumberingTextSize getPointTextSize() {
        return pointTextSize;
    }

    public PointSize getPointSize() {
        return pointSize;
    }

    /**
     * Each size names a pair of dimension resources, a minimum and a maximum for the point scale.
     */
    public enum PointSize {
        Small(R.dimen.map_widget_point_size_small_scale_min,
                R.dimen.map_widget_point_size_small_scale_max),
        Normal(R.dimen.map_widget_point_size_normal_scale_min,
                R.dimen.map_widget_point_size_normal_scale_max);

        int maxDimenRes;
        int minDimenRes;

        /**
         * The arguments come as minimum then maximum, the reverse of the field declaration order
         * above.
         */
        PointSize(int minDimenRes, int maxDimenRes) {
            this.minDimenRes = minDimenRes;
            this.maxDimenRes = maxDimenRes;
        }

        public int getMinDimenRes() {
            return minDimenRes;
        }

        public int getMaxDimenRes() {
            return maxDimenRes;
        }

        /**
         * Every constant returns the same resource.
         */
        public int getPreviewDimenRes() {
            return R.dimen.map_widget_point_size_preview;
        }
    }

    public enum PointNumberingTextSize {
        Normal(R.dimen.map_widget_point_text_size_normal_min, R.dimen.map_widget_point_text_size_normal_max);

        int maxDimenRes;
        int minDimenRes;

        PointNumberingTextSize(int minDimenRes, int maxDimenRes) {
            this.minDimenRes = minDimenRes;
            this.maxDimenRes = maxDimenRes;
        }

        public int getMinDimenRes() {
            return minDimenRes;
        }

        public int getMaxDimenRes() {
            return maxDimenRes;
        }
    }

    /**
     * Each constant pairs a light and a dark text color resource.
     */
    public enum PointNumberingTextColor {
        Black(R.color.map_widget_point_text, R.color.map_widget_point_text_darkmode);

        int colorRes;
        int colorDarkModeRes;

        PointNumberingTextColor(int colorRes, int colorDarkModeRes) {
            this.colorRes = colorRes;
            this.colorDarkModeRes = colorDarkModeRes;
        }

        public int getColorRes(boolean darkMode) {
            return (darkMode) ? colorDarkModeRes : colorRes;
        }
    }

    /**
     * Each thickness names a minimum and a maximum dimension resource for the line width.
     */
    public enum LineThickness {
        Small(R.dimen.map_widget_line_size_small_min, R.dimen.map_widget_line_size_small_max),
        Normal(R.dimen.map_widget_line_size_normal_min, R.dimen.map_widget_line_size_normal_max),
        Medium(R.dimen.map_widget_line_size_medium_min, R.dimen.map_widget_line_size_medium_max);

        int maxDimenRes;
        int minDimenRes;

        LineThickness(int minDimenRes, int maxDimenRes) {
            this.minDimenRes = minDimenRes;
            this.maxDimenRes = maxDimenRes;
        }

        public int getMaxDimenRes() {
            return maxDimenRes;
        }

        public int getMinDimenRes() {
            return minDimenRes;
        }

        public int getPreviewDimenRes() {
            return R.dimen.map_widget_line_size_preview;
        }
    }

    /**
     * Each constant pairs a light and a dark color resource. Only Black uses a different resource
     * in dark mode; the rest repeat the same one.
     */
    public enum LineColor {
        Red(
                R.color.map_widget_line_color_red,
                R.color.map_widget_line_color_red),
        Brown(
                R.color.map_widget_line_color_brown,
                R.color.map_widget_line_color_brown),
        Purple(
                R.color.map_widget_line_color_purple,
                R.color.map_widget_line_color_purple),
        Gray(
                R.color.map_widget_line_color_gray,
                R.color.map_widget_line_color_gray),
        Black(
                R.color.map_widget_line_color_black,
                R.color.map_widget_line_color_black_darkmode),
        Blue(
                R.color.map_widget_line_color_blue,
                R.color.map_widget_line_color_blue),
        Green(
                R.color.map_widget_line_color_green,
                R.color.map_widget_line_color_green),
        Orange(
                R.color.map_widget_line_color_orange,
                R.color.map_widget_line_color_orange);

        int colorDarkModeRes;
        int colorRes;

        LineColor(int colorRes, int colorDarkModeRes) {
            this.colorRes = colorRes;
            this.colorDarkModeRes = colorDarkModeRes;
        }

        /**
         * Returns the dark resource id when darkMode is true, otherwise the light one.
         */
        public int getColorRes(boolean darkMode) {
            return (darkMode) ? colorDarkModeRes : colorRes;
        }
    }
}
