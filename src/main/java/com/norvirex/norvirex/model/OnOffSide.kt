/*
 * Pairs a run count with a list of area entries, filled by Gson and passed as a Parcelable. The
 * count goes first as a nullable value and the list second as a typed list, and the parcel
 * constructor reads them back in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OnOffSide() : Parcelable {
    @SerializedName("runs")
    @Expose
    var runs: Int? = 0

    @SerializedName("area")
    @Expose
    var area: List<StatesModel> = ArrayList()

    constructor(parcel: Parcel) : this() {
        // The safe cast turns a null or non-Int value into null instead of throwing.
        runs = parcel.readValue(Int::class.java.classLoader) as? Int
        area = parcel.createTypedArrayList(StatesModel.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(runs)
        parcel.writeTypedList(area)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnOffSide> {
        override fun createFromParcel(parcel: Parcel): OnOffSide {
            return OnOffSide(parcel)
        }

        override fun newArray(size: Int): Array<OnOffSide?> {
            return arrayOfNulls(size)
        }
    }
}
