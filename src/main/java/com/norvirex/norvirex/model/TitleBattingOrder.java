/*
 * Holds eleven text labels, one for each batting position from first to eleventh, each read by
 * Gson from the matching ordinal key. It implements java.io.Serializable so the whole set can be
 * passed as a Serializable extra in an Intent or Bundle. Every field is a String, so nothing
 * blocks default serialization.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class TitleBattingOrder implements java.io.Serializable {
    /**
     * Each field is null until Gson sets it or a setter is called; there is no default label.
     */
    @SerializedName("first")
    private String first;
    @SerializedName("second")
    private String second;
    @SerializedName("third")
    private String third;
    @SerializedName("fourth")
    private String fourth;
    @SerializedName("fifth")
    private String fifth;
    @SerializedName("sixth")
    private String sixth;
    @SerializedName("seventh")
    private String seventh;
    @SerializedName("eighth")
    private String eighth;
    @SerializedName("ninth")
    private String ninth;
    @SerializedName("tenth")
    private String tenth;
    /**
     * Eleventh is the last position; Gson ignores any further key in the JSON.
     */
    @SerializedName("eleventh")
    private String eleventh;

    public TitleBattingOrder() {
    }

    /**
     * There is no indexed accessor, so code that walks positions 1 to 11 has to call the eleven
     * getters one by one.
     */
    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public String getSixth() {
        return sixth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public String getSeventh() {
        return seventh;
    }

    public void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public String getEighth() {
        return eighth;
    }

    public void setEighth(String eighth) {
        this.eighth = eighth;
    }

    public String getNinth() {
        return ninth;
    }

    public void setNinth(String ninth) {
        this.ninth = ninth;
    }

    public String getTenth() {
        return tenth;
    }

    public void setTenth(String tenth) {
        this.tenth = tenth;
    }

    public String getEleventh() {
        return eleventh;
    }

    public void setEleventh(String eleventh) {
        this.eleventh = eleventh;
    }

}
