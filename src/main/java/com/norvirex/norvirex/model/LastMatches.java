/*
 * Holds recent-match data for an A side and a B side: player and team match lists, innings counts
 * and two statement strings, along with a general data list and a GraphConfig. Gson fills it from
 * JSON through the @SerializedName keys. Beyond field access the class does no work, so any
 * parsing or counting of these values happens in its callers.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LastMatches {
    @SerializedName("player_a")
    @Expose
    private List<LastMatch> playerA;
    @SerializedName("player_b")
    @Expose
    private List<LastMatch> playerB;
    /**
     * Innings counts are kept as text exactly as received. A missing key leaves the field null,
     * and a caller that needs a number must parse it.
     */
    @SerializedName("player_a_innings_count")
    @Expose
    private String playerAInningsCount;
    @SerializedName("player_b_innings_count")
    @Expose
    private String playerBInningsCount;
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("data")
    private List<LastMatch> data;
    @SerializedName("team_a")
    private List<TeamLastMatches> teamA;
    @SerializedName("team_b")
    private List<TeamLastMatches> teamB;
    @SerializedName("statements_team_a")
    private String statementsTeamA;
    @SerializedName("statements_team_b")
    private String statementsTeamB;

    /**
     * Gson calls this no-arg constructor before setting fields by reflection, so every list starts
     * null rather than empty.
     */
    public LastMatches() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public List<TeamLastMatches> getTeamA() {
        return teamA;
    }

    public void setTeamA(List<TeamLastMatches> teamA) {
        this.teamA = teamA;
    }

    public List<TeamLastMatches> getTeamB() {
        return teamB;
    }

    public void setTeamB(List<TeamLastMatches> teamB) {
        this.teamB = teamB;
    }

    public String getStatementsTeamA() {
        return statementsTeamA;
    }

    public void setStatementsTeamA(String statementsTeamA) {
        this.statementsTeamA = statementsTeamA;
    }

    public String getStatementsTeamB() {
        return statementsTeamB;
    }

    public void setStatementsTeamB(String statementsTeamB) {
        this.statementsTeamB = statementsTeamB;
    }

    public List<LastMatch> getData() {
        return data;
    }

    public void setData(List<LastMatch> data) {
        this.data = data;
    }


    public List<LastMatch> getPlayerA() {
        return playerA;
    }

    public void setPlayerA(List<LastMatch> playerA) {
        this.playerA = playerA;
    }

    public List<LastMatch> getPlayerB() {
        return playerB;
    }

    public void setPlayerB(List<LastMatch> playerB) {
        this.playerB = playerB;
    }

    public String getPlayerAInningsCount() {
        return playerAInningsCount;
    }

    public void setPlayerAInningsCount(String playerAInningsCount) {
        this.playerAInningsCount = playerAInningsCount;
    }

    public String getPlayerBInningsCount() {
        return playerBInningsCount;
    }

    public void setPlayerBInningsCount(String playerBInningsCount) {
        this.playerBInningsCount = playerBInningsCount;
    }

}
