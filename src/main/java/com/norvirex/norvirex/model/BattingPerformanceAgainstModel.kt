/*
 * Gson fills this holder from the "graph_data" and "graph_config" keys, and it travels between
 * Android components as a Parcelable. The parcel constructor reads fields back in the same order
 * writeToParcel wrote them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingPerformanceAgainstModel() : Parcelable {
    @SerializedName("graph_data")
    @Expose
    var graphData: List<BattingPerformanceAgainstData>? = ArrayList()

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = GraphConfig()

    constructor(parcel: Parcel) : this() {

        graphConfig = parcel.readValue(
            GraphConfig::class.java.classLoader
        ) as GraphConfig
        // readList appends the parcelled elements into the list graphData already holds, so this
        // relies on the ArrayList created by the field initializer.
        parcel.readList(graphData as List<*>, BattingPerformanceAgainstData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The config goes first and the list second; the parcel constructor reads them in that
        // same order.
        parcel.writeValue(graphConfig)
        parcel.writeList(graphData)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BattingPerformanceAgainstModel> {
        override fun createFromParcel(parcel: Parcel): BattingPerformanceAgainstModel {
            return BattingPerformanceAgainstModel(parcel)
        }

        override fun newArray(size: Int): Array<BattingPerformanceAgainstModel?> {
            return arrayOfNulls(size)
        }
    }
}
