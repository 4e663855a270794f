/*
 * Holds content for a t-shirt claim screen, parsed by Gson and passed between components as a
 * Parcelable. The lists start empty, the strings start as "", and setting starts as a fresh
 * ClaimTshirtScreenSetting, so JSON keys that are missing keep those defaults. The Parcel
 * constructor must read the fields in the order writeToParcel writes them. Lists go through
 * readList and writeList, and every other field goes through readValue and writeValue.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClaimTShirtData : Parcelable {
    @SerializedName("claim_tshirt_screen_sizes")
    @Expose
    var tShirtSizes: MutableList<TShirtSize>? = mutableListOf()

    @SerializedName("claim_tshirt_screen_title")
    @Expose
    var claimTshirtScreenTitle: String? = ""

    @SerializedName("claim_tshirt_screen_images")
    @Expose
    var claimTshirtScreenImages: MutableList<String>? = mutableListOf()

    @SerializedName("claim_tshirt_screen_size_chart_image")
    @Expose
    var claimTshirtScreenSizeChartImage: String? = ""

    @SerializedName("claim_tshirt_screen_button_text")
    @Expose
    var claimTshirtScreenButtonText: String? = ""

    @SerializedName("claim_tshirt_screen_setting")
    @Expose
    var setting: ClaimTshirtScreenSetting? = ClaimTshirtScreenSetting()

    @SerializedName("is_enable_payment_flow")
    @Expose
    var isEnablePaymentFlow: Int? = 0

    @SerializedName("pro_tshirt_price")
    @Expose
    var proTshirtPrice: String? = ""

    @SerializedName("pro_tshirt_price_text")
    @Expose
    var proTshirtPriceText: String? = ""

    @SerializedName("claim_tshirt_terms")
    @Expose
    var claimTshirtTTerms: String? = ""

    companion object CREATOR : Parcelable.Creator<ClaimTShirtData> {
        override fun createFromParcel(parcel: Parcel): ClaimTShirtData {
            return ClaimTShirtData(parcel)
        }

        override fun newArray(size: Int): Array<ClaimTShirtData?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) {
        // The property initializer has already set tShirtSizes to an empty list, so readList
        // appends the parcelled items into it. Each item is loaded with the TShirtSize class
        // loader.
        parcel.readList(this.tShirtSizes!!, TShirtSize::class.java.classLoader)
        claimTshirtScreenTitle = parcel.readValue(String::class.java.classLoader) as String?
        if (this.claimTshirtScreenImages != null) {
            parcel.readList(this.claimTshirtScreenImages!!, String::class.java.classLoader)
        }
        claimTshirtScreenSizeChartImage = parcel.readValue(String::class.java.classLoader) as String?
        claimTshirtScreenButtonText = parcel.readValue(String::class.java.classLoader) as String?
        setting = parcel.readValue(ClaimTshirtScreenSetting::class.java.classLoader) as ClaimTshirtScreenSetting?
        isEnablePaymentFlow = parcel.readValue(String::class.java.classLoader) as Int?
        proTshirtPrice = parcel.readValue(String::class.java.classLoader) as String?
        proTshirtPriceText = parcel.readValue(String::class.java.classLoader) as String?
        claimTshirtTTerms = parcel.readValue(String::class.java.classLoader) as String?
    }

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeList stores the count and then each element as a tagged value, matching the
        // readList calls in the constructor.
        parcel.writeList(tShirtSizes)
        parcel.writeValue(claimTshirtScreenTitle)
        parcel.writeList(claimTshirtScreenImages)
        parcel.writeValue(claimTshirtScreenSizeChartImage)
        parcel.writeValue(claimTshirtScreenButtonText)
        parcel.writeValue(setting)
        parcel.writeValue(isEnablePaymentFlow)
        parcel.writeValue(proTshirtPrice)
        parcel.writeValue(proTshirtPriceText)
        parcel.writeValue(claimTshirtTTerms)
    }

    override fun describeContents(): Int {
        return 0
    }
}
