/*
 * Describes a sponsor category with an id, a name and a priority taken from JSON. It passes them
 * through a Parcel as three values, read back in the order they were written.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SponsorCategory() : Parcelable {

    @SerializedName("sponsor_category_id")
    @Expose
    var sponsorCategoryId: Int? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("priority")
    @Expose
    var priority: Int? = null

    /**
     * The Int? casts let an id or priority that was null in the JSON survive the round trip as
     * null.
     */
    constructor(parcel: Parcel) : this() {
        sponsorCategoryId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readValue(String::class.java.classLoader) as String?
        priority = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sponsorCategoryId)
        parcel.writeValue(name)
        parcel.writeValue(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static Creator field the platform looks up.
     */
    companion object CREATOR : Parcelable.Creator<SponsorCategory> {
        override fun createFromParcel(parcel: Parcel): SponsorCategory {
            return SponsorCategory(parcel)
        }

        override fun newArray(size: Int): Array<SponsorCategory?> {
            return arrayOfNulls(size)
        }
    }

}
