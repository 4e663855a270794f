/*
 * Holds a score, an over count and rr as strings from JSON and makes them Parcelable. The three
 * strings are written and read in the same order (score, over, rr), and writeString and readString
 * keep a null string as null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Summary() : Parcelable{
    @Expose
    @SerializedName("score")
    var score: String? = null
    @Expose
    @SerializedName("over")
    var over: String? = null
    @Expose
    @SerializedName("rr")
    var rr: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(score)
        parcel.writeString(over)
        parcel.writeString(rr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            return Summary(parcel)
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel holds no field names.
     */
    constructor(parcel: Parcel) : this() {
        score = parcel.readString()
        over = parcel.readString()
        rr = parcel.readString()
    }
}
