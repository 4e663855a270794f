/*
 * Wraps the list of integers under the JSON key "overs" and implements Parcelable while writing
 * and reading no field data.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FightingTotalFilters() : Parcelable {

    /**
     * Null when the key is missing from the JSON.
     */
    @SerializedName("overs")
    @Expose
    var overs: List<Int>? = null

    // overs is not written to the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads nothing, matching the empty writeToParcel, so an instance made by createFromParcel
     * always has overs null whatever it held when written.
     */
    constructor(parcel: Parcel) : this() {
    }

    companion object CREATOR : Parcelable.Creator<FightingTotalFilters> {
        override fun createFromParcel(parcel: Parcel): FightingTotalFilters {
            return FightingTotalFilters(parcel)
        }

        override fun newArray(size: Int): Array<FightingTotalFilters?> {
            return arrayOfNulls(size)
        }
    }

}
