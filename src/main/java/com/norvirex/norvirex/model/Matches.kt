/*
 * Wraps a graph configuration and a gamification payload that Gson reads from the "graph_config"
 * and "data" keys, and carries them across Android components as a Parcelable. Both are written
 * with writeValue and read back with readValue in the same order: graphConfig, then data.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Matches() : Parcelable {
    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    @Expose
    @SerializedName("data")
    var data: Gamification? = null
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data = parcel.readValue(Gamification::class.java.classLoader) as Gamification?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Matches> = object : Parcelable.Creator<Matches> {
            override fun createFromParcel(parcel: Parcel): Matches {
                return Matches(parcel)
            }

            override fun newArray(size: Int): Array<Matches?> {
                return arrayOfNulls(size)
            }
        }
    }
}
