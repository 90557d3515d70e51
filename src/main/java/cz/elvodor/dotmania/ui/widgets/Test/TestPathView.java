/*
 * A test view that draws a fixed polyline as though a pen were tracing it. animatePhase builds the
 * paint and path, measures the path, and starts an ObjectAnimator on the "phase" property. Each
 * setPhase call swaps in a dash effect that hides the part not yet traced, then invalidates so
 * onDraw redraws the path.
 */
package cz.elvodor.dotmania.ui.widgets.Test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class TestPathView extends View {

    Paint paint;
    Path path;
    float pathLength;

    public TestPathView(Context context) {
        super(context);
    }

    public TestPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int index = 0;
    public void animatePhase() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();
        path.moveTo(50, 50);
        path.lineTo(50, 500);
        path.lineTo(200, 500);
        path.lineTo(200, 300);
        path.lineTo(350, 300);

        PathMeasure measure = new PathMeasure(path, false);
        // The segments are 450, 150, 200 and 150 pixels long, so pathLength is 950.
        pathLength = measure.getLength();

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", 1, 0);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    // Called through the "phase" property of the ObjectAnimator
    public void setPhase(float phase) {
        Log.d("pathview", "setPhase called with:" + String.valueOf(phase));
        paint.setPathEffect(dashEffect(pathLength, phase, 0));
        invalidate();
    }

    private PathEffect dashEffect(float lineLength, float phase, float minDash) {
        // Dash and gap both equal the path length, so a single dash covers the whole path, and an
        // offset of phase times length hides that much of it. At phase 1 the offset of 950 lands
        // in the gap and nothing shows. At 0.5 the first 475 pixels show, and at 0 the whole path
        // does.
        return new DashPathEffect(new float[]{lineLength, lineLength}, Math.max(phase * lineLength, minDash));
    }
}
