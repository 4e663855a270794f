/*
 * Pairs a list of WicketMatchInfoGraph points with the GraphConfig for one chart, taken from the
 * JSON keys data and graph_config, and parcels both. graphConfig is written and read first, then
 * the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WicketMatchInfoGraphGraphData() : Parcelable {
    @SerializedName("data")
    @Expose
    var data: List<WicketMatchInfoGraph>? = ArrayList()

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data?.let { parcel.readList(it, WicketMatchInfoGraph::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WicketMatchInfoGraphGraphData> {
        override fun createFromParcel(parcel: Parcel): WicketMatchInfoGraphGraphData {
            return WicketMatchInfoGraphGraphData(parcel)
        }

        override fun newArray(size: Int): Array<WicketMatchInfoGraphGraphData?> {
            return arrayOfNulls(size)
        }
    }

}
