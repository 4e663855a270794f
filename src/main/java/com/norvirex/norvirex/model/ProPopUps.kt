/*
 * Holds four nullable strings, a title, a description and negative and positive button labels,
 * which Gson maps from JSON. The object is made Parcelable through writeString and readString,
 * which are called in one fixed order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPopUps() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("negative_button")
    @Expose
    var negativeButton: String? = null

    @SerializedName("positive_button")
    @Expose
    var positiveButton: String? = null

    companion object CREATOR : Parcelable.Creator<ProPopUps> {
        override fun createFromParcel(parcel: Parcel): ProPopUps {
            return ProPopUps(parcel)
        }

        override fun newArray(size: Int): Array<ProPopUps?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * writeString and readString carry null directly, so fields left at their null defaults come
     * back as null. The four writes and the four reads in the constructor must stay in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(negativeButton)
        parcel.writeString(positiveButton)
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        description = parcel.readString()
        negativeButton = parcel.readString()
        positiveButton = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

}
