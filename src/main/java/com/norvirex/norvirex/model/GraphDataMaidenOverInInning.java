/*
 * Describes one over of an innings for a team, with the batters and bowlers listed for it, as read
 * from JSON by Gson.
 */
package com.norvirex.norvirex.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataMaidenOverInInning {
    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    @SerializedName("inning")
    @Expose
    private Integer inning;
    /**
     * The over is kept as text, not a number, exactly as the JSON sends it.
     */
    @SerializedName("over")
    private String over;
    /**
     * Both name lists stay null when their keys are absent. The getters return the stored list
     * itself, so edits made through them change this object.
     */
    @SerializedName("batsmen_list")
    private List<String> batsmenList;
    @SerializedName("bowlers_list")
    private List<String> bowlersList;

    public GraphDataMaidenOverInInning() {
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public List<String> getBatsmenList() {
        return batsmenList;
    }

    public void setBatsmenList(List<String> batsmenList) {
        this.batsmenList = batsmenList;
    }

    public List<String> getBowlersList() {
        return bowlersList;
    }

    public void setBowlersList(List<String> bowlersList) {
        this.bowlersList = bowlersList;
    }


    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

}
