/*
 * Describes one brand advertisement as Gson-mapped properties that all default to null: its id,
 * media reference, position and subcategory id. The same object can be sent in a Parcel. Every
 * field goes through writeValue and readValue, which tag each value with its type, so a null id or
 * position comes back as null rather than zero.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MarketBrandAdModel() : Parcelable {
    @SerializedName("market_brand_ad_id")
    @Expose
    var marketBrandAdId: Int? = null

    @SerializedName("market_brand_ad_media")
    @Expose
    var marketBrandAdMedia: String? = null

    @SerializedName("market_brand_ad_position")
    @Expose
    var marketBrandAdPosition: Int? = null

    @SerializedName("market_brand_sub_category_id")
    @Expose
    var marketBrandSubCategoryId: Int? = null

    /**
     * Reads the four values back in the same order writeToParcel writes them; changing either
     * order makes values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        marketBrandAdId = parcel.readValue(Int::class.java.classLoader) as Int?
        marketBrandAdMedia = parcel.readValue(String::class.java.classLoader) as String?
        marketBrandAdPosition = parcel.readValue(Int::class.java.classLoader) as Int?
        marketBrandSubCategoryId = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(marketBrandAdId)
        parcel.writeValue(marketBrandAdMedia)
        parcel.writeValue(marketBrandAdPosition)
        parcel.writeValue(marketBrandSubCategoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketBrandAdModel> {
        override fun createFromParcel(parcel: Parcel): MarketBrandAdModel {
            return MarketBrandAdModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketBrandAdModel?> {
            return arrayOfNulls(size)
        }
    }


}
