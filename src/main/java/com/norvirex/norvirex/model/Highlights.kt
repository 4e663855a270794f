/*
 * Carries a list of highlight entries plus a chart configuration, read from JSON by Gson and
 * passed between Android components as a Parcelable. writeToParcel writes the list and then the
 * config, and the parcel constructor reads them back in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A model class for a Highlights object.
 */
class Highlights : Parcelable {

    @SerializedName("data")
    @Expose
    var highlightsData: List<HighlightsData>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Starts from an empty ArrayList so that readList, which appends into the list it is given,
     * has one to fill.
     */
    constructor(parcel: Parcel) {
        highlightsData = ArrayList()
        highlightsData?.let {
            parcel.readList(it, HighlightsData::class.java.classLoader)
        }
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(highlightsData)
        parcel.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor()

    companion object CREATOR : Parcelable.Creator<Highlights> {
        override fun createFromParcel(parcel: Parcel): Highlights {
            return Highlights(parcel)
        }

        override fun newArray(size: Int): Array<Highlights?> {
            return arrayOfNulls(size)
        }
    }
}
