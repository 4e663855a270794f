/*
 * Holds one graph data point read from JSON by Gson: a team id, a run count, and the ids of a
 * batting player and a bowling player.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class GraphData {
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("run")
    private int run;
    @SerializedName("bat_player_id")
    private int batPlayerId;
    @SerializedName("bowl_player_id")
    private int bowlPlayerId;

    /**
     * Every field is a primitive int, so any key missing from the JSON leaves its field at 0,
     * never null.
     */
    public GraphData() {
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getBatPlayerId() {
        return batPlayerId;
    }

    public void setBatPlayerId(int batPlayerId) {
        this.batPlayerId = batPlayerId;
    }

    public int getBowlPlayerId() {
        return bowlPlayerId;
    }

    public void setBowlPlayerId(int bowlPlayerId) {
        this.bowlPlayerId = bowlPlayerId;
    }

}
