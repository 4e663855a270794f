/*
 * Pairs a display name with an action string for a popular shortcut, filled by Gson from the name
 * and action keys and passed between Android components as a Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PopularShortcutModel() : Parcelable {

    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("action")
    @Expose
    var action: String? = ""

    constructor(parcel: Parcel) : this() {
        // readValue returns null for a value written as null, so a null name or action survives
        // the round trip and does not revert to the empty default. Reads follow the written order,
        // name then action.
        name = parcel.readValue(String::class.java.classLoader) as String?
        action = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(name)
        parcel.writeValue(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PopularShortcutModel> {
        override fun createFromParcel(parcel: Parcel): PopularShortcutModel {
            return PopularShortcutModel(parcel)
        }

        override fun newArray(size: Int): Array<PopularShortcutModel?> {
            return arrayOfNulls(size)
        }
    }
}
