/*
 * Holds one step's display text, images, status flags, plan and price data, parsed by Gson and
 * passed between Android components as a Parcelable. Gson fills the fields by their
 * @SerializedName keys, and @Expose only matters when the Gson instance excludes fields without
 * it. writeToParcel and the Parcel constructor walk all sixteen fields in one fixed order with
 * writeValue and readValue, which keeps nulls as nulls.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets Gson create instances with these null defaults, and the
 * Parcel constructor delegates to it.
 */
class ReferEarnStep() :Parcelable{

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("photo")
    @Expose
    var photo: String? = null

    @SerializedName("active_photo")
    @Expose
    var activePhoto: String? = null

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = null

    @SerializedName("remaining_text")
    @Expose
    var remainingText: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    /**
     * Status flags stay Int?, so callers compare numbers; null means the key was absent or null in
     * the JSON.
     */
    @SerializedName("is_unlock")
    @Expose
    var isUnlock: Int? = null

    @SerializedName("is_redeem")
    @Expose
    var isRedeem: Int? = null

    @SerializedName("is_display_refer_now")
    @Expose
    var isDisplayReferNow: Int? = null

    @SerializedName("plan_id")
    @Expose
    var planId: Int? = null

    /**
     * Android and iOS plan and price values are kept side by side; nothing in this class picks
     * between them.
     */
    @SerializedName("ios_plan_id")
    @Expose
    var iosPlanId: Int? = null


    @SerializedName("payment_id")
    @Expose
    var paymentId: Int? = null


    @SerializedName("price")
    @Expose
    var price: Int? = null


    @SerializedName("ios_price")
    @Expose
    var iosPrice: Int? = null

    @SerializedName("expire_day")
    @Expose
    var expireDay: Int? = null

    /**
     * This nested object is parsed by Gson with its own type and is parcelled through writeValue
     * like the other fields.
     */
    @SerializedName("after_redeem")
    @Expose
    var afterRedeem: AfterRedeem? = null


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The reads in the Parcel constructor must match this order one for one; writeValue tags each
     * value's type, so null fields round-trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(photo)
        dest.writeValue(activePhoto)
        dest.writeValue(buttonText)
        dest.writeValue(remainingText)
        dest.writeValue(type)
        dest.writeValue(isUnlock)
        dest.writeValue(isRedeem)
        dest.writeValue(isDisplayReferNow)
        dest.writeValue(planId)
        dest.writeValue(iosPlanId)
        dest.writeValue(paymentId)
        dest.writeValue(price)
        dest.writeValue(iosPrice)
        dest.writeValue(expireDay)
        // writeValue accepts this only if AfterRedeem is a type Parcel can write, such as a
        // Parcelable or Serializable.
        dest.writeValue(afterRedeem)
    }

    /**
     * Runs the primary constructor first, then overwrites every field from the Parcel in write
     * order.
     */
    constructor(parcel: Parcel):this(){
        title = parcel.readValue(String::class.java.classLoader) as String?
        photo = parcel.readValue(String::class.java.classLoader) as String?
        activePhoto = parcel.readValue(String::class.java.classLoader) as String?
        buttonText = parcel.readValue(String::class.java.classLoader) as String?
        remainingText = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
        isUnlock = parcel.readValue(Int::class.java.classLoader) as Int?
        isRedeem = parcel.readValue(Int::class.java.classLoader) as Int?
        isDisplayReferNow = parcel.readValue(Int::class.java.classLoader) as Int?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        iosPlanId = parcel.readValue(Int::class.java.classLoader) as Int?
        paymentId = parcel.readValue(Int::class.java.classLoader) as Int?
        price = parcel.readValue(Int::class.java.classLoader) as Int?
        iosPrice = parcel.readValue(Int::class.java.classLoader) as Int?
        expireDay = parcel.readValue(Int::class.java.classLoader) as Int?
        afterRedeem = parcel.readValue(AfterRedeem::class.java.classLoader) as AfterRedeem?

    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding single instances or arrays
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReferEarnStep> {
        override fun createFromParcel(parcel: Parcel): ReferEarnStep {
            return ReferEarnStep(parcel)
        }

        override fun newArray(size: Int): Array<ReferEarnStep?> {
            return arrayOfNulls(size)
        }
    }


}
