/*
 * Draws an arrow bitmap near the view's border, pointing toward a drawing point that lies off
 * screen. setSize must run first: it builds an inner rectangle inset by the bitmap size at the top
 * and left and ending at 90% of the width and height, plus the matrix used for drawing. On each
 * draw, the line from the view center to the point is intersected with that rectangle's edges. The
 * matching edge hit becomes the arrow's position, and the bitmap is rotated to face along the
 * line. The bitmap is tinted white in night mode and black otherwise.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Point;

public class PointingArrow {
    private static final String TAG = "f";
    private Paint strokePaint;
    private Paint fillPaint;
    private int widgetWidth;
    private int widgetHeight;
    private Bitmap arrowBitmap;
    private Paint arrowPaint;
    private boolean nightMode;
    int bitmapWidth;
    int bitmapHeight;
    int maxX;
    int maxY;
    int centerX;
    int centerY;
    Line topEdge;
    Line rightEdge;
    Line bottomEdge;
    Line leftEdge;
    FloatPoint topHit;
    FloatPoint rightHit;
    FloatPoint bottomHit;
    FloatPoint leftHit;
    Matrix matrix;

    public PointingArrow(boolean nightMode) {
        this.nightMode = nightMode;
        initPaints();
    }

    private void drawPointingArrow(Canvas canvas, float[] currentDrawingPoint) {
        // Both are zero until setSize runs, and the edges and matrix are still unset until then.
        if (widgetWidth == 0 || widgetHeight == 0) {
            Log.e(TAG, "drawPointingArrowToLastCompletedPoint: widgetWidth or widgetHeight is 0");
            return;
        }
        // No arrow while the point is inside the view.
        if (currentDrawingPoint[0] >= 0 && currentDrawingPoint[0] <= widgetWidth &&
                currentDrawingPoint[1] >= 0 && currentDrawingPoint[1] <= widgetHeight) {
            return;
        }

        // Runs from the view center through the off-screen point. intersect treats it as an
        // infinite line, so the direction checks below pick the side the point lies on.
        Line line = new Line(new Point(centerX, centerY),
                new Point(currentDrawingPoint[0], currentDrawingPoint[1]));

        topHit = intersect(line, topEdge);
        rightHit = intersect(line, rightEdge);
        bottomHit = intersect(line, bottomEdge);
        leftHit = intersect(line, leftEdge);

        FloatPoint arrowTarget;

        // topEdge lies at y = bitmapHeight, the small-y side on screen, so it is used when the
        // point is above the center; the line toward a point above the view near a corner may
        // cross a side edge instead. Edges are tried in order and the first match wins.
        if (topHit != null &&
                topHit.first > bitmapWidth &&
                topHit.first < maxX &&
                topHit.second == bitmapHeight &&
                currentDrawingPoint[1] < centerY) {

            arrowTarget = topHit;
        } else if (bottomHit != null &&
                bottomHit.first > bitmapWidth &&
                bottomHit.first < maxX &&
                bottomHit.second == maxY &&
                currentDrawingPoint[1] > centerY) {

            arrowTarget = bottomHit;

        } else if (leftHit != null &&
                leftHit.second > bitmapHeight &&
                leftHit.second < maxY &&
                leftHit.first == bitmapWidth &&
                currentDrawingPoint[0] < centerX) {

            arrowTarget = leftHit;

        } else if (rightHit != null &&
                rightHit.second > bitmapHeight &&
                rightHit.second < maxY &&
                rightHit.first == maxX &&
                currentDrawingPoint[0] > centerX) {

            arrowTarget = rightHit;

        } else {
            // No arrow when the hit falls outside every edge's open range. Strict comparisons
            // exclude the corners.
            return;
        }

        float arrowXScreenPos = arrowTarget.first;
        float arrowYScreenPos = arrowTarget.second;

        float x = arrowXScreenPos - centerX;
        float y = arrowYScreenPos - centerY;

        // Screen y grows downward, so atan2 gives 0° for a target to the right, 90° below and −90°
        // above.
        double rotationInDegrees = Math.atan2(y, x) * (180 / Math.PI);

        matrix.reset();

        int rotationWidthOffset = arrowBitmap.getWidth() / 2;
        int rotationHeightOffset = arrowBitmap.getHeight() / 2;

        // Adding 90° gives a target straight above no rotation; the rotation turns about the
        // bitmap's center.
        matrix.postRotate(((float) rotationInDegrees + 90f), rotationWidthOffset, rotationHeightOffset);

        float tx = arrowXScreenPos - arrowBitmap.getWidth() / 2;
        float ty = arrowYScreenPos - arrowBitmap.getHeight() / 2;
        // Places the bitmap's center on the edge hit. Example: view 1000×2000, bitmap 40×40, point
        // (500, −300). The line x = 500 meets topEdge at (500, 40), the angle is −90° + 90° = 0°,
        // and the bitmap is drawn at (480, 20).
        matrix.postTranslate(tx, ty);

        canvas.drawBitmap(arrowBitmap, matrix, arrowPaint);
    }

    /**
     * Intersection of the two infinite lines, or null when they are parallel.
     */
    private FloatPoint intersect(Line one, Line two) {
        double x1 = one.getStart().getFloatPoint().first,
                y1 = one.getStart().getFloatPoint().second,
                x2 = one.getEnd().getFloatPoint().first,
                y2 = one.getEnd().getFloatPoint().second,
                x3 = two.getStart().getFloatPoint().first,
                y3 = two.getStart().getFloatPoint().second,
                x4 = two.getEnd().getFloatPoint().first,
                y4 = two.getEnd().getFloatPoint().second;

        // d is the cross product of the two direction vectors. Zero means parallel or coincident
        // lines, for example the vertical center line against the left or right edge.
        double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d != 0) {
            // Determinant formula for the crossing point of the lines through each pair of points,
            // not limited to the segments between them.
            double xi = ((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2) * (x3 * y4 - y3 * x4)) / d;
            double yi = ((y3 - y4) * (x1 * y2 - y1 * x2) - (y1 - y2) * (x3 * y4 - y3 * x4)) / d;

            return new FloatPoint((float) xi, (float) yi);
        }

        return null;
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(Color.RED);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(Color.RED);

        arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pointing_arrow);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setDither(true);
        arrowPaint.setFilterBitmap(true);
        // SRC_IN keeps the bitmap's alpha and replaces its color, tinting the arrow solid white or
        // black.
        arrowPaint.setColorFilter(new PorterDuffColorFilter((nightMode) ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN));
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // Rebuilds arrowPaint so the tint matches the new mode; this also decodes the bitmap
        // again.
        initPaints();
    }

    public void setSize(int width, int height) {
        this.widgetWidth = width;
        this.widgetHeight = height;

        bitmapWidth = arrowBitmap.getWidth();
        bitmapHeight = arrowBitmap.getHeight();
        // The inner rectangle ends at 90% of the view; with width 1000, maxX is 900.
        maxX = (int) (width * 0.9);
        maxY = (int) (height * 0.9);
        centerX = width / 2;
        centerY = height / 2;

        // The corners are (bitmapWidth, bitmapHeight) and (maxX, maxY), and each edge is stored as
        // two of these corner points.
        topEdge = new Line(new Point(bitmapWidth, bitmapHeight), new Point(maxX, bitmapHeight));
        rightEdge = new Line(new Point(maxX, bitmapHeight), new Point(maxX, maxY));
        bottomEdge = new Line(new Point(bitmapWidth, maxY), new Point(maxX, maxY));
        leftEdge = new Line(new Point(bitmapWidth, bitmapHeight), new Point(bitmapWidth, maxY));

        matrix = new Matrix();
    }

    private Context getContext() {
        return App.getContext();
    }

    public void draw(Canvas canvas, float[] currentDrawingPoint) {
        drawPointingArrow(canvas, currentDrawingPoint);
    }

    public void recycle() {
        // A recycled bitmap can no longer be drawn, so draw must not be called after this.
        arrowBitmap.recycle();
    }
}
