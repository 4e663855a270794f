/*
 * Holds two title and description pairs parsed from JSON and passed through a Parcel. The four
 * strings are written and read back in one fixed order: title1, description1, title2,
 * description2. The parcel constructor and writeToParcel must keep that order in step, or values
 * land in the wrong field.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProLandingV3Feature() : Parcelable {

    @SerializedName("title_1")
    @Expose
    var title1: String? = null

    @SerializedName("description_1")
    @Expose
    var description1: String? = null

    @SerializedName("title_2")
    @Expose
    var title2: String? = null

    @SerializedName("description_2")
    @Expose
    var description2: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue records a null string as a null marker, and readValue returns null for it, so
        // null fields survive the round trip.
        title1 = parcel.readValue(String::class.java.classLoader) as String?
        description1 = parcel.readValue(String::class.java.classLoader) as String?
        title2 = parcel.readValue(String::class.java.classLoader) as String?
        description2 = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title1)
        parcel.writeValue(description1)
        parcel.writeValue(title2)
        parcel.writeValue(description2)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProLandingV3Feature> {
        override fun createFromParcel(parcel: Parcel): ProLandingV3Feature {
            return ProLandingV3Feature(parcel)
        }

        override fun newArray(size: Int): Array<ProLandingV3Feature?> {
            return arrayOfNulls(size)
        }
    }


}
