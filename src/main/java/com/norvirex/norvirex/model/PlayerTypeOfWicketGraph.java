/*
 * Groups out-type graph entries that Gson reads into three separate lists under the JSON keys all,
 * lhb and rhb. Each list is stored as built, and a key missing from the JSON leaves its list null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerTypeOfWicketGraph {
    @SerializedName("all")
    private List<OutTypeGraph> all;
    @SerializedName("lhb")
    private List<OutTypeGraph> lhb;
    @SerializedName("rhb")
    private List<OutTypeGraph> rhb;

    public PlayerTypeOfWicketGraph() {
    }

    public List<OutTypeGraph> getAll() {
        return all;
    }

    public void setAll(List<OutTypeGraph> all) {
        this.all = all;
    }

    public List<OutTypeGraph> getLhb() {
        return lhb;
    }

    public void setLhb(List<OutTypeGraph> lhb) {
        this.lhb = lhb;
    }

    public List<OutTypeGraph> getRhb() {
        return rhb;
    }

    public void setRhb(List<OutTypeGraph> rhb) {
        this.rhb = rhb;
    }

}
