/*
 * Wraps a single GraphConfig that Gson reads from "graph_config" and carries it through a Parcel
 * as one value. getGraphConfig and setGraphConfig are the only outside access to it.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PerformanceByMatchInningsModel(): Parcelable{

    @Expose
    @SerializedName("graph_config")
    private var graphConfig: GraphConfig? = GraphConfig()

    /**
     * Reads back the one value writeToParcel writes, passing GraphConfig's class loader so
     * readValue can locate that type.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PerformanceByMatchInningsModel> {
        override fun createFromParcel(parcel: Parcel): PerformanceByMatchInningsModel {
            return PerformanceByMatchInningsModel(parcel)
        }

        override fun newArray(size: Int): Array<PerformanceByMatchInningsModel?> {
            return arrayOfNulls(size)
        }
    }

    fun getGraphConfig(): GraphConfig? {
        return graphConfig
    }

    fun setGraphConfig(graphConfig: GraphConfig?) {
        this.graphConfig = graphConfig
    }
}
