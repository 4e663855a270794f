/*
 * Describes one plan with two Int values and thirteen strings for prices, texts and button labels,
 * filled by Gson from the keys in @SerializedName and carried across Android components as a
 * Parcelable. All properties start null, so a JSON key that is absent stays null. writeToParcel
 * and the Parcel constructor walk the same fifteen properties in the same order, and the CREATOR
 * companion hands the Parcel to that constructor. Adding a property means adding it at the same
 * position in both.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPlan() : Parcelable {
    @Expose
    @SerializedName("unit_count")
    var unitCount: Int? = null
    @Expose
    @SerializedName("plan_id")
    var planId: Int? = null
    @Expose
    @SerializedName("amount")
    var amount: String? = null
    @Expose
    @SerializedName("title")
    var title: String? = null
    @Expose
    @SerializedName("price")
    var price: String? = null
    @Expose
    @SerializedName("period")
    var period: String? = null
    @Expose
    @SerializedName("description")
    var description: String? = null
    @Expose
    @SerializedName("terms_condition")
    var termsCondition: String? = null
    @Expose
    @SerializedName("button_text")
    var buttonText: String? = null
    @Expose
    @SerializedName("button_text_1")
    var buttonText1: String? = null
    @Expose
    @SerializedName("button_text_2")
    var buttonText2: String? = null
    @Expose
    @SerializedName("footer_text")
    var footerText: String? = null
    @Expose
    @SerializedName("saving_amount")
    var savingAmount: String? = null
    @Expose
    @SerializedName("tshirt_offer_text")
    var tshirtOfferText: String? = null
    @Expose
    @SerializedName("off_amount")
    var offAmount: String? = null

    /**
     * Reads values in the order they were written. If a string is read where an Int is expected,
     * as? Int gives null rather than throwing.
     */
    constructor(parcel: Parcel) : this() {
        unitCount = parcel.readValue(Int::class.java.classLoader) as? Int
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        amount = parcel.readValue(String::class.java.classLoader) as? String
        title = parcel.readValue(String::class.java.classLoader) as? String
        price = parcel.readValue(String::class.java.classLoader) as? String
        period = parcel.readValue(String::class.java.classLoader) as? String
        description = parcel.readValue(String::class.java.classLoader) as? String
        termsCondition = parcel.readValue(String::class.java.classLoader) as? String
        buttonText = parcel.readValue(String::class.java.classLoader) as? String
        buttonText1 = parcel.readValue(String::class.java.classLoader) as? String
        buttonText2 = parcel.readValue(String::class.java.classLoader) as? String
        footerText = parcel.readValue(String::class.java.classLoader) as? String
        savingAmount = parcel.readValue(String::class.java.classLoader) as? String
        tshirtOfferText = parcel.readValue(String::class.java.classLoader) as? String
        offAmount = parcel.readValue(String::class.java.classLoader) as? String
    }

    /**
     * writeValue prefixes each value with a type tag, so null Ints and Strings are written as null
     * and restored as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(unitCount)
        parcel.writeValue(planId)
        parcel.writeValue(amount)
        parcel.writeValue(title)
        parcel.writeValue(price)
        parcel.writeValue(period)
        parcel.writeValue(description)
        parcel.writeValue(termsCondition)
        parcel.writeValue(buttonText)
        parcel.writeValue(buttonText1)
        parcel.writeValue(buttonText2)
        parcel.writeValue(footerText)
        parcel.writeValue(savingAmount)
        parcel.writeValue(tshirtOfferText)
        parcel.writeValue(offAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this through the static CREATOR field generated from the companion's name.
     * newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProPlan> {
        override fun createFromParcel(parcel: Parcel): ProPlan {
            return ProPlan(parcel)
        }

        override fun newArray(size: Int): Array<ProPlan?> {
            return arrayOfNulls(size)
        }
    }

}
