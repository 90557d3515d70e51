/*
 * Fades a text label out at a fixed position over 700 ms at a linear rate. The owner redraws on
 * each onProgress callback and can remove the label when onFinished passes it back. The stored
 * number lets the owner tell labels apart, and draw leaves the shared Paint's alpha as it found
 * it.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

public class FadingLabel implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    private LabelAnimationListener listener;
    private PointF position;
    private float progress;
    private int number;
    private String text;

    public FadingLabel(LabelAnimationListener listener, int number, float x, float y, String text) {
        this.listener = listener;
        this.number = number;
        this.position = new PointF(x, y);
        this.text = text;

        createAnimator();
    }

    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                notifyFinished();
            }
        });
    }

    public void draw(Canvas canvas, Paint paint) {
        int originalAlpha = paint.getAlpha();
        // Alpha falls linearly from 255 to 0. For example, progress 0.5 gives 255 − 127.5 = 127.5,
        // which is truncated to 127.
        int alpha = (int)(255f - 255f * progress);
        paint.setAlpha(alpha);
        canvas.drawText(this.text, position.x, position.y, paint);
        // Restores the alpha so that other drawing with the same Paint is unaffected.
        paint.setAlpha(originalAlpha);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        notifyProgress();
    }

    private void notifyFinished() {
        // Passes this label so the listener can tell which one ended.
        listener.onFinished(this);
    }

    private void notifyProgress() {
        listener.onProgress();
    }

    public int getNumber() {
        return number;
    }

    public void start() {
        animator.start();
    }

    public void setPosition(float x, float y){
        position.set(x, y);
    }

    public interface LabelAnimationListener {
        void onProgress();

        void onFinished(FadingLabel label);
    }
}
