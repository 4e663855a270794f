/*
 * Holds one row of graph data that Gson fills through the annotated field names, with no parsing
 * or logic of its own.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class OutBetweenGraph {
    @SerializedName("inning")
    private int inning;
    @SerializedName("out_count")
    private int outCount;
    @SerializedName("runs")
    private int runs;
    @SerializedName("total_count")
    private int totalCount;
    /**
     * slot and gap are kept as the strings the server sends; nothing here parses or checks them.
     */
    @SerializedName("slot")
    private String slot;
    @SerializedName("gap")
    private String gap;
    @SerializedName("bowling_type_name")
    private String bowlingTypeName;
    /**
     * The two percentages are stored as strings, so a caller that needs numbers must parse them
     * and handle empty or non-numeric text.
     */
    @SerializedName("percentage_player_a")
    private String percentagePlayerA;
    @SerializedName("percentage_player_b")
    private String percentagePlayerB;
    /**
     * bowling_type_id and dismiss_id are ints, so an absent key leaves them at 0, and a missing
     * value cannot be told apart from an id of 0.
     */
    @SerializedName("bowling_type_id")
    private int bowlingTypeId;
    @SerializedName("batting_hand")
    private String battingHand;
    @SerializedName("dismiss_id")
    private int dismissId;

    /**
     * Gson uses this no-arg constructor, so keys missing from the JSON leave ints at 0 and strings
     * at null.
     */
    public OutBetweenGraph() {
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getOutCount() {
        return outCount;
    }

    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public void setBowlingTypeName(String bowlingTypeName) {
        this.bowlingTypeName = bowlingTypeName;
    }

    public String getPercentagePlayerA() {
        return percentagePlayerA;
    }

    public void setPercentagePlayerA(String percentagePlayerA) {
        this.percentagePlayerA = percentagePlayerA;
    }

    public String getPercentagePlayerB() {
        return percentagePlayerB;
    }

    public void setPercentagePlayerB(String percentagePlayerB) {
        this.percentagePlayerB = percentagePlayerB;
    }

    public int getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(int bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public int getDismissId() {
        return dismissId;
    }

    public void setDismissId(int dismissId) {
        this.dismissId = dismissId;
    }

}
