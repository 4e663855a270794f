/*
 * Holds a titled list of TitleValueModel entries for one section of the yearly story. Gson fills
 * it from JSON, and it travels as a Parcelable that writes and reads the title first and the list
 * second.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearlyInningsModelDataOne() : Parcelable {

    @Expose
    @SerializedName("statistics")
    var statistics: List<TitleValueModel>? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    /**
     * readList appends into the fresh list. A statistics value that was null when written is
     * stored as length -1, so it comes back as an empty list rather than null.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        val list = ArrayList<TitleValueModel>()
        parcel.readList(list, TitleValueModel::class.java.classLoader)
        statistics = list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeList(statistics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YearlyInningsModelDataOne> {
        override fun createFromParcel(parcel: Parcel): YearlyInningsModelDataOne {
            return YearlyInningsModelDataOne(parcel)
        }

        override fun newArray(size: Int): Array<YearlyInningsModelDataOne?> {
            return arrayOfNulls(size)
        }
    }

}
