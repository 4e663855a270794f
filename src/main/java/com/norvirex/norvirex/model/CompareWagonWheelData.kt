/*
 * Pairs two players' wagon-wheel item lists with one shared graph configuration, deserialised by
 * Gson and passed through Android parcels. In the parcel, graphConfig comes first, then player A's
 * list, then player B's, unlike the declaration order. The constructor must read in that same
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompareWagonWheelData() : Parcelable {
    @Expose
    @SerializedName("player_a")
    var playerA: List<WagonWheelDataItem>? = null

    @Expose
    @SerializedName("player_b")
    var playerB: List<WagonWheelDataItem>? = null

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        // The lists start out null, so fresh ones are created to read into
        playerA = ArrayList<WagonWheelDataItem>().also { parcel.readList(it, WagonWheelDataItem::class.java.classLoader) }
        playerB = ArrayList<WagonWheelDataItem>().also { parcel.readList(it, WagonWheelDataItem::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        // writeList writes each element with writeValue, so WagonWheelDataItem has to be a type
        // Parcel can write. readList needs that class's loader to read the elements back.
        dest.writeList(playerA)
        dest.writeList(playerB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompareWagonWheelData> = object : Parcelable.Creator<CompareWagonWheelData> {
            override fun createFromParcel(parcel: Parcel): CompareWagonWheelData {
                return CompareWagonWheelData(parcel)
            }

            override fun newArray(size: Int): Array<CompareWagonWheelData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
