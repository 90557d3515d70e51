/*
 * Animates eight dots on a circle, alternately linking them into a closed loop one segment at a
 * time and taking the segments away again. onMeasure sets the size and dot positions and starts
 * the chain. Each AnimatedLine calls back onProgress, which repaints, and onFinished, which starts
 * the next segment while the view is attached. onDraw derives the static lines and dot bitmaps
 * from step and forward, and the current animator draws the segment in motion.
 */
package cz.elvodor.dotmania.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.ui.widgets.Map.AnimatedLine;

/**
 * @desc A view showing dots and lines representing the loading view
 */
public class DotsLoadingView extends View implements AnimatedLine.LineAnimationListener {

    private static final int DOTS_COUNT = 8;
    private Bitmap dotIncompleteBitmap, dotCompleteBitmap;
    private Paint paint;
    private PointF[] dotPositions;
    private float centerX, centerY;
    private int radius;
    private int viewSize;
    /**
     * Phase flag, false at start: while false, segments are added and dots turn complete; while
     * true, segments are removed and dots 1 to 7 turn incomplete.
     */
    private boolean forward;
    /**
     * Segments started in the current phase, 0 to 8; nextStep resets it to 0 and flips forward
     * once it reaches DOTS_COUNT.
     */
    private int step;
    private boolean attached;
    /**
     * Null before the first start and after the chain stops while detached; startIfNeeded starts a
     * segment only in that state.
     */
    private AnimatedLine animator;

    public DotsLoadingView(Context context) {
        super(context);
        // Allocated before init, which fills each slot with a PointF that updatePositions later
        // updates in place.
        dotPositions = new PointF[DOTS_COUNT];
        step = 0;
        init(null);
    }

    /**
     * Starts drawing of the next line
     */
    private void nextStep() {
        // change direction
        if (step == DOTS_COUNT) {
            forward = !forward;
            step = 0;
        }
        // Both phases animate the segment between dot step and dot step + 1, wrapping to dot 0
        // after dot 7, but pass the endpoints in opposite order: at step 3, forward gives (dot 4,
        // dot 3) and backward gives (dot 3, dot 4).
        if (forward) {
            if (step + 1 == DOTS_COUNT) {
                animator = new AnimatedLine(this, dotPositions[0], dotPositions[step], forward);
            } else {
                animator = new AnimatedLine(this, dotPositions[step + 1], dotPositions[step], forward);
            }
        } else {
            if (step + 1 == DOTS_COUNT) {
                animator = new AnimatedLine(this, dotPositions[step], dotPositions[0], forward);
            } else {
                animator = new AnimatedLine(this, dotPositions[step], dotPositions[step + 1], forward);
            }
        }
        animator.start();
        step++;
    }

    private void init(AttributeSet set) {
        // load bitmaps for the complete and incomplete dot states
        dotCompleteBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dot_loading_dot_complete);
        dotIncompleteBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dot_loading_dot_not_complete);
        // initialize paint for the drawing
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(Utils.dpToPxInt(getContext(), 2.0F));
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= 23) {
            paint.setColor(getResources().getColor(R.color.default_white, null));
        } else {
            paint.setColor(getResources().getColor(R.color.default_white));
        }
        for (int a = 0; a < DOTS_COUNT; a++) {
            dotPositions[a] = new PointF();
        }
    }

    private void updatePositions() {
        // With viewSize 120 px and a 20 px bitmap, radius is 60 - 10 = 50, which keeps each bitmap
        // inside the view.
        radius = (viewSize / 2) - (dotIncompleteBitmap.getWidth() / 2);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        for (int a = 0; a < DOTS_COUNT; a++) {
            // Starting at -PI/2 puts dot 0 straight above the center, with later indices going
            // clockwise on screen; center (60, 60) and radius 50 place dot 0 at (60, 10) and dot 2
            // at (110, 60).
            float x = (float) (centerX + radius * Math.cos((Math.PI / 4) * a - Math.PI / 2));
            float y = (float) (centerY + radius * Math.sin((Math.PI / 4) * a - Math.PI / 2));
            dotPositions[a].set(x, y);
        }
    }

    /**
     * Kickstart the animation
     */
    private void startIfNeeded() {
        // After detaching, onFinished stops the chain and drops the animator, so this restarts it.
        if (animator == null) {
            nextStep();
        }
    }

    /**
     * Called by animator when line animation is finished. Starts the next line animation
     */
    @Override
    public void onFinished() {
        // continue only while attached to a window
        if (attached)
            nextStep();
        else
            animator = null;
    }

    /**
     * Called by animator when the animation progresses
     */
    @Override
    public void onProgress() {
        // we need to repaint every progress step
        invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // make sure the animation is running
        startIfNeeded();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A chain stopped while detached goes on; the first start waits for onMeasure's positions.
        if (viewSize != 0)
            startIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw line animation
        animator.draw(canvas, paint);
        // Forward phase, step s: the closing segment 7-0 stays until s reaches 8, segments
        // starting at dot s or later stay, and dots 1 to s - 1 turn incomplete; at step 2 that
        // leaves 7-0 and 2-3 through 6-7, with dot 1 incomplete.
        if (forward) {
            if (step < DOTS_COUNT) {
                canvas.drawLine(dotPositions[DOTS_COUNT - 1].x, dotPositions[DOTS_COUNT - 1].y, dotPositions[0].x, dotPositions[0].y, paint);
            }
            for (int a = 0; a < DOTS_COUNT; a++) {
                if (a > step) {
                    canvas.drawLine(dotPositions[a - 1].x, dotPositions[a - 1].y, dotPositions[a].x, dotPositions[a].y, paint);
                }
            }
            for (int a = 0; a < DOTS_COUNT; a++) {
                // Both bitmaps are centred using the incomplete bitmap's width on both axes, so
                // they must be square and equal in size.
                if (a > 0 && a < step)
                    canvas.drawBitmap(dotIncompleteBitmap, dotPositions[a].x - (dotIncompleteBitmap.getWidth() / 2), dotPositions[a].y - (dotIncompleteBitmap.getWidth() / 2), null);
                else
                    canvas.drawBitmap(dotCompleteBitmap, dotPositions[a].x - (dotIncompleteBitmap.getWidth() / 2), dotPositions[a].y - (dotIncompleteBitmap.getWidth() / 2), null);
            }
        } else {
            // Backward phase, step s: segments 0-1 through (s-1)-s are drawn and dots 0 to s - 1
            // are complete; at step 3 that is 0-1 and 1-2, with dots 0 to 2 complete.
            for (int a = 0; a < DOTS_COUNT; a++) {
                if (a > 0 && a < step) {
                    canvas.drawLine(dotPositions[a - 1].x, dotPositions[a - 1].y, dotPositions[a].x, dotPositions[a].y, paint);
                }
            }

            for (int a = 0; a < DOTS_COUNT; a++) {
                if (a < step)
                    canvas.drawBitmap(dotCompleteBitmap, dotPositions[a].x - (dotIncompleteBitmap.getWidth() / 2), dotPositions[a].y - (dotIncompleteBitmap.getWidth() / 2), null);
                else
                    canvas.drawBitmap(dotIncompleteBitmap, dotPositions[a].x - (dotIncompleteBitmap.getWidth() / 2), dotPositions[a].y - (dotIncompleteBitmap.getWidth() / 2), null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored in favour of a fixed 60 dp square; positions are set
        // before startIfNeeded so the first segment gets real coordinates.
        viewSize = Utils.dpToPxInt(getContext(), 60.0F);

        setMeasuredDimension(viewSize, viewSize);

        updatePositions();
        startIfNeeded();
    }

    public DotsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPositions = new PointF[DOTS_COUNT];
        step = 0;
        init(attrs);
    }

    public DotsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPositions = new PointF[DOTS_COUNT];
        step = 0;
        init(attrs);
    }
}
