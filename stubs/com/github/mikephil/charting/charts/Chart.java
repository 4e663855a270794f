/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.charts.Chart: the base of all charts. It keeps the data
 * it is given, its description, legend and x axis, the highlighted values and the marker, and
 * draws plainly in onDraw: the "no data" text (the PAINT_INFO paint) when there is no data,
 * otherwise the chart itself (subclasses), the description, the legend and the marker at each
 * highlighted value. Taps highlight the nearest value and tell the selection listener; animateX /
 * animateXY grow the chart in over the given time. Zooming is not implemented.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the chart base class. A single tap highlights the nearest value, and a second tap
 * on the same value clears it, telling the selection listener, as in MPAndroidChart. Drag and
 * pinch zoom do nothing unless a subclass overrides onChartTouch, whereas MPAndroidChart's bar and
 * line charts scroll and zoom. The legend is laid out here by its own simpler rules.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    /** getPaint() key of the paint used for the "no chart data" text. */
    public static final int PAINT_INFO = 7;

    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected Highlight mLastHighlighted;
    protected OnChartValueSelectedListener mSelectionListener;

    protected Description mDescription;
    protected Legend mLegend;
    protected XAxis mXAxis;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected DefaultValueFormatter mDefaultValueFormatter = new DefaultValueFormatter(0);

    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Paint mValuePaint;
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private float mExtraTopOffset = 0f;
    private float mExtraRightOffset = 0f;
    private float mExtraBottomOffset = 0f;
    private float mExtraLeftOffset = 0f;
    protected float mDragDecelerationFrictionCoef = 0.9f;

    private final String mNoDataText = "No chart data available.";
    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;
    private GestureDetector mGestureDetector;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();

        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));

        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- data

    /** Sets the data to show (null clears it) and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        if (data == null) {
            invalidate();
            return;
        }
        data.notifyDataChanged();
        setupDefaultFormatter(data.getYMin(), data.getYMax());
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** True when there is no data or the data has no entries. */
    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Removes the data and any highlight; the chart shows its "no data" text again. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        invalidate();
    }

    /** Re-reads the data (ranges, legend entries) after it was changed, and redraws. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            invalidate();
            return;
        }
        mData.notifyDataChanged();
        calcMinMax();
        mLegend.computeEntries(mData);
        invalidate();
    }

    /** Works out the axis ranges from the data. */
    protected abstract void calcMinMax();

    /** Works out the content rectangle (inside axes, legend and extra offsets). */
    protected abstract void calculateOffsets();

    /** Draws the data (and axes) once the content rectangle is known. */
    protected abstract void drawChart(Canvas canvas);

    /** The value under the touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    private void setupDefaultFormatter(float min, float max) {
        float reference;
        if (mData == null || mData.getEntryCount() < 2) {
            reference = Math.max(Math.abs(min), Math.abs(max));
        } else {
            reference = Math.abs(max - min);
        }
        mDefaultValueFormatter = new DefaultValueFormatter(Utils.getDecimals(reference));
    }

    /** The data set's value formatter, or the chart's default one. */
    protected IValueFormatter formatterOf(IDataSet<?> set) {
        IValueFormatter f = set.getValueFormatter();
        return f != null ? f : mDefaultValueFormatter;
    }

    /** Draws an entry's icon centred at the value position moved by the data set's icons offset. */
    protected void drawIcon(Canvas canvas, IDataSet<?> set, Entry e, float x, float y) {
        Drawable icon = e.getIcon();
        if (icon == null || !set.isDrawIconsEnabled()) {
            return;
        }
        int cx = (int) (x + Utils.convertDpToPixel(set.getIconsOffset().x));
        int cy = (int) (y + Utils.convertDpToPixel(set.getIconsOffset().y));
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        icon.setBounds(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        icon.draw(canvas);
    }

    // ---------------------------------------------------------------- components

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        this.mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** The paint for the given key (PAINT_INFO), or null. */
    public Paint getPaint(int which) {
        // Any key other than PAINT_INFO gives null in this stub. MPAndroidChart also returns the
        // description paint for its description key, and subclasses return further paints for
        // their keys.
        if (which == PAINT_INFO) {
            return mInfoPaint;
        }
        return null;
    }

    // ---------------------------------------------------------------- interaction

    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        if (newValue < 0f) {
            newValue = 0f;
        }
        if (newValue >= 1f) {
            newValue = 0.999f;
        }
        mDragDecelerationFrictionCoef = newValue;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.mSelectionListener = l;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    /** Highlights exactly these values (null clears), without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        mLastHighlighted = (highs == null || highs.length == 0) ? null : highs[0];
        invalidate();
    }

    /** Highlights the value at x in the given data set (an index out of range clears the highlight). */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, Float.NaN, dataSetIndex), callListener);
        }
    }

    /**
     * This overload is protected here but public in MPAndroidChart. Outside callers must go
     * through highlightValue(x, dataSetIndex, callListener) or highlightValues instead.
     */
    protected void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
            high = null;
        } else {
            e = mData.getEntryForHighlight(high);
            if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        mLastHighlighted = high;
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    protected boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    private void performTap(float x, float y) {
        if (mData == null || !mHighLightPerTapEnabled) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equalTo(mLastHighlighted)) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
        performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mTouchEnabled) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        // The base onChartTouch is empty, so only taps have an effect here. MPAndroidChart's bar
        // and line charts also drag, pinch-zoom and double-tap-zoom through their touch listener.
        onChartTouch(event);
        return true;
    }

    /** Drag handling of the subclass (scrolling, rotating); nothing by default. */
    protected void onChartTouch(MotionEvent event) {
    }

    // ---------------------------------------------------------------- animation

    /** Lets the chart grow in along x over the given time. */
    public void animateX(int durationMillis) {
        mAnimatorX = startPhaseAnimator(mAnimatorX, durationMillis, true);
    }

    /** Lets the chart grow in along x and y over the given times. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimatorX = startPhaseAnimator(mAnimatorX, durationMillisX, true);
        mAnimatorY = startPhaseAnimator(mAnimatorY, durationMillisY, false);
    }

    private ValueAnimator startPhaseAnimator(ValueAnimator previous, int duration, final boolean xPhase) {
        if (previous != null) {
            previous.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (xPhase) {
                    mPhaseX = value;
                } else {
                    mPhaseY = value;
                }
                invalidate();
            }
        });
        if (xPhase) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        animator.start();
        return animator;
    }

    // ---------------------------------------------------------------- offsets

    /** Extra room (dp) around the chart content. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
    }

    /** Extra room (dp) below the chart content. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra room below the chart content, in pixels. */
    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    protected float extraLeft() {
        return mExtraLeftOffset;
    }

    protected float extraTop() {
        return mExtraTopOffset;
    }

    protected float extraRight() {
        return mExtraRightOffset;
    }

    // ---------------------------------------------------------------- view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        calculateOffsets();
        drawChart(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
        drawMarkers(canvas);
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(mDescription.getTextAlign());
        RectF content = mViewPortHandler.getContentRect();
        // This works out to content.right minus the x offset, and likewise for y, so the text
        // always sits at the content's bottom-right. A position set on the description is ignored,
        // whereas MPAndroidChart draws at that position when one is set.
        float x = getWidth() - (getWidth() - content.right) - mDescription.getXOffset();
        float y = getHeight() - (getHeight() - content.bottom) - mDescription.getYOffset();
        canvas.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            IDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null) {
                continue;
            }
            int entryIndex = set.getEntryIndex(e);
            if (entryIndex > set.getEntryCount() * mPhaseX) {
                continue;
            }
            float x = h.getDrawX();
            float y = h.getDrawY();
            if (Float.isNaN(x) || Float.isNaN(y) || !mViewPortHandler.isInBounds(x, y)) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, x, y);
        }
    }

    // ---------------------------------------------------------------- legend

    /** Legend rows: each row is a list of entry indices; an entry without a label joins the next one. */
    private List<List<Integer>> legendRows(float maxWidth) {
        List<List<Integer>> rows = new ArrayList<>();
        int[] colors = mLegend.getColors();
        String[] labels = mLegend.getLabels();
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        List<Integer> row = new ArrayList<>();
        List<Integer> group = new ArrayList<>();
        float rowWidth = 0f;
        float xSpace = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        for (int i = 0; i < colors.length; i++) {
            group.add(i);
            if (labels[i] == null && i < colors.length - 1) {
                continue;
            }
            float groupWidth = legendGroupWidth(group);
            if (!row.isEmpty() && (vertical || rowWidth + xSpace + groupWidth > maxWidth)) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0f;
            }
            rowWidth += (row.isEmpty() ? 0f : xSpace) + groupWidth;
            row.addAll(group);
            group = new ArrayList<>();
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    private boolean hasForm(int index) {
        return mLegend.getColors()[index] != Legend.COLOR_SKIP && mLegend.getForm() != Legend.LegendForm.NONE;
    }

    private float legendGroupWidth(List<Integer> group) {
        float formSize = Utils.convertDpToPixel(mLegend.getFormSize());
        float stackSpace = Utils.convertDpToPixel(mLegend.getStackSpace());
        float formToText = Utils.convertDpToPixel(mLegend.getFormToTextSpace());
        float width = 0f;
        boolean first = true;
        for (int index : group) {
            if (hasForm(index)) {
                width += (first ? 0f : stackSpace) + formSize;
                first = false;
            }
            String label = mLegend.getLabels()[index];
            if (label != null) {
                width += (first ? 0f : formToText) + mLegendLabelPaint.measureText(label);
                first = false;
            }
        }
        return width;
    }

    private float legendRowWidth(List<Integer> row) {
        float xSpace = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        float width = 0f;
        List<Integer> group = new ArrayList<>();
        boolean first = true;
        for (int index : row) {
            group.add(index);
            if (mLegend.getLabels()[index] == null && index != row.get(row.size() - 1)) {
                continue;
            }
            width += (first ? 0f : xSpace) + legendGroupWidth(group);
            first = false;
            group = new ArrayList<>();
        }
        return width;
    }

    private float legendLineHeight() {
        return Math.max(Utils.getLineHeight(mLegendLabelPaint), Utils.convertDpToPixel(mLegend.getFormSize()))
                + Utils.convertDpToPixel(mLegend.getYEntrySpace());
    }

    private void prepareLegendPaint() {
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
    }

    /**
     * Room the legend takes beside the content, as {left, top, right, bottom} in pixels (zeros when
     * the legend is off or drawn inside the content).
     */
    protected float[] legendOffsets() {
        float[] offsets = new float[4];
        if (mLegend == null || !mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mLegend.getColors().length == 0) {
            return offsets;
        }
        prepareLegendPaint();
        List<List<Integer>> rows = legendRows(getWidth() - 2 * mLegend.getXOffset());
        // The legend height is not capped here. MPAndroidChart limits the room the legend takes to
        // the legend's maximum size share of the chart.
        float height = rows.size() * legendLineHeight();
        float width = 0f;
        for (List<Integer> row : rows) {
            width = Math.max(width, legendRowWidth(row));
        }
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                offsets[0] = width + mLegend.getXOffset();
            } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                offsets[2] = width + mLegend.getXOffset();
            }
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            offsets[1] = height + mLegend.getYOffset();
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            offsets[3] = height + mLegend.getYOffset();
        }
        return offsets;
    }

    private void drawLegend(Canvas canvas) {
        if (mLegend == null || !mLegend.isEnabled() || mLegend.getColors().length == 0) {
            return;
        }
        prepareLegendPaint();
        List<List<Integer>> rows = legendRows(getWidth() - 2 * mLegend.getXOffset());
        float lineHeight = legendLineHeight();
        float totalHeight = rows.size() * lineHeight;
        float y;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = mLegend.getYOffset() + (mLegend.isDrawInsideEnabled() ? mViewPortHandler.getContentRect().top : 0f);
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            y = getHeight() - mLegend.getYOffset() - totalHeight
                    - (mLegend.isDrawInsideEnabled() ? getHeight() - mViewPortHandler.getContentRect().bottom : 0f);
        } else {
            y = (getHeight() - totalHeight) / 2f;
        }
        float formSize = Utils.convertDpToPixel(mLegend.getFormSize());
        float stackSpace = Utils.convertDpToPixel(mLegend.getStackSpace());
        float formToText = Utils.convertDpToPixel(mLegend.getFormToTextSpace());
        float xSpace = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        Paint.FontMetrics fm = mLegendLabelPaint.getFontMetrics();
        for (List<Integer> row : rows) {
            float rowWidth = legendRowWidth(row);
            float x;
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                x = mLegend.getXOffset();
            } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                x = getWidth() - mLegend.getXOffset() - rowWidth;
            } else {
                x = (getWidth() - rowWidth) / 2f;
            }
            float centerY = y + lineHeight / 2f;
            boolean firstInGroup = true;
            boolean firstGroup = true;
            for (int i = 0; i < row.size(); i++) {
                int index = row.get(i);
                if (firstInGroup && !firstGroup) {
                    x += xSpace;
                }
                if (hasForm(index)) {
                    if (!firstInGroup) {
                        x += stackSpace;
                    }
                    mLegendFormPaint.setColor(mLegend.getColors()[index]);
                    drawLegendForm(canvas, x, centerY, formSize);
                    x += formSize;
                    firstInGroup = false;
                }
                String label = mLegend.getLabels()[index];
                if (label != null) {
                    if (!firstInGroup) {
                        x += formToText;
                    }
                    canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2f, mLegendLabelPaint);
                    x += mLegendLabelPaint.measureText(label);
                    firstInGroup = true;
                    firstGroup = false;
                }
            }
            y += lineHeight;
        }
    }

    private void drawLegendForm(Canvas canvas, float x, float centerY, float formSize) {
        switch (mLegend.getForm()) {
            case CIRCLE:
                canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mLegendFormPaint);
                break;
            case LINE:
                // The line form is always 3 dp wide and solid here. MPAndroidChart takes the
                // legend's form line width and dash effect.
                mLegendFormPaint.setStrokeWidth(Utils.convertDpToPixel(3f));
                canvas.drawLine(x, centerY, x + formSize, centerY, mLegendFormPaint);
                break;
            case EMPTY:
            case NONE:
                break;
            default:
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mLegendFormPaint);
                break;
        }
    }
}
