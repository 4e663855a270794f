package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Batting comparison by playing position. All three fields start null until Gson or a Parcel fills
 * them.
 */
class BattingComparePlayingPositionGraph() : Parcelable {


    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @Expose
    @SerializedName("player_a")
    var playerA: PlayingPositionGraphData? = null

    @Expose
    @SerializedName("player_b")
    var playerB: PlayingPositionGraphData? = null

    /**
     * Reads config, then player A, then player B, matching writeToParcel. Each field may have
     * been written as null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = parcel.readValue(GraphConfig::class.java.classLoader) as PlayingPositionGraphData?
        playerB = parcel.readValue(GraphConfig::class.java.classLoader) as PlayingPositionGraphData?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(playerA)
        dest.writeValue(playerB)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is a companion property rather than a named companion object, exposed to Java-side
     * code as a public static field.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BattingComparePlayingPositionGraph> =
            object : Parcelable.Creator<BattingComparePlayingPositionGraph> {
                override fun createFromParcel(parcel: Parcel): BattingComparePlayingPositionGraph {
                    return BattingComparePlayingPositionGraph(parcel)
                }

                override fun newArray(size: Int): Array<BattingComparePlayingPositionGraph?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
