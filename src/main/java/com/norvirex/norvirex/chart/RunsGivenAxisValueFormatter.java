/*
 * Labels a chart axis with each item's maximum text from a list of runs-given data, indexed by the
 * truncated axis value.
 */
package com.norvirex.norvirex.chart;

import com.norvirex.norvirex.model.TeamRunsGivenGraph;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class RunsGivenAxisValueFormatter implements IAxisValueFormatter {

    public ArrayList<TeamRunsGivenGraph> runsGivenData;

    public RunsGivenAxisValueFormatter(ArrayList<TeamRunsGivenGraph> runsGivenData) {
        this.runsGivenData = runsGivenData;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Values at or beyond the list size print "0", so a three-item list labels positions 0 to
        // 2 and shows "0" at 3.
        return value < runsGivenData.size() ? runsGivenData.get((int) value).getMaximum() : "0";
    }
}
