/*
 * Holds the request body for adding a payment: plan, payment, amount, match and coupon ids, plus
 * upgrade and gift flags. Gson reads the JSON names from the annotations, and Parcelable lets the
 * object pass between Android components. The Parcel constructor reads the nine fields in the same
 * order that writeToParcel writes them. The coupon ids and toUserId start at -1 and the flags
 * start at 0 until a constructor or setter replaces them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddPaymentRequestKt : Parcelable {
    @SerializedName("plan_id")
    @Expose
    var planId: Int? = null

    @SerializedName("payment_id")
    @Expose
    var paymentId: Int? = null

    @SerializedName("amount")
    @Expose
    var amount: String? = null

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    /**
     * Defaults to -1 rather than null, but both data constructors overwrite it with whatever is
     * passed, including null.
     */
    @SerializedName("coupon_master_id")
    @Expose
    var couponMasterId: Int? = -1

    @SerializedName("user_coupon_mapping_id")
    @Expose
    var userCouponMappingId: Int? = -1

    @SerializedName("is_upgrade")
    @Expose
    var isUpgrade: Int? = 0

    @SerializedName("to_user_id")
    @Expose
    var toUserId: Int? = -1

    @SerializedName("is_gift_pro")
    @Expose
    var isGiftPro: Int? = 0

    /**
     * Leaves isUpgrade at 0, toUserId at -1 and isGiftPro at 0.
     */
    constructor(
        planId: Int?,
        paymentId: Int?,
        amount: String?,
        matchId: Int?,
        couponMasterId: Int?,
        userCouponMappingId: Int?
    ) {
        this.planId = planId
        this.paymentId = paymentId
        this.amount = amount
        this.matchId = matchId
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
    }

    /**
     * No constructor sets toUserId or isGiftPro, so gift requests must assign them through the
     * properties after construction.
     */
    constructor(
        planId: Int?,
        paymentId: Int?,
        amount: String?,
        matchId: Int?,
        couponMasterId: Int?,
        userCouponMappingId: Int?,
        isUpgrade: Int?
    ) {
        this.planId = planId
        this.paymentId = paymentId
        this.amount = amount
        this.matchId = matchId
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
        this.isUpgrade = isUpgrade
    }


    /**
     * Keeps every default: planId, paymentId, amount and matchId are null, the coupon ids and
     * toUserId are -1, and both flags are 0.
     */
    constructor() {

    }

    /**
     * Reads must stay in the exact order writeToParcel writes. If a field is added in only one
     * place, later values shift into the wrong fields, and a cast such as String to Int throws
     * ClassCastException.
     */
    constructor(parcel: Parcel) {
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        paymentId = parcel.readValue(Int::class.java.classLoader) as Int?
        amount = parcel.readValue(String::class.java.classLoader) as String?
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        couponMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        userCouponMappingId = parcel.readValue(Int::class.java.classLoader) as Int?
        isUpgrade = parcel.readValue(Int::class.java.classLoader) as Int?
        toUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        isGiftPro = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * writeValue tags each value with its type, so null round-trips as null instead of becoming 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(planId)
        dest.writeValue(paymentId)
        dest.writeValue(amount)
        dest.writeValue(matchId)
        dest.writeValue(couponMasterId)
        dest.writeValue(userCouponMappingId)
        dest.writeValue(isUpgrade)
        dest.writeValue(toUserId)
        dest.writeValue(isGiftPro)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AddPaymentRequestKt> {
        override fun createFromParcel(parcel: Parcel): AddPaymentRequestKt {
            return AddPaymentRequestKt(parcel)
        }

        override fun newArray(size: Int): Array<AddPaymentRequestKt?> {
            return arrayOfNulls(size)
        }
    }

}
