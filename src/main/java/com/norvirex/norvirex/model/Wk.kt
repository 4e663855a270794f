/*
 * Holds a dismissal description and its wicket count from JSON, both nullable, and copies them
 * through a Parcel, text first and then count.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Wk() : Parcelable {
    @Expose
    @SerializedName("dismiss_type_text")
    var dismissTypeText: String? = null

    @Expose
    @SerializedName("total_wickets")
    var totalWickets: Int? = null

    constructor(parcel: Parcel) : this() {
        dismissTypeText = parcel.readString()
        // writeValue tags the count's type, so null stays null. The safe cast also gives null if
        // the stored value is not an Int.
        totalWickets = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dismissTypeText)
        parcel.writeValue(totalWickets)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wk> {
        override fun createFromParcel(parcel: Parcel): Wk {
            return Wk(parcel)
        }

        override fun newArray(size: Int): Array<Wk?> {
            return arrayOfNulls(size)
        }
    }
}
