package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class GraphDataMaidenOverInInning {
    @SerializedName("over")
    private String over;
    @SerializedName("batsmen_list")
    private String batsmenList;
    @SerializedName("bowlers_list")
    private String bowlersList;

    public GraphDataMaidenOverInInning() {
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getBatsmenList() {
        return batsmenList;
    }

    public void setBatsmenList(String batsmenList) {
        this.batsmenList = batsmenList;
    }

    public String getBowlersList() {
        return bowlersList;
    }

    public void setBowlersList(String bowlersList) {
        this.bowlersList = bowlersList;
    }

}
