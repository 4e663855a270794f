package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class FilterPlayerProfile {
    @SerializedName("is_checked")
    private String isChecked;
    @SerializedName("year")
    private String year;
    @SerializedName("overs")
    private String overs;
    @SerializedName("tournament_category")
    private String tournamentCategory;
    @SerializedName("tournament_id")
    private String tournamentId;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("team_id")
    private String teamId;
    @SerializedName("team_name")
    private String teamName;

    public FilterPlayerProfile() {
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getTournamentCategory() {
        return tournamentCategory;
    }

    public void setTournamentCategory(String tournamentCategory) {
        this.tournamentCategory = tournamentCategory;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

}
