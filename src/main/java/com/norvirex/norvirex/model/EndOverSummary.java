/*
 * Holds one over's end totals that Gson reads from JSON: runs, wickets and two separate extras
 * counts. Each field is bound to its snake_case key by its annotation, and a key missing from the
 * JSON leaves its int at zero.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class EndOverSummary {
    @SerializedName("extra_run")
    private int extraRun;
    @SerializedName("extra_type_runs")
    private int extraTypeRuns;
    @SerializedName("runs")
    private int runs;
    @SerializedName("wickets")
    private int wickets;

    public EndOverSummary() {
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getExtraTypeRuns() {
        return extraTypeRuns;
    }

    public void setExtraTypeRuns(int extraTypeRuns) {
        this.extraTypeRuns = extraTypeRuns;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

}
