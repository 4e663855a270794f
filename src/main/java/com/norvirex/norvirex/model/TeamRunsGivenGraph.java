package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class TeamRunsGivenGraph {
    @SerializedName("runs")
    private int runs;
    @SerializedName("over")
    private String over;
    @SerializedName("avg_wickets")
    private int avgWickets;
    @SerializedName("gap")
    private String gap;
    @SerializedName("maximum")
    private String maximum;

    public TeamRunsGivenGraph() {
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public int getAvgWickets() {
        return avgWickets;
    }

    public void setAvgWickets(int avgWickets) {
        this.avgWickets = avgWickets;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

}
