/*
 * Gathers wagon wheel content from JSON through Gson and carries it between components as a
 * Parcel. It holds three leading texts, four lists of StatesModel, WagonWheelDataItem and
 * FilterModel entries, an optional WagonWheelArea, an isLocked number and two lock texts. The
 * Parcel constructor starts from the empty defaults of the primary constructor and reads fields
 * back in writeToParcel's order, which differs from declaration order. Each nested type is rebuilt
 * through its own CREATOR or class loader.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PlayerWagonWheelData() : Parcelable {

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("help_text")
    var helpText: String? = ""

    @Expose
    @SerializedName("share_text")
    var shareText: String? = ""

    @Expose
    @SerializedName("statistics")
    var statistics: List<StatesModel>? = ArrayList()

    @Expose
    @SerializedName("wagon_wheel_data")
    var wagonWheelData: List<WagonWheelDataItem>? = ArrayList()

    @Expose
    @SerializedName("wagon_wheel_statistics")
    var wagonWheelStatistics: List<StatesModel>? = ArrayList()

    @Expose
    @SerializedName("wagon_wheel_filter")
    var wagonWheelPlayerFilter: List<FilterModel>? = ArrayList()

    @Expose
    @SerializedName("lock_text")
    var lockText: String? = ""

    @Expose
    @SerializedName("lock_button_text")
    var lockButtonText: String? = ""

    @Expose
    @SerializedName("wagon_wheel_area")
    var wagonWheelArea: WagonWheelArea? = null

    @Expose
    @SerializedName("is_locked")
    var isLocked: Int = 0

    /**
     * title, helpText and shareText go through writeValue while the lock texts use writeString, so
     * the constructor must use the matching readValue or readString for each.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(helpText)
        parcel.writeValue(shareText)
        parcel.writeTypedList(statistics)
        parcel.writeTypedList(wagonWheelData)
        parcel.writeTypedList(wagonWheelStatistics)
        parcel.writeTypedList(wagonWheelPlayerFilter)
        parcel.writeParcelable(wagonWheelArea, flags)
        parcel.writeInt(isLocked)
        parcel.writeString(lockText)
        parcel.writeString(lockButtonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // The non-null cast means these three texts must not be null when written, because a null
        // read back throws.
        title = parcel.readValue(String::class.java.classLoader) as String
        helpText = parcel.readValue(String::class.java.classLoader) as String
        shareText = parcel.readValue(String::class.java.classLoader) as String
        // A list written as null cannot be read back here because the !! throws, but an empty list
        // is fine.
        statistics = parcel.createTypedArrayList(StatesModel.CREATOR)!!
        wagonWheelData = parcel.createTypedArrayList(WagonWheelDataItem.CREATOR)!!
        wagonWheelStatistics = parcel.createTypedArrayList(StatesModel.CREATOR)!!
        wagonWheelPlayerFilter = parcel.createTypedArrayList(FilterModel.CREATOR)!!
        wagonWheelArea = parcel.readParcelable(WagonWheelArea::class.java.classLoader)
        isLocked = parcel.readInt()
        lockText = parcel.readString()
        lockButtonText = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<PlayerWagonWheelData> {
        override fun createFromParcel(parcel: Parcel): PlayerWagonWheelData {
            return PlayerWagonWheelData(parcel)
        }

        override fun newArray(size: Int): Array<PlayerWagonWheelData?> {
            return arrayOfNulls(size)
        }
    }
}
