/*
 * Groups one over's data as Gson maps it: commentary text, over label, run total, its deliveries
 * as OverBall items, and bowler and batsman PlayerDetail lists. teamId and innings carry no Gson
 * annotations, so Gson set to require @Expose leaves them at 0.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class OverCommentaryData {
    @Expose
    @SerializedName("commentary")
    var commentary: String? = ""

    @Expose
    @SerializedName("over")
    var over: String? = ""

    @Expose
    @SerializedName("runs")
    var runs: Int? = 0

    @Expose
    @SerializedName("balls")
    var balls: ArrayList<OverBall>? = ArrayList()

    @Expose
    @SerializedName("bowler_data")
    var bowlers: List<PlayerDetail>? = ArrayList()

    @Expose
    @SerializedName("batsman_data")
    var batsmen: List<PlayerDetail>? = ArrayList()

    var teamId:Int? = 0
    var innings:Int? = 0

}
