/*
 * Describes one date range: a slot configuration id, from and to dates, a name, a booking count
 * kept as text and a slot size. Gson fills it from JSON, and it passes between components as a
 * Parcelable. writeToParcel writes the six values with writeValue. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order and casts each to its nullable type.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RangeListModel() : Parcelable {
    /**
     * Defaults apply when Gson finds no key: -1 for the id, empty strings for the text fields and
     * 0.0 for the size. A parcel can still restore any of them as null.
     */
    @SerializedName("slot_config_id")
    @Expose
    var slotConfigId: Int? = -1

    @SerializedName("from_date")
    @Expose
    var fromDate: String? = ""

    @SerializedName("to_date")
    @Expose
    var toDate: String? = ""

    @SerializedName("range_name")
    @Expose
    var rangeName: String? = ""

    @SerializedName("slot_book_count")
    @Expose
    var slotBookCount: String? = ""

    @SerializedName("slot_size")
    @Expose
    var slotSize: Double? = 0.0

    constructor(parcel: Parcel) : this() {
        slotConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        fromDate = parcel.readValue(String::class.java.classLoader) as String?
        toDate = parcel.readValue(String::class.java.classLoader) as String?
        rangeName = parcel.readValue(String::class.java.classLoader) as String?
        slotBookCount = parcel.readValue(String::class.java.classLoader) as String?
        slotSize = parcel.readValue(Double::class.java.classLoader) as Double?
    }

    /**
     * Changing this write order without changing the constructor to match would shift every later
     * read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(slotConfigId)
            writeValue(fromDate)
            writeValue(toDate)
            writeValue(rangeName)
            writeValue(slotBookCount)
            writeValue(slotSize)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RangeListModel> {
        override fun createFromParcel(parcel: Parcel): RangeListModel {
            return RangeListModel(parcel)
        }

        override fun newArray(size: Int): Array<RangeListModel?> {
            return arrayOfNulls(size)
        }
    }
}
