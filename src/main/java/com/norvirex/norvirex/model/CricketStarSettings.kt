/*
 * Holds two on/off flags from the server as nullable Ints, which default to 0 when Gson finds no
 * key. The object is passed between components as a Parcelable that writes and reads the two flags
 * in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CricketStarSettings() : Parcelable {
    @Expose
    @SerializedName("is_enable_rr_cricket_star")
    var isEnableRRCricketStar: Int? = 0

    @Expose
    @SerializedName("rr_cricket_star_terms_enable")
    var isRRCricketStarTermsEnable: Int? = 0

    constructor(parcel: Parcel) : this() {
        // The unchecked cast as Int? accepts null but throws ClassCastException if the parcel
        // holds a value of another type at this position.
        isEnableRRCricketStar = parcel.readValue(Int::class.java.classLoader) as Int?
        isRRCricketStarTermsEnable = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(isEnableRRCricketStar)
        dest.writeValue(isRRCricketStarTermsEnable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CricketStarSettings> {
        override fun createFromParcel(parcel: Parcel): CricketStarSettings {
            return CricketStarSettings(parcel)
        }

        override fun newArray(size: Int): Array<CricketStarSettings?> {
            return arrayOfNulls(size)
        }
    }
}
