/*
 * Labels a partnership bar chart in which each entry is a stacked bar at the partnership's list
 * index, with player A's segment negative and player B's positive. Axis labels drop the sign so
 * both sides read as runs, and value labels show a player's first name with runs and balls.
 */
package com.norvirex.norvirex.chart;

import com.norvirex.norvirex.model.MatchGraphPartnership;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class PartnershipFormatter implements IAxisValueFormatter, IValueFormatter {

    public ArrayList<MatchGraphPartnership> partnerships;

    public PartnershipFormatter(ArrayList<MatchGraphPartnership> partnerships) {
        this.partnerships = partnerships;
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The sign is removed and the float is printed as is, so -20 reads "20.0".
        return "" + Math.abs(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

        // Entry x must be a valid index into the list, and the entry must be a BarEntry with at
        // least two stacked values.
        MatchGraphPartnership partnership = partnerships.get((int) entry.getX());
        float[] vl = ((BarEntry) entry).getYVals();
        // Only the text before the first space is kept, so "First Last" shows as "First".
        String playerA = partnership.getPlayerNameA().contains(" ") ? partnership.getPlayerNameA().split(" ")[0] : partnership.getPlayerNameA();
        String playerB = partnership.getPlayerNameB().contains(" ") ? partnership.getPlayerNameB().split(" ")[0] : partnership.getPlayerNameB();
        String playerALabel = playerA + " " + partnership.getPlayerRunA() + "(" + partnership.getPlayerBallA() + ")";
        String playerBLabel = playerB + " " + partnership.getPlayerRunB() + "(" + partnership.getPlayerBallB() + ")";

        // A negative segment belongs to player A and a positive one to player B.
        if(value<0){
            return playerALabel;
        }else if(value>0){
            return playerBLabel;
        }else {
            // For a zero segment the stacked values decide: both zero shows both labels, a zero
            // first value shows A, a zero second value shows B.
            if (value == 0 && vl[0]==0f && vl[1]==0f) {
                return playerALabel+"  "+playerBLabel;
            } else if (value == 0 && vl[0]==0f) {
                return playerALabel;
            } else if (value == 0 && vl[1]==0f) {
                return playerBLabel;
            } else {
                return value < 0 ? playerALabel : playerBLabel;
            }
        }
    }
}
