/*
 * Gson-mapped holder that pairs a chart configuration with two lists of player entries, one per
 * side; all three stay null until set.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HighestPartnershipModel {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("team_a")
    @Expose
    var teamA: ArrayList<HighlightsPlayerData>? = null

    @SerializedName("team_b")
    @Expose
    var teamB: ArrayList<HighlightsPlayerData>? = null
}
