/*
 * Describes a trial location that Gson fills from location_id, location_name and
 * location_description, defaulting to -1 and empty strings until a value arrives. writeToParcel
 * stores the id, name and description with writeValue, and the Parcel constructor reads them back
 * in the same order, so nulls stay null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrialLocationModel() : Parcelable {

    @SerializedName("location_id")
    @Expose
    var locationId: Int? = -1

    @SerializedName("location_name")
    @Expose
    var locationName: String? = ""

    @SerializedName("location_description")
    @Expose
    var locationDescription: String? = ""

    constructor(parcel: Parcel) : this() {
        // writeValue stores the id as a boxed Integer, so the cast to Int? restores either the
        // number or null.
        locationId = parcel.readValue(Int::class.java.classLoader) as Int?
        locationName = parcel.readValue(String::class.java.classLoader) as String?
        locationDescription = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(locationId)
        dest.writeValue(locationName)
        dest.writeValue(locationDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrialLocationModel> {
        override fun createFromParcel(parcel: Parcel): TrialLocationModel {
            return TrialLocationModel(parcel)
        }

        override fun newArray(size: Int): Array<TrialLocationModel?> {
            return arrayOfNulls(size)
        }
    }
}
