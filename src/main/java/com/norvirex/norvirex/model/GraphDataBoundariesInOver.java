/*
 * Holds one over-based boundary record read from JSON by Gson: a list of per-over entries, a run
 * total and a list of bowler names.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GraphDataBoundariesInOver {
    @SerializedName("over_data")
    private List<OverDataHighestRun> overData;
    /**
     * A primitive int, so JSON without total_runs leaves it at 0, while the two lists stay null
     * when their keys are absent.
     */
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("bowler_name")
    private List<String> bowlerName;

    public GraphDataBoundariesInOver() {
    }

    public List<OverDataHighestRun> getOverData() {
        return overData;
    }

    public void setOverData(List<OverDataHighestRun> overData) {
        this.overData = overData;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public List<String> getBowlerName() {
        return bowlerName;
    }

    public void setBowlerName(List<String> bowlerName) {
        this.bowlerName = bowlerName;
    }

}
