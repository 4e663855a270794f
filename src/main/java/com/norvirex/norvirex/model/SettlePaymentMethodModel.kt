/*
 * Payment method choice with a Gson-mapped id and name plus a local isSelected flag, parcelled in
 * the order id, name, flag.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SettlePaymentMethodModel : Parcelable {

    @SerializedName("payment_method_id")
    @Expose
    var paymentMethodId: Int? = -1
    @SerializedName("payment_method")
    @Expose
    var paymentMethod: String? = ""
    /**
     * isSelected has no Expose or SerializedName annotation, so a Gson set to require Expose
     * leaves it out, but it still goes through the parcel.
     */
    var isSelected: Boolean = false

    constructor(parcel: Parcel) {
        // readValue pairs with writeValue, which writes a type tag first, so a null id or name
        // comes back as null.
        paymentMethodId = parcel.readValue(Int::class.java.classLoader) as Int?
        paymentMethod = parcel.readValue(String::class.java.classLoader) as String?
        isSelected = parcel.readByte() != 0.toByte()

    }

    constructor() {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(paymentMethodId)
        dest.writeValue(paymentMethod)
        dest.writeByte((if (isSelected) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettlePaymentMethodModel> {
        override fun createFromParcel(parcel: Parcel): SettlePaymentMethodModel {
            return SettlePaymentMethodModel(parcel)
        }

        override fun newArray(size: Int): Array<SettlePaymentMethodModel?> {
            return arrayOfNulls(size)
        }
    }

}
