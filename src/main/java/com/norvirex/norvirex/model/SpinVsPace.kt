/*
 * Pairs a graph configuration with a list of SpinVsPaceData rows, filled by Gson from the JSON
 * keys graph_config and data. Both go through a Parcel, config first and then the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpinVsPace() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("data")
    @Expose
    var data: MutableList<SpinVsPaceData>? = null

    /**
     * Reads in write order. The SpinVsPaceData class loader lets readArrayList rebuild the list
     * elements, and a list written as null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        @Suppress("UNCHECKED_CAST")
        data = parcel.readArrayList(SpinVsPaceData::class.java.classLoader) as MutableList<SpinVsPaceData>?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpinVsPace> {
        override fun createFromParcel(parcel: Parcel): SpinVsPace {
            return SpinVsPace(parcel)
        }

        override fun newArray(size: Int): Array<SpinVsPace?> {
            return arrayOfNulls(size)
        }
    }
}
