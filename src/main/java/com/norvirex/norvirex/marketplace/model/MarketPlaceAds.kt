/*
 * Describes one marketplace ad, with its id, title, media string, cities and a nested seller_info
 * object, as Gson maps it from JSON, and carries it through Android Parcels. writeToParcel and the
 * Parcel constructor share one fixed field order, and that order differs from the declaration
 * order.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MarketPlaceAds() : Parcelable {
    /**
     * Starts at -1 until the JSON or a parcel supplies a value.
     */
    @SerializedName("market_place_id")
    @Expose
    var marketPlaceId: Int? = -1

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("media")
    @Expose
    var media: String? = ""

    @SerializedName("cities")
    @Expose
    var cities: List<String>? = ArrayList()

    @SerializedName("seller_info")
    @Expose
    var sellerOrJobUserInfo: SellerOrJobUserInfo? = SellerOrJobUserInfo()

    /**
     * sellerOrJobUserInfo is read fourth and cities last, matching writeToParcel rather than the
     * declaration order. The nullable casts let each single value come back as null.
     */
    constructor(parcel: Parcel) : this() {
        marketPlaceId = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readValue(String::class.java.classLoader) as String?
        media = parcel.readValue(String::class.java.classLoader) as String?
        sellerOrJobUserInfo = parcel.readValue(SellerOrJobUserInfo::class.java.classLoader) as SellerOrJobUserInfo?
        parcel.readList(cities as List<*>, String::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(marketPlaceId)
        dest.writeValue(title)
        dest.writeValue(media)
        dest.writeValue(sellerOrJobUserInfo)
        // cities is written last, so the constructor's readList must stay its final read.
        dest.writeList(cities)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketPlaceAds> {
        override fun createFromParcel(parcel: Parcel): MarketPlaceAds {
            return MarketPlaceAds(parcel)
        }

        override fun newArray(size: Int): Array<MarketPlaceAds?> {
            return arrayOfNulls(size)
        }
    }

}
