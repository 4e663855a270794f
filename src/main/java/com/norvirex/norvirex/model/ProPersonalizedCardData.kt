/*
 * Holds eight text values and one Int flag, filled by Gson from the JSON keys named in
 * @SerializedName and passed between Android components as a Parcelable. Every property starts as
 * an empty string or 0, so a JSON key that is absent keeps that default. The Parcel constructor
 * overwrites all nine properties, with null where null was written. writeToParcel and the Parcel
 * constructor must handle the properties in the same order, because the Parcel carries values
 * without names.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPersonalizedCardData() : Parcelable {
    @Expose
    @SerializedName("header_text")
    var headerText: String? = ""

    @Expose
    @SerializedName("chart_footer_text")
    var chartFooterText: String? = ""

    @Expose
    @SerializedName("last_card_header_text")
    var lastCardHeaderText: String? = ""

    @Expose
    @SerializedName("last_card_text")
    var lastCardText: String? = ""

    @Expose
    @SerializedName("last_card_button_primary")
    var lastCardButtonPrimary: String? = ""

    @Expose
    @SerializedName("last_card_button_secondary")
    var lastCardButtonSecondary: String? = ""

    @Expose
    @SerializedName("last_card_footer_text")
    var lastCardFooterText: String? = ""

    @Expose
    @SerializedName("is_promocode")
    var isPromoCode: Int? = 0

    @Expose
    @SerializedName("promo_code")
    var promoCode: String? = ""


    /**
     * Each readValue reads a type tag and then the value, so a null written by writeToParcel comes
     * back as null. The as? cast also gives null if the tag holds a different type, for example
     * when the read order no longer matches the write order.
     */
    constructor(parcel: Parcel) : this() {
        headerText = parcel.readValue(String::class.java.classLoader) as? String
        chartFooterText = parcel.readValue(String::class.java.classLoader) as? String
        lastCardHeaderText = parcel.readValue(String::class.java.classLoader) as? String
        lastCardText = parcel.readValue(String::class.java.classLoader) as? String
        lastCardButtonPrimary = parcel.readValue(String::class.java.classLoader) as? String
        lastCardButtonSecondary = parcel.readValue(String::class.java.classLoader) as? String
        lastCardFooterText = parcel.readValue(String::class.java.classLoader) as? String
        isPromoCode = parcel.readValue(Int::class.java.classLoader) as? Int
        promoCode = parcel.readValue(String::class.java.classLoader) as? String
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(headerText)
        parcel.writeValue(chartFooterText)
        parcel.writeValue(lastCardHeaderText)
        parcel.writeValue(lastCardText)
        parcel.writeValue(lastCardButtonPrimary)
        parcel.writeValue(lastCardButtonSecondary)
        parcel.writeValue(lastCardFooterText)
        parcel.writeValue(isPromoCode)
        parcel.writeValue(promoCode)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up when it
     * unmarshals this class.
     */
    companion object CREATOR : Parcelable.Creator<ProPersonalizedCardData> {
        override fun createFromParcel(parcel: Parcel): ProPersonalizedCardData {
            return ProPersonalizedCardData(parcel)
        }

        override fun newArray(size: Int): Array<ProPersonalizedCardData?> {
            return arrayOfNulls(size)
        }
    }


}
