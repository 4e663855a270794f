/*
 * Pairs a GraphConfig with a list of PerformanceAgainstBowlingTypeData rows. Gson reads them from
 * "graph_config" and "graph_data", and both are parcelled in a fixed order: the config first, then
 * the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PerformanceAgainstBowlingTypeModel() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = GraphConfig()

    @SerializedName("graph_data")
    @Expose
    var performanceAgainstBowlingTypeData: List<PerformanceAgainstBowlingTypeData>? =
        ArrayList()

    /**
     * The list field's initial ArrayList receives the unparcelled rows, since readList appends
     * into the list it is given; the cast only adapts the declared List type to what readList
     * accepts.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        parcel.readList(
            performanceAgainstBowlingTypeData as List<*>,
            PerformanceAgainstBowlingTypeData::class.java.classLoader
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(performanceAgainstBowlingTypeData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PerformanceAgainstBowlingTypeModel> {
        override fun createFromParcel(parcel: Parcel): PerformanceAgainstBowlingTypeModel {
            return PerformanceAgainstBowlingTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<PerformanceAgainstBowlingTypeModel?> {
            return arrayOfNulls(size)
        }
    }

}
