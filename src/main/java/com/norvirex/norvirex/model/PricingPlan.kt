/*
 * Describes one purchasable plan with its id, name, period, price and description. Gson reads it
 * from JSON, and it is parcelled for passing between components. Every field is nullable and
 * defaults to null. price is kept as the text the server sends.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PricingPlan() : Parcelable {

    @SerializedName("plan_id")
    @Expose
    var planId: Int? = null

    @SerializedName("plan_name")
    @Expose
    var planName: String? = null

    @SerializedName("period")
    @Expose
    var period: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    constructor(parcel: Parcel) : this() {
        // The field order here mirrors writeToParcel, and writeValue's type tags let each null
        // come back as null.
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        planName = parcel.readValue(String::class.java.classLoader) as String?
        period = parcel.readValue(String::class.java.classLoader) as String?
        price = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(planId)
            writeValue(planName)
            writeValue(period)
            writeValue(price)
            writeValue(description)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PricingPlan> = object : Parcelable.Creator<PricingPlan> {
            override fun createFromParcel(parcel: Parcel): PricingPlan {
                return PricingPlan(parcel)
            }

            override fun newArray(size: Int): Array<PricingPlan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
