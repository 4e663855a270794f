/*
 * Pairs a text with an Int strike-through flag, filled by Gson from JSON and parcelled as the text
 * followed by the flag.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPlanDescription() : Parcelable {
    @Expose
    @SerializedName("text")
    var text: String? = ""

    @Expose
    @SerializedName("is_strike_through")
    var isStrikeThrough: Int? = 0

    /**
     * Starts from the defaults "" and 0, then overwrites both with the parcelled values, which may
     * be null. Reading in a different order from writeToParcel would swap the types and give
     * nulls.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readValue(String::class.java.classLoader) as? String
        isStrikeThrough = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(text)
        parcel.writeValue(isStrikeThrough)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProPlanDescription> {
        override fun createFromParcel(parcel: Parcel): ProPlanDescription {
            return ProPlanDescription(parcel)
        }

        override fun newArray(size: Int): Array<ProPlanDescription?> {
            return arrayOfNulls(size)
        }
    }


}
