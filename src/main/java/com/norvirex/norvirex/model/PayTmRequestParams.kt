/*
 * Carries the parameters for one payment request, filled by Gson from the JSON keys on each field
 * and passed between Android components as a Parcelable. writeToParcel writes the fields one at a
 * time with writeValue, and the Parcel constructor reads them back in the same sequence. The two
 * lists must stay aligned: adding, removing or reordering a field in one without the other moves
 * every later value into the wrong property. CREATOR is what Android calls to rebuild an instance
 * from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayTmRequestParams() : Parcelable {
    @SerializedName("customer_id")
    @Expose
    var customerId: String? = null

    @SerializedName("order_id")
    @Expose
    var orderId: String? = null

    /**
     * The JSON key "id" maps to subscriptionId, so a change to that key on the server side is made
     * here, not in the property name.
     */
    @SerializedName("id")
    @Expose
    var subscriptionId: String? = null

    @SerializedName("checksum")
    @Expose
    var checksum: String? = null

    @SerializedName("mid")
    @Expose
    var mid: String? = null

    @SerializedName("industry_type_id")
    @Expose
    var industryTypeId: String? = null

    @SerializedName("channel_id")
    @Expose
    var channelId: String? = null

    @SerializedName("mkey")
    @Expose
    var mkey: String? = null

    @SerializedName("callback_url")
    @Expose
    var callbackUrl: String? = null

    @SerializedName("amount")
    @Expose
    var amount: String? = null

    @SerializedName("website")
    @Expose
    var website: String? = null

    @SerializedName("payment_mode")
    @Expose
    var paymentMode: String? = null

    /**
     * isProduction is an Int flag rather than a Boolean; this class keeps the received number as
     * it is and does not interpret it.
     */
    @SerializedName("is_production")
    @Expose
    var isProduction: Int? = null

    @SerializedName("payment_transaction_id")
    @Expose
    var paymentTransactionId: Int? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("vpa")
    @Expose
    var vpa: String? = null

    @SerializedName("payee_name")
    @Expose
    var payeeName: String? = null

    @SerializedName("transaction_ref_id")
    @Expose
    var transactionRefId: String? = null

    @SerializedName("package_name")
    @Expose
    var packageName: String? = null

    @SerializedName("transaction_note")
    @Expose
    var transactionNote: String? = null

    @SerializedName("orgId")
    @Expose
    var orgId: String? = null

    /**
     * The casts to non-null String and Int mean that every value read here must have been non-null
     * when writeToParcel wrote it.
     */
    constructor(parcel: Parcel) : this() {
        customerId = parcel.readValue(String::class.java.classLoader) as String
        orderId = parcel.readValue(String::class.java.classLoader) as String
        subscriptionId = parcel.readValue(String::class.java.classLoader) as String
        checksum = parcel.readValue(String::class.java.classLoader) as String
        mid = parcel.readValue(String::class.java.classLoader) as String
        industryTypeId = parcel.readValue(String::class.java.classLoader) as String
        channelId = parcel.readValue(String::class.java.classLoader) as String
        mkey = parcel.readValue(String::class.java.classLoader) as String
        callbackUrl = parcel.readValue(String::class.java.classLoader) as String
        amount = parcel.readValue(String::class.java.classLoader) as String
        website = parcel.readValue(String::class.java.classLoader) as String
        paymentMode = parcel.readValue(String::class.java.classLoader) as String
        isProduction = parcel.readValue(Int::class.java.classLoader) as Int
        paymentTransactionId = parcel.readValue(Int::class.java.classLoader) as Int
        vpa = parcel.readValue(String::class.java.classLoader) as String
        payeeName = parcel.readValue(String::class.java.classLoader) as String
        transactionRefId = parcel.readValue(String::class.java.classLoader) as String
        packageName = parcel.readValue(String::class.java.classLoader) as String
        transactionNote = parcel.readValue(String::class.java.classLoader) as String
        orgId = parcel.readValue(String::class.java.classLoader) as String
    }

    /**
     * writeValue stores a type tag before each value, which lets readValue on the receiving side
     * return the right boxed type, or null, without being told the type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(customerId)
        parcel.writeValue(orderId)
        parcel.writeValue(subscriptionId)
        parcel.writeValue(checksum)
        parcel.writeValue(mid)
        parcel.writeValue(industryTypeId)
        parcel.writeValue(channelId)
        parcel.writeValue(mkey)
        parcel.writeValue(callbackUrl)
        parcel.writeValue(amount)
        parcel.writeValue(website)
        parcel.writeValue(paymentMode)
        parcel.writeValue(isProduction)
        parcel.writeValue(paymentTransactionId)
        parcel.writeValue(vpa)
        parcel.writeValue(payeeName)
        parcel.writeValue(transactionRefId)
        parcel.writeValue(packageName)
        parcel.writeValue(transactionNote)
        parcel.writeValue(orgId)
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayTmRequestParams> {
        override fun createFromParcel(parcel: Parcel): PayTmRequestParams {
            return PayTmRequestParams(parcel)
        }

        /**
         * Returns an array of nulls for Android to fill when it unparcels an array of these
         * objects.
         */
        override fun newArray(size: Int): Array<PayTmRequestParams?> {
            return arrayOfNulls(size)
        }
    }

}
