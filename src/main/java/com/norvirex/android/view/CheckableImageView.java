/*
 * Keeps a checked flag and feeds it into the view's drawable state. Each change refreshes that
 * state, and onCreateDrawableState adds state_checked while the flag is set.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.andhra.R;

/**
 * An image view with a checked state: its drawable state includes {@code state_checked}, so a
 * selector image or background shows whether it is ticked. {@code android:checked} sets the
 * initial state.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so the initial value is read in the three-argument
        // constructor; the one-argument form starts unchecked.
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableView, defStyleAttr, 0);
            setChecked(a.getBoolean(R.styleable.CheckableView_android_checked, false));
            a.recycle();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is rebuilt only when the value actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for state_checked, which mergeDrawableStates
        // writes into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
