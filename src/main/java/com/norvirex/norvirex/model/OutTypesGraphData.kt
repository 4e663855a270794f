/*
 * Same shape as OutTypeGraphData, but here data is a single PlayerTypeOfWicketGraph object instead
 * of a list. Both values go through writeValue/readValue, so either may be null, and they are read
 * back in the order they are written.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypesGraphData() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("data")
    @Expose
    var data: PlayerTypeOfWicketGraph? = null

    constructor(parcel: Parcel) : this() {
        // Nullable casts: a null config or data written by writeToParcel reads back as null.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data = parcel.readValue(PlayerTypeOfWicketGraph::class.java.classLoader) as PlayerTypeOfWicketGraph?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        // writeValue accepts only types that Parcel can write, such as a Parcelable, so
        // PlayerTypeOfWicketGraph must be one of them or this call throws.
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<OutTypesGraphData> = object : Parcelable.Creator<OutTypesGraphData> {
            override fun createFromParcel(parcel: Parcel): OutTypesGraphData {
                return OutTypesGraphData(parcel)
            }

            override fun newArray(size: Int): Array<OutTypesGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
