/*
 * Carries one sponsor promotion from JSON: ids, sponsor name, redirection URL, position, type, app
 * and web images, and screen location. Only the eight strings and position go through the Parcel.
 * writeToParcel and the Parcel constructor must keep the same order, with the strings first and
 * position last.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SponsorPromotion : Parcelable {
    @SerializedName("listing_ad_master_id")
    @Expose
    var listingAdMasterId: Int?=0

    @SerializedName("listing_ad_transaction_id")
    @Expose
    var listingAdTransactionId: Int?=0

    @SerializedName("sponsor_name")
    @Expose
    var sponsorName: String?=null

    @SerializedName("redirection_url")
    @Expose
    var redirectionUrl: String?=null

    @SerializedName("position")
    @Expose
    var position: Int?=0

    @SerializedName("newsfeed_content_id")
    @Expose
    var newsfeedContentId: Int?=0

    @SerializedName("type")
    @Expose
    var type: String?=null

    @SerializedName("sponsor_app_top_image")
    @Expose
    var sponsorAppTopImage: String?=null

    @SerializedName("sponsor_web_top_image")
    @Expose
    var sponsorWebTopImage: String?=null

    @SerializedName("sponsor_app_card_image")
    @Expose
    var sponsorAppCardImage: String?=null

    @SerializedName("sponsor_web_card_image")
    @Expose
    var sponsorWebCardImage: String?=null

    @SerializedName("screen_location")
    @Expose
    var screenLocation: String?=null

    /**
     * This is the only constructor, and it takes a Parcel. listingAdMasterId,
     * listingAdTransactionId and newsfeedContentId are not read here, so a rebuilt object holds
     * their initializer value 0.
     */
    constructor(parcel: Parcel) {
        sponsorName=parcel.readString()
        redirectionUrl=parcel.readString()
        type=parcel.readString()
        sponsorAppTopImage=parcel.readString()
        sponsorWebTopImage=parcel.readString()
        sponsorAppCardImage=parcel.readString()
        sponsorWebCardImage=parcel.readString()
        screenLocation=parcel.readString()
        // The safe cast turns a position written as null into null instead of throwing.
        position = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeString accepts null, and readString returns it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sponsorName)
        parcel.writeString(redirectionUrl)
        parcel.writeString(type)
        parcel.writeString(sponsorAppTopImage)
        parcel.writeString(sponsorWebTopImage)
        parcel.writeString(sponsorAppCardImage)
        parcel.writeString(sponsorWebCardImage)
        parcel.writeString(screenLocation)
        // Position is written last with writeValue so it can carry null, matching the final
        // readValue.
        parcel.writeValue(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SponsorPromotion> {
        override fun createFromParcel(parcel: Parcel): SponsorPromotion {
            return SponsorPromotion(parcel)
        }

        override fun newArray(size: Int): Array<SponsorPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
