/*
 * One ball of an over as Gson reads it from JSON: the over number, an out flag, an extra code and
 * extra runs, the ball label, a player id and the runs. The int fields become 0 when their key is
 * absent. The String fields and the boxed run stay null instead. So only for those can a caller
 * tell "no value" apart from zero.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverDataHighestRun {
    @SerializedName("current_over")
    @Expose
    private int currentOver;
    @SerializedName("is_out")
    private int isOut;
    @SerializedName("extra_type_code")
    private String extraTypeCode;
    @SerializedName("extra_run")
    private String extraRun;
    @SerializedName("ball")
    private String ball;
    @SerializedName("s_bplayer_id")
    private int sBPlayerId;
    /**
     * Boxed, unlike the other numbers, so getRun() returns null when "run" is missing; unboxing it
     * into an int without a null check throws NullPointerException.
     */
    @SerializedName("run")
    private Integer run;

    public OverDataHighestRun() {
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public String getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(String extraRun) {
        this.extraRun = extraRun;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public int getSBPlayerId() {
        return sBPlayerId;
    }

    public void setSBPlayerId(int sBPlayerId) {
        this.sBPlayerId = sBPlayerId;
    }


    public int getCurrentOver() {
        return currentOver;
    }

    public void setCurrentOver(int currentOver) {
        this.currentOver = currentOver;
    }

    public Integer getRun() {
        return run;
    }

    public void setRun(Integer run) {
        this.run = run;
    }

}
