/*
 * Holds one booking record parsed from JSON by Gson and lets it pass between Android components as
 * a Parcelable. Gson matches each property to its serialized key. The Parcel constructor and
 * writeToParcel carry the same 23 properties in one fixed order, so the two lists must always
 * change together. A key absent from the JSON keeps the property's initializer: -1 for ids, price,
 * payment-received flag and payment id, 0 for the remaining flags, and an empty string for text.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson can build instances through this no-argument primary constructor, so every initializer
 * below runs before any JSON value is set. All properties are nullable, so readers must handle
 * null as well as the -1 and empty-string defaults.
 */
class BookingDetails() : Parcelable {

    @SerializedName("user_booking_id")
    @Expose
    var userBookingId: Int?= -1

    @SerializedName("slot_config_id")
    @Expose
    var slotConfigId: Int? = -1

    @SerializedName("slot_day_config_id")
    @Expose
    var slotDayConfigId: Int? = -1

    @SerializedName("slot_day_price_config_id")
    @Expose
    var slotDayPriceConfigId: Int? = -1

    @SerializedName("is_booked_all_day")
    @Expose
    var isBookedAllDay: Int? = 0

    @SerializedName("contact_name")
    @Expose
    var contactName: String? = ""

    @SerializedName("team_name")
    @Expose
    var teamName: String? = ""

    @SerializedName("country_id")
    @Expose
    var countryId: Int?= -1

    @SerializedName("country_code")
    @Expose
    var countryCode: String? = ""

    @SerializedName("mobile")
    @Expose
    var mobile: String? = ""

    /**
     * slotPrice is an Int while depositAmount below is a String, so code that compares or adds the
     * two must convert one of them first.
     */
    @SerializedName("slot_price")
    @Expose
    var slotPrice: Int? = -1

    @SerializedName("is_full_payment_received")
    @Expose
    var isFullPaymentReceived: Int? = -1

    @SerializedName("payment_mode")
    @Expose
    var paymentMode: String? = ""

    @SerializedName("deposit_amount")
    @Expose
    var depositAmount: String? = ""

    @SerializedName("day_name")
    @Expose
    var dayName: String? = ""

    @SerializedName("slot_date")
    @Expose
    var slotDate: String? = ""

    @SerializedName("ground_name")
    @Expose
    var groundName: String? = ""

    @SerializedName("slot_start_time")
    @Expose
    var slotStartTime:String?  = ""

    @SerializedName("user_booking_payment_id")
    @Expose
    var userBookingPaymentId:Int?  = -1

    @SerializedName("note")
    @Expose
    var note:String?  = ""

    @SerializedName("is_full_slot_book")
    @Expose
    var isFullSlotBook:Int?  = 0

    @SerializedName("is_active")
    @Expose
    var isActive:Int? = 0

    @SerializedName("receipt_url")
    @Expose
    var receiptUrl:String? = ""




    /**
     * Rebuilds an object from what writeToParcel wrote. this() runs first, so the defaults are set
     * and then overwritten. readValue returns null for a value written as null, so a property that
     * was null before parceling stays null instead of returning to -1 or an empty string.
     */
    constructor(parcel: Parcel) : this() {
        // Each read must sit at the same position as its write. Shifting one read by a place
        // makes, for example, the String contactName land on an Int? cast, which throws
        // ClassCastException.
        userBookingId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotDayConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        slotDayPriceConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        isBookedAllDay = parcel.readValue(Int::class.java.classLoader) as Int?
        contactName = parcel.readValue(String::class.java.classLoader) as String?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        countryId = parcel.readValue(Int::class.java.classLoader) as Int?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        slotPrice = parcel.readValue(Int::class.java.classLoader) as Int?
        isFullPaymentReceived = parcel.readValue(Int::class.java.classLoader) as Int?
        paymentMode = parcel.readValue(String::class.java.classLoader) as String?
        depositAmount = parcel.readValue(String::class.java.classLoader) as String?
        dayName = parcel.readValue(String::class.java.classLoader) as String?
        slotDate = parcel.readValue(String::class.java.classLoader) as String?
        groundName = parcel.readValue(String::class.java.classLoader) as String?
        slotStartTime = parcel.readValue(String::class.java.classLoader) as String?
        userBookingPaymentId = parcel.readValue(Int::class.java.classLoader) as Int?
        note = parcel.readValue(String::class.java.classLoader) as String?
        isFullSlotBook = parcel.readValue(Int::class.java.classLoader) as Int?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        receiptUrl = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags every value with its type before the value itself, so null Ints and Strings
     * survive the trip. The 23 writes here mirror the reads in the Parcel constructor one for one,
     * and adding a field to only one of the two lists shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(userBookingId)
        parcel.writeValue(slotConfigId)
        parcel.writeValue(slotDayConfigId)
        parcel.writeValue(slotDayPriceConfigId)
        parcel.writeValue(isBookedAllDay)
        parcel.writeValue(contactName)
        parcel.writeValue(teamName)
        parcel.writeValue(countryId)
        parcel.writeValue(countryCode)
        parcel.writeValue(mobile)
        parcel.writeValue(slotPrice)
        parcel.writeValue(isFullPaymentReceived)
        parcel.writeValue(paymentMode)
        parcel.writeValue(depositAmount)
        parcel.writeValue(dayName)
        parcel.writeValue(slotDate)
        parcel.writeValue(groundName)
        parcel.writeValue(slotStartTime)
        parcel.writeValue(userBookingPaymentId)
        parcel.writeValue(note)
        parcel.writeValue(isFullSlotBook)
        parcel.writeValue(isActive)
        parcel.writeValue(receiptUrl)
    }

    /**
     * 0 declares that none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds it as the static CREATOR field when it
     * rebuilds a BookingDetails from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BookingDetails> {
        override fun createFromParcel(parcel: Parcel): BookingDetails {
            return BookingDetails(parcel)
        }

        /**
         * Returns size empty slots, all null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<BookingDetails?> {
            return arrayOfNulls(size)
        }
    }

}
