/*
 * Gson target for a week's performance card: a list of title/value stats plus one chart entry per
 * day. MainNewsFeed reads it for feed type 44 from the row's content object. Both lists stay null
 * when their keys are absent.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LastWeekPerformance {
    @SerializedName("stat_data")
    private ArrayList<TitleValueModel> statData;
    @SerializedName("chart_datum_for_yous")
    private ArrayList<LastWeekPerformanceChartData> chartDatumForYous;

    public LastWeekPerformance() {
    }

    public ArrayList<TitleValueModel> getStatData() {
        return statData;
    }

    public void setStatData(ArrayList<TitleValueModel> statData) {
        this.statData = statData;
    }

    public ArrayList<LastWeekPerformanceChartData> getChartDatumForYous() {
        return chartDatumForYous;
    }

    public void setChartDatumForYous(ArrayList<LastWeekPerformanceChartData> chartDatumForYous) {
        this.chartDatumForYous = chartDatumForYous;
    }

}
