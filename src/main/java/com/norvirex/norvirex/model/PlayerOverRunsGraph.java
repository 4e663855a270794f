/*
 * Holds one point of a per-over runs graph: runs and total wickets as ints, plus over, slot,
 * totover and economy kept as the strings Gson reads from the JSON keys on each field. It has only
 * a no-argument constructor, getters and setters, so a key missing from the JSON leaves ints at 0
 * and strings null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class PlayerOverRunsGraph {
    @SerializedName("runs")
    private int runs;
    @SerializedName("total_wickets")
    private int totalWickets;
    @SerializedName("totover")
    private String totover;
    @SerializedName("slot")
    private String slot;
    @SerializedName("over")
    private String over;
    @SerializedName("economy")
    private String economy;

    public PlayerOverRunsGraph() {
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(int totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getTotover() {
        return totover;
    }

    public void setTotover(String totover) {
        this.totover = totover;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

}
