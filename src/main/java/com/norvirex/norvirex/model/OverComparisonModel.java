/*
 * Gson target for an over-comparison response: a list of per-over graph points, the graph's
 * config, the match info and a list of statement lines. Each field is bound to its snake_case key
 * and has only a plain getter and setter.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OverComparisonModel {
    @SerializedName("graph_data")
    @Expose
    private List<GraphDataOverComparison> graphData;
    @SerializedName("graph_config")
    private GraphConfig graphConfig;
    @SerializedName("match_info")
    private MatchInfo matchInfo;
    @SerializedName("statement")
    private List<String> statement;

    public OverComparisonModel() {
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


    public List<GraphDataOverComparison> getGraphData() {
        return graphData;
    }

    public void setGraphData(List<GraphDataOverComparison> graphData) {
        this.graphData = graphData;
    }

}
