/*
 * Maps chart x positions to text from a label list kept by reference, for both axis ticks and
 * value labels.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class CustomStringValueFormatter implements IAxisValueFormatter, IValueFormatter {
    public ArrayList<String> labels;

    public CustomStringValueFormatter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Out-of-range axis values print blank, and the cast truncates, so 2.7 reads label 2.
        if(value < 0  || value >= labels.size())
            return "";
        else
            return labels.get((int)value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        Logger.d("entry.getX() " +entry.getX()+"  ---  value " +value);

        // Value labels index by the entry's x instead of the plotted value, so every entry x must
        // be a valid list index.
        return labels.get((int)entry.getX());
    }
}
