/*
 * One slice of an outs graph as Gson reads it from JSON: "total_outs" and "dismisstype_type" both
 * stay strings, so callers parse totalOuts themselves, and a missing key leaves null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class OutsGraphData {
    @SerializedName("total_outs")
    private String totalOuts;
    @SerializedName("dismisstype_type")
    private String dismisstypeType;

    public OutsGraphData() {
    }

    public String getTotalOuts() {
        return totalOuts;
    }

    public void setTotalOuts(String totalOuts) {
        this.totalOuts = totalOuts;
    }

    public String getDismisstypeType() {
        return dismisstypeType;
    }

    public void setDismisstypeType(String dismisstypeType) {
        this.dismisstypeType = dismisstypeType;
    }

}
