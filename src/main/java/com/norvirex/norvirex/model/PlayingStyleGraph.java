/*
 * Holds one point of a playing-style graph, with ball and cruns as floats that Gson reads from the
 * matching JSON keys; missing keys leave 0.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class PlayingStyleGraph {
    @SerializedName("ball")
    private float ball;
    @SerializedName("cruns")
    private float cruns;

    public PlayingStyleGraph() {
    }

    public float getBall() {
        return ball;
    }

    public void setBall(float ball) {
        this.ball = ball;
    }

    public float getCruns() {
        return cruns;
    }

    public void setCruns(float cruns) {
        this.cruns = cruns;
    }

}
