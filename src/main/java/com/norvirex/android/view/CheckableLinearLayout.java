/*
 * Keeps a checked flag that feeds the layout's drawable state and is pushed down to its
 * descendants. setChecked first refreshes the layout's own state, then walks the child tree and
 * sets every Checkable it meets.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.norvirex.andhra.R;

/**
 * A linear layout with a checked state. Its drawable state (and that of children which duplicate
 * their parent's state) includes {@code state_checked}, so selector backgrounds show the choice.
 * Attribute {@code android:checked} sets the initial state.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0; only the constructors given attributes read
        // android:checked.
        this(context, attrs, 0);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // An unchanged value returns early, so repeated calls do not walk the child tree again.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            propagateChecked(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, which mergeDrawableStates fills in while
        // checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * A depth-first walk. A Checkable child is set and not descended into, so its subtree is left
     * to that child's own setChecked. Other view groups are searched further, and plain views are
     * skipped.
     */
    private static void propagateChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                propagateChecked((ViewGroup) child, checked);
            }
        }
    }
}
