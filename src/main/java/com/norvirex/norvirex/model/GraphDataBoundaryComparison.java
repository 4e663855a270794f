/*
 * Holds one team's fours and sixes for an over slot in an innings, read from JSON by Gson. All
 * fields are exposed and boxed, so absent keys give null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class GraphDataBoundaryComparison {
    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("over_slot")
    @Expose
    private String overSlot;
    /**
     * JSON keys that start with a digit cannot be Java names, so the counts live in _4s and _6s
     * and SerializedName maps them.
     */
    @SerializedName("4s")
    @Expose
    private Integer _4s;
    @SerializedName("6s")
    @Expose
    private Integer _6s;

    public GraphDataBoundaryComparison() {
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

    public String getOverSlot() {
        return overSlot;
    }

    public void setOverSlot(String overSlot) {
        this.overSlot = overSlot;
    }

    /**
     * Returns an Integer that may be null; unboxing it to int without a check throws.
     */
    public Integer get4s() {
        return _4s;
    }

    public void set4s(Integer _4s) {
        this._4s = _4s;
    }

    public Integer get6s() {
        return _6s;
    }

    public void set6s(Integer _6s) {
        this._6s = _6s;
    }

}
