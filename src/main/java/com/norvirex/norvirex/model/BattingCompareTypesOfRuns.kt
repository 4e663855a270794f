/*
 * Holds one batting comparison graph and lets it move between Android components as a Parcelable.
 * Gson fills it from the graph_config, player_a and player_b JSON keys. writeToParcel writes the
 * config and then both player lists, and the Parcel constructor reads them back in that same
 * order, so the two methods must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingCompareTypesOfRuns() :Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("player_a")
    @Expose
    var playerA: List<BatsmanTypeOfRunsGraph>? = null

    @SerializedName("player_b")
    @Expose
    var playerB: List<BatsmanTypeOfRunsGraph>? = null


    /**
     * Reads in the same order writeToParcel wrote. Each list is first set to a new empty ArrayList
     * because readList adds into an existing list rather than creating one.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        playerA = ArrayList()
        parcel.readList(playerA as List<*>, BatsmanTypeOfRunsGraph::class.java.classLoader)
        playerB = ArrayList()
        parcel.readList(playerB as List<*>, BatsmanTypeOfRunsGraph::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(playerA)
        dest.writeList(playerB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BattingCompareTypesOfRuns> {
            override fun createFromParcel(parcel: Parcel): BattingCompareTypesOfRuns {
                return BattingCompareTypesOfRuns(parcel)
            }

            override fun newArray(size: Int): Array<BattingCompareTypesOfRuns?> {
                return arrayOfNulls(size)
            }
        }
    }

}
