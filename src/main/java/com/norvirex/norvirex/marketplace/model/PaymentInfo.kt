/*
 * Carries payment card text, the list of available MarketPlacePlan entries and the current plan
 * status. Gson fills it from JSON, and it is parcelled for Android. writeToParcel and the Parcel
 * constructor must walk the same nine fields in the same order with paired calls. Most text uses
 * writeString/readString, the plans use writeTypedList/createTypedArrayList with
 * MarketPlacePlan.CREATOR, and the two Ints plus postLeftText use writeValue/readValue.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PaymentInfo() : Parcelable {

    @SerializedName("card_header_new")
    @Expose
    var cardHeader: String? = ""

    /**
     * Declared as ArrayList because createTypedArrayList returns one; a null list written by
     * writeTypedList reads back as null.
     */
    @SerializedName("plan_details")
    @Expose
    var planDetails: ArrayList<MarketPlacePlan>? = ArrayList()

    @SerializedName("card_description_new")
    @Expose
    var cardDescription: String? = ""

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = ""

    @SerializedName("plan_activated_date")
    @Expose
    var planActivatedDate: String? = ""

    @SerializedName("plan_expiry_date")
    @Expose
    var planExpiryDate: String? = ""

    @SerializedName("is_paid_seller")
    @Expose
    var isPaidSeller: Int? = 0

    @SerializedName("post_left")
    @Expose
    var postLeft: Int? = 0

    @SerializedName("post_left_text")
    @Expose
    var postLeftText: String? = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardHeader)
        // writeTypedList writes the size and then each plan's own fields without a class name,
        // which is why reading must pass MarketPlacePlan.CREATOR explicitly.
        parcel.writeTypedList(planDetails)
        parcel.writeString(cardDescription)
        parcel.writeString(buttonText)
        parcel.writeString(planActivatedDate)
        parcel.writeString(planExpiryDate)
        parcel.writeValue(isPaidSeller)
        parcel.writeValue(postLeft)
        parcel.writeValue(postLeftText)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        cardHeader = parcel.readString()
        // Each element is rebuilt through MarketPlacePlan's Parcel constructor, so its field order
        // must also match its writeToParcel.
        planDetails = parcel.createTypedArrayList(MarketPlacePlan.CREATOR)
        cardDescription = parcel.readString()
        buttonText = parcel.readString()
        planActivatedDate = parcel.readString()
        planExpiryDate = parcel.readString()
        // these were written with writeValue, so they are read back with readValue
        isPaidSeller = parcel.readValue(Int::class.java.classLoader) as? Int
        postLeft = parcel.readValue(Int::class.java.classLoader) as? Int
        postLeftText = parcel.readValue(String::class.java.classLoader) as? String
    }

    /**
     * The named companion provides the static CREATOR field; createFromParcel hands the Parcel to
     * the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            return PaymentInfo(parcel)
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
