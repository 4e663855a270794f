/*
 * Pairs two teams' top bowlers with their GraphConfig, filled by Gson from the team_a, team_b and
 * graph_config keys and passed as a Parcelable. Unlike the batsman lists these start as null, so
 * callers must handle a missing team list. Parcel order is graphConfig, teamA, teamB in both
 * writeToParcel and the Parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataBestBowler() : Parcelable {

    @Expose
    @SerializedName("team_a")
    var teamA: List<TopBowler>? = null

    @Expose
    @SerializedName("team_b")
    var teamB: List<TopBowler>? = null

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        teamA = parcel.createTypedArrayList(TopBowler.CREATOR)
        teamB = parcel.createTypedArrayList(TopBowler.CREATOR)
    }

    /**
     * writeParcelable records the class name so readParcelable can find GraphConfig's CREATOR; a
     * null graphConfig is written and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeTypedList(teamA)
        parcel.writeTypedList(teamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GraphDataBestBowler> {
        override fun createFromParcel(parcel: Parcel): GraphDataBestBowler {
            return GraphDataBestBowler(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataBestBowler?> {
            return arrayOfNulls(size)
        }
    }
}
