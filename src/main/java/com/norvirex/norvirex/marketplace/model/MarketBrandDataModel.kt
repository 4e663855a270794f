/*
 * Models one marketplace brand with its text details, price, view and post counts and a list of
 * Media, mapped from JSON by Gson and made Parcelable. Strings go through writeString and
 * readString. Int fields use writeValue and readValue so a null survives the round trip. The media
 * list uses the typed-list calls with Media.CREATOR. The Parcel constructor follows the write
 * order field by field, so an edit to one method needs the same edit at the same position in the
 * other.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.norvirex.norvirex.model.Media
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MarketBrandDataModel() : Parcelable {
    @SerializedName("marketplace_brand_id")
    @Expose
    var marketplaceBrandId: Int? = null

    @SerializedName("marketplace_brand_name")
    @Expose
    var marketplaceBrandName: String? = null

    @SerializedName("marketplace_brand_logo")
    @Expose
    var marketplaceBrandLogo: String? = null

    @SerializedName("marketplace_brand_description")
    @Expose
    var marketplaceBrandDescription: String? = null

    @SerializedName("marketplace_brand_country")
    @Expose
    var marketplaceBrandCountry: String? = null

    @SerializedName("marketplace_brand_start_date")
    @Expose
    var marketplaceBrandStartDate: String? = null

    @SerializedName("marketplace_brand_end_date")
    @Expose
    var marketplaceBrandEndDate: String? = null

    @SerializedName("marketplace_brand_price")
    @Expose
    var marketplaceBrandPrice: Int? = null

    @SerializedName("media_list")
    @Expose
    var mediaList: List<Media>? = null

    @SerializedName("total_views")
    @Expose
    var totalViews: Int? = null

    @SerializedName("total_posts")
    @Expose
    var totalPosts: Int? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(marketplaceBrandId)
        parcel.writeString(marketplaceBrandName)
        parcel.writeString(marketplaceBrandLogo)
        parcel.writeString(marketplaceBrandDescription)
        parcel.writeString(marketplaceBrandCountry)
        parcel.writeString(marketplaceBrandStartDate)
        parcel.writeString(marketplaceBrandEndDate)
        parcel.writeValue(marketplaceBrandPrice)
        // writeTypedList writes the list length and then each Media through its own writeToParcel
        // without storing class names; a null list is written as a length of -1.
        parcel.writeTypedList(mediaList)
        parcel.writeValue(totalViews)
        parcel.writeValue(totalPosts)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // as? Int yields null when the written value was null, so an absent id stays null instead
        // of becoming zero.
        marketplaceBrandId = parcel.readValue(Int::class.java.classLoader) as? Int
        marketplaceBrandName = parcel.readString()
        marketplaceBrandLogo = parcel.readString()
        marketplaceBrandDescription = parcel.readString()
        marketplaceBrandCountry = parcel.readString()
        marketplaceBrandStartDate = parcel.readString()
        marketplaceBrandEndDate = parcel.readString()
        marketplaceBrandPrice = parcel.readValue(Int::class.java.classLoader) as? Int
        // createTypedArrayList reads back what writeTypedList stored, building each item with
        // Media.CREATOR, and returns null when the stored length is -1.
        mediaList = parcel.createTypedArrayList(Media.CREATOR)
        totalViews = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPosts = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    companion object CREATOR : Parcelable.Creator<MarketBrandDataModel> {
        override fun createFromParcel(parcel: Parcel): MarketBrandDataModel {
            return MarketBrandDataModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketBrandDataModel?> {
            return arrayOfNulls(size)
        }
    }


}
