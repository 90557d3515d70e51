/*
 * RecyclerView grid layout manager that turns off predictive item animations and otherwise behaves
 * exactly like GridLayoutManager.
 */
package cz.elvodor.dotmania.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose supportsPredictiveItemAnimations override always returns false.
 * Everything else is inherited unchanged.
 */
public class WrappedGridLayoutManager extends GridLayoutManager
{
    public WrappedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrappedGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    /**
     * With false, RecyclerView skips the extra pre-layout pass used for predictive animations.
     * Added and removed items then simply appear or disappear rather than sliding in from computed
     * off-screen positions.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
