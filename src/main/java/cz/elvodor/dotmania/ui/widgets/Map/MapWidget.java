/*
 * Draws a map of numbered points joined by lines, with the path traced so far, and lets the user
 * pan, fling, pinch-zoom and tap the next point to extend that path. setMap must be called first:
 * it stores the map, progress index and settings, then builds the viewport, paints, gesture
 * detectors and vertex buffers; until the view is measured and has a center it ignores touches and
 * draws nothing. Map coordinates become screen pixels by subtracting center (the map position at
 * the top-left corner) and multiplying by scale; pans, flings, zooms and animations move center
 * through setCenter or setCenterPoint, which keep the viewport and callback in step. Progress is
 * held as currentIndex plus pendingSteps, the segments still waiting for their line animation, and
 * the drawn path catches up one animated segment at a time.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.ImageMapSetting;
import cz.elvodor.dotmania.entities.map.Boundary;
import cz.elvodor.dotmania.entities.map.Line;
import cz.elvodor.dotmania.entities.map.Map;
import cz.elvodor.dotmania.entities.map.Point;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own listener for taps, scrolls, flings, pinch gestures, segment animations, label
 * fades and highlight pulses; most animation callbacks only request a redraw, while the
 * segment-finished callback also advances the segment queue.
 */
public class MapWidget extends View
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, AnimatedLine.LineAnimationListener, FadingLabel.LabelAnimationListener, PulseColorAnimator.PulseCallback {

    /**
     * Supplies point size, number text size, line thickness and colours; updateSizes and the
     * init*Paint methods read it, so it must be set before they run.
     */
    private MapWidgetSetting mapSetting;
    /**
     * Read from App in setMap and setMapSetting; it picks colour resources and is passed to the
     * marker and the pulse animator.
     */
    private boolean darkMode;

    /**
     * Receives view changes; every notify* method checks for null, so a widget without a callback
     * still works. onIndexChanged reports the index the animated path has reached, not
     * currentIndex.
     */
    public interface MapWidgetCallback {
        void onCenterChanged(PointF center);
        void onScaleChanged(float scale);
        void onIndexChanged(int index);
        void onViewportChanged(MapRect viewportRect);
        void onPointTapped();
    }
    private MapWidgetCallback callback;

    // View parameters
    private float scale;
    /**
     * Lower pinch-zoom limit, taken from the layout's line scale when the layout is created on the
     * first draw; it stays at the default zero until then.
     */
    private float minScale;

    /**
     * Half the side of the square hit box around a touch, in pixels. This and the other static
     * sizes are read from App's context resources when the class loads.
     */
    private static final float pointTouchRadius = App.getContext().getResources().getDimension(R.dimen.map_widget_point_boundaries);
    private PointF center; // map position shown at the top-left corner of the view

    /**
     * Recomputed from scale by updateSizes, each clamped to the range its setting gives;
     * labelTextSize is -1 while point numbers are hidden.
     */
    private float pointRadius;
    private float labelTextSize;
    private float lineWidth;

    /**
     * Buffers for Canvas.drawLines with four floats (x1, y1, x2, y2) per segment: one segment per
     * line, and one per point for the visited path, which never needs more than size - 1 segments.
     */
    private float[] lineVertices;
    private float[] pointVertices;

    private MapRect viewport;
    private MapLayout mapLayout;

    /**
     * Set when the saved image scale is exactly 1; the next draw then replaces scale and center
     * with the fitted layout values.
     */
    private boolean initialFitPending;
    /**
     * Stored by toggleZoom when it zooms out, so the next toggle returns to the same scale and the
     * same map position at the middle of the view.
     */
    private float savedScale;
    private PointF zoomAnchor;

    private Paint pointPaint;
    private Paint visitedPaint;
    private Paint labelPaint;
    private Paint nextPointPaint;
    private Paint linePaint;
    private Paint tutorialPaint;
    private Paint debugPaint;
    /**
     * Entry i holds the text i + 1, so point 0 is shown as "1".
     */
    private String[] pointLabels;

    /**
     * Marker drawn on the point at currentIndex; onMeasure resizes it to the view and detaching
     * recycles it.
     */
    private PointingArrow markerOverlay;
    private Bitmap arrowBitmap;
    private Paint arrowPaint;

    /**
     * Upper pinch-zoom limit; mediumScale is the smallest zoom a pan to a point leaves behind.
     */
    private static final float maxScale = App.getContext().getResources().getDimension(R.dimen.map_widget_scale_max);
    private final static float mediumScale = App.getContext().getResources().getDimension(R.dimen.map_widget_scale_medium);

    /**
     * One FadingLabel per started segment animation; each label removes itself through
     * onFinished(FadingLabel).
     */
    private ArrayList labels = new ArrayList();

    // ANIMATIONS
    private AnimatedLine pathAnimation;
    /**
     * Cleared by its end listener, so a non-null value means a fling is running.
     */
    private ValueAnimator flingAnimator;
    /**
     * Supplies the pulsing colour of the next point while hintActive is set.
     */
    private PulseColorAnimator highlight = new PulseColorAnimator(this);
    private boolean hintActive;

    // INPUTS
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    // DATA
    private Map map = null;
    /**
     * Index of the last point the user reached; it runs ahead of the drawn path by pendingSteps.
     */
    private int currentIndex;
    /**
     * Segments added but not yet finished animating; currentIndex - pendingSteps is the start
     * index of the segment being animated.
     */
    private int pendingSteps;

    // TUTORIAL
    private boolean tutorialMode = false;

    private OverlayLayer overlay = new OverlayLayer();
    /**
     * Reused output arrays for screen positions; scratchPoint is overwritten by every
     * computeLabelOffset call, so callers read it before the next one.
     */
    private float[] pathStart = new float[2];
    private float[] pathEnd = new float[2];
    private float[] scratchPoint = new float[2];

    public MapWidget(Context context) {
        super(context);
    }

    public MapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Advances one point from code with the same queueing as a tap; if a segment is already
     * animating, startPathAnimation does nothing and onFinished starts the new one later. Unlike a
     * tap, it leaves the hint pulse running.
     */
    public void advance() {
        if (canAdvance()) {
            currentIndex++;
            pendingSteps++;
            startPathAnimation();
            invalidate();
        }
    }

    /**
     * Sets the index directly without touching pendingSteps or starting an animation, so with
     * steps pending the start of the animated segment shifts as well.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    /**
     * Does not advance: if a next point exists it starts the pulse on that point and pans to it,
     * returning true; on the last point it returns false and does nothing.
     */
    public boolean tryAdvance() {
        if (canAdvance()) {
            startHint();
            panToNext();
            return true;
        }

        return false;
    }

    private boolean canAdvance() {
        return !isLastPoint();
    }

    /**
     * Called by AnimatedLine on each animation frame; a redraw is all it needs.
     */
    @Override
    public void onProgress() {
        invalidate();
    }

    /**
     * Removes a label once its animation has finished.
     */
    @Override
    public void onFinished(FadingLabel label) {
        labels.remove(label);
    }

    @Override
    public void onPulse() {
        invalidate();
    }

    /**
     * Pinch zoom cannot go below the scale at which the layout fits the map's lines.
     */
    private void updateFitScale() {
        minScale = mapLayout.getLineScale();
    }

    /**
     * Labels hold screen positions, so after every pan or zoom each one is placed again from its
     * point index and the current scale and radius.
     */
    private void updateLabels() {
        for (FadingLabel label : (ArrayList<FadingLabel>) labels) {
            computeLabelOffset(label.getNumber(), scratchPoint);
            label.setPosition(scratchPoint[0], scratchPoint[1]);
        }
    }

    /**
     * Called when the animation of one path segment finishes; starts the next pending segment.
     */
    @Override
    public void onFinished() {
        // The field is cleared first because startPathAnimation only starts when it is null.
        // Example: two quick taps from index 3 give currentIndex 5 and pendingSteps 2; when
        // segment 3→4 ends, pendingSteps drops to 1 and segment 4→5 starts.
        pathAnimation = null;
        pendingSteps--;

        if (pendingSteps > 0) {
            startPathAnimation();
        }

        // Runs after the decrement, so the callback sees the index the path has just reached.
        notifyProgress();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the marker and stops the pulse so nothing keeps redrawing a detached view.
        if (markerOverlay != null) markerOverlay.recycle();
        highlight.cancelAnimation();
        hintActive = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setMap or measurement, touches are consumed but ignored. Both detectors see every
        // event, and returning true keeps the rest of the gesture coming to this view.
        if (!isReady()) return true;
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops a running fling; cancel ends the animator, and its end listener clears
        // flingAnimator.
        if (flingAnimator != null && flingAnimator.isRunning()) {
            flingAnimator.cancel();
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        overlay.onTap(e);

        // ignore taps while the map is zoomed out too far to show point numbers
        if (labelTextSize == -1) {
            return true;
        }

        // Only the point right after currentIndex counts as a hit; tapping it queues one segment
        // and stops the hint pulse.
        Point point = nearestNextPoint(e);
        if (point != null) {
            currentIndex++;
            pendingSteps++;
            startPathAnimation();
            highlight.cancelAnimation();
            hintActive = false;
        }
        else if (!isLastPoint()) {
            for (Point approachingPoint : (ArrayList<Point>) pointsNear(e)) {
                if (map.getPoints().indexOf(approachingPoint) > currentIndex) {
                    notifyTapOnPoint();
                    break;
                }
            }
        }

        invalidate();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll distances are in pixels and are divided by scale to get map units: at scale 2, a
        // 100-pixel drag moves center by 50. Bounds are then enforced and screen-space state is
        // recomputed.
        panBy(distanceX / scale, distanceY / scale);
        keepInBounds(true);
        updatePathEndpoints();
        updateLabels();
        invalidate();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        float viewWidthInMap = w / scale;
        float viewHeightInMap = h / scale;

        // Converts a velocity in pixels per second to view sizes, then to map units. Example:
        // width 1000, scale 2 and velocityX 4000 give 4000 * 0.5 / 2000 = 1 screen and viewWidthInMap = 500.
        // That makes sx = -500 map units over the 500 ms animation. The sign is negated because
        // center is the top-left map position, so a rightward fling moves it left.
        float velocityXScreens = velocityX * 0.5f / (w * 2);
        float velocityYScreens = velocityY * 0.5f / (h * 2);

        float sx = -velocityXScreens * viewWidthInMap;
        float sy = -velocityYScreens * viewHeightInMap;

        // The listener captures this copy so each frame offsets from where the fling began, not
        // from the moving center.
        PointF startCenter = new PointF(center.x, center.y);

        if (flingAnimator == null) {
            flingAnimator = ValueAnimator.ofFloat(0, 1);
            flingAnimator.setDuration(500);
            flingAnimator.setInterpolator(new DecelerateInterpolator());
        }

        // Each frame sets center to the start plus the decelerated fraction of the total shift,
        // then repeats the scroll path: bounds, segment ends, labels, redraw.
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                float newX = startCenter.x + sx * fraction;
                float newY = startCenter.y + sy * fraction;

                setCenter(newX, newY);
                keepInBounds(true);
                updatePathEndpoints();
                updateLabels();
                invalidate();
            }
        });

        // Clearing the field at the end, including after the cancel in onDown, makes the next
        // fling build a new animator instead of adding listeners to this one.
        flingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flingAnimator = null;
            }
        });

        flingAnimator.start();

        return true;
    }

    /**
     * Pushes the map back when the view has scrolled so far past a map edge that less than the
     * margin of map shows; it returns true only when no edge was crossed, and all callers ignore
     * the result.
     */
    private boolean keepInBounds(boolean doShift) {
        Boundary boundary = map.getBoundary();

        Pair<Float, Float> topLeft = boundary.getTopLeft().getFloatPoint();
        Pair<Float, Float> topRight = boundary.getTopRight().getFloatPoint();
        Pair<Float, Float> maxRight = boundary.getBottomRight().getFloatPoint();
        Pair<Float, Float> maxBottom = boundary.getBottomLeft().getFloatPoint();

        float mapWidth = topRight.first - topLeft.first;
        float mapHeight = maxBottom.second - topLeft.second;

        float width = viewport.getWidth();
        float shiftByX = 0;
        float shiftByY = 0;

        // Both margins come from the viewport width, so the vertical margin equals the horizontal
        // one. Example: map x from 0 to 1000, viewport width 700 gives margin 100; a viewport left
        // of 950 makes 950 + 100 ≥ 1000, so shiftByX = -50 and the view's left edge moves to 900.
        float minLandscapeSpace = width / 7f;
        float minPortraitSpace = width / 7f;

        // Checking the edges and whether the map is inside them. If not, it transforms the
        // instructions for shift to bring the map to its place.

        boolean isInX1 = true;
        if (viewport.topLeft.x - topLeft.first + minLandscapeSpace >= mapWidth) {
            isInX1 = false;
            shiftByX += -(viewport.topLeft.x - topLeft.first + minLandscapeSpace - mapWidth);
        }

        boolean isInX2 = true;
        // The mirror check: once the view's right edge comes closer than the margin to the map's
        // left edge, the shift moves the view right until the margin of map is visible again.
        if ((viewport.topRight.x - topLeft.first - minLandscapeSpace) <= 0) {
            isInX2 = false;
            shiftByX -= viewport.topRight.x - topLeft.first - minLandscapeSpace;
        }

        boolean isInY1 = true;
        if (viewport.topLeft.y - topLeft.second + minPortraitSpace >= mapHeight) {
            isInY1 = false;
            shiftByY = -(viewport.topLeft.y - topLeft.second + minPortraitSpace - mapHeight);
        }

        boolean isInY2 = true;
        if (viewport.bottomLeft.y - topLeft.second - minPortraitSpace <= 0) {
            isInY2 = false;
            shiftByY -= (viewport.bottomLeft.y - topLeft.second - minPortraitSpace);
        }

        // The map is moved back by the collected shift; a vertical shift is applied even without doShift.
        if (doShift && shiftByX != 0 || shiftByY != 0) {
            panBy(shiftByX, shiftByY);
        }

        return isInX1 && isInX2 && isInY1 && isInY2;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector's factor is strengthened by scaleStep before it is applied, so pinches zoom
        // faster than the finger spread alone.
        float step = scaleStep(detector.getScaleFactor());
        float previousScale = scale;
        scale = scale * step;

        // When the scale hits a limit it is clamped, and the map is re-centred by the change the
        // clamp let through.
        clampScale();
        // The ratio is taken after clamping, so at a limit the center only moves by the zoom that
        // actually happened, and the middle of the view stays on the same map point.
        zoomAround(scale / previousScale);
        keepInBounds(true);

        notifyScale();
        // Sizes are updated before labels are placed, because the label offset depends on
        // pointRadius.
        updatePaints();
        updatePathEndpoints();
        updateLabels();
        invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Returns true when the scale was at or beyond a limit and was set to it; onScale ignores the
     * result.
     */
    private boolean clampScale() {
        if (scale < minScale) {
            scale = minScale;
            return true;
        }
        else if (scale > maxScale) {
            scale = maxScale;
            return true;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The marker needs a non-zero size, so it is created or resized only after a real
        // measurement.
        if ((getMeasuredWidth() != 0) && (getMeasuredHeight() != 0)) {
            initMarker();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Date startDate = new Date();

        if (!isReady()) {
            return;
        }

        // the layout depends on the measured view size, so it is created on the first draw
        if (mapLayout == null) {
            createFitter();
            updateFitScale();
        }

        // Happens once: the fitted scale and offset replace the saved ones, and paints and
        // listeners follow the new scale.
        if (initialFitPending) {
            initialFitPending = false;
            scale = mapLayout.getScale();
            setCenterPoint(mapLayout.getOffset());
            updatePaints();
            notifyScale();
        }

        drawMap(canvas);
        drawFrame(canvas, startDate);
    }

    private void drawMap(Canvas canvas) {
        if (map == null) {
            return;
        }

        // True once the animated path has reached the last point; points, labels and the marker
        // are then left out.
        boolean reachedTheEnd = (currentIndex - pendingSteps) == (map.getPoints().size() - 1);

        // Order sets stacking: all lines, then the visited path and the animating segment over
        // them, then points, numbers and the marker on top.
        drawLines(canvas);
        drawVisitedPath(canvas);
        drawPathAnimation(canvas);

        if (!reachedTheEnd) {
            drawPoints(canvas);
            drawLabels(canvas);
            drawCurrentMarker(canvas);
        }

        if (tutorialMode) {
            drawTutorialHint(canvas);
        }
    }

    /**
     * Draws the overlays and diagnostic data.
     *
     * @param canvas canvas where the data will be drawn.
     * @param startDate the moment drawing of the frame started.
     */
    private void drawFrame(Canvas canvas, Date startDate) {
        overlay.drawItems(canvas);
        drawDebugInfo(canvas, startDate);
    }

    /**
     * center is only set in setMap, so this also means a map has been given.
     */
    private boolean isReady() {
        return  getMeasuredWidth() != 0 &&
                getMeasuredHeight() != 0 &&
                center != null;
    }

    /**
     * Sizes come first because both paints take their values from them.
     */
    private void updatePaints() {
        updateSizes();

        labelPaint.setTextSize(labelTextSize);
        linePaint.setStrokeWidth(lineWidth);
    }

    /**
     * Order matters: scale and center must exist before the viewport is built from them, sizes
     * before the paints that read them, and the buffers need the map already stored by setMap.
     */
    private void initFromImage(ImageMapSetting imageMapSetting) {
        setDrawingCacheEnabled(true);

        applyImageScale(imageMapSetting);
        initZeroPoint(imageMapSetting);
        createViewport();
        updateSizes();
        initGestures();
        initPaints();
        initMarker();
        initBuffers();
        initTutorialPaint();
    }

    /**
     * A saved scale of exactly 1 requests the fitted scale on the first draw.
     */
    private void applyImageScale(ImageMapSetting imageMapSetting) {
        scale = imageMapSetting.getScale();

        if (scale == 1) {
            initialFitPending = true;
        }
    }

    /**
     * Maps the finished count to a start index: 0 gives 0, 1 gives 1, 2 gives 1 and 5 gives 4.
     */
    private void setIndexFromImage(Image image) {
        if (image.getFinishedCount() > 1) {
            currentIndex = image.getFinishedCount() - 1;
        }
        else {
            currentIndex = image.getFinishedCount();
        }
    }

    private void initZeroPoint(ImageMapSetting imageMapSetting) {
        center = imageMapSetting.getZeroPoint();
    }

    /**
     * The viewport is built from the measured size, center and scale, and the callback hears of it
     * at once.
     */
    private void createViewport() {
        viewport = new MapRect(getMeasuredWidth(), getMeasuredHeight(), center, scale);
        notifyViewport();
    }

    private void initGestures() {
        gestureDetector = new GestureDetector(getContext(), this);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        // With quick scale off, a double tap followed by a drag does not zoom; only two-finger
        // pinches do.
        scaleDetector.setQuickScaleEnabled(false);
    }

    private void initPaints() {
        initPointPaint();
        initVisitedPaint();
        initNextPaint();
        initLabelPaint();
        initLinePaint();
        initDebugPaint();
    }

    private void initPointPaint() {
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        int colorResId = darkMode ? R.color.map_widget_point_darkmode : R.color.map_widget_point;

        pointPaint.setColor(ContextCompat.getColor(getContext(), colorResId));

        pointPaint.setAntiAlias(true);
    }

    private void initVisitedPaint() {
        visitedPaint = new Paint();
        visitedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Visited points use the line colour so they match the traced path.
        visitedPaint.setColor(ContextCompat.getColor(getContext(), this.mapSetting.getLineColor().getColorRes(darkMode)));

        visitedPaint.setAntiAlias(true);
    }

    private void initNextPaint() {
        // No colour is set here; drawPoints sets it from the pulse on each frame it is used.
        nextPointPaint = new Paint();
        nextPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        nextPointPaint.setAntiAlias(true);
    }

    private void initLabelPaint() {
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(ContextCompat.getColor(getContext(), this.mapSetting.getPointTextColor().getColorRes(darkMode)));
        labelPaint.setAntiAlias(true);
    }

    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(ContextCompat.getColor(getContext(), this.mapSetting.getLineColor().getColorRes(darkMode)));
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
    }

    private void initDebugPaint() {
        debugPaint = new Paint();
        debugPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        debugPaint.setColor(Color.BLACK);
        debugPaint.setTextSize(App.getContext().getResources().getDimension(R.dimen.map_widget_debug_text_size));
        debugPaint.setAntiAlias(true);
    }

    private void updateSizes() {
        updatePointRadius();
        updatePointTextSize();
        updateLineWidth();
    }

    /**
     * Radius grows with scale and is clamped: with min 4 and max 12, scale 2.5 gives 10, and scale
     * 5 gives 20, clamped to 12.
     */
    private void updatePointRadius() {
        MapWidgetSetting.PointSize pointSize = mapSetting.getPointSize();

        float min = App.getContext().getResources().getDimension(pointSize.getMinDimenRes());
        float max = App.getContext().getResources().getDimension(pointSize.getMaxDimenRes());
        pointRadius = scale * min;

        pointRadius = Math.min(Math.max(pointRadius, min), max);
    }

    /**
     * Computed the same way, but a result equal to the minimum becomes -1, hiding numbers and
     * disabling tap handling. With min 10, scale 0.8 gives 8, clamped to 10, so -1; scale 1.5
     * gives 15.
     */
    private void updatePointTextSize() {
        MapWidgetSetting.PointNumberingTextSize pointSize = mapSetting.getPointTextSize();

        float min = App.getContext().getResources().getDimension(pointSize.getMinDimenRes());
        float max = App.getContext().getResources().getDimension(pointSize.getMaxDimenRes());
        labelTextSize = scale * min;

        labelTextSize = Math.min(Math.max(labelTextSize, min), max);

        if (labelTextSize == min) {
            labelTextSize = -1;
        }
    }

    /**
     * Same rule as the radius: scale times the minimum, clamped into the thickness range.
     */
    private void updateLineWidth() {
        MapWidgetSetting.LineThickness thickness = mapSetting.getLineThickness();

        float min = App.getContext().getResources().getDimension(thickness.getMinDimenRes());
        float max = App.getContext().getResources().getDimension(thickness.getMaxDimenRes());
        lineWidth = scale * min;

        lineWidth = Math.min(Math.max(lineWidth, min), max);
    }

    private void initBuffers() {
        allocVertexBuffers();
        buildLabels();
    }

    /**
     * Sized once per map; drawLines and drawVisitedPath fill them on every frame.
     */
    private void allocVertexBuffers() {
        Line[] lines = map.getLines().toArray(new Line[]{});
        lineVertices = new float[lines.length * 4];

        Point[] points = map.getPoints().toArray(new Point[]{});
        pointVertices = new float[points.length * 4];
    }

    private void buildLabels() {
        Point[] points = map.getPoints().toArray(new Point[]{});
        pointLabels = new String[points.length];

        for (int i = 0; i < pointLabels.length; i++) {
            pointLabels[i] = String.valueOf(i + 1);
        }
    }

    private void initTutorialPaint() {
        tutorialPaint = new Paint();
        tutorialPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tutorialPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
        tutorialPaint.setTextSize(App.getContext().getResources().getDimension(R.dimen.map_widget_tutorial_text_size));
        tutorialPaint.setAntiAlias(true);

        Typeface font = ResourcesCompat.getFont(getContext(), R.font.dosis_semibold);
        tutorialPaint.setTypeface(font);

        // Arrow drawn above the second point in tutorial mode.
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pointing_arrow_down);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setDither(true);
        arrowPaint.setFilterBitmap(true);
    }

    /**
     * Runs from both onMeasure and initFromImage; an existing marker is kept and only its night
     * mode and size are updated.
     */
    private void initMarker() {
        if (markerOverlay == null) {
            markerOverlay = new PointingArrow(this.darkMode);
        } else {
            markerOverlay.setNightMode(this.darkMode);
        }

        markerOverlay.setSize(getMeasuredWidth(), getMeasuredHeight());
    }

    private void notifyScale() {
        if (null != this.callback) {
            this.callback.onScaleChanged(this.scale);
        }
    }

    private void notifyCenter() {
        if (null != this.callback) {
            this.callback.onCenterChanged(this.center);
        }
    }

    private void notifyViewport() {
        if (null != this.callback) {
            this.callback.onViewportChanged(this.viewport);
        }
    }

    /**
     * Reports the index the drawn path has reached, excluding segments still queued.
     */
    private void notifyProgress() {
        if (null != this.callback) {
            this.callback.onIndexChanged(this.currentIndex - this.pendingSteps);
        }
    }

    private void notifyTapOnPoint() {
        if (null != this.callback) {
            this.callback.onPointTapped();
        }
    }

    private void drawDebugInfo(Canvas canvas, Date start) {
    }

    /**
     * Builds segments i→i+1 for each point the drawn path has passed and draws them with the line
     * paint.
     */
    private void drawVisitedPath(Canvas canvas) {
        ArrayList<Point> points = map.getPoints();
        float[] screen = new float[2];
        int pathSize = currentIndex - pendingSteps;

        for (int i = 0; i < pathSize; i++) {
            int pos = i * 4;

            // first point
            pointToScreen(points.get(i), screen);
            pointVertices[pos] = screen[0];
            pointVertices[pos + 1] = screen[1];

            // second point
            pointToScreen(points.get(i + 1), screen);
            pointVertices[pos + 2] = screen[0];
            pointVertices[pos + 3] = screen[1];
        }

        // The count is in floats, four per segment, so pathSize segments need pathSize * 4.
        drawLineSegments(canvas, pointVertices, 0, pathSize * 4, linePaint);
    }

    /**
     * All map lines are converted to screen space on every frame, so pans and zooms need no cached
     * geometry.
     */
    private void drawLines(Canvas canvas) {
        ArrayList<Line> lines = map.getLines();
        float[] screen = new float[2];

        for (int i = 0; i < lines.size(); i++) {
            int pos = i * 4;
            Line line = lines.get(i);

            // first point
            pointToScreen(line.getStart(), screen);
            lineVertices[pos] = screen[0];
            lineVertices[pos + 1] = screen[1];

            // second point
            pointToScreen(line.getEnd(), screen);
            lineVertices[pos + 2] = screen[0];
            lineVertices[pos + 3] = screen[1];
        }

        drawLineSegments(canvas, lineVertices, 0, lines.size() * 4, linePaint);
    }

    private void drawLineSegments(Canvas canvas, float[] buffer, int offset, int count, Paint paint) {
        canvas.drawLines(buffer, offset, count, paint);
    }

    /**
     * Passed points get the visited colour and no number; the point after currentIndex pulses
     * while the hint is active; the rest get the plain colour and their number.
     */
    private void drawPoints(Canvas canvas) {
        ArrayList<Point> points = map.getPoints();
        float[] screen = new float[2];

        // Numbers sit up and to the right of the point: with radius 20 they are 15 pixels right
        // and 15 up.
        float labelOffset = pointRadius * 0.75f;

        float labelX = labelOffset;
        float labelY = -labelOffset;

        int historyIndex = currentIndex - pendingSteps;

        for (int i = 0; i < points.size(); i++) {
            pointToScreen(points.get(i), screen);

            if (i < historyIndex) {
                drawPoint(canvas, screen, visitedPaint);
            } else if (hintActive && (i == currentIndex + 1)) {
                nextPointPaint.setColor(highlight.getColor());
                drawPoint(canvas, screen, nextPointPaint);
            } else {
                drawPoint(canvas, screen, pointPaint);
            }

            if (i < historyIndex) {
                continue;
            }

            // The start point of the animating segment is skipped because its FadingLabel draws
            // the number there.
            if (pendingSteps != 0 && i == getPointIndexAnimStart()) {
                continue;
            }

            if (labelTextSize != -1) {
                screen[0] += labelX;
                screen[1] += labelY;
                drawLabel(canvas, pointLabels[i], screen);
            }
        }
    }

    /**
     * Uses currentIndex, so the marker jumps to the reached point before the path animation gets
     * there.
     */
    private void drawCurrentMarker(Canvas canvas) {
        float[] loc = new float[2];
        pointToScreen(map.getPoints().get(currentIndex), loc);

        markerOverlay.draw(canvas, loc);
    }

    private void drawPoint(Canvas canvas, float[] loc, Paint paint) {
        canvas.drawCircle(loc[0], loc[1], pointRadius, paint);
    }

    private void drawLabels(Canvas canvas) {
        for (FadingLabel label : (ArrayList<FadingLabel>) labels) {
            label.draw(canvas, labelPaint);
        }
    }

    private void drawLabel(Canvas canvas, String label, float[] location) {
        canvas.drawText(label, location[0], location[1], labelPaint);
    }

    private void drawTutorialHint(Canvas canvas) {
        // Shown only before the first point is reached, and it needs a map with at least two
        // points.
        if (currentIndex < 1) {
            FloatPoint hintPoint = toScreen(map.getPoints().get(1).getFloatPoint());

            float arrowX = hintPoint.first - arrowBitmap.getWidth() / 2f;
            // Arrow is centred horizontally over the point and sits one content padding above it;
            // the text is centred above the arrow.
            float arrowY = hintPoint.second - arrowBitmap.getHeight() - getResources().getDimensionPixelSize(R.dimen.content_padding);
            canvas.drawBitmap(arrowBitmap, arrowX, arrowY, arrowPaint);

            String text = getResources().getString(R.string.tutorial_first_point);

            Rect bounds = new Rect();
            tutorialPaint.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, hintPoint.first - (bounds.width() / 2f), arrowY - getResources().getDimensionPixelSize(R.dimen.content_padding_tiny), tutorialPaint);
        }
    }

    /**
     * Returns the nearby point whose index is currentIndex + 1, or null; indexOf finds the first
     * equal point in the list.
     */
    private Point nearestNextPoint(MotionEvent e) {
        ArrayList<Point> nearby = pointsNear(e);

        for (Point point : nearby) {
            int pointIndex = map.getPoints().indexOf(point);
            if (pointIndex == (currentIndex + 1)) {
                return point;
            }
        }

        return null;
    }

    /**
     * Collects points whose screen position lies in a square around the touch: with radius 24 and
     * a touch at (100, 200), x must be in 76..124 and y in 176..224.
     */
    private ArrayList pointsNear(MotionEvent e) {
        FloatPoint pointerLocation = new FloatPoint(e.getX(), e.getY());

        FloatPoint range1 = new FloatPoint(pointerLocation.first - pointTouchRadius, pointerLocation.second - pointTouchRadius);
        FloatPoint range2 = new FloatPoint(pointerLocation.first + pointTouchRadius, pointerLocation.second + pointTouchRadius);

        ArrayList<Point> near = new ArrayList<>();

        if (null != map) {
            for (Point point : map.getPoints()) {
                Pair<Float, Float> screenLocation = toScreen(point.getFloatPoint());

                float x = screenLocation.first;
                float y = screenLocation.second;

                if (x >= range1.first && x <= range2.first && y >= range1.second && y <= range2.second) {
                    near.add(point);
                }
            }
        }

        return near;
    }

    /**
     * Writes the position of the given map coordinates relative to the view origin into the output array.
     *
     * @param point Map coordinates.
     * @param output Array receiving the x and y offset.
     */
    private void toOffset(FloatPoint point, float[] output) {
        output[0] = point.first - center.x;
        output[1] = point.second - center.y;
    }

    /**
     * Map to screen: with center (100, 50), scale 2 and point (130, 80), the output is (60, 60).
     */
    private void toScaledOffset(FloatPoint point, float[] output) {
        toOffset(point, output);
        output[0] *= scale;
        output[1] *= scale;
    }

    /**
     * Converts provided map coordinates to coordinates relative to the map position shown at the view origin.
     *
     * @param offset Map coordinates.
     * @return Unscaled coordinates relative to the view origin.
     */
    private FloatPoint toViewOffset(FloatPoint offset) {
        return new FloatPoint(offset.first - center.x, offset.second - center.y);
    }

    /**
     * Converts the map coordinates to view coordinates by offsetting them by the view origin and scaling
     * them by the current view scale applied to the map.
     *
     * @param offset The point we want the screen coordinates for.
     * @return (x,y) representing the location of the requested point on the screen.
     */
    private FloatPoint toScreen(FloatPoint offset) {
        Pair<Float, Float> relativeLocation = toViewOffset(offset);
        float x = relativeLocation.first;
        float y = relativeLocation.second;

        return new FloatPoint(x * scale, y * scale);
    }

    /**
     * Returns the screen location of the specified map point with the current view scale applied.
     *
     * @param point Some point on the map.
     * @return Coordinates of given point on the screen.
     */
    private FloatPoint toScreenPoint(Point point) {
        return toScreen(point.getFloatPoint());
    }

    /**
     * Copies into the existing center object, so other holders of that object see the change.
     */
    private void setCenterPoint(PointF point) {
        center.set(point);
        viewport.update(getMeasuredWidth(), getMeasuredHeight(), center, scale);
        notifyCenter();
        notifyViewport();
    }

    private void setCenter(float x, float y) {
        center.set(x, y);
        viewport.update(getMeasuredWidth(), getMeasuredHeight(), center, scale);
        notifyCenter();
        notifyViewport();
    }

    private void panBy(float panX, float panY) {
        setCenter(center.x + panX, center.y + panY);
    }

    /**
     * Takes a screen position and pans over 500 ms so that it ends at the middle of the view.
     * Example: screen x 900, width 1000, scale 2 gives dx = 450 - 250 = 200 map units.
     */
    private void animateCenterTo(FloatPoint point, AnimatorListenerAdapter listener) {
        final PointF startCenter = new PointF(center.x, center.y);

        float dx = (point.first / scale) - (getMeasuredWidth() / 2f / scale);
        float dy = (point.second / scale) - (getMeasuredHeight() / 2f / scale);

        ValueAnimator panAnim = ValueAnimator.ofFloat(0f, 1f);
        panAnim.setDuration(500);
        panAnim.setInterpolator(new LinearInterpolator());

        panAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float newX = startCenter.x + dx * fraction;
                float newY = startCenter.y + dy * fraction;
                setCenter(newX, newY);
                invalidate();
            }
        });

        if (listener != null) {
            panAnim.addListener(listener);
        }

        panAnim.start();
    }

    /**
     * Shifts center so the middle of the view keeps its map point. With width 1000 and scale going
     * from 1 to 2, dx = 250: the middle was 0 + 500 and is now 250 + 250.
     */
    private void zoomAround(float zoomIn) {
        float dx = getMeasuredWidth() / 2 / scale;
        float deltaX = dx * (zoomIn - 1);

        float dy = getMeasuredHeight() / 2 / scale;
        float deltaY = dy * (zoomIn - 1);

        setCenter(center.x + deltaX, center.y + deltaY);
    }

    /**
     * Animates the scale to the given value while keeping the middle of the view in place.
     */
    private void animateZoomTo(final float targetZoom) {
        // Interpolates scale linearly over 500 ms; each frame scale is set before setCenter, so
        // the viewport update uses the new value.
        float startZoom = scale;
        float dz = targetZoom - startZoom;

        ValueAnimator zoomAnim = ValueAnimator.ofFloat(0f, 1f);
        zoomAnim.setDuration(500);
        zoomAnim.setInterpolator(new LinearInterpolator());

        zoomAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                float newZoom = startZoom + fraction * dz;
                float zoomFixX = (viewport.getWidth() * scale - viewport.getWidth() * newZoom) / 2;
                float zoomFixY = (viewport.getHeight() * scale - viewport.getHeight() * newZoom) / 2;

                scale = newZoom;

                notifyScale();
                setCenter(center.x - zoomFixX / scale, center.y - zoomFixY / scale);
                updatePaints();
                invalidate();
            }
        });

        zoomAnim.start();
    }


    /**
     * Strengthens the pinch factor: 1.02 becomes about 1.056, and 0.98 becomes about 0.946.
     */
    private float scaleStep(float zoomIn) {
        if (zoomIn > 1) {
            return (float) (zoomIn * 1.035);
        } else {
            return (float) (zoomIn * 0.965);
        }
    }

    public void toggleZoom() {
        resetZoomIfNeeded();
    }

    /**
     * Works as a toggle: above the fitted scale (with 0.01 tolerance) it stores the current zoom
     * and zooms out to fit; otherwise, if a zoom was stored, it pans back and zooms in to it.
     */
    private void resetZoomIfNeeded() {
        // if zoom factor is greater than the default
        float minimalScale = mapLayout.getScale();

        if (scale - 0.01f > minimalScale) {
            savedScale = scale;
            zoomAnchor = new PointF();
            zoomAnchor.set(center);
            // Anchor is the map point at the middle of the view: center plus half the view size in
            // map units.
            zoomAnchor.offset(getMeasuredWidth() / 2 / scale, getMeasuredHeight() / 2 / scale);
            zoomToStart();
        }
        else if (zoomAnchor != null) {
            // The stored map point is turned into its current screen position because
            // animateCenterTo expects screen coordinates.
            animateToPointThenZoom(toScreen(new FloatPoint(zoomAnchor.x, zoomAnchor.y)), savedScale);
        }
    }

    public void focusCurrent() {
        panToCurrent();
    }

    private void panToCurrent() {
        panToPoint(map.getPoints().get(currentIndex));
    }

    /**
     * Needs a point after currentIndex; tryAdvance checks canAdvance before calling it.
     */
    private void panToNext() {
        panToPoint(map.getPoints().get(currentIndex + 1));
    }

    private void panToPoint(Point point) {
        FloatPoint screenLocation = toScreenPoint(point);
        animateToPoint(screenLocation);
    }

    /**
     * After the pan, zooms in to mediumScale if the view is further out; a closer zoom is kept.
     */
    private void animateToPoint(FloatPoint point) {
        animateCenterTo(point, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (scale < mediumScale) {
                    animateZoomTo(mediumScale);
                }
            }
        });
    }

    private void animateToPointThenZoom(FloatPoint point, final float targetZoom) {
        animateCenterTo(point, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateZoomTo(targetZoom);
            }
        });
    }

    /**
     * Creates the layout that fits the map boundary into the measured view.
     */
    private void createFitter() {
        mapLayout = new MapLayout(getMeasuredWidth(), getMeasuredHeight(), map.getBoundary());
    }

    public void fitContent() {
        fitToContent();
    }

    /**
     * <p>Fits the content into the view.</p>
     */
    private void fitToContent() {
        // Raises the zoom in 0.01 steps from 1 until the boundary's rightmost or lowest point,
        // scaled from the map origin, reaches the view width or height. Example: rightmost x 400
        // and view width 500 stop near 1.25. It needs a positive rightmost x or lowest y, or the
        // loop does not end.
        PointF maxRight = new PointF();
        PointF maxBottom = new PointF();

        float zoomIn = 1;
        while (maxRight.x < getWidth() && maxBottom.y < getHeight()) {
            zoomIn += 0.01;

            FloatPoint maxRightLocation = mapLayout.getBoundary().getMaxRight().getFloatPoint();
            FloatPoint maxBottomLocation = mapLayout.getBoundary().getMaxBottom().getFloatPoint();

            maxRight.set(maxRightLocation.first * zoomIn, maxRightLocation.second * zoomIn);
            maxBottom.set(maxBottomLocation.first * zoomIn, maxBottomLocation.second * zoomIn);
        }

        animateZoomTo(zoomIn);
    }

    public void zoomToStart() {
        animateZoomToStart();
    }

    /**
     * <p>Animates the zoom of the content to the level set in the fitter.</p>
     */
    private void animateZoomToStart() {
        // Pans the middle of the fitted layout's rectangle to the middle of the view, then zooms
        // to the fitted scale.
        PointF mapCenter = mapLayout.getRect().center;
        FloatPoint viewOffset = toScreen(new FloatPoint(mapCenter.x, mapCenter.y));
        float newScale = mapLayout.getScale();
        animateCenterTo(viewOffset, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateZoomTo(newScale);
            }
        });
    }

    /**
     * Also true for an empty map, where size - 1 is -1.
     */
    private boolean isLastPoint() {
        return currentIndex >= map.getPoints().size() - 1;
    }

    /**
     * AnimatedLine works in screen coordinates, so after a pan or zoom the running segment's ends
     * are recomputed from its two points.
     */
    private void updatePathEndpoints() {
        if (pathAnimation != null) {
            pointToScreen(map.getPoints().get(getPointIndexAnimStart()), pathStart);
            pointToScreen(map.getPoints().get(getPointIndexAnimStart() + 1), pathEnd);
            pathAnimation.setPointsFromArrays(pathStart, pathEnd);
        }
    }

    private void pointToScreen(Point point, float[] output) {
        toScaledOffset(point.getFloatPoint(), output);
    }

    /**
     * Only one segment animates at a time; later steps wait in pendingSteps until onFinished. Each
     * start also adds a fading number at the segment's start point.
     */
    private void startPathAnimation() {
        if (pathAnimation == null) {
            int animStartIndex = getPointIndexAnimStart();
            pointToScreen(map.getPoints().get(animStartIndex), pathStart);
            pointToScreen(map.getPoints().get(animStartIndex + 1), pathEnd);
            pathAnimation = new AnimatedLine(this, pathStart, pathEnd);
            pathAnimation.start();

            addLabel(animStartIndex);
        }
    }

    private int getPointIndexAnimStart() {
        return currentIndex - pendingSteps;
    }

    /**
     * The label gets the start point's number and its screen position, and removes itself from
     * labels when its fade ends.
     */
    private void addLabel(int pointIndex) {
        String text = pointLabels[pointIndex];
        computeLabelOffset(pointIndex, scratchPoint);

        FadingLabel label = new FadingLabel(this, pointIndex, scratchPoint[0], scratchPoint[1], text);
        labels.add(label);
        label.start();
    }

    private void drawPathAnimation(Canvas canvas) {
        if (pathAnimation != null) {
            pathAnimation.draw(canvas, linePaint);
        }
    }

    /**
     * Starts pulsing the next point; tapping that point or detaching the view stops it.
     */
    private void startHint() {
        highlight.startAnimation(darkMode);
        hintActive = true;
        invalidate();
    }

    /**
     * Same offset drawPoints uses for numbers, so a fading label lands where the static number
     * would be.
     */
    private void computeLabelOffset(int pointIndex, float[] outPoint) {
        pointToScreen(map.getPoints().get(pointIndex), outPoint);

        float labelOffset = pointRadius * 0.75f;
        outPoint[0] += labelOffset;
        outPoint[1] += -labelOffset;
    }

    /**
     * Overlay layer with hooks for drawing and touch events.
     */
    private class OverlayLayer {
        private ArrayList overlayItems = new ArrayList();

        private void drawItems(Canvas canvas) {

        }

        private void onTap(MotionEvent e) {

        }
    }

    /**
     * mapSetting and darkMode are stored before initFromImage because the paints read them; the
     * progress index is taken from the image's finished count.
     */
    public void setMap(Map map, Image image, MapWidgetSetting mapWidgetSetting) {
        this.map = map;

        setIndexFromImage(image);

        this.mapSetting = mapWidgetSetting;
        this.darkMode = ((App) App.getContext()).isDarkMode();

        initFromImage(image.getImageMapSetting());
        invalidate();
    }

    /**
     * Rebuilds sizes, paints and marker for new settings; a running pulse is restarted so it picks
     * up the current dark mode.
     */
    public void setMapSetting(MapWidgetSetting mapWidgetSetting) {
        this.mapSetting = mapWidgetSetting;
        this.darkMode = ((App) App.getContext()).isDarkMode();

        updateSizes();
        initPaints();
        initMarker();
        if(this.hintActive) {
            highlight.cancelAnimation();
            highlight.startAnimation(this.darkMode);
        }

        invalidate();
    }

    /**
     * Only changes drawing: the arrow and text over the second point until the first point is
     * reached.
     */
    public void setIsTutorial() {
        tutorialMode = true;
    }

    public void setMapWidgetCallback(MapWidgetCallback callback) {
        this.callback = callback;
    }
}
