/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.charts.BarChart: draws each bar as a rectangle from zero
 * to its value (stacked bars part by part, positives up and negatives down, coloured in turn),
 * optional grey shadows, a dark overlay on highlighted bars, and the values above (or inside) the
 * bars through the data set's formatter. Bars can be grouped side by side with groupBars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {

    protected boolean mHighlightFullBarEnabled = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;

    private Paint mBarPaint;
    private Paint mShadowPaint;
    private Paint mHighlightPaint;
    private final RectF mBarRect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis.setSpaceMin(0.5f);
        mXAxis.setSpaceMax(0.5f);
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        // The shadow colour is fixed here, whereas MPAndroidChart's bar renderer takes it from
        // each data set's getBarShadowColor().
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        // Highlights always use black at alpha 120 in this stub, whereas MPAndroidChart sets this
        // paint from each data set's getHighLightColor() and getHighLightAlpha() before drawing.
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Color.BLACK);
        mHighlightPaint.setAlpha(120);
    }

    public BarData getBarData() {
        return mData;
    }

    /** Values are written above the bars (true, the default) or just inside their ends. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    /** Groups the bars of the data sets side by side, starting at fromX (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    private void barRect(float x, float y1, float y2, float halfWidth, YAxis.AxisDependency dep) {
        float lowY = Math.min(y1, y2);
        float highY = Math.max(y1, y2);
        if (isHorizontal()) {
            mBarRect.set(yPixel(lowY, dep), xPixel(x + halfWidth), yPixel(highY, dep), xPixel(x - halfWidth));
        } else {
            mBarRect.set(xPixel(x - halfWidth), yPixel(highY, dep), xPixel(x + halfWidth), yPixel(lowY, dep));
        }
    }

    private int drawnCount(IBarDataSet set) {
        return Math.min(set.getEntryCount(), (int) Math.ceil(set.getEntryCount() * mPhaseX));
    }

    /**
     * No bar borders are drawn in this stub, whereas MPAndroidChart outlines each bar with the
     * data set's bar border colour when its bar border width is above zero.
     */
    @Override
    protected void drawData(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            YAxis.AxisDependency dep = set.getAxisDependency();
            int colorIndex = 0;
            int count = drawnCount(set);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e == null) {
                    continue;
                }
                if (mDrawBarShadow) {
                    barRect(e.getX(), 0f, 0f, half, dep);
                    if (isHorizontal()) {
                        canvas.drawRect(c.left, mBarRect.top, c.right, mBarRect.bottom, mShadowPaint);
                    } else {
                        canvas.drawRect(mBarRect.left, c.top, mBarRect.right, c.bottom, mShadowPaint);
                    }
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    mBarPaint.setColor(set.getColor(j));
                    barRect(e.getX(), 0f, e.getY() * mPhaseY, half, dep);
                    canvas.drawRect(mBarRect, mBarPaint);
                } else {
                    float posY = 0f;
                    float negY = -e.getNegativeSum();
                    for (float value : vals) {
                        float from;
                        float to;
                        if (value == 0f && (posY == 0f || negY == 0f)) {
                            from = value;
                            to = value;
                        } else if (value >= 0f) {
                            from = posY;
                            to = posY + value;
                            posY = to;
                        } else {
                            from = negY;
                            to = negY + Math.abs(value);
                            negY += Math.abs(value);
                        }
                        mBarPaint.setColor(set.getColor(colorIndex++));
                        barRect(e.getX(), from * mPhaseY, to * mPhaseY, half, dep);
                        canvas.drawRect(mBarRect, mBarPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) {
                continue;
            }
            // mHighlightFullBarEnabled is ignored here, so a stacked bar is always highlighted
            // whole; MPAndroidChart, with that flag off, highlights only the stack part named by
            // the highlight's stack index.
            float low = e.getYVals() == null ? 0f : -e.getNegativeSum();
            float high = e.getYVals() == null ? e.getY() : e.getPositiveSum();
            barRect(e.getX(), low * mPhaseY, high * mPhaseY, half, set.getAxisDependency());
            canvas.drawRect(mBarRect, mHighlightPaint);
            if (isHorizontal()) {
                h.setDraw(mBarRect.right, mBarRect.centerY());
            } else {
                h.setDraw(mBarRect.centerX(), mBarRect.top);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (!drawingValuesAllowed()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible() || set.getEntryCount() == 0
                    || !(set.isDrawValuesEnabled() || set.isDrawIconsEnabled())) {
                continue;
            }
            IValueFormatter formatter = formatterOf(set);
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setTypeface(set.getValueTypeface());
            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            YAxis.AxisDependency dep = set.getAxisDependency();
            int count = drawnCount(set);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e == null) {
                    continue;
                }
                float barPos = xPixel(e.getX());
                if (isHorizontal() ? (barPos < c.top - 1f || barPos > c.bottom + 1f) : (barPos < c.left - 1f || barPos > c.right + 1f)) {
                    continue;
                }
                mValuePaint.setColor(set.getValueTextColor(j));
                float[] vals = e.getYVals();
                if (vals == null) {
                    if (set.isDrawValuesEnabled()) {
                        drawBarValue(canvas, formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler),
                                e.getY(), e.getY() * mPhaseY, barPos, dep, valueOffsetPlus, textHeight);
                    }
                    float endPx = yPixel(e.getY() * mPhaseY, dep);
                    if (isHorizontal()) {
                        drawIcon(canvas, set, e, endPx + (e.getY() >= 0 ? valueOffsetPlus : -valueOffsetPlus), barPos);
                    } else {
                        drawIcon(canvas, set, e, barPos, endPx + (e.getY() >= 0 ? -valueOffsetPlus : valueOffsetPlus));
                    }
                } else if (set.isDrawValuesEnabled()) {
                    float posY = 0f;
                    float negY = -e.getNegativeSum();
                    for (float value : vals) {
                        float end;
                        if (value == 0f && (posY == 0f || negY == 0f)) {
                            end = value;
                        } else if (value >= 0f) {
                            posY += value;
                            end = posY;
                        } else {
                            end = negY;
                            negY -= value;
                        }
                        drawBarValue(canvas, formatter.getFormattedValue(value, e, i, mViewPortHandler),
                                value, end * mPhaseY, barPos, dep, valueOffsetPlus, textHeight);
                    }
                }
            }
        }
    }

    private void drawBarValue(Canvas canvas, String text, float value, float end, float barPos,
                              YAxis.AxisDependency dep, float valueOffsetPlus, float textHeight) {
        if (text == null) {
            return;
        }
        float endPx = yPixel(end, dep);
        boolean negative = value < 0f;
        if (isHorizontal()) {
            float textWidth = mValuePaint.measureText(text);
            float posOffset = mDrawValueAboveBar ? valueOffsetPlus : -(textWidth + valueOffsetPlus);
            float negOffset = mDrawValueAboveBar ? -(textWidth + valueOffsetPlus) : valueOffsetPlus;
            mValuePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, endPx + (negative ? negOffset : posOffset), barPos + textHeight / 2f, mValuePaint);
        } else {
            // These offsets are not mirrored for an inverted y axis in this stub, whereas
            // MPAndroidChart flips them so that above-bar values stay outside the bar end.
            float posOffset = mDrawValueAboveBar ? -valueOffsetPlus : textHeight + valueOffsetPlus;
            float negOffset = mDrawValueAboveBar ? textHeight + valueOffsetPlus : -valueOffsetPlus;
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, barPos, endPx + (negative ? negOffset : posOffset), mValuePaint);
        }
    }
}
