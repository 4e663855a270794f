/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.interfaces.datasets.IBarDataSet: a data set of bars,
 * possibly stacked.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    boolean isStacked();

    /** Number of parts of the largest stack (1 when not stacked). */
    int getStackSize();

    String[] getStackLabels();
}
