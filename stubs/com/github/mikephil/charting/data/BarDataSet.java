/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.data.BarDataSet: bars, possibly stacked; a stacked
 * set's range runs from minus the largest negative sum to the largest positive sum, and its stack
 * labels name the stack parts in the legend.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int mStackSize = 1;
    private String[] mStackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        calcStackSize();
    }

    @Override
    public void setValues(List<BarEntry> values) {
        super.setValues(values);
        calcStackSize();
    }

    private void calcStackSize() {
        mStackSize = 1;
        for (BarEntry e : mValues) {
            if (e != null && e.getYVals() != null && e.getYVals().length > mStackSize) {
                mStackSize = e.getYVals().length;
            }
        }
    }

    @Override
    protected void calcMinMax(BarEntry e) {
        if (Float.isNaN(e.getY())) {
            return;
        }
        if (e.getYVals() == null) {
            if (e.getY() < mYMin) {
                mYMin = e.getY();
            }
            if (e.getY() > mYMax) {
                mYMax = e.getY();
            }
        } else {
            if (-e.getNegativeSum() < mYMin) {
                mYMin = -e.getNegativeSum();
            }
            if (e.getPositiveSum() > mYMax) {
                mYMax = e.getPositiveSum();
            }
        }
        if (e.getX() < mXMin) {
            mXMin = e.getX();
        }
        if (e.getX() > mXMax) {
            mXMax = e.getX();
        }
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }

    @Override
    public int getStackSize() {
        return mStackSize;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }
}
