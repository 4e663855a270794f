/*
 * Holds the detail payload for one marketplace listing: seller info, listing data, media, city
 * details, category ids and tags. Gson fills it from the JSON keys named in @SerializedName, and
 * it travels between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, because a Parcel is read by position, not by name.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MarketPlaceDetailsData() : Parcelable {

    @SerializedName("seller_info")
    @Expose
    var sellerOrJobUserInfo: SellerOrJobUserInfo? = SellerOrJobUserInfo()

    @SerializedName("market_place_data")
    @Expose
    var marketPlaceData: MarketPlaceData? = MarketPlaceData()

    @SerializedName("market_place_media")
    @Expose
    var marketPlaceMedia: MutableList<Media>? = ArrayList()

    @SerializedName("city_details")
    @Expose
    var cities: MutableList<City>? = ArrayList()

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = ""

    @SerializedName("sub_category_id")
    @Expose
    var subCategoryId: String? = ""

    @SerializedName("tags")
    @Expose
    var tags: List<String>? = ArrayList()

    /**
     * this() runs first, so readList appends into the empty lists made by the field initializers,
     * and each list ends holding exactly the parcelled entries.
     */
    constructor(parcel: Parcel) : this() {
        // The nullable casts accept a null value written by writeToParcel.
        sellerOrJobUserInfo = parcel.readValue(SellerOrJobUserInfo::class.java.classLoader) as SellerOrJobUserInfo?
        marketPlaceData = parcel.readValue(MarketPlaceData::class.java.classLoader) as MarketPlaceData?
        parcel.readList(marketPlaceMedia as List<*>, Media::class.java.classLoader)
        parcel.readList(cities as List<*>, City::class.java.classLoader)
        categoryId = parcel.readString()
        subCategoryId = parcel.readString()
        parcel.readList(tags as List<*>, String::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags each object with its type, which lets readValue rebuild it, or give back
        // null, when the parcel is read.
        dest.writeValue(sellerOrJobUserInfo)
        dest.writeValue(marketPlaceData)
        dest.writeList(marketPlaceMedia)
        dest.writeList(cities)
        // writeString accepts null and readString returns it as null, so the nullable id fields
        // survive a round trip unchanged.
        dest.writeString(categoryId)
        dest.writeString(subCategoryId)
        dest.writeList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketPlaceDetailsData> {
        override fun createFromParcel(parcel: Parcel): MarketPlaceDetailsData {
            return MarketPlaceDetailsData(parcel)
        }

        override fun newArray(size: Int): Array<MarketPlaceDetailsData?> {
            return arrayOfNulls(size)
        }
    }
}
