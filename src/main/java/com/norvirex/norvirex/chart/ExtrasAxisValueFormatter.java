/*
 * Names the two extras categories on a chart axis: values rounding to 1 read "Wide", values
 * rounding to 2 read "Noball", and any other position is blank.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ExtrasAxisValueFormatter implements IAxisValueFormatter {

    public ExtrasAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String label=null;
        switch (Math.round(value)){
            case 1:
                label="Wide";
                break;
            case 2:
                label="Noball";
                break;
            default:
                label="";
        }
        return label;
    }
}
