/*
 * Holds the fields of a payment update request, which Gson maps to the snake_case keys in
 * @SerializedName and which Android components pass to each other as a Parcelable. Each secondary
 * constructor first runs the empty primary constructor, so the field defaults apply, and then
 * fills in one subset of fields. Any field a constructor leaves out keeps its default. The Parcel
 * constructor and writeToParcel must handle the same nineteen fields in the same order, and
 * CREATOR links them when Android rebuilds an instance from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdatePaymentRequestKt() : Parcelable {
    @Expose
    @SerializedName("cust_id")
    var custId: String? = null
    @Expose
    @SerializedName("order_id")
    var orderId: String? = null
    @Expose
    @SerializedName("match_id")
    var matchId: Int? = null
    @Expose
    @SerializedName("checksum")
    var checksum: String? = null

    @Expose
    @SerializedName("payment_response")
    var paymentResponse: JsonObject? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    /**
     * Defaults to -1 rather than null. Gson leaves null fields out of the JSON by default, so a
     * request built by a constructor that skips this field still sends coupon_master_id as -1. The
     * same holds for userCouponMappingId and toUserId.
     */
    @SerializedName("coupon_master_id")
    @Expose
    var couponMasterId: Int? = -1

    @SerializedName("user_coupon_mapping_id")
    @Expose
    var userCouponMappingId: Int? = -1

    @SerializedName("seller_id")
    @Expose
    var sellerId: String? = null

    @SerializedName("market_place_id")
    @Expose
    var marketPlaceId: String? = null

    @SerializedName("job_user_profile_id")
    @Expose
    var jobUserProfileId: String? = null

    @SerializedName("job_id")
    @Expose
    var jobId: String? = null

    @SerializedName("posted_date")
    @Expose
    var postedDate: String? = null

    @SerializedName("plan_activated_date")
    @Expose
    var planActivatedDate: String? = null

    /**
     * No constructor sets toUserId or isGiftPro, so callers must assign them after construction,
     * or they stay at -1 and 0.
     */
    @SerializedName("to_user_id")
    @Expose
    var toUserId: Int? = -1

    @SerializedName("is_gift_pro")
    @Expose
    var isGiftPro: Int? = 0

    /**
     * Only the twelve-parameter constructor sets matchCount. Every other constructor leaves it at
     * 0, so match_count is sent as 0 rather than left out.
     */
    @SerializedName("match_count")
    @Expose
    var matchCount: Int? = 0

    @SerializedName("plan_type")
    @Expose
    var planType: String? = null

    @SerializedName("payment_transaction_id")
    @Expose
    var paymentTransactionId: Int? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readValue uses the type tag
     * that writeValue stored, so a field written as null comes back as null, not as its declared
     * default. The as? casts give null instead of throwing when the value found has another type,
     * which is what happens if the two orders drift apart.
     */
    constructor(parcel: Parcel) : this() {
        custId = parcel.readValue(String::class.java.classLoader) as? String
        orderId = parcel.readValue(String::class.java.classLoader) as? String
        matchId = parcel.readValue(Int::class.java.classLoader) as? Int
        checksum = parcel.readValue(String::class.java.classLoader) as? String
        paymentResponse = parcel.readValue(JsonObject::class.java.classLoader) as? JsonObject
        status = parcel.readValue(String::class.java.classLoader) as? String
        couponMasterId = parcel.readValue(Int::class.java.classLoader) as? Int
        userCouponMappingId = parcel.readValue(Int::class.java.classLoader) as? Int
        sellerId = parcel.readValue(String::class.java.classLoader) as? String
        marketPlaceId = parcel.readValue(String::class.java.classLoader) as? String
        jobUserProfileId = parcel.readValue(String::class.java.classLoader) as? String
        jobId = parcel.readValue(String::class.java.classLoader) as? String
        postedDate = parcel.readValue(String::class.java.classLoader) as? String
        planActivatedDate = parcel.readValue(String::class.java.classLoader) as? String
        toUserId = parcel.readValue(Int::class.java.classLoader) as? Int
        isGiftPro = parcel.readValue(Int::class.java.classLoader) as? Int
        matchCount = parcel.readValue(Int::class.java.classLoader) as? Int
        planType = parcel.readValue(String::class.java.classLoader) as? String
        paymentTransactionId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeValue is used for every field so that nullable Ints and Strings keep their nullness. A
     * new field has to be added here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(custId)
        parcel.writeValue(orderId)
        parcel.writeValue(matchId)
        parcel.writeValue(checksum)
        parcel.writeValue(paymentResponse)
        parcel.writeValue(status)
        parcel.writeValue(couponMasterId)
        parcel.writeValue(userCouponMappingId)
        parcel.writeValue(sellerId)
        parcel.writeValue(marketPlaceId)
        parcel.writeValue(jobUserProfileId)
        parcel.writeValue(jobId)
        parcel.writeValue(postedDate)
        parcel.writeValue(planActivatedDate)
        parcel.writeValue(toUserId)
        parcel.writeValue(isGiftPro)
        parcel.writeValue(matchCount)
        parcel.writeValue(planType)
        parcel.writeValue(paymentTransactionId)
    }

    /**
     * 0 means the parcelled data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sets the eight core payment fields. Every other field keeps its default, so sellerId and
     * planActivatedDate stay null and couponMasterId is whatever the caller passes, even null.
     */
    constructor(
        custId: String?,
        orderId: String?,
        matchId: Int?,
        checksum: String?,
        paymentResponse: JsonObject?,
        status: String?,
        couponMasterId: Int?,
        userCouponMappingId: Int?
    ) : this() {
        this.custId = custId
        this.orderId = orderId
        this.matchId = matchId
        this.checksum = checksum
        this.paymentResponse = paymentResponse
        this.status = status
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
    }

    /**
     * This is the only constructor that sets matchCount, planType and paymentTransactionId. Its
     * matchCount parameter is a non-null Int, even though the property is nullable.
     */
    constructor(
        custId: String?,
        orderId: String?,
        matchId: Int?,
        matchCount: Int,
        planType: String?,
        checksum: String?,
        paymentResponse: JsonObject?,
        status: String?,
        couponMasterId: Int?,
        userCouponMappingId: Int?,
        planActivatedDate: String?,
        paymentTransactionId: Int?
    ) : this() {
        this.custId = custId
        this.orderId = orderId
        this.matchId = matchId
        this.matchCount = matchCount
        this.planType = planType
        this.checksum = checksum
        this.paymentResponse = paymentResponse
        this.status = status
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
        this.planActivatedDate = planActivatedDate
        this.paymentTransactionId = paymentTransactionId
    }

    /**
     * Takes the same arguments as the eight-parameter constructor plus planActivatedDate. It has
     * nine parameters like the next constructor and differs only in the types at positions seven
     * and eight (Int? here, String? there). Passing null literals in both of those positions is
     * therefore ambiguous and does not compile.
     */
    constructor(
        custId: String?,
        orderId: String?,
        matchId: Int?,
        checksum: String?,
        paymentResponse: JsonObject?,
        status: String?,
        couponMasterId: Int?,
        userCouponMappingId: Int?,
        planActivatedDate: String?
    ) : this() {
        this.custId = custId
        this.orderId = orderId
        this.matchId = matchId
        this.checksum = checksum
        this.paymentResponse = paymentResponse
        this.status = status
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
        this.planActivatedDate = planActivatedDate
    }

    /**
     * Sets seller, marketplace and posted date instead of the coupon fields, so couponMasterId and
     * userCouponMappingId stay at -1 and planActivatedDate stays null.
     */
    constructor(
        custId: String?,
        orderId: String?,
        matchId: Int?,
        checksum: String?,
        paymentResponse: JsonObject?,
        status: String?,
        sellerId: String?,
        marketPlaceId: String?,
        postedDate: String?
    ) : this() {
        this.custId = custId
        this.orderId = orderId
        this.matchId = matchId
        this.checksum = checksum
        this.paymentResponse = paymentResponse
        this.status = status
        this.sellerId = sellerId
        this.marketPlaceId = marketPlaceId
        this.postedDate = postedDate
    }

    /**
     * Has no matchId parameter, so matchId stays null and Gson leaves match_id out of the JSON.
     * The coupon fields stay at -1.
     */
    constructor(
        custId: String?,
        orderId: String?,
        checksum: String?,
        paymentResponse: JsonObject?,
        status: String?,
        jobUserProfileId: String?,
        jobId: String?,
        postedDate: String?
    ) : this() {
        this.custId = custId
        this.orderId = orderId
        this.checksum = checksum
        this.paymentResponse = paymentResponse
        this.status = status
        this.jobUserProfileId = jobUserProfileId
        this.jobId = jobId
        this.postedDate = postedDate
    }

    /**
     * Lists all nineteen fields, with checksum placed before matchId rather than in declaration
     * order.
     */
    override fun toString(): String {
        return "UpdatePaymentRequestKt(custId=$custId, orderId=$orderId, checksum=$checksum, matchId=$matchId, paymentResponse=$paymentResponse, status=$status, couponMasterId=$couponMasterId, userCouponMappingId=$userCouponMappingId, sellerId=$sellerId, marketPlaceId=$marketPlaceId, jobUserProfileId=$jobUserProfileId, jobId=$jobId, postedDate=$postedDate, planActivatedDate=$planActivatedDate, toUserId=$toUserId, isGiftPro=$isGiftPro, matchCount=$matchCount, planType=$planType, paymentTransactionId=$paymentTransactionId)"
    }

    /**
     * Named CREATOR so that the companion is exposed as the static CREATOR field Android looks up
     * when it unparcels this class. createFromParcel passes the work to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<UpdatePaymentRequestKt> {
        override fun createFromParcel(parcel: Parcel): UpdatePaymentRequestKt {
            return UpdatePaymentRequestKt(parcel)
        }

        override fun newArray(size: Int): Array<UpdatePaymentRequestKt?> {
            return arrayOfNulls(size)
        }
    }
}
