/*
 * A zoomable, pannable Android view that draws a connect-the-dots map: the map's fixed lines, its
 * numbered points, and the path joined so far, and lets the user extend the path by tapping the
 * next point. Every drawing step turns map coordinates into pixels as (point − zeroPoint) × scale.
 * Scroll gestures shift zeroPoint and pinch gestures change scale around the view's center; both
 * then clamp to the map boundary and refresh the viewport. A tap on point currentIndex+1 starts an
 * AnimatedLine, whose progress callbacks redraw and whose finish callback advances currentIndex.
 * setMap must run before the view draws or reacts to touch, and point labels are rendered once
 * into an off-screen bitmap that later frames translate and scale.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.ImageMapSetting;
import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.entities.map.Point;

import java.util.ArrayList;
import java.util.Date;

public class MapWidget2 extends View implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, AnimatedLine.LineAnimationListener {
    private static final String TAG = "MapWidget2";
    /**
     * Upper zoom limit enforced by clampScale. Like the two constants below, it is read from
     * dimension resources once, in the static block, through the App context.
     */
    private static final float maxScale;
    private static final float mediumScale;
    /**
     * Half the side, in pixels, of the square hit box that getClickedPoints puts around a tap.
     */
    private static final float pointBoundaries;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    private float pointRadius;
    private Paint pointPaint;
    private TextPaint textPaint;
    private Paint linePaint;
    private Paint debugPaint;

    private Paint visitedPointPaint;
    /**
     * Lower zoom limit. onDraw sets it from MapLayout when a fit is requested; until then it is
     * the float default 0, so only maxScale limits zooming.
     */
    private float minScale;
    /**
     * Rebuilt from the measured size, zeroPoint and scale on every setOffset call; clampToBoundary
     * reads its corners.
     */
    private MapRect viewport;

    private Map map = null;

    private boolean darkMode;

    private float[] lineCoords; // 4 coords per line -> start and end x,y
    /**
     * Holds the finished path, with segment i (point i to point i+1) at index i*4. It is sized for
     * all points, but at most points−1 segments are written.
     */
    private float[] pointCoords; // 4 coords per line -> start and end x,y

    private String[] labels;

    private float textSize;
    private float lineThickness;
    /**
     * Index of the last point reached. The path is drawn from point 0 to this index, and only the
     * point at currentIndex+1 reacts to taps.
     */
    private int currentIndex;
    /**
     * Map origin at the time the label bitmap was first drawn on screen; drawCachedBitmap shifts
     * the bitmap by how far zeroPoint has moved since then.
     */
    PointF lastOrigin;
    /**
     * Map-sized bitmap that receives the point labels through bitmapCanvas.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float scale;
    /**
     * Map coordinate shown at the view's top-left pixel, since mapToScreen maps a point equal to
     * it to (0,0).
     */
    private PointF zeroPoint;
    private Overlay overlayLayer = new Overlay();
    /**
     * Non-null only while a line animation runs; openOverlay uses it to ignore taps during an
     * animation.
     */
    private AnimatedLine activeOverlay;
    private Paint arrowPaint;
    private Paint arrowStrokePaint;
    private Bitmap arrowBitmap;
    /**
     * Reused buffers for the animated segment's end points in screen pixels, refilled by
     * openOverlay and updateOverlay.
     */
    private float[] startScreen = new float[2];
    private float[] endScreen = new float[2];
    private MapWidgetSetting setting;
    /**
     * Set after the first drawPoints pass and cleared by createBitmapCanvas, so labels are written
     * into the bitmap once per map.
     */
    private boolean labelsDrawn;


    static {
        // Runs at class load and needs App.getContext() to return a live context with these
        // resources by then.
        pointBoundaries = Utils.dpToPxInt(App.getContext(), App.getContext().getResources().getDimension(R.dimen.map_widget_point_boundaries));
        maxScale = Utils.dpToPx(App.getContext(), App.getContext().getResources().getDimension(R.dimen.map_widget_scale_max));
        mediumScale = Utils.dpToPx(App.getContext(), App.getContext().getResources().getDimension(R.dimen.map_widget_scale_medium));
    }

    public MapWidget2(Context context) {
        super(context);
    }

    public MapWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MapWidget2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the zoom back to 1 and asks the next onDraw to recompute minScale, which needs the
     * measured size that may not be known yet.
     */
    private void resetScale(ImageMapSetting settings) {
        scale = 1;
        if (scale == 1f) {
            fitRequested = true;
        }
    }

    private void createDebugPaint(){
        debugPaint = new Paint();
        debugPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        debugPaint.setColor(Color.BLACK);
        debugPaint.setTextSize(App.getContext().getResources().getDimension(R.dimen.map_widget_debug_text_size));
        debugPaint.setAntiAlias(true);
    }

    private void createGestureDetectors() {
        gestureDetector = new GestureDetector(getContext(), this);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
    }


    private void initZeroPoint(ImageMapSetting settings) {
        zeroPoint = new PointF(0,0);
    }

    /**
     * Uses the measured size, which is 0 before the first layout; setOffset rebuilds the viewport
     * with the current size on each pan or zoom.
     */
    private void createViewport() {
        viewport = new MapRect(getMeasuredWidth(), getMeasuredHeight(), zeroPoint, scale);
    }

    /**
     * With an image, currentIndex becomes the finished count minus one (5 finished gives index 4);
     * a count of 0 or 1 leaves the index as it was. Without an image the index is reset to 0.
     */
    private void updateCurrentIndex(Image image) {
        if (image != null) {
            if (image.getFinishedCount() > 1){
                currentIndex = image.getFinishedCount() - 1;
            }
        } else {
            currentIndex = 0;
        }
    }

    /**
     * With 10 points this is true from index 9 on, and drawContent then skips drawing the points.
     */
    private boolean isLastPointReached() {
        return currentIndex >= map.getPoints().size() - 1;
    }

    private void createLinePaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Visited points use the same colour resource (createVisitedPaint), so the joined path and
        // its reached points match.
        linePaint.setColor(ContextCompat.getColor(getContext(), setting.getLineColor().getColorRes(darkMode)));
        linePaint.setStrokeWidth(lineThickness);
        linePaint.setAntiAlias(true);
    }

    private void updateLineThickness() {
        MapWidgetSetting.LineThickness thickness = setting.getLineThickness();
        // The dimension chosen by the thickness setting goes through Utils.dpToPxInt, so the
        // stroke width is a whole number.
        float dp = App.getContext().getResources().getDimension((thickness.getMinDimenRes()));
        lineThickness = Utils.dpToPxInt(App.getContext(), dp);
    }

    private void initArrays() {
        allocateCoordArrays();
        createPointLabels();
    }

    /**
     * Four floats per segment (x0,y0,x1,y1), the layout Canvas.drawLines expects.
     */
    private void allocateCoordArrays() {
        lineCoords =  new float[map.getLines().size() * 4];
        pointCoords = new float[map.getPoints().size() * 4];
    }

    private void createPointLabels() {
        labels =  new String[map.getPoints().size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels are 1-based: point index 0 shows "1".
            labels[i] = String.valueOf(i + 1);
        }
    }

    private void createPaints() {
        createPointPaint();
        createVisitedPaint();
        createTextPaint();
        createLinePaint();
        createArrowPaints();
        createDebugPaint();
    }

    private void createTextPaint() {

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(getContext(), setting.getPointTextColor().getColorRes(darkMode)));
        textPaint.setAntiAlias(true);
    }

    private void updateTextSize() {
        MapWidgetSetting.PointNumberingTextSize widgetTextSize = setting.getPointTextSize();
        float minTextSize = App.getContext().getResources().getDimension((widgetTextSize.getMinDimenRes()));
        // maxTextSize is read from resources, but textSize is set from the minimum only.
        float maxTextSize = App.getContext().getResources().getDimension((widgetTextSize.getMaxDimenRes()));
        //max no longer used
        textSize = minTextSize;
    }

    private void createPointPaint() {
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (darkMode) pointPaint.setColor(ContextCompat.getColor(getContext(), R.color.map_widget_point_darkmode));
        else pointPaint.setColor(ContextCompat.getColor(getContext(), R.color.map_widget_point));
        pointPaint.setAntiAlias(true);
    }

    /**
     * The radius grows with zoom but stays between the two sizes: with a minimum of 8 px, a
     * maximum of 20 px and scale 3, 8×3=24 gives 20; at scale 0.5, 4 gives 8. Reads scale, so
     * resetScale must run first.
     */
    private void updatePointSize() {
        MapWidgetSetting.PointSize widgetPointSize = setting.getPointSize();
        int minSize = Utils.dpToPxInt(App.getContext(), App.getContext().getResources().getDimension(widgetPointSize.getMinDimenRes()));
        int maxSize = Utils.dpToPxInt(App.getContext(), App.getContext().getResources().getDimension((widgetPointSize.getMaxDimenRes())));
        pointRadius = minSize;
        pointRadius *= scale;
        pointRadius = Math.min(Math.max(pointRadius, minSize), maxSize);
    }

    private void createArrowPaints() {
        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setColor(Color.RED);

        arrowStrokePaint = new Paint();
        arrowStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowStrokePaint.setColor(Color.RED);

        // The arrow image is decoded once here and recreated whenever createPaints runs.
        arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pointing_arrow);
    }

    private void createVisitedPaint() {
        visitedPointPaint = new Paint();
        visitedPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        visitedPointPaint.setColor(ContextCompat.getColor(getContext(), setting.getLineColor().getColorRes(darkMode)));
        visitedPointPaint.setAntiAlias(true);
    }

    private void updateSizes() {
        updatePointSize();
        updateTextSize();
        updateLineThickness();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: ");
        Date measuredTime = new Date();

        // Nothing is drawn until the view has a non-zero size and setMap has created zeroPoint.
        if (!isReady()) return;

        // The fit is done here rather than in resetScale because MapLayout needs the measured
        // width and height.
        if (fitRequested) {
            fitRequested = false;
            minScale = new MapLayout(getMeasuredWidth(), getMeasuredHeight(), map.getBoundary()).getLineScale();
        }

        drawContent(canvas);
        drawDebug(canvas, measuredTime);

        // Drawn last, so the cached labels sit on top of points, lines and the overlay.
        drawCachedBitmap(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Disable touch actions if it was already finished
        if (!isReady()) return true;
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll distances are in screen pixels, and dividing by scale turns them into map units:
        // 100 px at scale 2 moves zeroPoint by 50.
        shiftOffset(distanceX / scale, distanceY / scale);
        clampToBoundary(true);

        updateOverlay();

        invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float relativeChange = detector.getScaleFactor();
        float previousScale = scale;
        // The scale is updated before clamping, and zoomAround reads it. When the limit is hit,
        // the offset follows only the change the clamp let through, so the middle stays put.
        scale *= relativeChange;

        clampScale();
        // Passes the ratio the clamp allowed: from 2 with factor 1.5 the scale becomes 3, max 2.5
        // clamps it, so zoomAround gets 2.5/2 = 1.25.
        zoomAround(scale / previousScale);
        // zoomAround has already pushed the new scale into the viewport through setOffset, so the
        // boundary check uses the zoomed corners.
        clampToBoundary(true);

        onZoomChanged();

        updateOverlay();

        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Point radius and text size follow the zoom only once the pinch ends, not on each onScale
        // step.
        refreshSizes();
    }

    /**
     * updateSizes only sets fields; textPaint keeps its own text size, so it is updated here,
     * while pointRadius is read straight from its field when drawing.
     */
    private void refreshSizes() {
        updateSizes();
        textPaint.setTextSize(textSize);
    }

    /**
     * Returns true when the scale hit a limit.
     */
    private boolean clampScale() {
        if (scale < minScale) {
            scale = minScale;
            return true;
        } else if (scale > maxScale) {
            scale = maxScale;
            return true;
        }
        return false;
    }

    /**
     * Reads scale after it has changed. The map point at the screen center is zeroPoint +
     * halfWidth/oldScale before and zeroPoint' + halfWidth/newScale after, and setting these equal
     * gives a shift of (halfWidth/newScale)(ratio−1). Example: width 1000 going from scale 1 to 2
     * gives 250×1 = 250, and the center stays at zeroPoint+500.
     */
    private void zoomAround(float relativeChange) {
        // relativní změna vůči aktuální hodnotě
        float screenCenterX = getMeasuredWidth() / 2;
        float screenCenterY = getMeasuredHeight() / 2;

        float mapCenterX = screenCenterX / scale;
        float mapCenterY = screenCenterY / scale;

        float offsetShiftX = mapCenterX * (relativeChange - 1f);
        float offsetShiftY = mapCenterY * (relativeChange - 1f);


        float newZeroX = zeroPoint.x + offsetShiftX;
        float newZeroY = zeroPoint.y + offsetShiftY;

        setOffset(newZeroX, newZeroY);
    }




    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps go to the overlay layer first, then to the point hit test.
        overlayLayer.handleTap(e);
        Point clickedPoint = findTappedPoint(e);
        // Only a tap on the next point in order (currentIndex+1) starts an animation.
        if (clickedPoint != null) {
            openOverlay();
        }
        invalidate();
        return true;

    }

    /**
     * Builds an animated segment from the current point to the next one, in screen pixels, and
     * starts it. AnimatedLine calls back onProgress and onFinished.
     */
    private void openOverlay() {
        if (activeOverlay != null) {
            return;
        }

        // currentIndex+1 is a valid index here, because findTappedPoint only returns a point it
        // found at that index.
        pointToScreen(
                map.getPoints().get(currentIndex),
                startScreen
        );

        pointToScreen(
                map.getPoints().get(currentIndex + 1),
                endScreen
        );


        activeOverlay = new AnimatedLine(
                this,
                startScreen,
                endScreen
        );

        activeOverlay.start();
    }

    /**
     * After a pan or zoom, the running animation is given the new screen positions of both end
     * points so it stays on the map.
     */
    private void updateOverlay() {
        if (activeOverlay != null) {
            pointToScreen(
                    map.getPoints().get(currentIndex),
                    startScreen
            );

            pointToScreen(
                    map.getPoints().get(currentIndex + 1),
                    endScreen
            );

            activeOverlay.setPointsFromArrays(startScreen, endScreen);
        }
    }

    /**
     * Layer consulted on taps in onSingleTapUp and drawn in drawDebug.
     */
    private class Overlay {
        private ArrayList items = new ArrayList<>();

        private void handleTap(MotionEvent e) {
        }

        private void drawLayer(Canvas canvas) {

        }
    }

    @Override
    public void onProgress() {
        // Each animation frame only requests a redraw; drawOverlay then paints the line's current
        // state.
        invalidate();
    }

    @Override
    public void onFinished() {
        // Clearing the overlay first lets the next tap open a new one, and the increment makes the
        // just-reached point part of the drawn path.
        activeOverlay = null;
        currentIndex++;
        onPointAdvanced();
        invalidate();
    }

    private Point findTappedPoint(MotionEvent e) {

        ArrayList<Point> clickedPoints = getClickedPoints(e);
        for (Point clickedPoint : clickedPoints) {
            // indexOf returns the first equal entry, so if the same point appears twice in the
            // list, the later copy is matched by its first index.
            int index  = map.getPoints().indexOf(clickedPoint);

            if (index == currentIndex + 1) {
                return clickedPoint;
            }
        }
        return null;

    }


    /**
     * Keeps at least a margin of the map inside the view. The left viewport edge plus the margin
     * may not pass the boundary's right edge, and the right viewport edge minus the margin may not
     * pass its left edge; the same holds vertically. Overshoot is undone with shiftOffset.
     */
    private boolean clampToBoundary(boolean clamp) {

        Boundary b = map.getBoundary();
        Pair<Float, Float> tl = b.getTopLeft().getFloatPoint();
        Pair<Float, Float> tr = b.getTopRight().getFloatPoint();
        Pair<Float, Float> br = b.getBottomRight().getFloatPoint();
        Pair<Float, Float> bl = b.getBottomLeft().getFloatPoint();

        float width = tr.first - tl.first;
        float height = bl.second - tl.second;

        // The margin is a seventh of the viewport width and is used for both axes.
        float cornerOffsetX = viewport.getWidth() / 7f;
        float cornerOffsetY = viewport.getWidth() / 7f;

        float topLeftX = tl.first;
        float topLeftY = tl.second;

        float offsetX = 0;
        float offsetY = 0;
        boolean underLeft = false;
        boolean underRight = false;
        boolean underTop = false;
        boolean underBottom = false;
        // Boundary x 0..1000 and margin 100: a viewport left edge at 950 gives 950+100 > 1000, so
        // offsetX is −50 and the left edge moves back to 900.
        underLeft = viewport.topLeft.x - topLeftX + cornerOffsetX < width;
        if (!underLeft) {
            offsetX = 0 - (viewport.topLeft.x - topLeftX + cornerOffsetX - width);
        }
        underRight = viewport.topRight.x - topLeftX - cornerOffsetX > 0;
        if (!underRight) {
            offsetX -= viewport.topRight.x - topLeftX - cornerOffsetX;
        }
        underTop = viewport.topLeft.y - topLeftY + cornerOffsetY < height;
        if (!underTop) {
            offsetY = 0 - (viewport.topLeft.y - topLeftY + cornerOffsetY - height);
        }
        underBottom = viewport.bottomLeft.y - topLeftY - cornerOffsetY > 0;
        if (!underBottom) {
            offsetY -= viewport.bottomLeft.y - topLeftY - cornerOffsetY;
        }

        if ((clamp && offsetX != 0 || offsetY != 0)) {
            shiftOffset(offsetX, offsetY);
        }

        // True only when all four edge checks passed.
        return !(!underLeft || !underRight || !underTop || !underBottom);
        //chcem aby clampToBoundary vratil false kdyz je neco mimo

    }

    private void drawDebug(Canvas canvas, Date measuredTime) {
        overlayLayer.drawLayer(canvas);
        drawDebugText(canvas, measuredTime);
    }

    /**
     * Shows the zero point, the scale and the elapsed onDraw time at fixed pixel rows 50, 100 and
     * 150.
     */
    private void drawDebugText(Canvas canvas, Date measuredTime) {
        canvas.drawText("Zero point: " + String.format("%.2f", zeroPoint.x) + ";" + String.format("%.2f", zeroPoint.y), 50, 50, debugPaint);
        canvas.drawText("Scale: " + String.format("%.4f", scale), 50, 100, debugPaint);
        Date currentTime = new Date();
        canvas.drawText("onDraw time: " + String.valueOf(currentTime.getTime() - measuredTime.getTime()), 50, 150, debugPaint);
    }

    /**
     * Labels were written into the bitmap at (p − firstOrigin) × firstScale. Later frames
     * translate by (firstOrigin − zeroPoint) × scale and then scale, so a label lands at (p −
     * zeroPoint) × scale, like pointToScreen, when the first draw happened at scale 1.
     */
    private void drawCachedBitmap(Canvas canvas) {
        float[] viewportTopLeftInMap = new float[2];
        mapToScreen(
                new FloatPoint(viewport.topLeft.x, viewport.topLeft.y),
                viewportTopLeftInMap
        );

        canvas.save();
        if (lastOrigin == null) { // first run: remember the origin
            lastOrigin = new PointF(zeroPoint.x, zeroPoint.y);
        } else {
            //instead of instantly returning we draw it with the difference that has accumulated since it's last draw
            canvas.translate(
                    lastOrigin.x * scale - zeroPoint.x * scale,
                    lastOrigin.y * scale - zeroPoint.y * scale);
            // Because the translate comes first, a bitmap pixel at x ends up at x×scale plus the
            // translation.
            canvas.scale(scale, scale);
        }

        // On the first run nothing is transformed, because the labels were just drawn for the
        // current origin.
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.restore();
    }

    /**
     * Order sets the stacking: points, then every map line, then the joined path, then the
     * animated segment on top.
     */
    private void drawContent(Canvas canvas) {
        if (map == null) return;

        if (!isLastPointReached()) {
            drawPoints(canvas);
        }
        drawLines(canvas);
        drawPointLines(canvas);
        drawOverlay(canvas);
    }

    /**
     * Rebuilds the joined path each frame from points 0..currentIndex into pointCoords.
     */
    private void drawPointLines(Canvas canvas) {
        ArrayList<Point> points = map.getPoints();
        float[] screen = new float[2];
        // i is advanced inside the loop body, once per segment
        for (int i = 0; i < currentIndex; ) {

            int pos = i * 4;
            pointToScreen(
                    points.get(i),
                    screen
            );

            pointCoords[pos] = screen[0];
            pointCoords[pos + 1] = screen[1];

            i++;

            pointToScreen(
                    points.get(i),
                    screen
            );

            pointCoords[pos + 2] = screen[0];
            pointCoords[pos + 3] = screen[1];
        }
        // Canvas.drawLines takes a count of floats: currentIndex 3 gives 12 floats, the segments
        // 1→2, 2→3 and 3→4 in label numbers.
        drawLineSegments(canvas, pointCoords, 0, currentIndex * 4, linePaint);

    }

    private void drawPoints(Canvas canvas) {
        Date start = new Date();
        ArrayList<Point> points = map.getPoints();
        float[] screenPoint = new float[2];
        // Labels sit up and to the right of each dot, three quarters of the radius away.
        float textDrawOffset = pointRadius * 0.75f;

        for (int i = 0; i < points.size(); i++) {
            pointToScreen(
                    points.get(i),
                    screenPoint
            );

            // The point at currentIndex itself counts as visited.
            if (currentIndex >= i) {
                drawPointCircle(canvas, screenPoint, visitedPointPaint);
            } else {
                drawPointCircle(canvas, screenPoint, pointPaint);
            }

            // Labels go to bitmapCanvas, not the view canvas, and only on the first pass; a
            // textSize of −1 skips them.
            if (!labelsDrawn && textSize != -1f) {

                float labelX = screenPoint[0] + textDrawOffset;
                float labelY = screenPoint[1] - textDrawOffset;
                // Overwriting screenPoint is harmless because pointToScreen refills it at the
                // start of the next iteration.
                screenPoint[0] = labelX;
                screenPoint[1] = labelY;
                drawLabel(bitmapCanvas, labels[i], screenPoint);
            }
        }
        labelsDrawn = true;
        Date end = new Date();
        Log.d(TAG, "drawMapPointsWithTextWithScale: time: " + String.valueOf(end.getTime() - start.getTime()));
    }

    private void drawOverlay(Canvas canvas) {
        if (activeOverlay != null) {
            activeOverlay.draw(canvas, linePaint);
        }
    }

    /**
     * Every map line is projected again each frame, since pan and zoom change all screen
     * positions.
     */
    private void drawLines(Canvas canvas) {
        ArrayList<Line> lines = map.getLines();
        float[] screen = new float[2];

        for (int i = 0; i < lines.size(); i++) {

            Line line = lines.get(i);
            int pos = i * 4;
            pointToScreen(
                line.getStart(),
                screen
            );

            lineCoords[pos] = screen[0];
            lineCoords[pos + 1] = screen[1];
            pointToScreen(
                line.getEnd(),
                screen
            );

            lineCoords[pos + 2] = screen[0];
            lineCoords[pos + 3] = screen[1];
        }
        drawLineSegments(canvas, lineCoords, 0, lines.size() * 4, linePaint);
    }

    private void drawPointCircle(Canvas canvas, float[] screenPoint, Paint pointPaint) {
        canvas.drawCircle(screenPoint[0], screenPoint[1], pointRadius, pointPaint);
    }

    private void drawLineSegments(Canvas canvas, float[] buffer, int offset, int count, Paint paint) {
        canvas.drawLines(buffer, offset, count, paint);
    }

    private void drawLabel(Canvas canvas, String label, float[] position) {
        canvas.drawText(label, position[0], position[1], textPaint);
    }

    /**
     * Collects every point whose screen position falls in a square of ±pointBoundaries pixels
     * around the tap. With no map the list is empty.
     */
    private ArrayList getClickedPoints(MotionEvent e) {
        Pair<Float, Float> click = new FloatPoint(e.getX(), e.getY());
        Pair<Float, Float> relativeStart = new FloatPoint(click.first - pointBoundaries, click.second - pointBoundaries);
        Pair<Float, Float> relativeEnd = new FloatPoint(click.first + pointBoundaries, click.second + pointBoundaries);
        ArrayList<Point> clickedPoints = new ArrayList<>();

        if (map != null) {
            for (Point p : map.getPoints()) {
                FloatPoint coords = p.getFloatPoint();
                FloatPoint currentPoint = toScreen(coords);
                float currentPointX = currentPoint.first;
                float currentPointY = currentPoint.second;
                // Edges are inclusive, so a point exactly pointBoundaries away on both axes still
                // counts.
                if (currentPointX >= relativeStart.first && currentPointX <= relativeEnd.first && currentPointY >= relativeStart.second && currentPointY <= relativeEnd.second) {
                    clickedPoints.add(p);
                }
            }
        }
        for (Point p : clickedPoints) {
            int clickedPoint = map.getPoints().indexOf(p);
            Log.d(TAG, "getClickedPoints: clicked point: " + String.valueOf(clickedPoint));
        }


        return clickedPoints;
    }

    /**
     * Converts a map point to screen coordinates.
     */
    private FloatPoint toScreen(FloatPoint point) {
        // Same (point − zeroPoint) × scale as mapToScreen, but returns a new FloatPoint instead of
        // filling an array.
        FloatPoint screenPoint = offsetToZero(point);
        screenPoint = new FloatPoint(screenPoint.first * scale, screenPoint.second * scale);
        return screenPoint;
    }

    private void pointToScreen(Point point, float[] dest) {
        FloatPoint start = point.getFloatPoint();
        mapToScreen(start, dest);
    }

    private FloatPoint offsetToZero(FloatPoint point) {
        return new FloatPoint(point.first - zeroPoint.x, point.second - zeroPoint.y);
    }

    /**
     * Writes into the caller's array so draw loops can reuse one buffer for every point.
     */
    private void mapToScreen(FloatPoint point, float[] dest) {
        toLocal(point, dest);
        dest[0] *= scale;
        dest[1] *= scale;

    }

    private void toLocal(FloatPoint point, float[] dest) {
        dest[0] = point.first - zeroPoint.x;
        dest[1] = point.second - zeroPoint.y;
    }

    /**
     * Order matters: scale and zeroPoint must exist before the viewport and the sizes, sizes
     * before the paints that read them, and the map before the arrays and the bitmap.
     */
    private void initialize(ImageMapSetting settings) {
        setDrawingCacheEnabled(true);
        resetScale(settings);
        initZeroPoint(settings);
        createViewport();
        updateSizes();
        createGestureDetectors();
        createPaints();
        initArrays();
        createBitmapCanvas();
    }

    /**
     * A new bitmap also clears labelsDrawn and lastOrigin, so the next frame renders the labels
     * afresh and takes a new origin.
     */
    private void createBitmapCanvas() {
        if (map != null) {
            bitmap = Bitmap.createBitmap(
                map.getMapSize().getWidth(),
                map.getMapSize().getHeight(),
                Bitmap.Config.ARGB_8888
            );

            bitmapCanvas = new Canvas(bitmap);
            labelsDrawn = false;
            lastOrigin = null;
        }
    }

    /**
     * The setting and darkMode have to be set before initialize, because the size and paint
     * builders read them.
     */
    public void setMap(Map map, Image image, MapWidgetSetting widgetSetting) {
        this.map = map;
        updateCurrentIndex(image);
        setting = widgetSetting;
        darkMode = ((App) App.getContext()).isDarkMode();
        initialize(image != null ? image.getImageMapSetting() : new ImageMapSetting());
        invalidate();
    }

    /**
     * Rebuilds sizes and paints for a new setting without touching the map, scale, position or
     * label bitmap.
     */
    public void setMapSetting(MapWidgetSetting widgetSetting) {
        setting = widgetSetting;
        darkMode = ((App) App.getContext()).isDarkMode();
        updateSizes();
        createPaints();
        invalidate();
    }

    public void setMapWidgetCallback(MapWidgetCallback callback) {

    }


    public interface MapWidgetCallback {
    }


    /**
     * Set by resetScale and cleared by onDraw once minScale has been computed.
     */
    private boolean fitRequested;

    private void onZoomChanged() {
        //no-op
    }

    private void onPointAdvanced() {
        //no-op
    }

    private void onOffsetChanged() {

    }

    /**
     * Adds a shift in map units to zeroPoint and goes through setOffset, so the viewport is
     * refreshed.
     */
    private void shiftOffset(float offsetX, float offsetY) {
        float newZeroX = zeroPoint.x + offsetX;
        float newZeroY = zeroPoint.y + offsetY;
        setOffset(newZeroX, newZeroY);
    }

    private boolean isReady() {
        // zeroPoint is only created in initialize, so this is false until setMap has run.
        return getMeasuredWidth() != 0 && getMeasuredHeight() != 0 && zeroPoint != null;
    }

    private void setOffset(float newZeroX, float newZeroY) {
        // zeroPoint is changed in place, so anything holding the same PointF sees the new origin.
        zeroPoint.set(newZeroX, newZeroY);
        viewport.update(getMeasuredWidth(), getMeasuredHeight(), zeroPoint, scale);
        onOffsetChanged();
    }
}
