/*
 * Describes one booking slot: its start and end times, price, deposit and due amounts, cancel and
 * booking flags, and the booking team and contact. Gson maps it from the JSON keys on each field,
 * and it is passed between Android components as a Parcelable. Every field is written with
 * writeValue and read with readValue in one shared order, so the parcel layout is just that
 * sequence of tagged values.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SlotData() : Parcelable {
    @Expose
    @SerializedName("slot_day_price_config_id")
    var slotDayPriceConfigId: Int? = 0
    @Expose
    @SerializedName("slot_day_config_id")
    var slotDayConfigId: Int? = 0
    @Expose
    @SerializedName("slot_start_time")
    var slotStartTime: String? = ""
    @Expose
    @SerializedName("slot_end_time")
    var slotEndTime: String? = ""
    @Expose
    @SerializedName("slot_price")
    var slotPrice: String? = ""
    @Expose
    @SerializedName("deposit_amount")
    var depositAmount: String? = ""
    @Expose
    @SerializedName("due_amount")
    var dueAmount: String? = ""
    @Expose
    @SerializedName("is_cancel")
    var isCancel: Int? = 0
    @Expose
    @SerializedName("user_booking_id")
    var userBookingId: Int? = 0
    @Expose
    @SerializedName("booking_team_name")
    var bookingTeamName: String? = ""
    @Expose
    @SerializedName("booking_contact_name")
    var bookingContactName: String? = ""
    @Expose
    @SerializedName("slot_text")
    var slotText: String? = ""
    @Expose
    @SerializedName("is_slot_book")
    var isSlotBook: Int? = 0
    /**
     * Bound to the JSON key is_slot_blink, not to a key matching its name.
     */
    @Expose
    @SerializedName("is_slot_blink")
    var isBookingRequest: Int? = 0


    constructor(parcel: Parcel) : this() {
        // readValue returns the value under whatever type tag was written, so a null written for
        // any field reads back as null. Each as cast expects the type that writeToParcel placed at
        // that position.
        slotDayPriceConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotDayConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotStartTime = parcel.readValue(String::class.java.classLoader) as String?
        slotEndTime = parcel.readValue(String::class.java.classLoader) as String?
        slotPrice = parcel.readValue(String::class.java.classLoader) as String?
        depositAmount = parcel.readValue(String::class.java.classLoader) as String?
        dueAmount = parcel.readValue(String::class.java.classLoader) as String?
        isCancel = parcel.readValue(Int::class.java.classLoader) as Int?
        userBookingId = parcel.readValue(Int::class.java.classLoader) as Int?
        bookingTeamName = parcel.readValue(String::class.java.classLoader) as String?
        bookingContactName = parcel.readValue(String::class.java.classLoader) as String?
        slotText = parcel.readValue(String::class.java.classLoader) as String?
        isSlotBook = parcel.readValue(Int::class.java.classLoader) as Int?
        isBookingRequest = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Fourteen values are written here, isBookingRequest among them, in the order the
     * constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(slotDayPriceConfigId)
        dest.writeValue(slotDayConfigId)
        // Strings also go through writeValue here rather than writeString, so each one is stored
        // with a type tag ahead of its content.
        dest.writeValue(slotStartTime)
        dest.writeValue(slotEndTime)
        dest.writeValue(slotPrice)
        dest.writeValue(depositAmount)
        dest.writeValue(dueAmount)
        dest.writeValue(isCancel)
        dest.writeValue(userBookingId)
        dest.writeValue(bookingTeamName)
        dest.writeValue(bookingContactName)
        dest.writeValue(slotText)
        dest.writeValue(isSlotBook)
        dest.writeValue(isBookingRequest)
    }

    /**
     * Zero, because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR becomes the static field the platform uses to reach
     * createFromParcel.
     */
    companion object CREATOR : Parcelable.Creator<SlotData> {
        override fun createFromParcel(parcel: Parcel): SlotData {
            return SlotData(parcel)
        }

        override fun newArray(size: Int): Array<SlotData?> {
            return arrayOfNulls(size)
        }
    }

}
