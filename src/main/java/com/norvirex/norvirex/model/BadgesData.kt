/*
 * Holds a list of Gamification badges with the graph configuration that goes with them, filled
 * from JSON by Gson and passed as a Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BadgesData() : Parcelable {

    @SerializedName("data")
    @Expose
    var data: List<Gamification>? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null


    /**
     * The list comes first and the config second, the reverse of AverageRunsModel, so these reads
     * must stay matched to this class's own writeToParcel. A list that was null when written is
     * read back as empty.
     */
    constructor(parcel: Parcel) : this() {
        val list = ArrayList<Gamification>()
        parcel.readList(list, Gamification::class.java.classLoader)
        data = list
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(data)
        parcel.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BadgesData> {
        override fun createFromParcel(parcel: Parcel): BadgesData {
            return BadgesData(parcel)
        }

        override fun newArray(size: Int): Array<BadgesData?> {
            return arrayOfNulls(size)
        }
    }
}
