/*
 * Draws one dot per page of an attached ViewPager and gives the selected page's dot its own
 * colour. setViewPager registers this view as a page-change listener and reads the page count and
 * current item. onPageSelected then moves the highlight. onDraw rereads the adapter count, so
 * pages added or removed later show without reattaching. Dot radius and gap are fixed at 3.5 dp
 * and 8 dp.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.andhra.R;

/** Row of dots showing the current page of a ViewPager. */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int count;
    private int current;
    private float radius;
    private float gap;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        gap = 8f * density;
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.util_indicator_selected));
        unselectedPaint.setColor(ContextCompat.getColor(context, R.color.util_indicator_unselected));
    }

    public void setViewPager(ViewPager pager) {
        // The listener is removed from the previous pager first, so after a switch this view no
        // longer follows the old pager's selections.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            PagerAdapter adapter = pager.getAdapter();
            count = adapter == null ? 0 : adapter.getCount();
            current = pager.getCurrentItem();
        } else {
            // current keeps its old value when detaching, but with count 0 onDraw returns before
            // drawing anything.
            count = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the dots exactly. For 3 pages at density 2, radius 7 and gap 16 give 3 * 14 +
        // 2 * 16 = 74 px, plus padding. Height adds 8 dp of room around one dot.
        int desiredWidth = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (2 * radius + 8 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != count) {
            count = viewPager.getAdapter().getCount();
        }
        if (count <= 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // The row is centred in the full view width, and padding is not taken into account. startX
        // is the first dot's centre, one radius in from the row's left edge.
        float startX = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * (2 * radius + gap), cy, radius, i == current ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
