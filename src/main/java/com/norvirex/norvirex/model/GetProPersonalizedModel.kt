/*
 * Holds the pro personalized response: Gson fills four nullable sections from their JSON keys, and
 * the Parcelable code carries them between Android components. The Parcel constructor must read
 * the sections in exactly the order writeToParcel writes them, which is not the declaration order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetProPersonalizedModel() : Parcelable {
    @Expose
    @SerializedName("card_data")
    var proPersonalizedCardData: ProPersonalizedCardData? = null

    @Expose
    @SerializedName("chart_types")
    var chartTypes: ChartTypes? = null

    @Expose
    @SerializedName("claim_tshirt_data")
    var claimTShirtData: MyInsightsLandingCardData? = null

    @Expose
    @SerializedName("partner_shop_data")
    var partnerShopData: MyInsightsLandingCardData? = null

    constructor(parcel: Parcel) : this() {
        // readValue gets the expected type's class loader so nested objects can be rebuilt, and a
        // null written by writeValue comes back as null.
        chartTypes = parcel.readValue(ChartTypes::class.java.classLoader) as ChartTypes?
        proPersonalizedCardData = parcel.readValue(ProPersonalizedCardData::class.java.classLoader) as ProPersonalizedCardData?
        claimTShirtData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
        partnerShopData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write sequence is chart types, card data, t-shirt data, then partner shop data; a
        // new field must take the same position here and in the Parcel constructor.
        parcel.writeValue(chartTypes)
        parcel.writeValue(proPersonalizedCardData)
        parcel.writeValue(claimTShirtData)
        parcel.writeValue(partnerShopData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetProPersonalizedModel> {
        override fun createFromParcel(parcel: Parcel): GetProPersonalizedModel {
            return GetProPersonalizedModel(parcel)
        }

        override fun newArray(size: Int): Array<GetProPersonalizedModel?> {
            return arrayOfNulls(size)
        }
    }

}
