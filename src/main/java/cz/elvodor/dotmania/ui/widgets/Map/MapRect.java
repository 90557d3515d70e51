/*
 * Visible area of the map in map units for a view of a given pixel size, scale and offset. The
 * top-left corner is the offset, and the other corners lie width/scale and height/scale further
 * on. The center is the midpoint between them.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.graphics.PointF;

public class MapRect {
    float scale;
    int width;
    int height;
    PointF topLeft;
    PointF topRight;
    PointF bottomRight;
    PointF bottomLeft;
    PointF center;

    public MapRect(int width, int height, PointF offset, float scale) {
        initPoints();

        computeCorners(width, height, offset, scale);
    }


    private void initPoints() {
        topLeft = new PointF();
        topRight = new PointF();
        bottomRight = new PointF();
        bottomLeft = new PointF();
        center = new PointF();
    }

    private void computeCorners(int width, int height, PointF offset, float scale) {
        this.width = width;
        this.height = height;
        this.topLeft.set(offset.x, offset.y);
        // Pixel sizes become map units by dividing by scale. For example, width 1000, scale 2 and
        // offset x 10 put the right edge at 510.
        this.topRight.set(topLeft.x + width / scale, topLeft.y);
        this.bottomRight.set(topRight.x, topLeft.y + height / scale);
        this.bottomLeft.set(topLeft.x, bottomRight.y);
        this.center.set(((topRight.x - topLeft.x) / 2f) + topLeft.x, ((bottomRight.y - topRight.y) / 2f) + topRight.y);
        this.scale = scale;
    }

    public float getHeight() {
        // Returns the height in map units, equal to height / scale, not the pixel height stored in
        // the field.
        return bottomLeft.y - topLeft.y;
    }

    public float getWidth() {
        return topRight.x - topLeft.x;
    }

    public void update(int width, int height, PointF offset, float scale) {
        computeCorners(width, height, offset, scale);
    }
}
