package animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Holds view animation helpers; its one class, BlinkAnimator, cross-fades two views from a
 * repeating ValueAnimator whose update callback sets both alphas on every frame.
 */
public class Animators {

    /**
     * Blinks a view against the one laid over it: the overlay's alpha runs from one value to the
     * other and back without end, the view's alpha the opposite way.
     */
    public static class BlinkAnimator implements ValueAnimator.AnimatorUpdateListener {
        private View view;
        private View overlay;
        private ValueAnimator animator;

        public BlinkAnimator(View view, View overlay, int duration, int fromAlpha, int toAlpha) {
            this.view = view;
            this.overlay = overlay;
            // The int alphas become float bounds, so only whole values such as 0 and 1 can be
            // given.
            animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(this);
        }

        /**
         * Does nothing while already blinking.
         */
        public void start() {
            // This guard keeps a second start call from restarting the cycle midway.
            if (!animator.isStarted()) {
                animator.start();
            }
        }

        public void stop() {
            animator.cancel();
            // Cancelling leaves both alphas mid-fade, so both views are set back to fully opaque.
            view.setAlpha(1f);
            overlay.setAlpha(1f);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            overlay.setAlpha(alpha);
            // The two alphas always sum to 1: at 0.25 the overlay is drawn at 0.25 and the view at
            // 0.75.
            view.setAlpha(1f - alpha);
        }
    }
}
