/*
 * Labels a chart axis with the value rounded to a whole count plus " Wkts", so 2.6 reads "3 Wkts",
 * and no value is left blank.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class WicketsAxisValueFormatter implements IAxisValueFormatter {

    public WicketsAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return Math.round(value)+" Wkts";
    }
}
