/*
 * Holds seller-facing display texts and two integer display flags. Gson fills them from the JSON
 * keys named in @SerializedName, and the class travels between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel move the same thirteen fields in the same order, and
 * CREATOR rebuilds instances through that constructor. Adding, removing or reordering a field
 * therefore means changing both lists together.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-arg constructor sets the initial values below: empty strings for the texts and -1 for the
 * two flags.
 */
class SellerSetting() : Parcelable {

    @SerializedName("MY_POST_HEADER_TITLE")
    @Expose
    var mypostheadertitle: String? = ""

    @SerializedName("MY_ACTIVE_HEADER_TITLE")
    @Expose
    var myActiveHeaderTitle: String? = ""

    @SerializedName("MY_POST_TEXT")
    @Expose
    var myposttext: String? = ""

    @SerializedName("MY_POST_BUTTON_TEXT")
    @Expose
    var mypostbuttontext: String? = ""

    @SerializedName("MY_SAVED_POST_HEADER_TITLE")
    @Expose
    var mysavedpostheadertitle: String? = ""

    @SerializedName("MY_SAVED_POST_TEXT")
    @Expose
    var mysavedposttext: String? = ""

    @SerializedName("MY_PROFILE_HEADER_TEXT")
    @Expose
    var myprofileheadertext: String? = ""

    @SerializedName("MY_PROFILE_BUTTON_TEXT")
    @Expose
    var myprofilebuttontext: String? = ""

    @SerializedName("MY_AD_BANNER_HEADER_TITLE")
    @Expose
    var myadbannerheadertitle: String? = ""

    @SerializedName("MY_AD_BANNER_TEXT")
    @Expose
    var myadbannertext: String? = ""

    @SerializedName("MY_AD_BANNER_BUTTON_TEXT")
    @Expose
    var myadbannerbuttontext: String? = ""

    /**
     * This flag is an Int, not a Boolean, and its initial value is -1.
     */
    @SerializedName("is_display_ad_banner_section")
    @Expose
    var isDisplayAdBannerSection: Int? = -1

    @SerializedName("is_display_ad_banner_add_button")
    @Expose
    var isDisplayAdBannerAddButton: Int? = -1

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. readValue uses the type
     * tag stored with each value, so a field that was null comes back as null, not as its initial
     * value.
     */
    constructor(parcel: Parcel) : this() {
        mypostheadertitle = parcel.readValue(String::class.java.classLoader) as String?
        myActiveHeaderTitle = parcel.readValue(String::class.java.classLoader) as String?
        myposttext = parcel.readValue(String::class.java.classLoader) as String?
        mypostbuttontext = parcel.readValue(String::class.java.classLoader) as String?
        mysavedpostheadertitle = parcel.readValue(String::class.java.classLoader) as String?
        mysavedposttext = parcel.readValue(String::class.java.classLoader) as String?
        myprofileheadertext = parcel.readValue(String::class.java.classLoader) as String?
        myprofilebuttontext = parcel.readValue(String::class.java.classLoader) as String?
        myadbannerheadertitle = parcel.readValue(String::class.java.classLoader) as String?
        myadbannertext = parcel.readValue(String::class.java.classLoader) as String?
        myadbannerbuttontext = parcel.readValue(String::class.java.classLoader) as String?
        isDisplayAdBannerSection = parcel.readValue(Int::class.java.classLoader) as Int?
        isDisplayAdBannerAddButton = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Each writeValue stores a type tag before the value, which lets nulls survive the round trip.
     * The order here must match the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mypostheadertitle)
        parcel.writeValue(myActiveHeaderTitle)
        parcel.writeValue(myposttext)
        parcel.writeValue(mypostbuttontext)
        parcel.writeValue(mysavedpostheadertitle)
        parcel.writeValue(mysavedposttext)
        parcel.writeValue(myprofileheadertext)
        parcel.writeValue(myprofilebuttontext)
        parcel.writeValue(myadbannerheadertitle)
        parcel.writeValue(myadbannertext)
        parcel.writeValue(myadbannerbuttontext)
        parcel.writeValue(isDisplayAdBannerSection)
        parcel.writeValue(isDisplayAdBannerAddButton)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to rebuild
     * this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SellerSetting> {
        override fun createFromParcel(parcel: Parcel): SellerSetting {
            return SellerSetting(parcel)
        }

        /**
         * Returns an array of the requested size that holds only nulls.
         */
        override fun newArray(size: Int): Array<SellerSetting?> {
            return arrayOfNulls(size)
        }
    }
}
