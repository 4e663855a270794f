/*
 * Pairs a GraphConfig with a list of OutBetweenGraph entries from JSON and makes the pair
 * Parcelable. The config is written first with writeValue and the list second with writeList, and
 * the Parcel constructor reads them back in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutBetweenGraphData() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("data")
    @Expose
    var data: List<OutBetweenGraph>? = ArrayList()

    /**
     * this() sets data to an empty ArrayList first, so readList adds into that list and the let
     * block does not skip the read.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data?.let { parcel.readList(it, OutBetweenGraph::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutBetweenGraphData> {
        override fun createFromParcel(parcel: Parcel): OutBetweenGraphData {
            return OutBetweenGraphData(parcel)
        }

        override fun newArray(size: Int): Array<OutBetweenGraphData?> {
            return arrayOfNulls(size)
        }
    }

}
