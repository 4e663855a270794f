/*
 * Holds toss statistics read from JSON by Gson. Gson builds it through the no-argument constructor
 * and fills each field from the key in its @SerializedName. Every field stays a String exactly as
 * received, counts and percentages alike, so the caller does any parsing, arithmetic or
 * formatting. The keys form a "won_" group and a "lost_" group of the same shape, plus the single
 * win and loss values.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class TossInsights {
    /**
     * Kept as text even though the key names a percentage, so a caller that charts or compares it
     * must parse it and handle null or non-numeric input.
     */
    @SerializedName("winning_bat_first_perc")
    private String winningBatFirstPerc;
    @SerializedName("won_toss")
    private String wonToss;
    @SerializedName("won_matches")
    private String wonMatches;
    @SerializedName("won_bat_first")
    private String wonBatFirst;
    @SerializedName("won_field_first")
    private String wonFieldFirst;
    @SerializedName("win")
    private String win;
    @SerializedName("lost_toss")
    private String lostToss;
    @SerializedName("lost_matches")
    private String lostMatches;
    @SerializedName("lost_bat_first")
    private String lostBatFirst;
    @SerializedName("lost_field_first")
    private String lostFieldFirst;
    @SerializedName("loss")
    private String loss;

    /**
     * Gson uses this constructor, so any key missing from the response leaves its field null, not
     * an empty string.
     */
    public TossInsights() {
    }

    public String getWinningBatFirstPerc() {
        return winningBatFirstPerc;
    }

    public void setWinningBatFirstPerc(String winningBatFirstPerc) {
        this.winningBatFirstPerc = winningBatFirstPerc;
    }

    public String getWonToss() {
        return wonToss;
    }

    public void setWonToss(String wonToss) {
        this.wonToss = wonToss;
    }

    public String getWonMatches() {
        return wonMatches;
    }

    public void setWonMatches(String wonMatches) {
        this.wonMatches = wonMatches;
    }

    public String getWonBatFirst() {
        return wonBatFirst;
    }

    public void setWonBatFirst(String wonBatFirst) {
        this.wonBatFirst = wonBatFirst;
    }

    public String getWonFieldFirst() {
        return wonFieldFirst;
    }

    public void setWonFieldFirst(String wonFieldFirst) {
        this.wonFieldFirst = wonFieldFirst;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getLostToss() {
        return lostToss;
    }

    public void setLostToss(String lostToss) {
        this.lostToss = lostToss;
    }

    public String getLostMatches() {
        return lostMatches;
    }

    public void setLostMatches(String lostMatches) {
        this.lostMatches = lostMatches;
    }

    public String getLostBatFirst() {
        return lostBatFirst;
    }

    public void setLostBatFirst(String lostBatFirst) {
        this.lostBatFirst = lostBatFirst;
    }

    public String getLostFieldFirst() {
        return lostFieldFirst;
    }

    public void setLostFieldFirst(String lostFieldFirst) {
        this.lostFieldFirst = lostFieldFirst;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

}
