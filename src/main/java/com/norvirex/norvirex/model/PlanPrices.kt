/*
 * Holds a plan's price figures as five nullable strings that Gson fills from the JSON keys named
 * in the annotations. Parcelable support lets an instance be written to a Parcel and rebuilt field
 * by field through CREATOR and the Parcel constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlanPrices() : Parcelable {

    companion object CREATOR : Parcelable.Creator<PlanPrices> {
        override fun createFromParcel(parcel: Parcel): PlanPrices {
            return PlanPrices(parcel)
        }

        override fun newArray(size: Int): Array<PlanPrices?> {
            return arrayOfNulls(size)
        }
    }

    @Expose
    @SerializedName("amount")
    var amount: String? = null

    @Expose
    @SerializedName("unit")
    var unit: String? = null

    @Expose
    @SerializedName("saving_amount")
    var savingAmount: String? = null

    @Expose
    @SerializedName("off_amount")
    var offAmount: String? = null

    @Expose
    @SerializedName("monthly_price")
    var monthlyPrice: String? = null

    /**
     * Writes the five strings in a fixed order, which the Parcel constructor must read back in the
     * same order; a null string reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(unit)
        parcel.writeString(savingAmount)
        parcel.writeString(offAmount)
        parcel.writeString(monthlyPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        amount = parcel.readString()
        unit = parcel.readString()
        savingAmount = parcel.readString()
        offAmount = parcel.readString()
        monthlyPrice = parcel.readString()
    }
}
