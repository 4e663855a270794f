/*
 * Holds one row of a batting-position graph as Gson reads it. Position, runs, total wickets and
 * out count are ints, while strike rate, average, economy, balls faced, overs and the percentage
 * figures are kept as the strings the JSON carries, so numeric work on them needs parsing first.
 * Rows sort by position through compareTo.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class PlayingPositionGraph implements Comparable<PlayingPositionGraph> {
    @SerializedName("over")
    private String over;
    @SerializedName("runs")
    private int runs;
    @SerializedName("total_wickets")
    private int totalWickets;
    /**
     * This is the sort key used by compareTo. A row whose JSON lacks position keeps 0 and so sorts
     * before position 1.
     */
    @SerializedName("position")
    private int position;
    @SerializedName("total_match")
    private String totalMatch;
    /**
     * The field is named SR in capitals, so its accessors are getSR and setSR. Gson matches it
     * through the lowercase sr key, not the field name.
     */
    @SerializedName("sr")
    private String SR;
    @SerializedName("totover")
    private String totover;
    @SerializedName("run_scored")
    private String runScored;
    @SerializedName("runs_per")
    private String runsPer;
    @SerializedName("avg")
    private String avg;
    @SerializedName("economy")
    private String economy;
    @SerializedName("out_count_per")
    private String outCountPer;
    @SerializedName("player_name")
    private String playerName;
    @SerializedName("ball_faced")
    private String ballFaced;
    @SerializedName("out_count")
    private int outCount;

    public PlayingPositionGraph() {
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(String totalMatch) {
        this.totalMatch = totalMatch;
    }

    public String getSR() {
        return SR;
    }

    public void setSR(String SR) {
        this.SR = SR;
    }

    public String getTotover() {
        return totover;
    }

    public void setTotover(String totover) {
        this.totover = totover;
    }

    public String getRunScored() {
        return runScored;
    }

    public void setRunScored(String runScored) {
        this.runScored = runScored;
    }

    public String getRunsPer() {
        return runsPer;
    }

    public void setRunsPer(String runsPer) {
        this.runsPer = runsPer;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getOutCountPer() {
        return outCountPer;
    }

    public void setOutCountPer(String outCountPer) {
        this.outCountPer = outCountPer;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getBallFaced() {
        return ballFaced;
    }

    public void setBallFaced(String ballFaced) {
        this.ballFaced = ballFaced;
    }

    public int getOutCount() {
        return outCount;
    }

    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    /** Orders graph rows by batting position, so a sorted list runs from position 1 upwards. */
    @Override
    public int compareTo(PlayingPositionGraph other) {
        // Integer.compare avoids the overflow that position minus other.position could hit at
        // extreme values. Equal positions return 0 and no other field breaks the tie. Because
        // equals is not overridden, two different rows with the same position compare as 0 yet are
        // not equal, so a TreeSet would keep only one of them.
        return Integer.compare(position, other.position);
    }

}
