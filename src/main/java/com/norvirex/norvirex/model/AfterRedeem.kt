/*
 * Holds the text, button label and date-time string shown after a redeem. Each value is read from
 * JSON by its serialized name and can be carried in a Parcel. The Parcel constructor reads the
 * three strings in the order writeToParcel writes them, so the two must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AfterRedeem : Parcelable {
    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = null

    @SerializedName("date_time")
    @Expose
    var dateTime: String? = null

    /**
     * The order must match writeToParcel: text, buttonText, dateTime.
     */
    constructor(parcel: Parcel) {
        text = parcel.readValue(String::class.java.classLoader) as String?
        buttonText = parcel.readValue(String::class.java.classLoader) as String?
        dateTime = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Leaves all three fields null so they can be filled afterwards.
     */
    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(text)
        dest.writeValue(buttonText)
        dest.writeValue(dateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AfterRedeem> {
        override fun createFromParcel(parcel: Parcel): AfterRedeem {
            return AfterRedeem(parcel)
        }

        override fun newArray(size: Int): Array<AfterRedeem?> {
            return arrayOfNulls(size)
        }
    }

}
