/*
 * Carries the data for a marketplace form screen: a category title and list, a banner title,
 * settings, seller info and a list of positions. Gson fills it from the annotated keys, and it is
 * passed between components as a Parcelable. The Parcel constructor must read values in the same
 * order writeToParcel writes them.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MarketPlaceFormData(): Parcelable {
    @SerializedName("category_title")
    @Expose
    var categoryTitle: String? = ""

    @SerializedName("category_data")
    @Expose
    var categoryData: MutableList<CategoryData>? = ArrayList()

    @SerializedName("banner_add_title")
    @Expose
    var bannerAddTitle: String? = ""

    @SerializedName("setting_data")
    @Expose
    var settingData: SettingData? = SettingData()

    @SerializedName("seller_info")
    @Expose
    var sellerOrJobUserInfo: SellerOrJobUserInfo? = SellerOrJobUserInfo()

    @SerializedName("positions")
    @Expose
    var positions: List<Int>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // Because the casts are non-null, a null categoryTitle, bannerAddTitle, settingData or
        // sellerOrJobUserInfo in the parcel throws a cast exception, so all four must be set
        // before writing.
        categoryTitle = parcel.readValue(String::class.java.classLoader) as String
        parcel.readList(categoryData as List<*>, CategoryData::class.java.classLoader)
        bannerAddTitle = parcel.readValue(String::class.java.classLoader) as String
        settingData = parcel.readValue(SettingData::class.java.classLoader) as SettingData
        sellerOrJobUserInfo = parcel.readValue(SellerOrJobUserInfo::class.java.classLoader) as SellerOrJobUserInfo
        // positions are read back into the empty ArrayList from the initializer. writeList stored
        // each Int with its type tag, so the entries come back as boxed integers.
        parcel.readList(positions as List<*>, Int::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(categoryTitle)
        dest.writeList(categoryData)
        dest.writeValue(bannerAddTitle)
        dest.writeValue(settingData)
        dest.writeValue(sellerOrJobUserInfo)
        dest.writeList(positions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketPlaceFormData> {
        override fun createFromParcel(parcel: Parcel): MarketPlaceFormData {
            return MarketPlaceFormData(parcel)
        }

        override fun newArray(size: Int): Array<MarketPlaceFormData?> {
            return arrayOfNulls(size)
        }
    }
}
