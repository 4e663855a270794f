/*
 * Describes one day of slots: its date and day name, the value held in slot, cancel, availability
 * and booking flags, a selection flag, and a nested list of SlotData. Gson fills it and it is
 * passed as a Parcelable. The nested list is written with writeList between the booking flag and
 * slotText. The Parcel constructor reads the list back at that same position into the list the
 * default initializer created.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class SlotPerDayData() : Parcelable {
    /**
     * Both ids default to -1 rather than 0 when the JSON omits them.
     */
    @SerializedName("slot_config_id")
    @Expose
    var slotConfigId: Int? = -1

    @SerializedName("slot_day_config_id")
    @Expose
    var slotDayConfigId: Int? = -1

    @SerializedName("slot_date")
    @Expose
    var slotDate: String? = ""

    @SerializedName("day_name")
    @Expose
    var dayName: String? = ""

    @SerializedName("slot")
    @Expose
    var slot: Int? = 0

    @SerializedName("is_cancel")
    @Expose
    var isCancel: Int? = 0

    @SerializedName("is_avail_booking")
    @Expose
    var isAvailBooking: Int? = 0

    /**
     * Bound to the JSON key is_slot_blink, as in SlotData.
     */
    @SerializedName("is_slot_blink")
    @Expose
    var isBookingRequest: Int? = 0

    @SerializedName("slot_data")
    @Expose
    var slotData: List<SlotData>? = ArrayList()

    @SerializedName("slot_text")
    @Expose
    var slotText: String? = ""

    @Expose
    var isSelected: Boolean? = false

    /**
     * this() runs first, so slotData is already an empty ArrayList when readList appends the
     * decoded items to it. Each item is rebuilt as a SlotData through the given class loader.
     */
    constructor(parcel: Parcel) : this() {
        slotConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotDayConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotDate = parcel.readValue(String::class.java.classLoader) as String?
        dayName = parcel.readValue(String::class.java.classLoader) as String?
        slot = parcel.readValue(Int::class.java.classLoader) as Int?
        isCancel = parcel.readValue(Int::class.java.classLoader) as Int?
        isAvailBooking = parcel.readValue(Int::class.java.classLoader) as Int?
        isBookingRequest = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(slotData as List<*>, SlotData::class.java.classLoader)
        slotText = parcel.readValue(String::class.java.classLoader) as String?
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(slotConfigId)
        dest.writeValue(slotDayConfigId)
        dest.writeValue(slotDate)
        dest.writeValue(dayName)
        dest.writeValue(slot)
        dest.writeValue(isCancel)
        dest.writeValue(isAvailBooking)
        dest.writeValue(isBookingRequest)
        // Parcel writes a null list as length -1, and readList adds no items for it, so a null
        // slotData comes back as an empty list.
        dest.writeList(slotData)
        dest.writeValue(slotText)
        dest.writeValue(isSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SlotPerDayData> {
        override fun createFromParcel(parcel: Parcel): SlotPerDayData {
            return SlotPerDayData(parcel)
        }

        override fun newArray(size: Int): Array<SlotPerDayData?> {
            return arrayOfNulls(size)
        }
    }

}
