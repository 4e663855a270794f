/*
 * Pairs the top batsmen of two teams with the GraphConfig that describes how to chart them, read
 * from JSON by Gson and carried between components as a Parcelable. The parcel stores graphConfig
 * first, then teamA, then teamB, and both directions must keep that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GraphDataBestBatsman() : Parcelable {

    /**
     * alternate lets Gson accept either team_a or team_a_player_data for this list; team_b below
     * works the same way.
     */
    @Expose
    @SerializedName(value = "team_a", alternate = ["team_a_player_data"])
    var teamA: List<TopBatsman>? = ArrayList()

    @Expose
    @SerializedName(value = "team_b", alternate = ["team_b_player_data"])
    var teamB: List<TopBatsman>? = ArrayList()

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        // createTypedArrayList returns null when a null list was written, so teamA can be null
        // after unparcelling even though it starts empty.
        teamA = parcel.createTypedArrayList(TopBatsman.CREATOR)
        teamB = parcel.createTypedArrayList(TopBatsman.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeTypedList(teamA)
        parcel.writeTypedList(teamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GraphDataBestBatsman> {
        override fun createFromParcel(parcel: Parcel): GraphDataBestBatsman {
            return GraphDataBestBatsman(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataBestBatsman?> {
            return arrayOfNulls(size)
        }
    }
}
