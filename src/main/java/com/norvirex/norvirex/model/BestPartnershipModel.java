package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BestPartnershipModel {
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

}
