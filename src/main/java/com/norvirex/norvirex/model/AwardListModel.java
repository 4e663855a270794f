/*
 * Maps one award entry of a tournament to four fields through Gson key annotations. The public
 * no-argument constructor lets Gson create it, and the getters and setters add no checks, so a
 * missing key leaves null or 0.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class AwardListModel {
    @SerializedName("award_text")
    private String awardText;
    /**
     * An int id, so an absent key reads as 0.
     */
    @SerializedName("tournament_award_id")
    private int tournamentAwardId;
    @SerializedName("award_type")
    private String awardType;
    @SerializedName("description")
    private String description;

    public AwardListModel() {
    }

    public String getAwardText() {
        return awardText;
    }

    public void setAwardText(String awardText) {
        this.awardText = awardText;
    }

    public int getTournamentAwardId() {
        return tournamentAwardId;
    }

    public void setTournamentAwardId(int tournamentAwardId) {
        this.tournamentAwardId = tournamentAwardId;
    }

    public String getAwardType() {
        return awardType;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
