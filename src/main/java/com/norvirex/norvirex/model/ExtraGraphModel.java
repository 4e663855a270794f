/*
 * Carries one extras-chart entry parsed by Gson: wide and no-ball values with their percentages,
 * total extra runs, total overs and a type label. ExtrasGraphData holds three of these under the
 * keys all, lhb and rhb.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class ExtraGraphModel {
    /**
     * Wide and no-ball values arrive as strings, so callers must parse them before doing
     * arithmetic. A missing key leaves them null rather than zero.
     */
    @SerializedName("wide")
    private String wide;
    @SerializedName("noball")
    private String noball;
    @SerializedName("extra_runs")
    private int extraRuns;
    @SerializedName("type")
    private String type;
    @SerializedName("total_overs")
    private int totalOvers;
    /**
     * Both percentages are kept exactly as the server's strings; nothing here parses or formats
     * them.
     */
    @SerializedName("wide_per")
    private String widePer;
    @SerializedName("noball_per")
    private String noballPer;

    public ExtraGraphModel() {
    }

    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    public String getNoball() {
        return noball;
    }

    public void setNoball(String noball) {
        this.noball = noball;
    }

    public int getExtraRuns() {
        return extraRuns;
    }

    public void setExtraRuns(int extraRuns) {
        this.extraRuns = extraRuns;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalOvers() {
        return totalOvers;
    }

    public void setTotalOvers(int totalOvers) {
        this.totalOvers = totalOvers;
    }

    public String getWidePer() {
        return widePer;
    }

    public void setWidePer(String widePer) {
        this.widePer = widePer;
    }

    public String getNoballPer() {
        return noballPer;
    }

    public void setNoballPer(String noballPer) {
        this.noballPer = noballPer;
    }

}
