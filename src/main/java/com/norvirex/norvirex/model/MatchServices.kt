/*
 * Holds a title and a list of match service entries that Gson fills from the "title" and "data"
 * keys, and passes them between Android components as a Parcelable that is written and rebuilt in
 * the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchServices() : Parcelable {

    @Expose
    @SerializedName("data")
    var data: MutableList<MatchServicesData>? = mutableListOf()

    @Expose
    @SerializedName("title")
    var title: String? = null

    constructor(parcel: Parcel) : this() {
        // The title is read first because writeToParcel wrote it first. readList then appends the
        // items into the empty list made by the field initializer.
        title = parcel.readValue(String::class.java.classLoader) as String?
        data?.let { parcel.readList(it, MatchServicesData::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        // If data is null, writeList records a count of -1, so the reading side gets back an empty
        // list instead of null.
        dest.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchServices> {
        override fun createFromParcel(parcel: Parcel): MatchServices {
            return MatchServices(parcel)
        }

        override fun newArray(size: Int): Array<MatchServices?> {
            return arrayOfNulls(size)
        }
    }
}
