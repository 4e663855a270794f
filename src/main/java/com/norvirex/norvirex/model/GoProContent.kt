/*
 * Holds the content for a pro upgrade screen: Gson fills it from the JSON keys named in each
 * @SerializedName, and Android components pass it between each other as a Parcelable. Gson builds
 * it through the no-argument constructor, so properties missing from the JSON keep their initial
 * values, such as an empty list or an empty string. writeToParcel and the Parcel constructor must
 * walk the same properties in the same order: three lists first, then single values one at a time.
 * Properties that writeToParcel does not write come back from a parcel with their initial values.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GoProContent : Parcelable {
    @Expose
    @SerializedName("features")
    var features: List<TitleValueModel>? = ArrayList()

    @Expose
    @SerializedName("popup")
    var popup: List<ProPopUps>? = ArrayList()

    @Expose
    @SerializedName("text_line_1")
    var textLine1: String? = null

    @Expose
    @SerializedName("text_line_2")
    var textLine2: String? = null

    @Expose
    @SerializedName("text_line_3")
    var textLine3: String? = null

    @Expose
    @SerializedName("text_line_4")
    var textLine4: String? = null

    @Expose
    @SerializedName("button_1")
    var button1: String? = null

    @Expose
    @SerializedName("button_2")
    var button2: String? = null

    @Expose
    @SerializedName("is_match_insights")
    var isMatchInsights: Int? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("tournament_name")
    var tournamentName: String? = null

    @Expose
    @SerializedName("header_image")
    var headerImage: String? = null

    @Expose
    @SerializedName("features_title_text")
    var featuresTitle: String? = null

    @Expose
    @SerializedName("plan_title_text")
    var planTitle: String? = null

    @Expose
    @SerializedName("cric_videos")
    var cricVideos: CricInsightVideo? = null

    @Expose
    @SerializedName("prices")
    var planPrices: List<PlanPrices>? = ArrayList()

    @Expose
    @SerializedName("subscribe_button_text")
    var subscribeButtonText: String? = ""

    @Expose
    @SerializedName("cric_insight_card_title")
    var cricInsightCardTitle: String? = ""

    @Expose
    @SerializedName("pricing_title")
    var pricingTitle: String? = ""


    @Expose
    @SerializedName("button_text")
    var buttonText: String? = null

    @Expose
    @SerializedName("trial_plan_text")
    var trialPlanText: String? = null

    @Expose
    @SerializedName("trial_button_text")
    var trialButtonText: String? = null

    @Expose
    @SerializedName("trial_button_desc")
    var trialButtonDesc: String? = null

    @Expose
    @SerializedName("trial_plan_button")
    var trialPlanButton: String? = null

    @Expose
    @SerializedName("sample_insight_button")
    var sampleInsightButton: String? = null

    @Expose
    @SerializedName("testimonial_title")
    var testimonialTitle: String? = null

    @Expose
    @SerializedName("testimonials")
    var testimonials: List<Testimonials>? = ArrayList()


    /**
     * Gson and callers building an instance by hand use this constructor; every property starts at
     * its declared initial value.
     */
    constructor()

    /**
     * Property initializers run before this body, so features, popup and planPrices are already
     * empty ArrayLists, and readList appends the parceled items into them. Each read must sit at
     * the same position as its write in writeToParcel, or later values land in the wrong
     * properties.
     */
    constructor(parcel: Parcel) {
        features?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        popup?.let { parcel.readList(it, ProPopUps::class.java.classLoader) }
        planPrices?.let { parcel.readList(it, PlanPrices::class.java.classLoader) }
        textLine1 = parcel.readValue(String::class.java.classLoader) as String
        textLine2 = parcel.readValue(String::class.java.classLoader) as String
        textLine3 = parcel.readValue(String::class.java.classLoader) as String
        textLine4 = parcel.readValue(String::class.java.classLoader) as String
        button1 = parcel.readValue(String::class.java.classLoader) as String
        button2 = parcel.readValue(String::class.java.classLoader) as String
        // Numbers come back as boxed values, so a null written by writeToParcel stays null here.
        isMatchInsights = parcel.readValue(Int::class.java.classLoader) as Int?
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        tournamentName = parcel.readValue(String::class.java.classLoader) as String
        headerImage = parcel.readValue(String::class.java.classLoader) as String
        featuresTitle = parcel.readValue(String::class.java.classLoader) as String
        planTitle = parcel.readValue(String::class.java.classLoader) as String
        cricVideos = parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo
        cricInsightCardTitle = parcel.readValue(String::class.java.classLoader) as String
        pricingTitle = parcel.readValue(String::class.java.classLoader) as String
    }

    /**
     * Writes the three lists first, then each single value with writeValue, which stores a type
     * tag ahead of the value so that readValue can rebuild it. The Parcel constructor must read in
     * this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(features)
        dest.writeList(popup)
        dest.writeList(planPrices)
        dest.writeValue(textLine1)
        dest.writeValue(textLine2)
        dest.writeValue(textLine3)
        dest.writeValue(textLine4)
        dest.writeValue(button1)
        dest.writeValue(button2)
        dest.writeValue(isMatchInsights)
        dest.writeValue(id)
        dest.writeValue(tournamentName)
        dest.writeValue(headerImage)
        dest.writeValue(featuresTitle)
        dest.writeValue(planTitle)
        dest.writeValue(cricVideos)
        dest.writeValue(cricInsightCardTitle)
        dest.writeValue(pricingTitle)
    }

    /**
     * Returns 0 because no property holds a file descriptor, which is what this bitmask reports.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds the static CREATOR field it needs to rebuild instances
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GoProContent> {
        override fun createFromParcel(parcel: Parcel): GoProContent {
            return GoProContent(parcel)
        }

        /**
         * Returns an array of nulls of the requested size; the caller fills the slots.
         */
        override fun newArray(size: Int): Array<GoProContent?> {
            return arrayOfNulls(size)
        }
    }
}
