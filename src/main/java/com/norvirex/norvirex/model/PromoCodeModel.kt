/*
 * Holds a coupon parsed from JSON by Gson and passes it between components as a Parcelable. The
 * three scalar fields go through writeValue and readValue. The plan list goes through writeList
 * and readList. All four travel in one fixed order that the Parcel constructor mirrors.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoCodeModel() : Parcelable {
    @SerializedName("coupon_id")
    @Expose
    var couponId: Int? = null

    @SerializedName("coupon_code")
    @Expose
    var couponCode: String? = null

    @SerializedName("coupon_description")
    @Expose
    var couponDescription: String? = null

    /**
     * Starts as an empty list so the Parcel constructor has a list to fill.
     */
    @SerializedName("valid_plans")
    @Expose
    var validPlans: MutableList<String>? = ArrayList()

    /**
     * Property initializers run before this body, so readList appends the stored plans into the
     * empty validPlans list. For example, two plans written by writeList come back as those two
     * strings.
     */
    constructor(parcel: Parcel) : this() {
        couponId = parcel.readValue(Int::class.java.classLoader) as Int?
        couponCode = parcel.readValue(String::class.java.classLoader) as String?
        couponDescription = parcel.readValue(String::class.java.classLoader) as String?
        validPlans?.let { parcel.readList(it, ProChildABTesting::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(couponId)
            writeValue(couponCode)
            writeValue(couponDescription)
            writeList(validPlans)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromoCodeModel> {
        override fun createFromParcel(parcel: Parcel): PromoCodeModel {
            return PromoCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<PromoCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
