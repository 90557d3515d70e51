/*
 * Fits a map Boundary into a view of a given pixel size, producing a scale, an offset in map units
 * and the visible MapRect. A map point goes to the screen as (point − offset) × scale. update
 * resets the scale and offset, stores the new inputs and recomputes everything, so it has to be
 * called again whenever the view size or boundary changes.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.graphics.PointF;

import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Point;

public class MapLayout {
    private MapRect rect;

    // factor of width multiplication
    private float scale;
    // factor of edge length multiplication
    private float lineScale;
    private Boundary boundary;
    private int width, height;
    private PointF offset;


    public MapLayout(int viewWidth, int viewHeight, Boundary boundary) {
        update(viewWidth, viewHeight, boundary);
    }

    private void computeScale() {
        PointF maxRight = new PointF();
        PointF maxBottom = new PointF();

        // shrink the scale from 2x until the boundary fits the view
        scale = 2f;
        // Each pass tests the maximum right and bottom points while the offset is still zero, so
        // the fit is measured from the map origin. The loop stops only when both points lie within
        // width and height.
        do {
            scale -= 0.01;
            transformPoint(boundary.getMaxRight(), maxRight);
            transformPoint(boundary.getMaxBottom(), maxBottom);
        } while (maxRight.x > width || maxBottom.y > height);

        scale *= 0.9f; // leave space around

        PointF pointTransform = new PointF();
        transformPoint(boundary.getMaxBottom(), pointTransform);
        float originalBottomEdgeY = pointTransform.y;

        transformPoint(boundary.getMinTop(), pointTransform);
        float originalTopEdgeY = pointTransform.y;

        // These edges are in screen pixels because the offset is still zero; dividing by scale
        // turns them back into map units.
        float drawableHeight = originalBottomEdgeY - originalTopEdgeY;
        float screenHeight = height / scale;
        float heightOverflow = screenHeight - drawableHeight / scale;

        // Shifts the top edge by half the spare height to center the map vertically. Example:
        // height 1000, boundary y 100..500, scale 1.791. The spare height is 1000/1.791 − 400 ≈
        // 158.3, so the offset is ≈ 100 − 79.15 = 20.85, y 100 lands at ≈141.8 and y 500 at
        // ≈858.2, giving equal margins.
        float offsetTransformedY = originalTopEdgeY / scale - (heightOverflow / 2f);

        transformPoint(boundary.getMinLeft(), pointTransform);
        float originalLeftEdgeX = pointTransform.x;

        transformPoint(boundary.getMaxRight(), pointTransform);
        float originalRightEdgeX = pointTransform.x;

        float drawableWidth = originalRightEdgeX - originalLeftEdgeX;
        float screenWidth = width / scale;
        float widthOverflow = screenWidth - drawableWidth / scale;

        float offsetTransformedX = originalLeftEdgeX / scale - (widthOverflow / 2f);

        // offset() adds to the current value, which resetState zeroed; the transforms above also
        // relied on that zero.
        offset.offset(offsetTransformedX, offsetTransformedY);

        rect = new MapRect(width, height, offset, scale);
        lineScale = 0.8f * scale;
    }

    private void toScreenPoint(FloatPoint unscaledPoint, PointF scaledPoint) {
        translateToOffset(unscaledPoint, scaledPoint);
        scaledPoint.set(scaledPoint.x * scale, scaledPoint.y * scale);
    }

    private void resetState() {
        scale = 2f;
        // The object is created once and reused, so a reference obtained from getOffset sees later
        // updates.
        if (offset == null) offset = new PointF();
        offset.set(0, 0);
    }

    public void update(int viewWidth, int viewHeight, Boundary boundary) {
        resetState();
        this.width = viewWidth;
        this.height = viewHeight;
        this.boundary = boundary;
        computeScale();
    }

    private void transformPoint(Point mapPoint, PointF screenPoint) {
        toScreenPoint(mapPoint.getFloatPoint(), screenPoint);
    }

    private void translateToOffset(FloatPoint unscaledPoint, PointF transformedPoint) {
        transformedPoint.set(
                unscaledPoint.first - offset.x,
                unscaledPoint.second - offset.y);
    }

    public Boundary getBoundary() {
        return boundary;
    }

    public float getLineScale() {
        return lineScale;
    }

    public float getScale() {
        return scale;
    }

    public MapRect getRect() {
        return rect;
    }

    public PointF getOffset() {
        return offset;
    }
}
