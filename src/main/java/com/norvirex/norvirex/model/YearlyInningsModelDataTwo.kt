/*
 * Holds a titled list of plain strings for one section of the yearly story. Gson fills it from
 * JSON, and it is parcelled as title then list, the same order the Parcel constructor reads.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearlyInningsModelDataTwo() : Parcelable {

    @Expose
    @SerializedName("statistics")
    var statistics: List<String>? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    /**
     * A null statistics list is written as length -1 and read back with no items, so after a round
     * trip it becomes an empty list. For example, a title "Highlights" with null statistics
     * returns as "Highlights" with an empty list.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        val list = ArrayList<String>()
        parcel.readList(list, String::class.java.classLoader)
        statistics = list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeList(statistics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearlyInningsModelDataTwo> {
        override fun createFromParcel(parcel: Parcel): YearlyInningsModelDataTwo {
            return YearlyInningsModelDataTwo(parcel)
        }

        override fun newArray(size: Int): Array<YearlyInningsModelDataTwo?> {
            return arrayOfNulls(size)
        }
    }

}
