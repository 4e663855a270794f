package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class LastMatches {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("team_a")
    private String teamA;
    @SerializedName("team_b")
    private String teamB;
    @SerializedName("statements_team_a")
    private String statementsTeamA;
    @SerializedName("statements_team_b")
    private String statementsTeamB;

    public LastMatches() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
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

}
