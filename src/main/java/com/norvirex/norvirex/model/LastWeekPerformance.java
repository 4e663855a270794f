package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class LastWeekPerformance {
    @SerializedName("stat_data")
    private String statData;
    @SerializedName("chart_datum_for_yous")
    private String chartDatumForYous;

    public LastWeekPerformance() {
    }

    public String getStatData() {
        return statData;
    }

    public void setStatData(String statData) {
        this.statData = statData;
    }

    public String getChartDatumForYous() {
        return chartDatumForYous;
    }

    public void setChartDatumForYous(String chartDatumForYous) {
        this.chartDatumForYous = chartDatumForYous;
    }

}
