/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.components.YAxis: a value axis on the left or right of
 * the chart. Unless a minimum/maximum is fixed, the data range is widened by spaceTop/spaceBottom
 * percent (10 each by default).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis(AxisDependency position) {
        super();
        this.mAxisDependency = position;
        this.mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public YAxisLabelPosition getPosition() {
        return mPosition;
    }

    /** Room above the highest value, in percent of the data range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = Math.abs(max - min);
        }
        float spaceTop = range / 100f * mSpacePercentTop;
        float spaceBottom = range / 100f * mSpacePercentBottom;
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - spaceBottom;
        mAxisMaximum = mCustomAxisMax ? mAxisMaximum : max + spaceTop;
        mAxisRange = Math.abs(mAxisMinimum - mAxisMaximum);
    }
}
