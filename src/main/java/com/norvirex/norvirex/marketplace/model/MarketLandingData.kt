/*
 * Holds the text, card lists, plans and testimonials for a marketplace landing screen, filled by
 * Gson from the snake_case keys on each @SerializedName. It is Parcelable so that a loaded
 * instance can be passed between Android components. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them. CREATOR is the entry point the framework calls
 * to rebuild an instance.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-arg primary constructor runs every field initializer, so a field missing from the JSON
 * keeps its default: an empty string, an empty ArrayList, or null for the help and footer fields.
 */
class MarketLandingData() : Parcelable {
    @SerializedName("screen_header")
    @Expose
    var screenHeader: String? = ""

    @SerializedName("post_ad_title")
    @Expose
    var postAdTitle: String? = ""

    @SerializedName("post_ad_cards")
    @Expose
    var postAdCards: List<String>? = ArrayList()

    @SerializedName("post_ad_button_text")
    @Expose
    var postAdButtonText: String? = ""

    @SerializedName("plan_card_title")
    @Expose
    var planCardTitle: String? = ""

    @SerializedName("plan_card_data")
    @Expose
    var planCardData: List<MarketPlacePlan>? = ArrayList()

    @SerializedName("plan_card_button_text")
    @Expose
    var planCardButtonText: String? = ""


    @SerializedName("testimonials_title")
    @Expose
    var testimonialsTitle: String? = ""

    @SerializedName("testimonials")
    @Expose
    var testimonials: List<Testimonials>? = ArrayList()

    /**
     * Bound to the get_best_title key and paired with getBestData, even though the property is
     * named tipsTitle.
     */
    @SerializedName("get_best_title")
    @Expose
    var tipsTitle: String? = ""

    @SerializedName("get_best_data")
    @Expose
    var getBestData: List<String>? = ArrayList()

    @SerializedName("help_text")
    @Expose
    var helpText: String? = ""

    /**
     * Unlike the earlier strings, this field and the two after it start as null, and the Parcel
     * constructor reads them with nullable casts.
     */
    @SerializedName("help_button_text")
    @Expose
    var helpButtonText: String? = null

    @SerializedName("help_button_url")
    @Expose
    var helpButtonUrl: String? = null

    @SerializedName("footer_button_text")
    @Expose
    var footerButtonText: String? = null


    /**
     * Calls this() first so that each list field already holds an empty ArrayList for readList to
     * fill. Values are consumed strictly in writeToParcel order; for example, postAdCards is the
     * third item, so adding a field to only one of the two methods shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        // The cast is to a non-null String, so this read and the other plain String reads need a
        // non-null value at their position; only the last three reads accept null.
        screenHeader = parcel.readValue(String::class.java.classLoader) as String
        postAdTitle = parcel.readValue(String::class.java.classLoader) as String
        // readList appends the parcel's elements into the existing list object instead of
        // assigning a new one; the cast only satisfies the Java parameter type.
        parcel.readList(postAdCards as List<*>, String::class.java.classLoader)
        postAdButtonText = parcel.readValue(String::class.java.classLoader) as String
        planCardTitle = parcel.readValue(String::class.java.classLoader) as String
        parcel.readList(planCardData as List<*>, MarketPlacePlan::class.java.classLoader)
        planCardButtonText = parcel.readValue(String::class.java.classLoader) as String
        testimonialsTitle = parcel.readValue(String::class.java.classLoader) as String
        parcel.readList(testimonials as List<*>, Testimonials::class.java.classLoader)
        tipsTitle = parcel.readValue(String::class.java.classLoader) as String
        parcel.readList(getBestData as List<*>, String::class.java.classLoader)
        helpText = parcel.readValue(String::class.java.classLoader) as String
        helpButtonText = parcel.readValue(String::class.java.classLoader) as String?
        helpButtonUrl = parcel.readValue(String::class.java.classLoader) as String?
        footerButtonText = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each value with its type so that readValue can restore it, and writeList
     * writes a length followed by each element; this order is the contract the Parcel constructor
     * follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(screenHeader)
        dest.writeValue(postAdTitle)
        dest.writeList(postAdCards)
        dest.writeValue(postAdButtonText)
        dest.writeValue(planCardTitle)
        dest.writeList(planCardData)
        dest.writeValue(planCardButtonText)
        dest.writeValue(testimonialsTitle)
        dest.writeList(testimonials)
        dest.writeValue(tipsTitle)
        dest.writeList(getBestData)
        dest.writeValue(helpText)
        dest.writeValue(helpButtonText)
        dest.writeValue(helpButtonUrl)
        dest.writeValue(footerButtonText)
    }

    /**
     * Zero means the flattened form contains no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<MarketLandingData> {
        override fun createFromParcel(parcel: Parcel): MarketLandingData {
            return MarketLandingData(parcel)
        }

        /**
         * The returned slots are all null until the caller fills them.
         */
        override fun newArray(size: Int): Array<MarketLandingData?> {
            return arrayOfNulls(size)
        }
    }
}
