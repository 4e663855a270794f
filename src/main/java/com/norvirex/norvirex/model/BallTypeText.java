/*
 * A Gson-bound description of one delivery kind: a type key with its text, plus an extra type and
 * an extra run count. Nothing here links the fields or checks them, and extraRun is an int, so a
 * missing "extra_run" key leaves 0.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class BallTypeText {
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("extra_type")
    private String extraType;
    @SerializedName("extra_run")
    private int extraRun;

    public BallTypeText() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

}
