/*
 * Each public method picks an axis and a direction and hands them to flip, which runs one
 * ObjectAnimator on the view's rotationX or rotationY property. rotatePortrait and
 * rotateLandscape, and their Back forms, run the same rotationX flip. The state int passes through
 * unchanged to the listener once the animation ends.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Flip animations that show or hide a panel. A show makes the view visible at once and turns it in;
 * a hide turns it out and ends with the view GONE. Each call ends with exactly one
 * onStateChanged(state).
 */
public class OrientationHelper {
    /**
     * Length of every flip, in milliseconds.
     */
    private static final long DURATION = 300;

    public interface OrientationListener {
        void onStateChanged(int state);
    }

    public static void rotateTo(View view, OrientationListener listener, int state) {
        flip(view, listener, state, "rotationY", true);
    }

    public static void rotateBack(View view, OrientationListener listener, int state) {
        flip(view, listener, state, "rotationY", false);
    }

    public static void rotatePortrait(View view, OrientationListener listener, int state) {
        flip(view, listener, state, "rotationX", true);
    }

    public static void rotatePortraitBack(View view, OrientationListener listener, int state) {
        flip(view, listener, state, "rotationX", false);
    }

    public static void rotateLandscape(View view, OrientationListener listener, int state) {
        flip(view, listener, state, "rotationX", true);
    }

    public static void rotateLandscapeBack(View view, OrientationListener listener, int state) {
        flip(view, listener, state, "rotationX", false);
    }

    private static void flip(final View view, final OrientationListener listener, final int state, final String property, final boolean show) {
        if (show) {
            // The view is made visible first so the turn-in is drawn; a GONE view would not show
            // the animation.
            view.setVisibility(View.VISIBLE);
        }
        // At 90 degrees the view is edge-on, so a show turns it from an invisible edge to flat,
        // and a hide does the reverse.
        ObjectAnimator animator = show ? ObjectAnimator.ofFloat(view, property, 90f, 0f) : ObjectAnimator.ofFloat(view, property, 0f, 90f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                    // Both rotations are zeroed after a hide, so the view is not left edge-on at
                    // 90 degrees when it is next shown on either axis.
                    view.setRotationX(0f);
                    view.setRotationY(0f);
                }
                // onAnimationEnd also runs after a cancel, so the listener still receives the
                // state; the listener must not be null.
                listener.onStateChanged(state);
            }
        });
        animator.start();
    }
}
