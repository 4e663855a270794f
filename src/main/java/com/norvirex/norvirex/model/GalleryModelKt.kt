/*
 * Pairs an image URL with a selection flag and parcels both, storing the flag as a single byte.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class GalleryModelKt() : Parcelable {
    var url: String? = null
    /**
     * Starts false, and the url-only constructor leaves it false.
     */
    internal var isSelected: Boolean = false

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSelected = parcel.readByte() != 0.toByte()
    }

    constructor(url: String) : this() {
        this.url = url
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GalleryModelKt> {
        override fun createFromParcel(parcel: Parcel): GalleryModelKt {
            return GalleryModelKt(parcel)
        }

        override fun newArray(size: Int): Array<GalleryModelKt?> {
            return arrayOfNulls(size)
        }
    }

}
