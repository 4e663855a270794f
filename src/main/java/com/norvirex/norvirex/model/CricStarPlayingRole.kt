/*
 * Holds one playing role with its list of sample videos, filled from JSON by Gson and passed
 * between Android components as a Parcelable. The parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: first the role string, then the typed list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CricStarPlayingRole() : Parcelable {
    @Expose
    @SerializedName("role")
    var role: String? = null

    @Expose
    @SerializedName("sample_data")
    var sampleData: List<CricketStarVideosModel>? = null

    /**
     * Rebuilds from a parcel made by writeToParcel; a null sampleData was written as a null list,
     * so it reads back as null rather than as an empty list.
     */
    constructor(parcel: Parcel) : this() {
        role = parcel.readString()
        sampleData = parcel.createTypedArrayList(CricketStarVideosModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(role)
        parcel.writeTypedList(sampleData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CricStarPlayingRole> {
        override fun createFromParcel(parcel: Parcel): CricStarPlayingRole {
            return CricStarPlayingRole(parcel)
        }

        override fun newArray(size: Int): Array<CricStarPlayingRole?> {
            return arrayOfNulls(size)
        }
    }

}
