/*
 * Holds one marketplace listing decoded by Gson from the JSON keys named in each SerializedName,
 * and flattens it into an Android Parcel so it can pass between components. writeToParcel writes
 * the scalar fields one after another and then the two lists. The Parcel constructor reads them
 * back in the same order, and CREATOR is what the platform calls to rebuild an instance.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor sets every field to its default, so both Gson and the Parcel
 * constructor start from -1, empty strings and empty lists.
 */
class MarketPlaceData() : Parcelable {
    /**
     * Numeric fields default to -1 and text fields to an empty string. A key absent from the JSON
     * keeps that default, while an explicit JSON null stores null.
     */
    @SerializedName("user_id")
    @Expose
    var userId: Int? = -1

    @SerializedName("seller_id")
    @Expose
    var sellerId: Int? = -1

    @SerializedName("plan_id")
    @Expose
    var planId: Int? = -1

    @SerializedName("seller_name")
    @Expose
    var sellerName: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("market_place_id")
    @Expose
    var marketPlaceId: Int? = -1

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("share_message")
    @Expose
    var shareMessage: String? = ""

    @SerializedName("website_url")
    @Expose
    var websiteUrl: String? = ""

    @SerializedName("action_button_name")
    @Expose
    var actionButtonName: String? = ""

    @SerializedName("country_code")
    @Expose
    var countryCode: String? = ""

    @SerializedName("mobile")
    @Expose
    var mobile: String? = ""

    @SerializedName("email")
    @Expose
    var email: String? = ""

    @SerializedName("contact_type")
    @Expose
    var contactType: String? = ""

    @SerializedName("min_price")
    @Expose
    var minPrice: String? = ""

    @SerializedName("price")
    @Expose
    var price: String? = ""

    @SerializedName("currency_symbol")
    @Expose
    var currencySymbol: String? = ""

    @SerializedName("posted_date")
    @Expose
    var postedDate: String? = ""

    @SerializedName("created_date")
    @Expose
    var createdDate: String? = ""

    /**
     * These flags are kept as nullable Int values rather than Boolean, and -1 marks a flag that
     * was never set.
     */
    @SerializedName("is_publish")
    @Expose
    var isPublish: Int? = -1

    @SerializedName("is_draft")
    @Expose
    var isDraft: Int? = -1

    @SerializedName("is_active")
    @Expose
    var isActive: Int? = -1

    @SerializedName("is_available")
    @Expose
    var isAvailable: Int? = -1

    @SerializedName("total_view")
    @Expose
    var totalView: Int? = -1

    @SerializedName("marketplace_brand_id")
    @Expose
    var marketPlaceBrandId: Int? = -1

    @SerializedName("is_brand_post")
    @Expose
    var isBrandPost: Int? = -1

    /**
     * Both lists start as empty ArrayLists. The Parcel constructor relies on this, because
     * readList adds into the existing list rather than returning a new one.
     */
    @SerializedName("media")
    @Expose
    var marketPlaceMedia: MutableList<Media>? = ArrayList()

    @SerializedName("cities")
    @Expose
    var cities: MutableList<City>? = ArrayList()

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
     * side only shifts every later value. For example, reading a String where sellerId's Int was
     * written makes the cast throw ClassCastException.
     */
    constructor(parcel: Parcel) : this() {
        // readValue first reads the type tag that writeValue wrote, so a null userId comes back as
        // null rather than as the -1 default.
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        sellerId = parcel.readValue(Int::class.java.classLoader) as Int?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        sellerName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        marketPlaceId = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
        websiteUrl = parcel.readValue(String::class.java.classLoader) as String?
        actionButtonName = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        email = parcel.readValue(String::class.java.classLoader) as String?
        contactType = parcel.readValue(String::class.java.classLoader) as String?
        minPrice = parcel.readValue(String::class.java.classLoader) as String?
        price = parcel.readValue(String::class.java.classLoader) as String?
        currencySymbol = parcel.readValue(String::class.java.classLoader) as String?
        postedDate = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        isPublish = parcel.readValue(Int::class.java.classLoader) as Int?
        isDraft = parcel.readValue(Int::class.java.classLoader) as Int?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        isAvailable = parcel.readValue(Int::class.java.classLoader) as Int?
        totalView = parcel.readValue(Int::class.java.classLoader) as Int?
        marketPlaceBrandId = parcel.readValue(Int::class.java.classLoader) as Int?
        isBrandPost = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(marketPlaceMedia as List<*>, Media::class.java.classLoader)
        // This runs after this() has put fresh empty lists in place, so the elements read are
        // appended to an empty list.
        parcel.readList(cities as List<*>, City::class.java.classLoader)
    }

    /**
     * Writes every scalar with writeValue, so each value is preceded by its type and nulls survive
     * the round trip. flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(userId)
        dest.writeValue(sellerId)
        dest.writeValue(planId)
        dest.writeValue(sellerName)
        dest.writeValue(profilePhoto)
        dest.writeValue(marketPlaceId)
        dest.writeValue(title)
        dest.writeValue(description)
        dest.writeValue(shareMessage)
        dest.writeValue(websiteUrl)
        dest.writeValue(actionButtonName)
        dest.writeValue(countryCode)
        dest.writeValue(mobile)
        dest.writeValue(email)
        dest.writeValue(contactType)
        dest.writeValue(minPrice)
        dest.writeValue(price)
        dest.writeValue(currencySymbol)
        dest.writeValue(postedDate)
        dest.writeValue(createdDate)
        dest.writeValue(isPublish)
        dest.writeValue(isDraft)
        dest.writeValue(isActive)
        dest.writeValue(isAvailable)
        dest.writeValue(totalView)
        dest.writeValue(marketPlaceBrandId)
        dest.writeValue(isBrandPost)
        // The lists go last. writeList writes each element through writeValue, so Media and City
        // must be types that Parcel can write.
        dest.writeList(marketPlaceMedia)
        dest.writeList(cities)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that the
     * Parcelable framework looks up when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<MarketPlaceData> {
        override fun createFromParcel(parcel: Parcel): MarketPlaceData {
            return MarketPlaceData(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls for the framework to fill. For
         * example, size 3 gives three null slots.
         */
        override fun newArray(size: Int): Array<MarketPlaceData?> {
            return arrayOfNulls(size)
        }
    }

}
