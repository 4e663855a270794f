/*
 * Holds a titled list of ProLearnMoreData items that Gson reads from JSON and that is passed
 * between Android components as a Parcelable. The parcel constructor must read the title and then
 * the list in the same order that writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ProLandingV3Benefits() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("data")
    @Expose
    var data: ArrayList<ProLearnMoreData>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // readList appends into the list the initializer has just created, which is why data!!
        // cannot fail here.
        title = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(data!!, ProLearnMoreData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProLandingV3Benefits> {
        override fun createFromParcel(parcel: Parcel): ProLandingV3Benefits {
            return ProLandingV3Benefits(parcel)
        }

        override fun newArray(size: Int): Array<ProLandingV3Benefits?> {
            return arrayOfNulls(size)
        }
    }


}
