/*
 * Groups three ExtraGraphModel entries that Gson fills from the all, lhb and rhb keys of one
 * extras-graph response. Any key absent from the JSON leaves its field null, so each must be
 * checked before it is read.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class ExtrasGraphData {
    @SerializedName("all")
    private ExtraGraphModel all;
    @SerializedName("lhb")
    private ExtraGraphModel lhb;
    @SerializedName("rhb")
    private ExtraGraphModel rhb;

    public ExtrasGraphData() {
    }

    public ExtraGraphModel getAll() {
        return all;
    }

    public void setAll(ExtraGraphModel all) {
        this.all = all;
    }

    public ExtraGraphModel getLhb() {
        return lhb;
    }

    public void setLhb(ExtraGraphModel lhb) {
        this.lhb = lhb;
    }

    public ExtraGraphModel getRhb() {
        return rhb;
    }

    public void setRhb(ExtraGraphModel rhb) {
        this.rhb = rhb;
    }

}
