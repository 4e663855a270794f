/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.components.AxisBase: what the x and y axes share: grid
 * and axis lines, label count and granularity, a fixed or data-derived minimum/maximum, the label
 * formatter, and the label positions worked out the way the library does (a rounded interval
 * between labels, never finer than the granularity when one is set).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter mAxisValueFormatter;
    private DefaultAxisFormatter mDefaultFormatter;

    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private float mAxisLineWidth = 1f;

    /** Label positions of the last computation, and their count. */
    public float[] mEntries = new float[]{};
    public float[] mCenteredEntries = new float[]{};
    public int mEntryCount;
    public int mDecimals;

    private int mLabelCount = 6;
    protected float mGranularity = 1.0f;
    protected boolean mGranularityEnabled = false;
    protected boolean mForceLabels = false;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mCenterAxisLabels = false;

    protected float mSpaceMin = 0f;
    protected float mSpaceMax = 0f;

    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    public AxisBase() {
        this.mTextSize = Utils.convertDpToPixel(10f);
        this.mXOffset = 5f;
        this.mYOffset = 5f;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** Puts the labels between the positions (e.g. in the middle of grouped bars) instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels && mEntryCount > 0;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public float getGridLineWidth() {
        return Utils.convertDpToPixel(mGridLineWidth);
    }

    public float getAxisLineWidth() {
        return Utils.convertDpToPixel(mAxisLineWidth);
    }

    /** Sets the wanted number of labels (kept between 2 and 25); not forced. */
    public void setLabelCount(int count) {
        if (count > 25) {
            count = 25;
        }
        if (count < 2) {
            count = 2;
        }
        mLabelCount = count;
        mForceLabels = false;
    }

    /** Sets the number of labels; when forced, exactly that many are spread evenly over the axis. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Smallest step between two labels; setting it also turns the granularity check on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /** The formatter set by the caller, or a plain number formatter with as many digits as the label step needs. */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            if (mDefaultFormatter == null || mDefaultFormatter.digits != mDecimals) {
                mDefaultFormatter = new DefaultAxisFormatter(mDecimals);
            }
            return mDefaultFormatter;
        }
        return mAxisValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Extra room below the lowest data value when the minimum is derived from the data (in axis units). */
    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    /** Extra room above the highest data value when the maximum is derived from the data (in axis units). */
    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    /** Works out minimum, maximum and range from the data, keeping any fixed minimum/maximum. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : (dataMin - mSpaceMin);
        float max = mCustomAxisMax ? mAxisMaximum : (dataMax + mSpaceMax);
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** Works out the label positions between min and max (the visible part of the axis). */
    public void computeAxisValues(float min, float max) {
        int labelCount = mLabelCount;
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mEntries = new float[]{};
            mCenteredEntries = new float[]{};
            mEntryCount = 0;
            return;
        }
        double rawInterval = range / labelCount;
        double interval = Utils.roundToNextSignificant(rawInterval);
        if (mGranularityEnabled) {
            interval = interval < mGranularity ? mGranularity : interval;
        }
        double intervalMagnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            interval = Math.floor(10 * intervalMagnitude);
        }
        int n = mCenterAxisLabels ? 1 : 0;
        if (mForceLabels) {
            interval = (float) range / (float) (labelCount - 1);
            mEntryCount = labelCount;
            mEntries = new float[labelCount];
            float v = min;
            for (int i = 0; i < labelCount; i++) {
                mEntries[i] = v;
                v += interval;
            }
            n = labelCount;
        } else {
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (mCenterAxisLabels) {
                first -= interval;
            }
            double last = interval == 0.0 ? 0.0 : Math.nextUp(Math.floor(max / interval) * interval);
            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }
            mEntryCount = n;
            mEntries = new float[n];
            double f = first;
            for (int i = 0; i < n; i++) {
                if (f == 0.0) {
                    f = 0.0;
                }
                mEntries[i] = (float) f;
                f += interval;
            }
        }
        if (interval < 1) {
            mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mDecimals = 0;
        }
        if (mCenterAxisLabels) {
            mCenteredEntries = new float[n];
            float offset = (float) interval / 2f;
            for (int i = 0; i < n; i++) {
                mCenteredEntries[i] = mEntries[i] + offset;
            }
        } else {
            mCenteredEntries = mEntries;
        }
    }

    /** Label text for the label at the given index of the last computation. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    /** Position at which the label at the given index is drawn. */
    public float getLabelValue(int index) {
        return mCenterAxisLabels ? mCenteredEntries[index] : mEntries[index];
    }

    /** The longest label text of the last computation, for reserving room next to the chart. */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String text = getFormattedLabel(i);
            if (text != null && longest.length() < text.length()) {
                longest = text;
            }
        }
        return longest;
    }

    private static final class DefaultAxisFormatter implements IAxisValueFormatter {
        final int digits;
        private final DecimalFormat format;

        DefaultAxisFormatter(int digits) {
            this.digits = digits;
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    b.append(".");
                }
                b.append("0");
            }
            format = new DecimalFormat("###,###,###,##0" + b);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    }
}
