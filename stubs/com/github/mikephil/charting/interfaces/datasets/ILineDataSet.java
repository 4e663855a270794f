/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.interfaces.datasets.ILineDataSet: a data set drawn as a
 * line through its points, optionally with circles on the points.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    /** Line width in pixels. */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    /** Circle radius in pixels. */
    float getCircleRadius();

    int getCircleColor(int index);
}
