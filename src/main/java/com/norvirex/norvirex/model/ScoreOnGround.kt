/*
 * Groups graph rows, grid rows and a graph configuration from one JSON response and parcels them
 * as a unit. Both lists are written with writeList and read back into fresh ArrayLists in the same
 * order, and graphConfig follows them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ScoreOnGround() : Parcelable {
    @SerializedName("graph_data")
    @Expose
    var data: List<ScoreOnGroundData>? = null

    @SerializedName("grid_data")
    @Expose
    var scoreOnGroundGrids: List<ScoreOnGroundData>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        // readList only appends, so a list written as null comes back as an empty list, not as
        // null.
        data = ArrayList<ScoreOnGroundData>().also { parcel.readList(it, ScoreOnGroundData::class.java.classLoader) }
        scoreOnGroundGrids = ArrayList<ScoreOnGroundData>().also { parcel.readList(it, ScoreOnGroundData::class.java.classLoader) }
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(data)
        parcel.writeList(scoreOnGroundGrids)
        parcel.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreOnGround> = object : Parcelable.Creator<ScoreOnGround> {
            override fun createFromParcel(parcel: Parcel): ScoreOnGround {
                return ScoreOnGround(parcel)
            }

            override fun newArray(size: Int): Array<ScoreOnGround?> {
                return arrayOfNulls(size)
            }
        }
    }
}
