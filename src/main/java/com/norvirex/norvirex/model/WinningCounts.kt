/*
 * Wraps a MatchInfo payload with its GraphConfig, as delivered under the JSON keys data and
 * graph_config, and moves both through a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WinningCounts() : Parcelable {

    @Expose
    @SerializedName("data")
    public var data: MatchInfo? = null

    @Expose
    @SerializedName("graph_config")
    public var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        // Reads data and then graphConfig, matching the write order. The type tag that writeValue
        // stores lets a null field come back as null.
        data = parcel.readValue(MatchInfo::class.java.classLoader) as MatchInfo?
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(data)
        dest.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WinningCounts> {
        override fun createFromParcel(parcel: Parcel): WinningCounts {
            return WinningCounts(parcel)
        }

        override fun newArray(size: Int): Array<WinningCounts?> {
            return arrayOfNulls(size)
        }
    }
}
