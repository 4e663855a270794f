/*
 * Holds one chart response read by Gson into a list of GraphDataBestPartnership rows, a
 * GraphConfig, a MatchInfo and a list of statement strings, with getters and setters as its only
 * behaviour; absent keys leave fields null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BestPartnershipModel {
    @SerializedName("graph_data")
    @Expose
    private List<GraphDataBestPartnership> graphData;
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("match_info")
    private MatchInfo matchInfo;
    @SerializedName("statement")
    private List<String> statement;

    public BestPartnershipModel() {
    }

    public GraphConfig getGraphConfig() {
        return graphConfig;
    }

    public void setGraphConfig(GraphConfig graphConfig) {
        this.graphConfig = graphConfig;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public List<String> getStatement() {
        return statement;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }


    public List<GraphDataBestPartnership> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphDataBestPartnership> graphData) {
        this.graphData = graphData;
    }

}
