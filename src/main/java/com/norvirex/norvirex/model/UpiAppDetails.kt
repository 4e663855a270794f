/*
 * Holds a UPI app's name, base64 icon text and package name, and carries them through a Parcel as
 * three plain strings.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class UpiAppDetails(var appName:String?, var iconBase64:String?, var packageName:String?) :Parcelable {

    /**
     * Reads the three strings in the same order writeToParcel writes them. A null written by
     * writeString reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(iconBase64)
        parcel.writeString(packageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpiAppDetails> {
        override fun createFromParcel(parcel: Parcel): UpiAppDetails {
            return UpiAppDetails(parcel)
        }

        override fun newArray(size: Int): Array<UpiAppDetails?> {
            return arrayOfNulls(size)
        }
    }
}
