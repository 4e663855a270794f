/*
 * Carries the graph points, titled statements and graph configuration for a playing-style innings
 * insight. Gson fills it from the graph_data, statements and graph_config keys, and it moves
 * between Android components as a Parcelable. writeToParcel and the parcel constructor must use
 * the same order: config first, then graphData, then statements.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayingStyleInningInsightsGraphData() : Parcelable {

    @SerializedName("graph_data")
    @Expose
    var graphData: List<PlayingStyleGraph>? = mutableListOf()

    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel>? = mutableListOf()

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        graphData?.let { parcel.readList(it, PlayingStyleGraph::class.java.classLoader) }
        statements?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(graphData)
        parcel.writeList(statements)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayingStyleInningInsightsGraphData> {
        override fun createFromParcel(parcel: Parcel): PlayingStyleInningInsightsGraphData {
            return PlayingStyleInningInsightsGraphData(parcel)
        }

        override fun newArray(size: Int): Array<PlayingStyleInningInsightsGraphData?> {
            return arrayOfNulls(size)
        }
    }
}
