/*
 * Holds a graph configuration and its list of TeamRunsGivenGraph points, filled from JSON by Gson
 * and passed as a Parcelable. The config is written before the list and read back in that same
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AverageRunsModel() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: List<TeamRunsGivenGraph>? = null

    /**
     * Reading into a fresh ArrayList means a graphData that was null when written comes back as an
     * empty list, not null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        val list = ArrayList<TeamRunsGivenGraph>()
        parcel.readList(list, TeamRunsGivenGraph::class.java.classLoader)
        graphData = list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a real static field, which is where Android looks for it
         * when rebuilding a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AverageRunsModel> = object : Parcelable.Creator<AverageRunsModel> {
            override fun createFromParcel(parcel: Parcel): AverageRunsModel {
                return AverageRunsModel(parcel)
            }

            override fun newArray(size: Int): Array<AverageRunsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
