/*
 * Holds run-distribution figures for a graph, filled by Gson from the @SerializedName keys through
 * the no-argument constructor. The first_team and second_team keys become two nested
 * GraphDataModel objects, and total_runs is the only int. Every other value stays a String as
 * received, so the caller parses before plotting.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class TypeOfRunsGraphModel {
    @SerializedName("first_team")
    private GraphDataModel firstTeam;
    @SerializedName("second_team")
    private GraphDataModel secondTeam;
    @SerializedName("dots_per")
    private String dotsPer;
    @SerializedName("1s_per")
    private String _1sPer;
    @SerializedName("2s_per")
    private String _2sPer;
    @SerializedName("3s_per")
    private String _3sPer;
    @SerializedName("4s_per")
    private String _4sPer;
    @SerializedName("6s_per")
    private String _6sPer;
    /**
     * As an int, a missing key leaves 0 and a non-numeric value fails the whole Gson parse. The
     * String fields never fail that way.
     */
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("right_over_pitch")
    private String rightOverPitch;
    @SerializedName("left_over_pitch")
    private String leftOverPitch;
    @SerializedName("right_around_pitch")
    private String rightAroundPitch;
    @SerializedName("left_around_pitch")
    private String leftAroundPitch;
    /**
     * lhb, rhb and all are Strings like the percentages, so a missing key leaves null.
     */
    @SerializedName("lhb")
    private String lhb;
    @SerializedName("rhb")
    private String rhb;
    @SerializedName("all")
    private String all;

    /**
     * Used by Gson; absent keys leave the nested team objects and String fields null.
     */
    public TypeOfRunsGraphModel() {
    }

    public GraphDataModel getFirstTeam() {
        return firstTeam;
    }

    public void setFirstTeam(GraphDataModel firstTeam) {
        this.firstTeam = firstTeam;
    }

    public GraphDataModel getSecondTeam() {
        return secondTeam;
    }

    public void setSecondTeam(GraphDataModel secondTeam) {
        this.secondTeam = secondTeam;
    }

    public String getDotsPer() {
        return dotsPer;
    }

    public void setDotsPer(String dotsPer) {
        this.dotsPer = dotsPer;
    }

    public String get1sPer() {
        return _1sPer;
    }

    public void set1sPer(String _1sPer) {
        this._1sPer = _1sPer;
    }

    public String get2sPer() {
        return _2sPer;
    }

    public void set2sPer(String _2sPer) {
        this._2sPer = _2sPer;
    }

    public String get3sPer() {
        return _3sPer;
    }

    public void set3sPer(String _3sPer) {
        this._3sPer = _3sPer;
    }

    public String get4sPer() {
        return _4sPer;
    }

    public void set4sPer(String _4sPer) {
        this._4sPer = _4sPer;
    }

    public String get6sPer() {
        return _6sPer;
    }

    public void set6sPer(String _6sPer) {
        this._6sPer = _6sPer;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getRightOverPitch() {
        return rightOverPitch;
    }

    public void setRightOverPitch(String rightOverPitch) {
        this.rightOverPitch = rightOverPitch;
    }

    public String getLeftOverPitch() {
        return leftOverPitch;
    }

    public void setLeftOverPitch(String leftOverPitch) {
        this.leftOverPitch = leftOverPitch;
    }

    public String getRightAroundPitch() {
        return rightAroundPitch;
    }

    public void setRightAroundPitch(String rightAroundPitch) {
        this.rightAroundPitch = rightAroundPitch;
    }

    public String getLeftAroundPitch() {
        return leftAroundPitch;
    }

    public void setLeftAroundPitch(String leftAroundPitch) {
        this.leftAroundPitch = leftAroundPitch;
    }

    public String getLhb() {
        return lhb;
    }

    public void setLhb(String lhb) {
        this.lhb = lhb;
    }

    public String getRhb() {
        return rhb;
    }

    public void setRhb(String rhb) {
        this.rhb = rhb;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
