/*
 * Holds the text of the premium contact-us section: title, price and price text, button labels, a
 * note, and the WhatsApp button text, contact number and contact message. Gson fills it, and it
 * passes between Android components as a Parcelable, including nested inside
 * PremiumFeatureDetailsData. All nine fields are nullable strings that default to empty.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumFeaturesContactUsSection() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("price")
    @Expose
    var price: String? = ""

    @SerializedName("price_text")
    @Expose
    var priceText: String? = ""

    @SerializedName("button_pre_text")
    @Expose
    var buttonPreText: String? = ""

    @SerializedName("note")
    @Expose
    var note: String? = ""

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = ""

    @SerializedName("whatsapp_button_text")
    @Expose
    var whatsAppButtonText: String? = ""

    @SerializedName("whatsapp_contact_number")
    @Expose
    var whatsAppContactNumber: String? = ""

    @SerializedName("whatsapp_contact_message")
    @Expose
    var whatsAppContactMessage: String? = ""

    /**
     * Each readValue overwrites the empty default, so a field written as null comes back null. The
     * nine reads must match writeToParcel's order, since the values carry no field names.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        price = parcel.readValue(String::class.java.classLoader) as String?
        priceText = parcel.readValue(String::class.java.classLoader) as String?
        buttonPreText = parcel.readValue(String::class.java.classLoader) as String?
        note = parcel.readValue(String::class.java.classLoader) as String?
        buttonText = parcel.readValue(String::class.java.classLoader) as String?
        whatsAppButtonText = parcel.readValue(String::class.java.classLoader) as String?
        whatsAppContactNumber = parcel.readValue(String::class.java.classLoader) as String?
        whatsAppContactMessage = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each string with its type before the characters, which is why the reader
     * uses readValue rather than readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(price)
        parcel.writeValue(priceText)
        parcel.writeValue(buttonPreText)
        parcel.writeValue(note)
        parcel.writeValue(buttonText)
        parcel.writeValue(whatsAppButtonText)
        parcel.writeValue(whatsAppContactNumber)
        parcel.writeValue(whatsAppContactMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PremiumFeaturesContactUsSection> {
        /**
         * Android calls this when unparcelling, including from PremiumFeatureDetailsData's
         * readValue for its contact-us section.
         */
        override fun createFromParcel(parcel: Parcel): PremiumFeaturesContactUsSection {
            return PremiumFeaturesContactUsSection(parcel)
        }

        override fun newArray(size: Int): Array<PremiumFeaturesContactUsSection?> {
            return arrayOfNulls(size)
        }
    }
}
