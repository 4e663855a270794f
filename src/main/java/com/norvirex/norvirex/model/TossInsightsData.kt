/*
 * Holds the toss insight payload that Gson fills from the match_info, graph_config and graph_data
 * keys, and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the three parts in the same order (matchInfo, graphConfig, graphData), and
 * CREATOR sends Parcel reads to that constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TossInsightsData() : Parcelable {
    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: GraphDataToss? = null

    /**
     * Each readParcelable gets the nested class's loader so the stored type can be resolved, and a
     * null written by writeParcelable reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        graphData = parcel.readParcelable(GraphDataToss::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeParcelable(graphData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TossInsightsData> {
        override fun createFromParcel(parcel: Parcel): TossInsightsData {
            return TossInsightsData(parcel)
        }

        override fun newArray(size: Int): Array<TossInsightsData?> {
            return arrayOfNulls(size)
        }
    }
}
