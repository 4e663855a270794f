package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class StandingMoreInfo {
    @SerializedName("devision1")
    private String devision1;
    @SerializedName("devidor1")
    private String devidor1;
    @SerializedName("devision2")
    private String devision2;
    @SerializedName("devidor2")
    private String devidor2;
    @SerializedName("batting_devision")
    private String battingDevision;
    @SerializedName("batting_devidor")
    private String battingDevidor;
    @SerializedName("bowling_devision")
    private String bowlingDevision;
    @SerializedName("bowling_devidor")
    private String bowlingDevidor;
    @SerializedName("quotient")
    private String quotient;
    @SerializedName("net_rr")
    private String netRr;

    public StandingMoreInfo() {
    }

    public String getDevision1() {
        return devision1;
    }

    public void setDevision1(String devision1) {
        this.devision1 = devision1;
    }

    public String getDevidor1() {
        return devidor1;
    }

    public void setDevidor1(String devidor1) {
        this.devidor1 = devidor1;
    }

    public String getDevision2() {
        return devision2;
    }

    public void setDevision2(String devision2) {
        this.devision2 = devision2;
    }

    public String getDevidor2() {
        return devidor2;
    }

    public void setDevidor2(String devidor2) {
        this.devidor2 = devidor2;
    }

    public String getBattingDevision() {
        return battingDevision;
    }

    public void setBattingDevision(String battingDevision) {
        this.battingDevision = battingDevision;
    }

    public String getBattingDevidor() {
        return battingDevidor;
    }

    public void setBattingDevidor(String battingDevidor) {
        this.battingDevidor = battingDevidor;
    }

    public String getBowlingDevision() {
        return bowlingDevision;
    }

    public void setBowlingDevision(String bowlingDevision) {
        this.bowlingDevision = bowlingDevision;
    }

    public String getBowlingDevidor() {
        return bowlingDevidor;
    }

    public void setBowlingDevidor(String bowlingDevidor) {
        this.bowlingDevidor = bowlingDevidor;
    }

    public String getQuotient() {
        return quotient;
    }

    public void setQuotient(String quotient) {
        this.quotient = quotient;
    }

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }

}
