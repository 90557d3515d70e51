/*
 * Animates a line segment that grows from its start point toward its end point, or shrinks back
 * toward the start when reversed, and draws its current length on a caller's canvas. A
 * ValueAnimator runs from 0 to 1 over 200 ms with acceleration. Each frame stores the progress and
 * calls the listener's onProgress, so the owner can redraw and call draw. onFinished fires when
 * the animator ends, and the points are copied into PointF objects this class owns.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.AccelerateInterpolator;

public class AnimatedLine implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    private LineAnimationListener listener;
    private PointF startPoint;
    private PointF endPoint;
    private float progress;
    private boolean reversed;

    public AnimatedLine(LineAnimationListener listener, PointF startPoint, PointF endPoint, boolean reverse) {
        // Set before init, because init reads it to pick the starting progress.
        this.reversed = reverse;
        init(listener);

        // Must follow init, because setPoints copies into the PointF objects that init allocates.
        setPoints(startPoint, endPoint);
    }

    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator(1f));
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onFinished();
            }
        });
    }

    private void init(LineAnimationListener listener) {
        this.listener = listener;

        startPoint = new PointF();
        endPoint = new PointF();

        // A reversed line starts fully drawn, so nothing jumps before the first frame.
        progress = (reversed) ? 1f : 0f;

        createAnimator();
    }

    public void draw(Canvas canvas, Paint paint) {
        float startX = startPoint.x;
        float startY = startPoint.y;

        float xDist = endPoint.x - startPoint.x;
        float yDist = endPoint.y - startPoint.y;

        // The far end is start plus progress times the distance. For example, start (0,0), end
        // (100,40) and progress 0.25 give a line to (25,10).
        canvas.drawLine(startX, startY, startX + xDist * progress, startY + yDist * progress, paint);
    }

    public void setPoints(PointF startPoint, PointF endPoint) {
        this.startPoint.set(startPoint);
        this.endPoint.set(endPoint);
    }

    public void setPointsFromArrays(float[] previousPoint, float[] currentPoint) {
        startPoint.set(previousPoint[0], previousPoint[1]);
        endPoint.set(currentPoint[0], currentPoint[1]);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (reversed) {
            // Maps the animated 0→1 onto 1→0, so the drawn line shrinks toward the start point.
            progress = 1f - (float) animation.getAnimatedValue();
        } else {
            progress = (float) animation.getAnimatedValue();
        }
        listener.onProgress();
    }

    public AnimatedLine(LineAnimationListener listener, float[] previousPoint, float[] currentPoint) {
        // reversed keeps its default false here, so a line built this way always grows.
        init(listener);
        setPointsFromArrays(previousPoint, currentPoint);
    }

    public void start() {
        animator.start();
    }

    public interface LineAnimationListener {
        void onProgress();

        void onFinished();
    }
}
