/*
 * Labels a chart axis with day names from a list of weekly performance data, where axis positions
 * count from 1.
 */
package com.norvirex.norvirex.chart;

import com.norvirex.norvirex.model.LastWeekPerformanceChartData;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class LastWeeKPerformanceAxisValueFormatter implements IAxisValueFormatter {
    public ArrayList<LastWeekPerformanceChartData> chartData;

    public LastWeeKPerformanceAxisValueFormatter(ArrayList<LastWeekPerformanceChartData> chartData) {
        this.chartData = chartData;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Subtracting one turns the position into a list index, so value 1 reads element 0 and
        // value 8 on a seven-item list prints blank.
        if((int) (value-1)>-1 && (int) (value-1) < chartData.size())
            return chartData.get((int) (value-1)).getDayName();
        else
            return "";
    }
}
