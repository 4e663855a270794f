/*
 * Holds one representative entry, parsed by Gson and parcelled field by field. Keys missing from
 * the JSON leave -1 or an empty string rather than null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RepresentativeListModel() : Parcelable {

    /**
     * A null serviceId is written as -1 and read back as -1, so after a Parcel round trip it is
     * never null.
     */
    @SerializedName("service_id")
    @Expose
    var serviceId: Int? = -1

    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("designation")
    @Expose
    var designation: String? = ""

    @SerializedName("city_name")
    @Expose
    var cityName: String? = ""

    @SerializedName("officials_name")
    @Expose
    var officialsName: String? = ""


    @SerializedName("photo")
    @Expose
    var photo: String? = ""



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (serviceId != null) {
            parcel.writeInt(serviceId!!)
        } else {
            parcel.writeInt(-1)
        }
        // writeString keeps null, so the string fields round-trip unchanged, unlike serviceId.
        parcel.writeString(name)
        parcel.writeString(designation)
        parcel.writeString(cityName)
        parcel.writeString(officialsName)
        parcel.writeString(photo)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the order writeToParcel writes: the int first, then the five strings.
     */
    constructor(parcel: Parcel) : this() {
        serviceId = parcel.readInt()
        name = parcel.readString()
        designation = parcel.readString()
        cityName = parcel.readString()
        officialsName = parcel.readString()
        photo = parcel.readString()

    }

    companion object CREATOR : Parcelable.Creator<RepresentativeListModel> {
        override fun createFromParcel(parcel: Parcel): RepresentativeListModel {
            return RepresentativeListModel(parcel)
        }

        override fun newArray(size: Int): Array<RepresentativeListModel?> {
            return arrayOfNulls(size)
        }
    }


}
