/*
 * Turns a parsed map into canvas drawing. Each draw first fits the map's boundary to the canvas
 * and stores scale and offset, then draws fixed lines, the played path and the dots through that
 * one transform. Paints are rebuilt whenever the setting or mode changes, so a setMode after the
 * constructor takes effect on the next draw. mapToView reuses the last fit, so its result only has
 * meaning after a draw.
 */
package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.entities.map.Point;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import java.util.ArrayList;

/**
 * Draws a whole map fitted into a canvas: fixed lines, the path up to an index and the dots. Mode 2
 * (the finished picture for sharing) draws only lines. A map point p is drawn at
 * (p - offset) * scale, the convention of MapLayout. Touches no View, so it may draw off the UI
 * thread.
 */
public class MapDrawer {
    /**
     * Any other mode value, including the default 0, draws the dots as well.
     */
    public static final int MODE_SHARE = 2;

    private Map map;
    private MapWidgetSetting setting;
    private boolean darkMode;
    private int mode;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint visitedPaint;
    private float pointRadius;
    private float scale;
    /**
     * Written by fit. Until the first draw it stays at the origin and scale stays 0.
     */
    private PointF offset = new PointF();

    public MapDrawer(Map map, MapWidgetSetting setting, boolean darkMode) {
        this.map = map;
        this.darkMode = darkMode;
        // The paints are built here with mode 0, so a share drawer builds them again when setMode
        // is called.
        setSetting(setting);
    }

    public void setSetting(MapWidgetSetting setting) {
        this.setting = setting;
        initPaints();
    }

    public void setMode(int mode) {
        this.mode = mode;
        initPaints();
    }

    /**
     * Line strokes and visited dots share the line colour, so the path and the dots it has reached
     * look alike. The dot radius always uses the preview dimension, even for the share picture.
     */
    private void initPaints() {
        Context context = App.getContext();
        MapWidgetSetting.LineThickness thickness = setting.getLineThickness();
        // The share picture is screen sized, so it takes the thickest line of the setting.
        int lineDimen = mode == MODE_SHARE ? thickness.getMaxDimenRes() : thickness.getPreviewDimenRes();
        int lineColor = ContextCompat.getColor(context, setting.getLineColor().getColorRes(darkMode));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // getDimension returns pixels that are already scaled for the screen density.
        linePaint.setStrokeWidth(context.getResources().getDimension(lineDimen));
        linePaint.setColor(lineColor);

        visitedPaint = new Paint();
        visitedPaint.setAntiAlias(true);
        visitedPaint.setStyle(Paint.Style.FILL);
        visitedPaint.setColor(lineColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(ContextCompat.getColor(context, darkMode ? R.color.map_widget_point_darkmode : R.color.map_widget_point));

        pointRadius = context.getResources().getDimension(setting.getPointSize().getPreviewDimenRes());
    }

    /**
     * Fits the boundary into 90% of the canvas, centred.
     */
    private void fit(int width, int height) {
        Boundary boundary = map.getBoundary();
        Point topLeft = boundary.getTopLeft();
        Point bottomRight = boundary.getBottomRight();
        float left = topLeft.getFloatPoint().first;
        float top = topLeft.getFloatPoint().second;
        // Clamped to 1 so that a map whose dots all share one x or one y does not divide by zero.
        float boundaryWidth = Math.max(1, bottomRight.getFloatPoint().first - left);
        float boundaryHeight = Math.max(1, bottomRight.getFloatPoint().second - top);
        scale = 0.9f * Math.min(width / boundaryWidth, height / boundaryHeight);
        // Moves the origin back by half the spare room, in map units, so the boundary sits
        // centred. Example: a 1000x500 canvas and a 200x100 boundary give min(5, 5) * 0.9 = 4.5
        // and an x offset of left - (222.2 - 200) / 2 = left - 11.1. The drawing is then 900 px
        // wide with 50 px on each side.
        offset.set(left - (width / scale - boundaryWidth) / 2f, top - (height / scale - boundaryHeight) / 2f);
    }

    public void draw(Canvas canvas, int lastIndex) {
        ArrayList<Point> points = map.getPoints();
        fit(canvas.getWidth(), canvas.getHeight());
        // Clamps lastIndex into the list of points. For example, 10 with 4 points gives 3. An
        // empty list gives min(10, -1) = -1 and then 0, so no segment and no dot is drawn.
        int index = Math.max(0, Math.min(lastIndex, points.size() - 1));

        for (Line line : map.getLines()) {
            drawSegment(canvas, line.getStart(), line.getEnd());
        }
        // Segment i joins dot i to dot i + 1, so index segments end at dot index.
        for (int i = 0; i < index; i++) {
            drawSegment(canvas, points.get(i), points.get(i + 1));
        }
        if (mode != MODE_SHARE) {
            for (int i = 0; i < points.size(); i++) {
                // Dots up to and including index take the line colour. Because index is never
                // below 0, dot 0 always shows as visited.
                canvas.drawCircle(toViewX(points.get(i)), toViewY(points.get(i)), pointRadius, i <= index ? visitedPaint : pointPaint);
            }
        }
    }

    private void drawSegment(Canvas canvas, Point start, Point end) {
        canvas.drawLine(toViewX(start), toViewY(start), toViewX(end), toViewY(end), linePaint);
    }

    private float toViewX(Point point) {
        return (point.getFloatPoint().first - offset.x) * scale;
    }

    private float toViewY(Point point) {
        return (point.getFloatPoint().second - offset.y) * scale;
    }

    /**
     * Uses the fit of the last draw.
     */
    public void mapToView(PointF mapPoint, PointF out) {
        // The same transform as toViewX and toViewY, but for a plain PointF. It writes into out,
        // so a caller can reuse one object.
        out.set((mapPoint.x - offset.x) * scale, (mapPoint.y - offset.y) * scale);
    }
}
