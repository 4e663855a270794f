/*
 * Models a marketplace seller profile that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Text fields go through writeString, Int fields through writeValue,
 * the post and brand-ad lists through writeList, and the nested SellerSetting and PaymentInfo
 * through writeParcelable, so those nested types must be Parcelable too. The Parcel constructor
 * reads everything back in exactly the write order with the paired read call. A change to the
 * order or to a pairing shifts every field that follows.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class MarketPlaceProfileModel() : Parcelable {
    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("seller_id")
    @Expose
    var sellerId: Int? = 0

    @SerializedName("is_user_profile_photo")
    @Expose
    var isUserProfilePhoto: Int? = -1

    @SerializedName("mobile")
    @Expose
    var mobile: String? = ""

    @SerializedName("city_id")
    @Expose
    var cityId: Int? = 0

    @SerializedName("city_name")
    @Expose
    var cityName: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("email")
    @Expose
    var email: String? = ""

    @SerializedName("website")
    @Expose
    var website: String? = ""

    @SerializedName("created_date")
    @Expose
    var createdDate: String? = ""

    /**
     * Starts as an empty ArrayList; the Parcel constructor fills this instance in place rather
     * than assigning a new list.
     */
    @SerializedName("my_post")
    @Expose
    var myPost: List<Post>? = ArrayList()

    @SerializedName("brand_ads")
    @Expose
    var brandAds: List<MarketBrandAdModel>? = ArrayList()

    /**
     * Nested objects default to fresh instances, so they are non-null when the key is absent from
     * the JSON; an explicit JSON null still replaces them with null.
     */
    @SerializedName("seller_setting")
    @Expose
    var sellerSetting: SellerSetting? = SellerSetting()

    @SerializedName("payment_details")
    @Expose
    var paymentInfo: PaymentInfo? = PaymentInfo()

    @SerializedName("is_brand_seller")
    @Expose
    var isBrandSeller: Int? = -1

    @SerializedName("market_brand_id")
    @Expose
    var marketPlaceBrandId: Int? = -1

    /**
     * The Int fields use writeValue so a null id comes back as null; writeString also accepts null
     * strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(sellerId)
        parcel.writeValue(isUserProfilePhoto)
        parcel.writeString(mobile)
        parcel.writeValue(cityId)
        parcel.writeString(cityName)
        parcel.writeString(profilePhoto)
        parcel.writeString(email)
        parcel.writeString(website)
        parcel.writeString(createdDate)
        parcel.writeList(myPost)
        parcel.writeList(brandAds)
        // writeParcelable records the concrete class name before the contents; readParcelable
        // later uses it with the given class loader to locate the CREATOR.
        parcel.writeParcelable(sellerSetting, flags)
        parcel.writeParcelable(paymentInfo, flags)
        parcel.writeValue(isBrandSeller)
        parcel.writeValue(marketPlaceBrandId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Runs after the no-argument constructor, so myPost and brandAds already hold the empty
     * ArrayLists that readList appends into.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // as? Int gives null instead of throwing when a null was written.
        sellerId = parcel.readValue(Int::class.java.classLoader) as? Int
        isUserProfilePhoto = parcel.readValue(Int::class.java.classLoader) as? Int
        mobile = parcel.readString()
        cityId = parcel.readValue(Int::class.java.classLoader) as? Int
        cityName = parcel.readString()
        profilePhoto = parcel.readString()
        email = parcel.readString()
        website = parcel.readString()
        createdDate = parcel.readString()
        // Elements are resolved with Post's class loader, and the field keeps pointing at the list
        // created by its initializer.
        parcel.readList(myPost as List<*>, Post::class.java.classLoader)
        parcel.readList(brandAds as List<*>, MarketBrandAdModel::class.java.classLoader)
        sellerSetting = parcel.readParcelable(SellerSetting::class.java.classLoader)
        paymentInfo = parcel.readParcelable(PaymentInfo::class.java.classLoader)
        isBrandSeller = parcel.readValue(Int::class.java.classLoader) as? Int
        marketPlaceBrandId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * The named companion supplies the static CREATOR field that Android looks up to rebuild a
     * profile.
     */
    companion object CREATOR : Parcelable.Creator<MarketPlaceProfileModel> {
        override fun createFromParcel(parcel: Parcel): MarketPlaceProfileModel {
            return MarketPlaceProfileModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketPlaceProfileModel?> {
            return arrayOfNulls(size)
        }
    }
}
