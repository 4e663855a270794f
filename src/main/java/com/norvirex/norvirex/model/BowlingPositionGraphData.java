/*
 * Groups lists of PlayerOverRunsGraph under the JSON keys all, 1, 2, 3 and 4, with one field for
 * each key.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BowlingPositionGraphData {
    /**
     * A missing key leaves its list null rather than empty.
     */
    @SerializedName("all")
    private List<PlayerOverRunsGraph> all;
    @SerializedName("1")
    private List<PlayerOverRunsGraph> one;
    @SerializedName("2")
    private List<PlayerOverRunsGraph> two;
    @SerializedName("3")
    private List<PlayerOverRunsGraph> three;
    @SerializedName("4")
    private List<PlayerOverRunsGraph> four;

    public BowlingPositionGraphData() {
    }

    public List<PlayerOverRunsGraph> getAll() {
        return all;
    }

    public void setAll(List<PlayerOverRunsGraph> all) {
        this.all = all;
    }

    public List<PlayerOverRunsGraph> getOne() {
        return one;
    }

    public void setOne(List<PlayerOverRunsGraph> one) {
        this.one = one;
    }

    public List<PlayerOverRunsGraph> getTwo() {
        return two;
    }

    public void setTwo(List<PlayerOverRunsGraph> two) {
        this.two = two;
    }

    public List<PlayerOverRunsGraph> getThree() {
        return three;
    }

    public void setThree(List<PlayerOverRunsGraph> three) {
        this.three = three;
    }

    public List<PlayerOverRunsGraph> getFour() {
        return four;
    }

    public void setFour(List<PlayerOverRunsGraph> four) {
        this.four = four;
    }

}
