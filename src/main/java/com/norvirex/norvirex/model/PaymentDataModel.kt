/*
 * Holds one payment option's title, icon and code, filled by Gson from the matching JSON keys and
 * passed between Android components as a Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDataModel() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("icon")
    @Expose
    var icon: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    /**
     * The nullable casts let any of the three fields round-trip as null. The read order here,
     * title, icon, code, must match the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        icon = parcel.readValue(String::class.java.classLoader) as String?
        code = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(icon)
        parcel.writeValue(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDataModel> {
        override fun createFromParcel(parcel: Parcel): PaymentDataModel {
            return PaymentDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
