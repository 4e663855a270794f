/*
 * Holds one team's id and name as Gson reads them from "team_id" and "team_name". Lists and
 * spinners that render items by their text show the name.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One team of a group's standings, as the net-run-rate calculator lists them.
 */
public class StandingTeamModel {
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("team_name")
    private String teamName;

    public StandingTeamModel() {
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Returns null when no name was read, since the field has no default.
     */
    @Override
    public String toString() {
        return teamName;
    }
}
