/*
 * Groups playing-style graph points from one JSON response into an all list and four lists under
 * the keys "1" to "4". These are held in fields one to four because Java names cannot start with a
 * digit. The lists are stored as Gson builds them, with no sorting or checks, and a key absent
 * from the JSON leaves its list null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;


public class PlayingStyleGraphData {
    @SerializedName("all")
    private List<PlayingStyleGraph> all;
    @SerializedName("1")
    private List<PlayingStyleGraph> one;
    @SerializedName("2")
    private List<PlayingStyleGraph> two;
    @SerializedName("3")
    private List<PlayingStyleGraph> three;
    @SerializedName("4")
    private List<PlayingStyleGraph> four;

    public PlayingStyleGraphData() {
    }

    public List<PlayingStyleGraph> getAll() {
        return all;
    }

    public void setAll(List<PlayingStyleGraph> all) {
        this.all = all;
    }

    public List<PlayingStyleGraph> getOne() {
        return one;
    }

    public void setOne(List<PlayingStyleGraph> one) {
        this.one = one;
    }

    public List<PlayingStyleGraph> getTwo() {
        return two;
    }

    public void setTwo(List<PlayingStyleGraph> two) {
        this.two = two;
    }

    public List<PlayingStyleGraph> getThree() {
        return three;
    }

    public void setThree(List<PlayingStyleGraph> three) {
        this.three = three;
    }

    public List<PlayingStyleGraph> getFour() {
        return four;
    }

    public void setFour(List<PlayingStyleGraph> four) {
        this.four = four;
    }

}
