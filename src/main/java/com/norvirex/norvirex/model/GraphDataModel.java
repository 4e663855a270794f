/*
 * Maps one graph slot from JSON with Gson. Each SerializedName key feeds one field, and every
 * getter and setter is a plain pass-through. Counts are primitive ints, so a key absent from the
 * JSON leaves 0, while the slot label and the two name lists stay null. Several counts arrive
 * under separate keys (for example 4s and fours, 6s and sixes, 1s, ones and single), and nothing
 * here derives one from another.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of a match insight graph: an over slot with the batters and bowlers in it and the
 * runs, wickets and run types (0s to 6s) scored, for one team.
 */
public class GraphDataModel {
    @SerializedName("slot")
    private String slot;
    @SerializedName("batsmen_list")
    private List<String> batsmenList;
    @SerializedName("bowlers_list")
    private List<String> bowlersList;
    @SerializedName("runs")
    private int runs;
    @SerializedName("wicket")
    private int wicket;
    @SerializedName("team_id")
    private int teamId;
    /**
     * Keys such as 0s start with a digit and cannot be Java names, so these fields carry a leading
     * underscore and SerializedName restores the key. The accessors drop the underscore, as in
     * get0s.
     */
    @SerializedName("0s")
    private int _0s;
    @SerializedName("1s")
    private int _1s;
    @SerializedName("2s")
    private int _2s;
    @SerializedName("3s")
    private int _3s;
    /**
     * Filled only from the 4s key, so a response that sends only fours leaves this at 0; the
     * reverse holds for fours.
     */
    @SerializedName("4s")
    private int _4s;
    @SerializedName("6s")
    private int _6s;

    /**
     * This second group comes from its own keys and is read independently of the 0s to 6s block
     * above.
     */
    @SerializedName("maiden")
    private int maiden;
    @SerializedName("fours")
    private int fours;
    @SerializedName("sixes")
    private int sixes;
    @SerializedName("wide")
    private int wide;
    @SerializedName("no_ball")
    private int noBall;
    @SerializedName("other_extras")
    private int otherExtras;
    /**
     * runs_2 is a separate key from 2s and from runs; each is stored as received.
     */
    @SerializedName("runs_2")
    private int runs2;
    @SerializedName("ones")
    private int ones;
    @SerializedName("single")
    private int single;
    @SerializedName("dots")
    private int dots;
    /**
     * Stored as a plain int from the points key; no value here is computed from the counts.
     */
    @SerializedName("points")
    private int points;

    /**
     * Gson builds instances through this constructor before setting fields from the JSON.
     */
    public GraphDataModel() {
    }

    /**
     * Setters use the parameter name value throughout and assign it straight to the field with no
     * checks, so negative or inconsistent counts are kept.
     */
    public String getSlot() {
        return slot;
    }

    public void setSlot(String value) {
        this.slot = value;
    }

    public List<String> getBatsmenList() {
        return batsmenList;
    }

    public void setBatsmenList(List<String> value) {
        this.batsmenList = value;
    }

    public List<String> getBowlersList() {
        return bowlersList;
    }

    public void setBowlersList(List<String> value) {
        this.bowlersList = value;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int value) {
        this.runs = value;
    }

    public int getWicket() {
        return wicket;
    }

    public void setWicket(int value) {
        this.wicket = value;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int value) {
        this.teamId = value;
    }

    public int get0s() {
        return _0s;
    }

    public void set0s(int value) {
        this._0s = value;
    }

    public int get1s() {
        return _1s;
    }

    public void set1s(int value) {
        this._1s = value;
    }

    public int get2s() {
        return _2s;
    }

    public void set2s(int value) {
        this._2s = value;
    }

    public int get3s() {
        return _3s;
    }

    public void set3s(int value) {
        this._3s = value;
    }

    public int get4s() {
        return _4s;
    }

    public void set4s(int value) {
        this._4s = value;
    }

    public int get6s() {
        return _6s;
    }

    public void set6s(int value) {
        this._6s = value;
    }

    public int getMaiden() {
        return maiden;
    }

    public void setMaiden(int value) {
        this.maiden = value;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int value) {
        this.fours = value;
    }

    public int getSixes() {
        return sixes;
    }

    public void setSixes(int value) {
        this.sixes = value;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int value) {
        this.wide = value;
    }

    public int getNoBall() {
        return noBall;
    }

    public void setNoBall(int value) {
        this.noBall = value;
    }

    public int getOtherExtras() {
        return otherExtras;
    }

    public void setOtherExtras(int value) {
        this.otherExtras = value;
    }

    public int getRuns2() {
        return runs2;
    }

    public void setRuns2(int value) {
        this.runs2 = value;
    }

    public int getOnes() {
        return ones;
    }

    public void setOnes(int value) {
        this.ones = value;
    }

    public int getSingle() {
        return single;
    }

    public void setSingle(int value) {
        this.single = value;
    }

    public int getDots() {
        return dots;
    }

    public void setDots(int value) {
        this.dots = value;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int value) {
        this.points = value;
    }
}
