/*
 * Wraps a chart's config and its two-team boundary data so Gson can parse both from graph_config
 * and graph_data and a Parcel can carry them as one object. Each field goes through writeValue,
 * which stores a type tag before the content. The Parcel constructor reads them back with
 * readValue in the same order, config first.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BallWiseBoundaryMatchModel() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = GraphConfig()

    @Expose
    @SerializedName("graph_data")
    var graphData: BallWiseBoundaryMatchData? = BallWiseBoundaryMatchData()

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        graphData = parcel.readValue(BallWiseBoundaryMatchData::class.java.classLoader) as BallWiseBoundaryMatchData
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BallWiseBoundaryMatchModel> {
        override fun createFromParcel(parcel: Parcel): BallWiseBoundaryMatchModel {
            return BallWiseBoundaryMatchModel(parcel)
        }

        override fun newArray(size: Int): Array<BallWiseBoundaryMatchModel?> {
            return arrayOfNulls(size)
        }
    }
}
