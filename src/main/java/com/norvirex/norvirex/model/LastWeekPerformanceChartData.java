/*
 * One day's chart point for the weekly performance card, mapped by Gson from an element of
 * chart_datum_for_yous. Runs and wickets are ints, so a missing key gives 0, while a missing day
 * name stays null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class LastWeekPerformanceChartData {
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("total_wickets")
    private int totalWickets;
    @SerializedName("day_name")
    private String dayName;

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

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

}
