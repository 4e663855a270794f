/*
 * Holds one buyer contact option parsed from JSON by Gson and passes it between Android components
 * as a Parcelable. Fields with a SerializedName come from the JSON payload. isSelected,
 * selectedActionIndex, selectionData and countryCode have no SerializedName and hold the user's
 * choice on the device. The Parcel constructor reads values in exactly the order writeToParcel
 * writes them, so any new field must go into both methods at the same position.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BuyerContactTypeData() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("photo")
    @Expose
    var photo: String? = ""

    @SerializedName("key")
    @Expose
    var key: String? = ""

    @SerializedName("action_buttons")
    @Expose
    var actionButtons: MutableList<String>? = mutableListOf()

    @SerializedName("requireKeys")
    @Expose
    val requireKeys: MutableList<RequireKey>? = mutableListOf()

    @Expose
    var isSelected: Boolean? = false

    @Expose
    var selectedActionIndex: Int? = 0

    @Expose
    var selectionData: String? = ""

    @Expose
    var countryCode: String? = ""

    /**
     * Delegates to this() first so the property initializers run; both lists then exist and start
     * empty, which the !! on readList relies on, and readList appends the parcelled items into
     * them.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        photo = parcel.readValue(String::class.java.classLoader) as String?
        key = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(actionButtons!!, String::class.java.classLoader)
        parcel.readList(requireKeys!!, RequireKey::class.java.classLoader)
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        selectedActionIndex = parcel.readValue(Int::class.java.classLoader) as Int
        countryCode = parcel.readValue(String::class.java.classLoader) as String
        selectionData = parcel.readValue(String::class.java.classLoader) as String
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(photo)
        parcel.writeValue(key)
        parcel.writeList(actionButtons)
        parcel.writeList(requireKeys)
        parcel.writeValue(isSelected)
        parcel.writeValue(selectedActionIndex)
        // countryCode is written before selectionData, the same order the Parcel constructor reads
        // them in; swapping either side would put each value in the other field.
        parcel.writeValue(countryCode)
        parcel.writeValue(selectionData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuyerContactTypeData> {
        override fun createFromParcel(parcel: Parcel): BuyerContactTypeData {
            return BuyerContactTypeData(parcel)
        }

        override fun newArray(size: Int): Array<BuyerContactTypeData?> {
            return arrayOfNulls(size)
        }
    }
}
