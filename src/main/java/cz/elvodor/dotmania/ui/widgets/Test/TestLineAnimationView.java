/*
 * A test view that animates one black line when tapped. setupAnimation must be called first: it
 * creates the paint and installs a click listener. The listener builds an AnimatedLine, starts its
 * animator, and one second later moves the line's start point. Each animator update stores the
 * progress in the line and invalidates the view, and onDraw has the line draw itself at the
 * current progress.
 */
package cz.elvodor.dotmania.ui.widgets.Test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class TestLineAnimationView extends View {

    Paint paint;
    AnimatedLine line;

    public TestLineAnimationView(Context context) {
        super(context);
    }

    public TestLineAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestLineAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5.0f);
    }

    public void setupAnimation() {
        initPaint();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                line = new AnimatedLine(new PointF(100, 100), new PointF(1000, 1000));
                line.start();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        line.setPoints(new PointF(200, 200), new PointF(1000, 1000));
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // line is assigned only inside the click listener that setupAnimation installs after
        // creating paint, so paint is always set when this branch runs.
        if (line != null) {
            line.draw(canvas, paint);
        }
    }

    private class AnimatedLine implements ValueAnimator.AnimatorUpdateListener {

        private final String tag = AnimatedLine.class.getSimpleName();
        private PointF start;
        private PointF end;
        private float progress = 0.0f;
        private ValueAnimator animator;

        public void draw(Canvas canvas, Paint paint) {
            // The end point scales end from the origin rather than moving away from start. With
            // end (1000, 1000) and progress 0.5, the line ends at (500, 500). At the first value,
            // 0.1, it ends at (100, 100), which is exactly the start point.
            float x = end.x * progress;
            float y = end.y * progress;
            canvas.drawLine(start.x, start.y, x, y, paint);
        }

        public void setPoints(PointF start, PointF end) {
            this.start = start;
            this.end = end;
            // This calls the outer view's invalidate, so the new start point shows on the next
            // frame at the current progress.
            invalidate();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            progress = (float) valueAnimator.getAnimatedValue();
            invalidate();
        }

        private AnimatedLine(PointF start, PointF end) {
            this.start = start;
            this.end = end;

            animator = new ValueAnimator();
            // Progress runs from 0.1 to 1.0 over 2000 ms. An accelerate interpolator with factor
            // 1.0 squares the elapsed fraction, so the line grows slowly at first and fastest at
            // the end.
            animator = animator.ofFloat(0.1f, 1.0f);
            animator.setDuration(2000);
            animator.setInterpolator(new AccelerateInterpolator(1.0f));
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.d(tag, "onAnimationEnd: ");
                }
            });
        }

        public void start() {
            animator.start();
        }
    }
}
