/*
 * Wraps a graph config and a list of OutTypeGraph rows, filled by Gson from "graph_config" and
 * "data" and passed between components as a Parcelable, with the config read back before the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypeGraphData() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Starts as an empty ArrayList so the Parcel constructor has a list to fill; Gson replaces it
     * with the list from the JSON.
     */
    @SerializedName("data")
    @Expose
    var data: List<OutTypeGraph>? = ArrayList()


    constructor(parcel: Parcel) : this() {
        // The cast is nullable, so a null config written by writeToParcel is read back as
        // null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as  GraphConfig?
        val data = this.data
        if (data != null) {
            // readList appends into the existing list rather than replacing it, so the rows end up
            // in the default empty ArrayList.
            parcel.readList(data, OutTypeGraph::class.java.classLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutTypeGraphData> {
        override fun createFromParcel(parcel: Parcel): OutTypeGraphData {
            return OutTypeGraphData(parcel)
        }

        override fun newArray(size: Int): Array<OutTypeGraphData?> {
            return arrayOfNulls(size)
        }
    }
}
