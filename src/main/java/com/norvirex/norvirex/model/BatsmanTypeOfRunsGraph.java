/*
 * Carries one bowling-type row of a batter's run breakdown. Counts and totals arrive as ints and
 * the matching percentages as floats, all bound by Gson to their keys. No value is computed here,
 * and nothing checks that counts, totals and percentages agree, so whatever fills them must keep
 * them consistent. The eleven-argument constructor sets the identity and count fields but none of
 * the six percentage fields, which stay 0.0 until their setters are called.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * How a batter scored against one bowling type: dot balls and 1s to 6s as counts and as
 * percentages (dot balls of balls faced, the others of total runs).
 */
public class BatsmanTypeOfRunsGraph {
    /**
     * The bowling type id is a String, so a numeric id stays text in this model.
     */
    @SerializedName("bowling_type_id")
    private String bowlingTypeId;
    @SerializedName("bowling_type_name")
    private String bowlingTypeName;
    /**
     * bowling_type is a separate string beside bowling_type_name; this class does not relate the
     * two.
     */
    @SerializedName("bowling_type")
    private String bowlingType;
    /**
     * Each count is an int that stays 0 when Gson finds no key for it.
     */
    @SerializedName("dot_balls")
    private int dotBalls;
    @SerializedName("total1s")
    private int total1s;
    @SerializedName("total2s")
    private int total2s;
    @SerializedName("total3s")
    private int total3s;
    @SerializedName("total4s")
    private int total4s;
    @SerializedName("total6s")
    private int total6s;
    /**
     * Both totals are stored as given, not summed from the counts above.
     */
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("total_balls")
    private int totalBalls;
    /**
     * Each percentage is paired with the count of the same name, but the two are not kept in step:
     * a call to setTotal4s, for example, leaves total4sPer as it was.
     */
    @SerializedName("dot_balls_per")
    private float dotBallsPer;
    @SerializedName("total1s_per")
    private float total1sPer;
    @SerializedName("total2s_per")
    private float total2sPer;
    @SerializedName("total3s_per")
    private float total3sPer;
    @SerializedName("total4s_per")
    private float total4sPer;
    @SerializedName("total6s_per")
    private float total6sPer;

    /**
     * No-argument constructor for Gson; every field starts at null, 0 or 0.0 until filled.
     */
    public BatsmanTypeOfRunsGraph() {
    }

    /** An entry built on the device, e.g. the "all bowlers" total that sums the other entries. */
    public BatsmanTypeOfRunsGraph(String bowlingTypeId, String bowlingTypeName, String bowlingType, int dotBalls, int total1s,
                                  int total2s, int total3s, int total4s, int total6s, int totalRuns, int totalBalls) {
        // The percentage fields are not set here and read 0.0 unless a caller sets them
        // afterwards.
        this.bowlingTypeId = bowlingTypeId;
        this.bowlingTypeName = bowlingTypeName;
        this.bowlingType = bowlingType;
        this.dotBalls = dotBalls;
        this.total1s = total1s;
        this.total2s = total2s;
        this.total3s = total3s;
        this.total4s = total4s;
        this.total6s = total6s;
        this.totalRuns = totalRuns;
        this.totalBalls = totalBalls;
    }

    public String getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(String bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public String getBowlingTypeName() {
        return bowlingTypeName;
    }

    public void setBowlingTypeName(String bowlingTypeName) {
        this.bowlingTypeName = bowlingTypeName;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public int getDotBalls() {
        return dotBalls;
    }

    public void setDotBalls(int dotBalls) {
        this.dotBalls = dotBalls;
    }

    public int getTotal1s() {
        return total1s;
    }

    public void setTotal1s(int total1s) {
        this.total1s = total1s;
    }

    public int getTotal2s() {
        return total2s;
    }

    public void setTotal2s(int total2s) {
        this.total2s = total2s;
    }

    public int getTotal3s() {
        return total3s;
    }

    public void setTotal3s(int total3s) {
        this.total3s = total3s;
    }

    public int getTotal4s() {
        return total4s;
    }

    public void setTotal4s(int total4s) {
        this.total4s = total4s;
    }

    public int getTotal6s() {
        return total6s;
    }

    public void setTotal6s(int total6s) {
        this.total6s = total6s;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getTotalBalls() {
        return totalBalls;
    }

    public void setTotalBalls(int totalBalls) {
        this.totalBalls = totalBalls;
    }

    public float getDotBallsPer() {
        return dotBallsPer;
    }

    public void setDotBallsPer(float dotBallsPer) {
        this.dotBallsPer = dotBallsPer;
    }

    public float getTotal1sPer() {
        return total1sPer;
    }

    public void setTotal1sPer(float total1sPer) {
        this.total1sPer = total1sPer;
    }

    public float getTotal2sPer() {
        return total2sPer;
    }

    public void setTotal2sPer(float total2sPer) {
        this.total2sPer = total2sPer;
    }

    public float getTotal3sPer() {
        return total3sPer;
    }

    public void setTotal3sPer(float total3sPer) {
        this.total3sPer = total3sPer;
    }

    public float getTotal4sPer() {
        return total4sPer;
    }

    public void setTotal4sPer(float total4sPer) {
        this.total4sPer = total4sPer;
    }

    public float getTotal6sPer() {
        return total6sPer;
    }

    public void setTotal6sPer(float total6sPer) {
        this.total6sPer = total6sPer;
    }
}
