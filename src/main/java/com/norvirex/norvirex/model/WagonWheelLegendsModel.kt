/*
 * Carries one legend entry's title and value, parsed from JSON by Gson, plus display colours and a
 * type, and moves all five strings through an Android Parcel. The Parcel constructor reads back in
 * the order writeToParcel writes: title, value, itemColor, fontColor, type. Any change to one must
 * be matched in the other.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelLegendsModel(
    @SerializedName("title")
    @Expose
    var title: String?,
    @SerializedName("value")
    @Expose
    var value: String?,
    var itemColor: String?,
    var fontColor: String?
) : Parcelable {

    /**
     * Not a constructor parameter, so the Parcel constructor passes the first four strings to the
     * primary constructor and only then reads this one, as the fifth value.
     */
    var type: String? = ""

    constructor(parcel: Parcel) : this(
        title = parcel.readString(),
        value = parcel.readString(),
        itemColor = parcel.readString(),
        fontColor = parcel.readString()
    ) {
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.writeString(itemColor)
        parcel.writeString(fontColor)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WagonWheelLegendsModel> {
        override fun createFromParcel(parcel: Parcel): WagonWheelLegendsModel {
            return WagonWheelLegendsModel(parcel)
        }

        override fun newArray(size: Int): Array<WagonWheelLegendsModel?> {
            return arrayOfNulls(size)
        }
    }
}
