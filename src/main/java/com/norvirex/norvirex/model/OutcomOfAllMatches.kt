/*
 * A Gson-only holder that pairs a graph config with match info; unlike the other models, it is not
 * Parcelable.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutcomOfAllMatches {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null
}
