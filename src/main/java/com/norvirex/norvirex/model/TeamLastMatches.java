/*
 * A plain Gson holder with no logic. Every field carries @Expose, so it reads the same whether or
 * not the Gson instance excludes fields lacking that annotation.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recent match of a team (team comparison current form): the two teams, date, the team's
 * score, overs and the result text.
 */
public class TeamLastMatches {
    /**
     * A boxed Integer, unlike the int team ids: a missing "match_id" stays null rather than 0.
     * Unboxing it into an int without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("match_id")
    private Integer matchId;
    /**
     * A missing team id key leaves 0 here, the same as a sent 0.
     */
    @Expose
    @SerializedName("team_a_id")
    private int teamAId;
    @Expose
    @SerializedName("team_a_name")
    private String teamAName;
    @Expose
    @SerializedName("team_b_id")
    private int teamBId;
    @Expose
    @SerializedName("team_b_name")
    private String teamBName;
    /**
     * Kept as the raw string sent; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("match_date_time")
    private String matchDateTime;
    /**
     * The score is one preformatted string, not separate runs and wickets.
     */
    @Expose
    @SerializedName("team_score")
    private String teamScore;
    @Expose
    @SerializedName("match_result")
    private String matchResult;
    /**
     * Overs stay a string, so a value such as "19.4" keeps the form it arrives in.
     */
    @Expose
    @SerializedName("overs")
    private String overs;

    public TeamLastMatches() {
    }

    public int getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public int getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(int teamBId) {
        this.teamBId = teamBId;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getTeamScore() {
        return teamScore;
    }

    public void setTeamScore(String teamScore) {
        this.teamScore = teamScore;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

}
