package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class ExtrasGraphData {
    @SerializedName("all")
    private String all;

    public ExtrasGraphData() {
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

}
