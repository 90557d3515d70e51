/*
 * Cycles a color from a fixed pulse color to white in night mode, or black otherwise, and back
 * every 1500 ms without end. It calls the callback on each frame so the owner can read getColor
 * and redraw. Starting cancels any running cycle first, so only one animator updates the color.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;

public class PulseColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    private PulseCallback callback;
    private int color;
    ValueAnimator animator;

    public PulseColorAnimator(PulseCallback callback) {
        this.callback = callback;
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void startAnimation(boolean nightMode) {
        cancelAnimation();

        int pulseColor = 0xFFF76B1C;

        int to = nightMode ? Color.WHITE : Color.BLACK;

        // ArgbEvaluator blends each channel separately. Listing the pulse color at both ends makes
        // each repeat begin where the previous one ended.
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), pulseColor, to, pulseColor);
        animator.setDuration(1500L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        color = (int) animation.getAnimatedValue();
        callback.onPulse();
    }

    /**
     * Returns 0 until the first frame after startAnimation.
     */
    public int getColor() {
        return color;
    }

    public interface PulseCallback {
        void onPulse();
    }
}
