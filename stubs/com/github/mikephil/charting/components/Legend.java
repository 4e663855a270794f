/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.components.Legend: the chart's legend settings and its
 * entries (a color and a label each), worked out from the chart data as the library does: one
 * entry per pie slice followed by the data set's own label with no color, one per stack part of a
 * stacked bar set, otherwise one per data set. The chart draws it below the content by default.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    /** Color of an entry that shows only its label (no color box), e.g. a data set's own label. */
    public static final int COLOR_SKIP = 0x00112233;

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private int[] mColors = new int[]{};
    private String[] mLabels = new String[]{};

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside = false;
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;
    private float mFormToTextSpace = 5f;
    private float mStackSpace = 3f;

    public Legend() {
        super();
        setTextSize(10f);
        mXOffset = 5f;
        mYOffset = 3f;
    }

    /** Colors of the computed entries, in order. */
    public int[] getColors() {
        return mColors;
    }

    /** Labels of the computed entries, in order (null where an entry only continues a group). */
    public String[] getLabels() {
        return mLabels;
    }

    /** Recomputes the entries from the chart data. */
    public void computeEntries(ChartData<?> data) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IDataSet<? extends Entry> dataSet = data.getDataSetByIndex(i);
                if (dataSet == null) {
                    continue;
                }
                List<Integer> clrs = dataSet.getColors();
                int entryCount = dataSet.getEntryCount();
                if (dataSet instanceof IBarDataSet && ((IBarDataSet) dataSet).isStacked()) {
                    IBarDataSet bds = (IBarDataSet) dataSet;
                    String[] sLabels = bds.getStackLabels();
                    for (int j = 0; j < clrs.size() && j < bds.getStackSize(); j++) {
                        labels.add(sLabels.length == 0 ? null : sLabels[j % sLabels.length]);
                        colors.add(clrs.get(j));
                    }
                    if (bds.getLabel() != null) {
                        labels.add(dataSet.getLabel());
                        colors.add(COLOR_SKIP);
                    }
                } else if (dataSet instanceof IPieDataSet) {
                    IPieDataSet pds = (IPieDataSet) dataSet;
                    for (int j = 0; j < clrs.size() && j < entryCount; j++) {
                        PieEntry e = pds.getEntryForIndex(j);
                        labels.add(e.getLabel());
                        colors.add(clrs.get(j));
                    }
                    if (pds.getLabel() != null) {
                        labels.add(dataSet.getLabel());
                        colors.add(COLOR_SKIP);
                    }
                } else {
                    for (int j = 0; j < clrs.size() && j < entryCount; j++) {
                        // A data set with several colors is listed as one group under its label.
                        String label = (j < clrs.size() - 1 && j < entryCount - 1) ? null : dataSet.getLabel();
                        labels.add(label);
                        colors.add(clrs.get(j));
                    }
                }
            }
        }
        mColors = new int[colors.size()];
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = colors.get(i);
        }
        mLabels = labels.toArray(new String[0]);
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    /** Draws the legend over the chart content instead of reserving room beside it. */
    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    /** Size of the color box in dp. */
    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    /** Horizontal space between entries in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Vertical space between entries in dp. */
    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }

    /** Space between the color boxes of one group in dp. */
    public void setStackSpace(float space) {
        mStackSpace = space;
    }

    public float getStackSpace() {
        return mStackSpace;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }
}
