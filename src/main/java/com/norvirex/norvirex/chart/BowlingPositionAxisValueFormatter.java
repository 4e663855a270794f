/*
 * Labels a chart axis at odd values only: any value whose remainder by two is non-zero prints
 * rounded, so 3 shows "3", 4 shows nothing.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class BowlingPositionAxisValueFormatter implements IAxisValueFormatter {

    public BowlingPositionAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value % 2 != 0) {
            return String.valueOf(Math.round(value));
        } else {
            return "";
        }
    }
}
