/*
 * Groups a chart configuration, a list of per-year YearByYearStatsData rows and a list of
 * TitleValueModel statements into one Gson-deserialized object that can travel in a Parcel.
 * Parceling writes the three parts in a fixed order, and the parcel constructor reads them back in
 * that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearByYearStatsModel() : Parcelable {

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = GraphConfig()

    @Expose
    @SerializedName("graph_data")
    var graphData: MutableList<YearByYearStatsData>? = ArrayList()

    @Expose
    @SerializedName("statements")
    var statements: List<TitleValueModel>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(graphData as List<*>, YearByYearStatsData::class.java.classLoader)
        parcel.readList(statements as List<*>, TitleValueModel::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        // writeList writes each element with writeValue, which calls each row's own writeToParcel.
        dest.writeList(graphData)
        dest.writeList(statements)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearByYearStatsModel> {
        override fun createFromParcel(parcel: Parcel): YearByYearStatsModel {
            return YearByYearStatsModel(parcel)
        }

        override fun newArray(size: Int): Array<YearByYearStatsModel?> {
            return arrayOfNulls(size)
        }
    }
}
