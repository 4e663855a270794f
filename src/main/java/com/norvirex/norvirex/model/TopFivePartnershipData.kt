/*
 * Wraps a GraphConfig and the list of TopFivePartnership records from the graph_data key, and is
 * carried between components as a Parcelable. Both fields start non-null, so a JSON reply without
 * those keys still gives a default config and an empty list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TopFivePartnershipData() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = GraphConfig()
    @SerializedName("graph_data")
    @Expose
    var topFivePartnerships: MutableList<TopFivePartnership>? = ArrayList()

    /**
     * readList appends into the ArrayList that the primary constructor just created, so the
     * restored list holds exactly the items that were written.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(topFivePartnerships!!, TopFivePartnership::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        // The !! throws NullPointerException if topFivePartnerships has been set to null.
        dest.writeList(topFivePartnerships!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopFivePartnershipData> {
        override fun createFromParcel(parcel: Parcel): TopFivePartnershipData {
            return TopFivePartnershipData(parcel)
        }

        override fun newArray(size: Int): Array<TopFivePartnershipData?> {
            return arrayOfNulls(size)
        }
    }
}
