package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the suggested batting order for both sides of a match, as returned under team_a and
 * team_b. This class is not Parcelable, so it cannot be put directly into an Intent or Bundle.
 */
public class GraphDataSuggestedBatting {

    @SerializedName("team_a")
    @Expose
    private TeamSuggestedBattingOrder teamA;

    @SerializedName("team_b")
    @Expose
    private TeamSuggestedBattingOrder teamB;


    /**
     *
     * @return
     * The teamA
     */
    public TeamSuggestedBattingOrder getTeamA() {
        return teamA;
    }

    /**
     *
     * @param teamA
     * The team_a
     */
    public void setTeamA(TeamSuggestedBattingOrder teamA) {
        this.teamA = teamA;
    }

    /**
     *
     * @return
     * The teamB
     */
    public TeamSuggestedBattingOrder getTeamB() {
        return teamB;
    }

    /**
     *
     * @param teamB
     * The team_b
     */
    public void setTeamB(TeamSuggestedBattingOrder teamB) {
        this.teamB = teamB;
    }


}
