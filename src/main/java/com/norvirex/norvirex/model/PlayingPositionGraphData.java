package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

public class PlayingPositionGraphData {
    @SerializedName("graph_config")
    private GraphConfig graphConfig;

    public PlayingPositionGraphData() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

}
