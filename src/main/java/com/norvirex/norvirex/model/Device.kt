/*
 * Describes one device by tracker id, device id and info text, mapped from JSON by Gson. It is
 * copied through a Parcel when passed between Android components, including when it is an element
 * of a Devices list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Device() : Parcelable {
    @SerializedName("tracker_id")
    @Expose
    var trackerId: Int? = null

    @SerializedName("device_id")
    @Expose
    var deviceId: String? = null

    @SerializedName("device_info")
    @Expose
    var deviceInfo: String? = null

    constructor(parcel: Parcel) : this() {
        // writeValue records a type tag for every value, null included, so these nullable casts
        // give null back for an unset field. The three reads must stay in the order they were
        // written.
        trackerId = parcel.readValue(Int::class.java.classLoader) as Int?
        deviceId = parcel.readValue(String::class.java.classLoader) as String?
        deviceInfo = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(trackerId)
        parcel.writeValue(deviceId)
        parcel.writeValue(deviceInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(parcel)
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
