/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.charts.BarLineChartBase: the base of bar and line charts:
 * an x axis and a left and right y axis, grid, borders, axis labels from the axis formatters, a
 * visible x range (setVisibleXRangeMaximum / moveViewToX) that can be scrolled by dragging, and
 * the mapping of values to pixels. HorizontalBarChart turns the mapping by 90 degrees.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws bar and line charts in a fixed order of steps. calcMinMax sets the axis ranges, and
 * calculateOffsets reserves room around the content rectangle for the axis labels. drawChart then
 * paints the grid, the data and highlights clipped to that rectangle, the axis lines, the labels
 * and the values, placing each value through a visible x window. Dragging only scrolls that window
 * along x. The y axes always span their full range.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;

    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;

    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    /** x value at the left edge of the visible range; NaN until moved. */
    private float mViewLeft = Float.NaN;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mDragging;

    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mGridPaint;
    protected Paint mAxisLinePaint;
    protected Paint mAxisLabelPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** True for HorizontalBarChart: x runs bottom to top, values left to right. */
    protected boolean isHorizontal() {
        return false;
    }

    // ---------------------------------------------------------------- settings

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * This flag is stored and nothing more: onChartTouch never zooms, so the pinch, scale and
     * double-tap-zoom settings change nothing in this stub. In MPAndroidChart these flags switch
     * pinch zoom and double-tap zoom on or off.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    /** At most this much of the x range is shown at once (based on the current x axis range); the rest is scrolled to. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        float xScale = mXAxis.mAxisRange / maxXRange;
        mMinScaleX = xScale < 1f ? 1f : xScale;
        invalidate();
    }

    /** At least this much of the x range is shown at once (based on the current x axis range). */
    public void setVisibleXRangeMinimum(float minXRange) {
        float xScale = mXAxis.mAxisRange / minXRange;
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        invalidate();
    }

    /** Scrolls so that the given x value is at the left edge of the visible range. */
    public void moveViewToX(float xValue) {
        mViewLeft = xValue;
        invalidate();
    }

    /** Ends any drag in progress and clears the last tapped value. */
    public void resetTracking() {
        mDragging = false;
        mLastHighlighted = null;
    }

    // ---------------------------------------------------------------- ranges

    @Override
    protected void calcMinMax() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMinOf(YAxis.AxisDependency.LEFT), yMaxOf(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(yMinOf(YAxis.AxisDependency.RIGHT), yMaxOf(YAxis.AxisDependency.RIGHT));
    }

    private float yMinOf(YAxis.AxisDependency dep) {
        float v = mData.getYMin(dep);
        return v == Float.MAX_VALUE ? 0f : v;
    }

    private float yMaxOf(YAxis.AxisDependency dep) {
        float v = mData.getYMax(dep);
        return v == -Float.MAX_VALUE ? 0f : v;
    }

    protected float visibleXRange() {
        float scale = Math.min(Math.max(mMinScaleX, 1f), mMaxScaleX);
        if (scale < 1f) {
            scale = 1f;
        }
        return mXAxis.mAxisRange / scale;
    }

    protected float visibleXMin() {
        float range = visibleXRange();
        float left = Float.isNaN(mViewLeft) ? mXAxis.mAxisMinimum : mViewLeft;
        float maxLeft = mXAxis.mAxisMaximum - range;
        if (left > maxLeft) {
            left = maxLeft;
        }
        if (left < mXAxis.mAxisMinimum) {
            left = mXAxis.mAxisMinimum;
        }
        return left;
    }

    /** Values are written only while fewer than 100 entries (times the x zoom) are on the chart, as in the library. */
    protected boolean drawingValuesAllowed() {
        // The limit is fixed at 100 entries here. In MPAndroidChart it is the chart's max visible
        // value count, which is 100 by default and can be changed with setMaxVisibleValueCount.
        float scale = visibleXRange() == 0f ? 1f : mXAxis.mAxisRange / visibleXRange();
        return mData.getEntryCount() < 100 * Math.max(1f, scale);
    }

    protected YAxis axisOf(YAxis.AxisDependency dep) {
        return dep == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    /** Pixel position of an x axis value (horizontal for normal charts, vertical for horizontal bar charts). */
    protected float xPixel(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float r = (x - visibleXMin()) / visibleXRange();
        return isHorizontal() ? c.bottom - r * c.height() : c.left + r * c.width();
    }

    /** Pixel position of a y value on the given axis. */
    protected float yPixel(float y, YAxis.AxisDependency dep) {
        RectF c = mViewPortHandler.getContentRect();
        YAxis axis = axisOf(dep);
        float range = axis.mAxisRange == 0f ? 1f : axis.mAxisRange;
        float r = (y - axis.mAxisMinimum) / range;
        return isHorizontal() ? c.left + r * c.width() : c.bottom - r * c.height();
    }

    /** The x axis value under the given touch point. */
    protected float xValueAt(float px, float py) {
        RectF c = mViewPortHandler.getContentRect();
        float r = isHorizontal() ? (c.bottom - py) / Math.max(1f, c.height()) : (px - c.left) / Math.max(1f, c.width());
        return visibleXMin() + r * visibleXRange();
    }

    // ---------------------------------------------------------------- offsets

    private void prepareLabelPaint(AxisBase axis) {
        mAxisLabelPaint.setTypeface(axis.getTypeface());
        mAxisLabelPaint.setTextSize(axis.getTextSize());
        mAxisLabelPaint.setColor(axis.getTextColor());
    }

    private boolean drawsOutsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    @Override
    protected void calculateOffsets() {
        float[] legend = legendOffsets();
        float left = legend[0];
        float top = legend[1];
        float right = legend[2];
        float bottom = legend[3];

        mAxisLeft.computeAxisValues(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeAxisValues(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);

        if (!isHorizontal()) {
            if (drawsOutsideLabels(mAxisLeft)) {
                prepareLabelPaint(mAxisLeft);
                left += mAxisLabelPaint.measureText(mAxisLeft.getLongestLabel()) + mAxisLeft.getXOffset() * 2f;
            }
            if (drawsOutsideLabels(mAxisRight)) {
                prepareLabelPaint(mAxisRight);
                right += mAxisLabelPaint.measureText(mAxisRight.getLongestLabel()) + mAxisRight.getXOffset() * 2f;
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                prepareLabelPaint(mXAxis);
                mXAxis.computeAxisValues(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
                float h = rotatedLabelHeight(mXAxis.getLongestLabel()) + mXAxis.getYOffset();
                XAxis.XAxisPosition pos = mXAxis.getPosition();
                if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    bottom += h;
                }
                if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    top += h;
                }
            }
        } else {
            if (drawsOutsideLabels(mAxisLeft)) {
                prepareLabelPaint(mAxisLeft);
                top += Utils.calcTextHeight(mAxisLabelPaint, "Q") + mAxisLeft.getYOffset() + Utils.convertDpToPixel(4f);
            }
            if (drawsOutsideLabels(mAxisRight)) {
                prepareLabelPaint(mAxisRight);
                bottom += Utils.calcTextHeight(mAxisLabelPaint, "Q") + mAxisRight.getYOffset() + Utils.convertDpToPixel(4f);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                prepareLabelPaint(mXAxis);
                mXAxis.computeAxisValues(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
                float w = mAxisLabelPaint.measureText(mXAxis.getLongestLabel()) + mXAxis.getXOffset() * 2f;
                XAxis.XAxisPosition pos = mXAxis.getPosition();
                if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    left += w;
                }
                if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    right += w;
                }
            }
        }

        left += extraLeft();
        top += extraTop();
        right += extraRight();
        bottom += getExtraBottomOffset();
        // The 15 dp floor is fixed in this stub, whereas MPAndroidChart uses the chart's minimum
        // offset, which defaults to 15 dp and can be changed with setMinOffset.
        float minOffset = Utils.convertDpToPixel(15f);
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                Math.max(minOffset, right), Math.max(minOffset, bottom));
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        float xMin = visibleXMin();
        mXAxis.computeAxisValues(xMin, xMin + visibleXRange());

        if (mDrawGridBackground) {
            canvas.drawRect(c, mGridBackgroundPaint);
        }
        drawGridLines(canvas);

        int save = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        drawHighlighted(canvas);
        canvas.restoreToCount(save);

        drawAxisLines(canvas);
        if (mDrawBorders) {
            canvas.drawRect(c, mBorderPaint);
        }
        drawAxisLabels(canvas);
        drawValues(canvas);
    }

    /** Draws the bars or lines. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the highlight of each highlighted value and records where it is for the marker. */
    protected abstract void drawHighlighted(Canvas canvas);

    /** Writes the values next to the bars or points. */
    protected abstract void drawValues(Canvas canvas);

    private void drawGridLines(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float p = xPixel(mXAxis.mEntries[i]);
                if (isHorizontal()) {
                    if (p >= c.top - 1f && p <= c.bottom + 1f) {
                        canvas.drawLine(c.left, p, c.right, p, mGridPaint);
                    }
                } else if (p >= c.left - 1f && p <= c.right + 1f) {
                    canvas.drawLine(p, c.top, p, c.bottom, mGridPaint);
                }
            }
        }
        drawYGrid(canvas, mAxisLeft);
        drawYGrid(canvas, mAxisRight);
    }

    private void drawYGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setStrokeWidth(axis.getGridLineWidth());
        for (int i = 0; i < axis.mEntryCount; i++) {
            float p = yPixel(axis.mEntries[i], axis.getAxisDependency());
            if (isHorizontal()) {
                canvas.drawLine(p, c.top, p, c.bottom, mGridPaint);
            } else {
                canvas.drawLine(c.left, p, c.right, p, mGridPaint);
            }
        }
    }

    private void drawAxisLines(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
            mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            boolean low = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED;
            boolean high = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED;
            if (isHorizontal()) {
                if (low) {
                    canvas.drawLine(c.left, c.top, c.left, c.bottom, mAxisLinePaint);
                }
                if (high) {
                    canvas.drawLine(c.right, c.top, c.right, c.bottom, mAxisLinePaint);
                }
            } else {
                if (low) {
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mAxisLinePaint);
                }
                if (high) {
                    canvas.drawLine(c.left, c.top, c.right, c.top, mAxisLinePaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) {
                continue;
            }
            mAxisLinePaint.setColor(axis.getAxisLineColor());
            mAxisLinePaint.setStrokeWidth(axis.getAxisLineWidth());
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            if (isHorizontal()) {
                float y = left ? c.top : c.bottom;
                canvas.drawLine(c.left, y, c.right, y, mAxisLinePaint);
            } else {
                float x = left ? c.left : c.right;
                canvas.drawLine(x, c.top, x, c.bottom, mAxisLinePaint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            prepareLabelPaint(mXAxis);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float p = xPixel(mXAxis.getLabelValue(i));
                String label = mXAxis.getFormattedLabel(i);
                if (label == null) {
                    continue;
                }
                if (isHorizontal()) {
                    if (p < c.top - 1f || p > c.bottom + 1f) {
                        continue;
                    }
                    float baseline = p + textHeight / 2f;
                    if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, c.left - mXAxis.getXOffset(), baseline, mAxisLabelPaint);
                    }
                    if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, c.right + mXAxis.getXOffset(), baseline, mAxisLabelPaint);
                    }
                    if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, c.left + mXAxis.getXOffset(), baseline, mAxisLabelPaint);
                    }
                    if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, c.right - mXAxis.getXOffset(), baseline, mAxisLabelPaint);
                    }
                } else {
                    if (p < c.left - 1f || p > c.right + 1f) {
                        continue;
                    }
                    mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    if (mXAxis.getLabelRotationAngle() != 0f) {
                        // a turned label: its turned box's near edge on the axis, as the library's drawXAxisValue puts it
                        float half = rotatedLabelHeight(label) / 2f;
                        if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                            drawRotatedLabel(canvas, label, p, c.bottom + mXAxis.getYOffset() + half, textHeight);
                        }
                        if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                            drawRotatedLabel(canvas, label, p, c.top - mXAxis.getYOffset() - half, textHeight);
                        }
                        continue;
                    }
                    if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(label, p, c.bottom + mXAxis.getYOffset() + textHeight, mAxisLabelPaint);
                    }
                    if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(label, p, c.top - mXAxis.getYOffset(), mAxisLabelPaint);
                    }
                    if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        canvas.drawText(label, p, c.bottom - mXAxis.getYOffset(), mAxisLabelPaint);
                    }
                    if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                        canvas.drawText(label, p, c.top + mXAxis.getYOffset() + textHeight, mAxisLabelPaint);
                    }
                }
            }
        }
        drawYLabels(canvas, mAxisLeft);
        drawYLabels(canvas, mAxisRight);
    }

    /** The height the x label takes when turned by the axis' label angle. */
    private float rotatedLabelHeight(String label) {
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        return (float) (Math.abs(mAxisLabelPaint.measureText(label) * Math.sin(angle))
                + Math.abs(Utils.calcTextHeight(mAxisLabelPaint, "Q") * Math.cos(angle)));
    }

    /** The x label centred on (X, Y), turned by the axis' label angle. */
    private void drawRotatedLabel(Canvas canvas, String label, float x, float y, float textHeight) {
        int save = canvas.save();
        canvas.translate(x, y);
        canvas.rotate(mXAxis.getLabelRotationAngle());
        canvas.drawText(label, 0f, textHeight / 2f, mAxisLabelPaint);
        canvas.restoreToCount(save);
    }

    private void drawYLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        prepareLabelPaint(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "A");
        for (int i = 0; i < axis.mEntryCount; i++) {
            String label = axis.getFormattedLabel(i);
            if (label == null) {
                continue;
            }
            float p = yPixel(axis.getLabelValue(i), axis.getAxisDependency());
            if (isHorizontal()) {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                float y;
                if (left) {
                    y = outside ? c.top - axis.getYOffset() - Utils.convertDpToPixel(4f) : c.top + textHeight + axis.getYOffset();
                } else {
                    y = outside ? c.bottom + textHeight + axis.getYOffset() + Utils.convertDpToPixel(4f) : c.bottom - axis.getYOffset();
                }
                canvas.drawText(label, p, y, mAxisLabelPaint);
            } else {
                float x;
                if (left) {
                    mAxisLabelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    x = outside ? c.left - axis.getXOffset() : c.left + axis.getXOffset();
                } else {
                    mAxisLabelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    x = outside ? c.right + axis.getXOffset() : c.right - axis.getXOffset();
                }
                canvas.drawText(label, x, p + textHeight / 2f, mAxisLabelPaint);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    protected void onChartTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mLastTouchX;
                float dy = event.getY() - mLastTouchY;
                float along = isHorizontal() ? -dy : dx;
                float across = isHorizontal() ? dx : dy;
                boolean scrollable = visibleXRange() < mXAxis.mAxisRange;
                if (mDragEnabled && scrollable) {
                    if (!mDragging && Math.abs(along) > Utils.convertDpToPixel(3f) && Math.abs(along) > Math.abs(across)) {
                        mDragging = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (mDragging) {
                        RectF c = mViewPortHandler.getContentRect();
                        float size = isHorizontal() ? c.height() : c.width();
                        if (size > 0f) {
                            mViewLeft = visibleXMin() - along / size * visibleXRange();
                        }
                        mLastTouchX = event.getX();
                        mLastTouchY = event.getY();
                        invalidate();
                    }
                } else if (mHighlightPerDragEnabled && mHighLightPerTapEnabled && !scrollable) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(mLastHighlighted)) {
                        highlightValue(h, true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                mDragging = false;
                break;
            default:
                break;
        }
    }

    /** The visible entry nearest the touch point over all highlightable data sets, or null. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xValue = xValueAt(x, y);
        Highlight best = null;
        float bestXDist = Float.MAX_VALUE;
        float bestPixelDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible() || !set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = set.getEntryForXValue(xValue, Float.NaN);
            if (e == null) {
                continue;
            }
            float xDist = Math.abs(e.getX() - xValue);
            float valuePx = yPixel(e.getY(), set.getAxisDependency());
            float pixelDist = Math.abs(isHorizontal() ? valuePx - x : valuePx - y);
            if (xDist < bestXDist - 1e-6f || (Math.abs(xDist - bestXDist) <= 1e-6f && pixelDist < bestPixelDist)) {
                best = new Highlight(e.getX(), e.getY(), i);
                bestXDist = xDist;
                bestPixelDist = pixelDist;
            }
        }
        // This stub has no distance limit and returns the nearest entry however far the touch is
        // from it. MPAndroidChart returns no highlight when the closest value lies beyond the
        // chart's max highlight distance.
        return best;
    }
}
