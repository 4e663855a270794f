/*
 * Holds one payment record that Gson decodes from JSON and that Android components pass to each
 * other as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, so any change to one list needs the same change
 * in the other.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDetails : Parcelable {
    /**
     * SerializedName ties each property to its snake_case JSON key. Expose only matters if the
     * Gson instance is set up to skip fields that lack it.
     */
    @SerializedName("user_transaction_id")
    @Expose
    var userTransactionId: Int? = null

    @SerializedName("customer_id")
    @Expose
    var customerId: String? = null

    @SerializedName("order_id")
    @Expose
    var orderId: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("transaction_id")
    @Expose
    var transactionId: String? = null

    @SerializedName("plan_name")
    @Expose
    var planName: String? = null

    @SerializedName("period")
    @Expose
    var period: String? = null

    @SerializedName("plan_description")
    @Expose
    var planDescription: String? = null

    @SerializedName("payment_type")
    @Expose
    var paymentType: String? = null

    @SerializedName("payment_logo")
    @Expose
    var paymentLogo: String? = null

    @SerializedName("plan_activated_date")
    @Expose
    var planActivatedDate: String? = null

    @SerializedName("plan_expiry_date")
    @Expose
    var planExpiryDate: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("device_note")
    @Expose
    var deviceNote: String? = null

    /**
     * Starts as an empty list rather than null, so the Parcel constructor has a list ready to
     * fill.
     */
    @SerializedName("devices")
    @Expose
    var devices: MutableList<Device>? = ArrayList()

    @SerializedName("is_renew")
    @Expose
    var isRenew: Int? = null

    @SerializedName("renew_text")
    @Expose

    var renewText: String? = null

    /**
     * Every field keeps its initializer value, so the fields are null and devices is an empty
     * list.
     */
    constructor() {}
    /**
     * readValue uses the type tag that writeValue stored, so a field written as null comes back as
     * null.
     */
    constructor(parcel: Parcel) {
        userTransactionId = parcel.readValue(Int::class.java.classLoader) as Int?
        customerId = parcel.readValue(String::class.java.classLoader) as String?
        orderId = parcel.readValue(String::class.java.classLoader) as String?
        price = parcel.readValue(String::class.java.classLoader) as String?
        status = parcel.readValue(String::class.java.classLoader) as String?
        transactionId = parcel.readValue(String::class.java.classLoader) as String?
        planName = parcel.readValue(String::class.java.classLoader) as String?
        period = parcel.readValue(String::class.java.classLoader) as String?
        planDescription = parcel.readValue(String::class.java.classLoader) as String?
        paymentType = parcel.readValue(String::class.java.classLoader) as String?
        paymentLogo = parcel.readValue(String::class.java.classLoader) as String?
        planActivatedDate = parcel.readValue(String::class.java.classLoader) as String?
        planExpiryDate = parcel.readValue(String::class.java.classLoader) as String?
        title = parcel.readValue(String::class.java.classLoader) as String?
        deviceNote = parcel.readValue(String::class.java.classLoader) as String?
        if (devices != null) {
            // By the time this body runs, the devices initializer has already run, so readList
            // appends the parcelled Device entries into that empty list.
            parcel.readList(devices, Device::class.java.classLoader)
        }
        isRenew = parcel.readValue(Int::class.java.classLoader) as Int?
        renewText = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format. Moving or adding a write without the matching read shifts
     * every later value onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(userTransactionId)
        dest.writeValue(customerId)
        dest.writeValue(orderId)
        dest.writeValue(price)
        dest.writeValue(status)
        dest.writeValue(transactionId)
        dest.writeValue(planName)
        dest.writeValue(period)
        dest.writeValue(planDescription)
        dest.writeValue(paymentType)
        dest.writeValue(paymentLogo)
        dest.writeValue(planActivatedDate)
        dest.writeValue(planExpiryDate)
        dest.writeValue(title)
        dest.writeValue(deviceNote)
        // writeList is paired with the readList call in the Parcel constructor, not with
        // readValue.
        dest.writeList(devices)
        dest.writeValue(isRenew)
        dest.writeValue(renewText)
    }

    /**
     * It is named CREATOR so Android finds it as the static creator field that every Parcelable
     * must have.
     */
    companion object CREATOR : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            return PaymentDetails(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
