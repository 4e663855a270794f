/*
 * Wraps a titled list of ProPlanItem objects, read from the JSON keys title and data, and parcels
 * them as the title followed by the list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ProAvailablePlans() : Parcelable {

    /**
     * Defaults to an empty string, not null, when the JSON leaves it out.
     */
    @SerializedName("title")
    @Expose
    var title: String? = ""

    /**
     * Starts as an empty list rather than null, which is what lets the Parcel constructor read
     * items straight into it.
     */
    @SerializedName("data")
    @Expose
    var plans: ArrayList<ProPlanItem>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        plans?.let {
            parcel.readList(it, ProPlanItem::class.java.classLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(title)
            writeList(plans)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProAvailablePlans> {
        override fun createFromParcel(parcel: Parcel): ProAvailablePlans {
            return ProAvailablePlans(parcel)
        }

        override fun newArray(size: Int): Array<ProAvailablePlans?> {
            return arrayOfNulls(size)
        }
    }
}
