/*
 * Bundles the best-batsman graph data, match info and graph config for one chart, and passes them
 * between Android components as a Parcelable. Gson fills the fields from graph_data, match_info
 * and graph_config and leaves any missing key null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * graphDataBestBatsman, matchInfo and graphConfig all travel through the Parcel.
 */
class TopThreeBatsman() : Parcelable {

    @SerializedName("graph_data")
    @Expose
    var graphDataBestBatsman: GraphDataBestBatsman? = null

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null


    /**
     * Read order must match writeToParcel: graphDataBestBatsman first, then matchInfo, then
     * graphConfig.
     */
    constructor(parcel: Parcel) : this() {
        graphDataBestBatsman = parcel.readParcelable(GraphDataBestBatsman::class.java.classLoader)
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
    }

    /**
     * writeParcelable writes each object's class name before its contents, and writes a null field
     * as a null marker. readParcelable in the constructor then returns null for that field, or
     * otherwise rebuilds the object through that class's own CREATOR using the given class loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(graphDataBestBatsman, flags)
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopThreeBatsman> {
        override fun createFromParcel(parcel: Parcel): TopThreeBatsman {
            return TopThreeBatsman(parcel)
        }

        override fun newArray(size: Int): Array<TopThreeBatsman?> {
            return arrayOfNulls(size)
        }
    }
}
