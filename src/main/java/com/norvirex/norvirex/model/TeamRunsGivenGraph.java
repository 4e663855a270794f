/*
 * A Gson holder for one point of a runs chart, with no logic of its own. Its keys form two sets.
 * Runs, over, avg_wickets, gap and maximum describe a single series, while slot and the team_a and
 * team_b runs and wickets carry two teams side by side. Any key absent from a response leaves its
 * field at 0 or null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class TeamRunsGivenGraph {
    @SerializedName("runs")
    private int runs;
    /**
     * The over label is a string, so any axis value derived from it must be parsed.
     */
    @SerializedName("over")
    private String over;
    @SerializedName("avg_wickets")
    private int avgWickets;
    /**
     * Gap and maximum arrive as strings, not numbers, and are stored unparsed.
     */
    @SerializedName("gap")
    private String gap;
    @SerializedName("maximum")
    private String maximum;

    /**
     * Labels one bucket on the two-team chart; the four int fields below hold each side's totals
     * for it.
     */
    @SerializedName("slot")
    private String slot;
    @SerializedName("team_a_runs")
    private int teamARuns;
    @SerializedName("team_a_wickets")
    private int teamAWickets;
    @SerializedName("team_b_runs")
    private int teamBRuns;
    @SerializedName("team_b_wickets")
    private int teamBWickets;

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

    public String getSlot() {
        return slot;
    }

    public void setSlot(String value) {
        this.slot = value;
    }

    public int getTeamARuns() {
        return teamARuns;
    }

    public void setTeamARuns(int value) {
        this.teamARuns = value;
    }

    public int getTeamAWickets() {
        return teamAWickets;
    }

    public void setTeamAWickets(int value) {
        this.teamAWickets = value;
    }

    public int getTeamBRuns() {
        return teamBRuns;
    }

    public void setTeamBRuns(int value) {
        this.teamBRuns = value;
    }

    public int getTeamBWickets() {
        return teamBWickets;
    }

    public void setTeamBWickets(int value) {
        this.teamBWickets = value;
    }
}
