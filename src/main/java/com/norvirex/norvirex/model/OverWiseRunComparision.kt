/*
 * Holds a run comparison that Gson maps from JSON: graph settings, match info, a MatchGraphData
 * list and text statements. Both lists start empty, while graphConfig and matchInfo start null
 * when their keys are absent.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class OverWiseRunComparision {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @Expose
    @SerializedName("match_info")
    var matchInfo: MatchInfo? = null

    @Expose
    @SerializedName("graph_data")
    var graphData: List<MatchGraphData> = ArrayList()

    @Expose
    @SerializedName("statement")
    var statement: List<String> = ArrayList()
}
