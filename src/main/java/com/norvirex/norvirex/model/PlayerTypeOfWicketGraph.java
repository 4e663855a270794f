package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class PlayerTypeOfWicketGraph {
    @SerializedName("all")
    private String all;
    @SerializedName("lhb")
    private String lhb;
    @SerializedName("rhb")
    private String rhb;

    public PlayerTypeOfWicketGraph() {
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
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

}
