package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class OutsGraphData {
    @SerializedName("total_outs")
    private String totalOuts;
    @SerializedName("dismisstype_type")
    private int dismisstypeType;

    public OutsGraphData() {
    }

    public String getTotalOuts() {
        return totalOuts;
    }

    public void setTotalOuts(String totalOuts) {
        this.totalOuts = totalOuts;
    }

    public int getDismisstypeType() {
        return dismisstypeType;
    }

    public void setDismisstypeType(int dismisstypeType) {
        this.dismisstypeType = dismisstypeType;
    }

}
