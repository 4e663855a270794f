/*
 * Wraps a Gson-parsed list under "stat_data" so the whole list can be parcelled at once. Each
 * element is a ForYouLastFiveMatchesData.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForYouLastFiveMatches : Parcelable {
    @SerializedName("stat_data")
    @Expose
    var statData: ArrayList<ForYouLastFiveMatchesData>? = arrayListOf()

    constructor(parcel: Parcel) {
        // readList appends into the existing list, so it relies on statData already holding the
        // empty list from its initializer.
        parcel.readList(statData, ForYouLastFiveMatchesData::class.java.classLoader)
    }

    /**
     * Leaves statData as the empty list, so code reading it starts from no entries rather than
     * null.
     */
    constructor() {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeList writes each element with writeValue, which stores the element's type so
        // readList can rebuild it with the given class loader.
        dest.writeList(statData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForYouLastFiveMatches> {
        override fun createFromParcel(parcel: Parcel): ForYouLastFiveMatches {
            return ForYouLastFiveMatches(parcel)
        }

        override fun newArray(size: Int): Array<ForYouLastFiveMatches?> {
            return arrayOfNulls(size)
        }
    }

}
