/*
 * Groups a title with a list of Device objects for Gson mapping and Parcel transfer. writeList
 * hands each Device to writeValue, which parcels it through Device.writeToParcel. On the way back,
 * readList loads each Device with Device's class loader and appends it to the empty list created
 * by the property initializer.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Devices() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("devices")
    @Expose
    var devices:  MutableList<Device>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        devices?.let { parcel.readList(it, Device::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeList(devices)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Devices> {
        override fun createFromParcel(parcel: Parcel): Devices {
            return Devices(parcel)
        }

        override fun newArray(size: Int): Array<Devices?> {
            return arrayOfNulls(size)
        }
    }
}
