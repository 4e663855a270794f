/*
 * Carries one face-off response as Gson maps it: title-value batting figures, two separate graph
 * lists of outs, a count of outs and wagon-wheel points.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class BowlingPlayerFaceOff {
    /**
     * battingStat and wagonWheelData are declared as ArrayList, so Gson builds an ArrayList for
     * them and their setters accept only that type, while the two graph lists are plain List.
     */
    @SerializedName("batting_stat")
    private ArrayList<TitleValueModel> battingStat;
    @SerializedName("outs_graph_data")
    private List<OutsGraphData> outsGraphData;
    /**
     * A primitive, so a response without total_outs leaves 0 rather than null, and that 0 cannot
     * be told apart from a real zero.
     */
    @SerializedName("total_outs")
    private int totalOuts;
    /**
     * Read from outs_between_graph_data, a key separate from outs_graph_data, with its own item
     * type.
     */
    @SerializedName("outs_between_graph_data")
    private List<OutBetweenGraph> outsBetweenGraphData;
    @SerializedName("wagon_wheel_data")
    private ArrayList<WagonWheelDataItem> wagonWheelData;

    public BowlingPlayerFaceOff() {
    }

    public ArrayList<TitleValueModel> getBattingStat() {
        return battingStat;
    }

    public void setBattingStat(ArrayList<TitleValueModel> battingStat) {
        this.battingStat = battingStat;
    }

    public List<OutsGraphData> getOutsGraphData() {
        return outsGraphData;
    }

    public void setOutsGraphData(List<OutsGraphData> outsGraphData) {
        this.outsGraphData = outsGraphData;
    }

    public int getTotalOuts() {
        return totalOuts;
    }

    public void setTotalOuts(int totalOuts) {
        this.totalOuts = totalOuts;
    }

    public List<OutBetweenGraph> getOutsBetweenGraphData() {
        return outsBetweenGraphData;
    }

    public void setOutsBetweenGraphData(List<OutBetweenGraph> outsBetweenGraphData) {
        this.outsBetweenGraphData = outsBetweenGraphData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public void setWagonWheelData(ArrayList<WagonWheelDataItem> wagonWheelData) {
        this.wagonWheelData = wagonWheelData;
    }

}
