/*
 * Holds a graph configuration and its data, which Gson fills from the "graph_config" and
 * "graph_data" JSON keys. Because it is Parcelable, Android can pass it between components: it
 * writes both fields in a fixed order and reads them back in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CaptaincyGridModel() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    @Expose
    var captaincyGridData: CaptaincyGridData? = null

    /**
     * The two reads must stay in the same order as the writes in writeToParcel, or each value
     * would be cast to the wrong type.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        captaincyGridData = parcel.readValue(CaptaincyGridData::class.java.classLoader) as CaptaincyGridData?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(captaincyGridData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaptaincyGridModel> {
        override fun createFromParcel(parcel: Parcel): CaptaincyGridModel {
            return CaptaincyGridModel(parcel)
        }

        override fun newArray(size: Int): Array<CaptaincyGridModel?> {
            return arrayOfNulls(size)
        }
    }

}
