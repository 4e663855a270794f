/*
 * Lets a view pager wrap its height around its pages: when the height is not fixed, every child is
 * measured at the pager's inner width with unlimited height, and the tallest result plus vertical
 * padding becomes an exact height for the normal pager measurement.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that can be {@code wrap_content} in height: it takes the height of its tallest
 * page, so it fits inside scrolling screens.
 */
public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is kept as given. Example: pages of 300 and 500 px with 16 px top and
        // bottom padding give 532, cut to 400 under an AT_MOST of 400.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // Runs first so the measured width is known for the children's width spec.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
