/*
 * Collects the settings for a payment request, such as plan, price fields, coupon, related ids,
 * flags and event-name strings, into a Parcelable that can be passed between Android components.
 * Strings start empty, ids start at -1, and flags and counts start at 0, so an instance built with
 * the no-argument constructor has no nulls. writeToParcel and the Parcel constructor handle the
 * same 22 fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class PaymentRequestDetails : Parcelable {
    var title: String? = ""
    var planTitle: String? = ""
    var paymentFor: String? = ""
    var planType: String? = ""
    /**
     * Ids default to -1 rather than null, so readers get a number even if the id was never set.
     */
    var planId: Int? = -1
    var price: String? = ""
    var discountedPrice: String? = ""
    var actualPrice: String? = ""
    var currency: String? = ""
    var planNote: String? = ""
    var tagForEvent: String? = ""
    var couponCode: String? = ""
    var marketPlaceOrJobOrTournamentId: Int? = -1
    var sellerOrJobUserId: Int? = -1
    /**
     * Integer flags default to 0 and are carried over unchanged.
     */
    var isUpgradePlan: Int? = 0
    var isRenewPlan: Int? = 0
    var matchCount: Int? = 0
    var paymentForIds: String? = ""
    var planStartDate: String? = ""
    var paymentSuccessFullEventName: String? = ""
    var paymentCancelEventName: String? = ""
    var paymentGatewaySelectionEventName: String? = ""

    constructor() {}
    /**
     * Each cast must match the type that was written at the same position, or the read throws
     * ClassCastException. A field that was set to null is written as null and read back as null,
     * so the default values are not restored.
     */
    constructor(parcel: Parcel) {
        title = parcel.readValue(String::class.java.classLoader) as String?
        planTitle = parcel.readValue(String::class.java.classLoader) as String?
        paymentFor = parcel.readValue(String::class.java.classLoader) as String?
        planType = parcel.readValue(String::class.java.classLoader) as String?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        price = parcel.readValue(Int::class.java.classLoader) as String?
        discountedPrice = parcel.readValue(Int::class.java.classLoader) as String?
        actualPrice = parcel.readValue(Int::class.java.classLoader) as String?
        currency = parcel.readValue(Int::class.java.classLoader) as String?
        planNote = parcel.readValue(Int::class.java.classLoader) as String?
        tagForEvent = parcel.readValue(Int::class.java.classLoader) as String?
        couponCode = parcel.readValue(Int::class.java.classLoader) as String?
        marketPlaceOrJobOrTournamentId = parcel.readValue(Int::class.java.classLoader) as Int?
        sellerOrJobUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        isUpgradePlan = parcel.readValue(Int::class.java.classLoader) as Int?
        isRenewPlan = parcel.readValue(Int::class.java.classLoader) as Int?
        matchCount = parcel.readValue(Int::class.java.classLoader) as Int?
        paymentForIds = parcel.readValue(String::class.java.classLoader) as String?
        planStartDate = parcel.readValue(String::class.java.classLoader) as String?
        paymentSuccessFullEventName = parcel.readValue(String::class.java.classLoader) as String?
        paymentCancelEventName = parcel.readValue(String::class.java.classLoader) as String?
        paymentGatewaySelectionEventName = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the constructor line for line. For example, swapping price and
     * discountedPrice here without the same swap there would give each field the other's value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(planTitle)
        dest.writeValue(paymentFor)
        dest.writeValue(planType)
        dest.writeValue(planId)
        dest.writeValue(price)
        dest.writeValue(discountedPrice)
        dest.writeValue(actualPrice)
        dest.writeValue(currency)
        dest.writeValue(planNote)
        dest.writeValue(tagForEvent)
        dest.writeValue(couponCode)
        dest.writeValue(marketPlaceOrJobOrTournamentId)
        dest.writeValue(sellerOrJobUserId)
        dest.writeValue(isUpgradePlan)
        dest.writeValue(isRenewPlan)
        dest.writeValue(matchCount)
        dest.writeValue(paymentForIds)
        dest.writeValue(planStartDate)
        dest.writeValue(paymentSuccessFullEventName)
        dest.writeValue(paymentCancelEventName)
        dest.writeValue(paymentGatewaySelectionEventName)
    }

    companion object CREATOR : Parcelable.Creator<PaymentRequestDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentRequestDetails {
            return PaymentRequestDetails(parcel)
        }

        /**
         * Returns an array of nulls that the platform fills when it unmarshals arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<PaymentRequestDetails?> {
            return arrayOfNulls(size)
        }
    }
}
