package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class PlayingStyleGraph {
    @SerializedName("ball")
    private String ball;
    @SerializedName("cruns")
    private int cruns;

    public PlayingStyleGraph() {
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public int getCruns() {
        return cruns;
    }

    public void setCruns(int cruns) {
        this.cruns = cruns;
    }

}
