/*
 * Carries a list of TitleValueModel entries plus a GraphConfig, filled by Gson from the data and
 * graph_config keys and passed between components as a Parcelable. The list is written first with
 * writeList and the config second with writeValue, and the Parcel constructor reads them back in
 * that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TotalBoundaries : Parcelable {
    @SerializedName("data")
    @Expose
    var data: List<TitleValueModel>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    constructor() {}
    constructor(`in`: Parcel) {
        // readList fills an existing list, so one is created before reading
        val list = ArrayList<TitleValueModel>()
        `in`.readList(list, TitleValueModel::class.java.classLoader)
        // A null data list written by writeList comes back here as an empty list, not as null.
        data = list
        graphConfig = `in`.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(data)
        dest.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalBoundaries> = object : Parcelable.Creator<TotalBoundaries> {
            override fun createFromParcel(`in`: Parcel): TotalBoundaries {
                return TotalBoundaries(`in`)
            }

            override fun newArray(size: Int): Array<TotalBoundaries?> {
                return arrayOfNulls(size)
            }
        }
    }
}
