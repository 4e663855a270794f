package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class LastWeekPerformanceChartData {
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("total_wickets")
    private int totalWickets;

    public LastWeekPerformanceChartData() {
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(int totalWickets) {
        this.totalWickets = totalWickets;
    }

}
