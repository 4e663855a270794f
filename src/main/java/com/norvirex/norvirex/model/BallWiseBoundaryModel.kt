/*
 * Pairs a chart config with a list of TitleValueModel rows, parsed by Gson from graph_config and
 * graph_data and passed between components as a Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BallWiseBoundaryModel() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = GraphConfig()

    @Expose
    @SerializedName("graph_data")
    var graphData: List<TitleValueModel>? = ArrayList()

    /**
     * The config is read first to match writeToParcel. readList then appends the rows into the
     * empty ArrayList that graphData starts with, so the list keeps the written order and length.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        parcel.readList(graphData as List<*>, TitleValueModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BallWiseBoundaryModel> {
        override fun createFromParcel(parcel: Parcel): BallWiseBoundaryModel {
            return BallWiseBoundaryModel(parcel)
        }

        override fun newArray(size: Int): Array<BallWiseBoundaryModel?> {
            return arrayOfNulls(size)
        }
    }
}
