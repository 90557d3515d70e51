/*
 * Five-step rating control built from checkboxes inflated out of a layout. A click on box n calls
 * setValue(n) while the bar is enabled. setValue stores the value, clamps it, checks boxes 1 to
 * rating and then notifies the change listener. setEnabled passes the enabled state on to all five
 * boxes.
 */
package cz.elvodor.dotmania.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cz.elvodor.dotmania.R;

import java.util.ArrayList;

/**
 * @desc A rating bar that is also editable
 */
public class EditableRatingBar extends LinearLayout {

    private android.widget.CheckBox ratingBox1, ratingBox2, ratingBox3, ratingBox4, ratingBox5;
    /**
     * Stays 0 until setValue is first called, and until then the boxes keep whatever checked state
     * the layout gives them.
     */
    private int rating;
    /**
     * Boxes in rating order; updateChecks relies on index a holding the box for rating a + 1. The
     * list is untyped, hence the cast when reading it.
     */
    private ArrayList ratingBoxes = new ArrayList();
    private OnRatingChangeListener changeListener;

    public interface OnRatingClickListener {
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

    @SuppressLint("NewApi")
    public EditableRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public EditableRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditableRatingBar(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ratingBox1.setEnabled(enabled);
        ratingBox2.setEnabled(enabled);
        ratingBox3.setEnabled(enabled);
        ratingBox4.setEnabled(enabled);
        ratingBox5.setEnabled(enabled);
    }

    private void initViews() {
        // Inflating into this attaches the layout's children to the bar, so the findViewById calls
        // below search them.
        inflate(getContext(), R.layout.editable_rating_bar_layout, this);
        ratingBox1 = findViewById(R.id.rating_bar_value_1);
        ratingBox1.setPadding(0, 0, 0, 0);

        ratingBox2 = findViewById(R.id.rating_bar_value_2);
        ratingBox2.setPadding(0, 0, 0, 0);

        ratingBox3 = findViewById(R.id.rating_bar_value_3);
        ratingBox3.setPadding(0, 0, 0, 0);

        ratingBox4 = findViewById(R.id.rating_bar_value_4);
        ratingBox4.setPadding(0, 0, 0, 0);

        ratingBox5 = findViewById(R.id.rating_bar_value_5);
        ratingBox5.setPadding(0, 0, 0, 0);

        ratingBoxes.add(ratingBox1);
        ratingBoxes.add(ratingBox2);
        ratingBoxes.add(ratingBox3);
        ratingBoxes.add(ratingBox4);
        ratingBoxes.add(ratingBox5);

        // A CheckBox toggles itself before its click listener runs, and setValue then rewrites
        // every box, so clicking the box of the current rating leaves it checked.
        ratingBox1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    setValue(1);
                }
            }
        });

        ratingBox2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    setValue(2);
                }
            }
        });

        ratingBox3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    setValue(3);
                }
            }
        });

        ratingBox4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    setValue(4);
                }
            }
        });

        ratingBox5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled()) {
                    setValue(5);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Makes sure the rating is within the proper range of -1-5
     */
    private void clampRating() {
        // Values below -1 become 0, values above 5 become 5, and -1 to 5 pass unchanged: -3 gives
        // 0, -1 stays -1, 7 gives 5.
        if (rating < -1)
            rating = 0;
        if (rating > 5)
            rating = 5;
    }

    /**
     * Refresh the rating
     */
    private void refresh() {
        clampRating();
        updateChecks();
    }

    private void updateChecks() {
        for (int a = 0; a < 5; a++) {
            android.widget.CheckBox box = (android.widget.CheckBox) ratingBoxes.get(a);
            // Box index a is checked when a + 1 <= rating: rating 3 checks the first three boxes,
            // and 0 or -1 checks none.
            box.setChecked((a + 1 <= rating));
        }
    }

    public void setOnRatingClickListener(OnRatingClickListener listener) {
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Set the rating value
     *
     * @param value new rating
     */
    public void setValue(int value) {
        rating = value;
        refresh();
        // The listener receives the value as passed, before clamping, so setValue(7) reports 7
        // while getValue returns 5.
        if (changeListener != null)
            changeListener.onRatingChanged(value);
    }

    /**
     * Returns the selected value
     *
     * @return the current rating
     */
    public int getValue() {
        return rating;
    }
}
