/*
 * Carries one plan entry as read by Gson: display texts, price strings, colour strings, an icon
 * string, a list of ProPlanDescription entries, a numeric plan id and Int flags. writeToParcel and
 * the Parcel constructor must walk all nineteen fields in the same order. The list goes through
 * writeList and readList, while every other field goes through writeValue and readValue. CREATOR
 * is the entry point Android uses to rebuild an item from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ProPlanItem() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("price")
    @Expose
    var price: String? = ""

    @SerializedName("plan_text")
    @Expose
    var planText: String? = ""

    @SerializedName("plan_type")
    @Expose
    var planType: String? = ""

    @SerializedName("card_background_color")
    @Expose
    var cardBackgroundColor: String? = ""

    @SerializedName("title_color")
    @Expose
    var titleColor: String? = ""

    @SerializedName("plan_price_color")
    @Expose
    var planPriceColor: String? = ""

    @SerializedName("plan_desc_color")
    @Expose
    var planDescColor: String? = ""

    @SerializedName("icon")
    @Expose
    var icon: String? = ""

    /**
     * The list starts as an empty ArrayList, and the Parcel constructor depends on that default
     * being present. It reads the list into this existing object instead of assigning a new one.
     */
    @SerializedName("description")
    @Expose
    var proPlanDescription: List<ProPlanDescription>? = ArrayList()

    /**
     * The default is -1 rather than 0, so an item filled neither from JSON nor from a parcel
     * reports -1.
     */
    @SerializedName("plan_id")
    @Expose
    var planId: Int? = -1

    @SerializedName("is_user_current_plan")
    @Expose
    var isUserCurrentPlan: Int? = 0

    @SerializedName("is_display")
    @Expose
    var isDisplay: Int? = 0

    @SerializedName("actual_price")
    @Expose
    var actualPrice: String? = ""

    @SerializedName("discount_price")
    @Expose
    var discountedPrice: String? = ""

    @SerializedName("footer_text")
    @Expose
    var footerText: String? = ""

    @SerializedName("note")
    @Expose
    var note: String? = ""


    @SerializedName("tag_text")
    @Expose
    var tagText: String? = ""

    /**
     * Unlike the other strings, this field defaults to null instead of an empty string.
     */
    @SerializedName("currency")
    @Expose
    var currency: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(price)
        parcel.writeValue(planText)
        parcel.writeValue(planType)
        parcel.writeValue(cardBackgroundColor)
        parcel.writeValue(titleColor)
        parcel.writeValue(planPriceColor)
        parcel.writeValue(planDescColor)
        parcel.writeValue(icon)
        // writeList stores the size and then each element through writeValue, so the elements must
        // be of a type that Parcel can write.
        parcel.writeList(proPlanDescription)
        parcel.writeValue(planId)
        parcel.writeValue(isUserCurrentPlan)
        parcel.writeValue(isDisplay)
        parcel.writeValue(actualPrice)
        // The writes run actualPrice, then currency, then discountedPrice, which differs from the
        // order the fields are declared in. The constructor mirrors this sequence, so the two must
        // be changed together.
        parcel.writeValue(currency)
        parcel.writeValue(discountedPrice)
        parcel.writeValue(footerText)
        parcel.writeValue(note)
        parcel.writeValue(tagText)
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String
        price = parcel.readValue(String::class.java.classLoader) as String
        planText = parcel.readValue(String::class.java.classLoader) as String
        planType = parcel.readValue(String::class.java.classLoader) as String
        cardBackgroundColor = parcel.readValue(String::class.java.classLoader) as String
        titleColor = parcel.readValue(String::class.java.classLoader) as String
        planPriceColor = parcel.readValue(String::class.java.classLoader) as String
        planDescColor = parcel.readValue(String::class.java.classLoader) as String
        icon = parcel.readValue(String::class.java.classLoader) as String
        // readList appends to the list that this() created, so the list starts empty. If two
        // descriptions were written, it ends holding those two, each loaded with the
        // ProPlanDescription class loader. The !! holds because the default is a non-null
        // ArrayList.
        parcel.readList(proPlanDescription!!, ProPlanDescription::class.java.classLoader)
        planId = parcel.readValue(Int::class.java.classLoader) as Int
        isUserCurrentPlan = parcel.readValue(Int::class.java.classLoader) as Int
        isDisplay = parcel.readValue(Int::class.java.classLoader) as Int
        // As in the lines around it, this non-null cast requires that actualPrice was not null
        // when it was written.
        actualPrice = parcel.readValue(String::class.java.classLoader) as String
        // currency has no default and may have been written as null
        currency = parcel.readValue(String::class.java.classLoader) as String?
        discountedPrice = parcel.readValue(String::class.java.classLoader) as String
        footerText = parcel.readValue(String::class.java.classLoader) as String
        note = parcel.readValue(String::class.java.classLoader) as String
        tagText = parcel.readValue(String::class.java.classLoader) as String
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProPlanItem> {
        override fun createFromParcel(parcel: Parcel): ProPlanItem {
            return ProPlanItem(parcel)
        }

        override fun newArray(size: Int): Array<ProPlanItem?> {
            return arrayOfNulls(size)
        }
    }
}
