/*
 * Holds a two-player comparison graph that Gson fills from the JSON keys shown: a graph config,
 * one data set per player and a title. It can also be passed between Android components as a
 * Parcelable. writeToParcel writes all four fields with writeValue in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two must be changed together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExtrasCompareGraphData() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @Expose
    @SerializedName("player_a")
    var playerA: ExtrasGraphData? = null
    @Expose
    @SerializedName("player_b")
    var playerB: ExtrasGraphData? = null
    @Expose
    @SerializedName("title")
    var title: String? = null

    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order in writeToParcel, or one field's value is cast to
        // another field's type and the cast fails.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = parcel.readValue(GraphConfig::class.java.classLoader) as ExtrasGraphData?
        playerB = parcel.readValue(GraphConfig::class.java.classLoader) as ExtrasGraphData?
        title = parcel.readValue(GraphConfig::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(playerA)
        dest.writeValue(playerB)
        dest.writeValue(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtrasCompareGraphData> = object : Parcelable.Creator<ExtrasCompareGraphData> {
            // Called by the framework when rebuilding an instance from a parcel.
            override fun createFromParcel(parcel: Parcel): ExtrasCompareGraphData {
                return ExtrasCompareGraphData(parcel)
            }

            override fun newArray(size: Int): Array<ExtrasCompareGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
