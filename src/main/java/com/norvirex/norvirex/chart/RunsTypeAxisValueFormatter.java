/*
 * Names run categories on a chart axis by rounding the value to a slot from 1 to 6: dots, ones,
 * twos, threes, fours and sixes, with no slot for fives. Slots 2 to 5 sit one above their run
 * count, e.g. 2.4 rounds to 2 and reads "1s", and any other slot is blank.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class RunsTypeAxisValueFormatter implements IAxisValueFormatter {

    public RunsTypeAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String label = null;
        switch (Math.round(value)) {
            case 1:
                label = "Dots";
                break;
            case 2:
                label = "1s";
                break;
            case 3:
                label = "2s";
                break;
            case 4:
                label = "3s";
                break;
            case 5:
                label = "4s";
                break;
            case 6:
                label = "6s";
                break;
            default:
                label = "";
        }
        return label;
    }
}
