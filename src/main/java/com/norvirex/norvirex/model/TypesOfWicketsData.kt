/*
 * Holds a wicket-type chart payload and its graph settings, which Gson fills from the "data" and
 * "graph_config" keys. It also lets the pair move between Android components as a Parcelable,
 * writing and reading both values in one fixed order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TypesOfWicketsData() : Parcelable {
    @SerializedName("data")
    @Expose
    var data: PlayerTypeOfWicketGraph? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Reads in the same order writeToParcel writes: data first, then graphConfig; changing only
     * one side would cast the wrong object.
     */
    constructor(parcel: Parcel) : this() {
        data = parcel.readValue(PlayerTypeOfWicketGraph::class.java.classLoader) as PlayerTypeOfWicketGraph?
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(data)
        dest.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypesOfWicketsData> = object : Parcelable.Creator<TypesOfWicketsData> {
            override fun createFromParcel(parcel: Parcel): TypesOfWicketsData {
                return TypesOfWicketsData(parcel)
            }

            override fun newArray(size: Int): Array<TypesOfWicketsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
