package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Rows of a multi-type list adapter. The itemType value selects one of the TYPE_ constants below,
 * and 0 matches none of them.
 */
class ProMainABTesting() : Parcelable, MultiItemEntity {
    companion object CREATOR : Parcelable.Creator<ProMainABTesting> {
        val TYPE_INTRO = 1
        val TYPE_WHAT_YOU_GET = 2
        val TYPE_PLAN = 3

        override fun createFromParcel(parcel: Parcel): ProMainABTesting {
            return ProMainABTesting(parcel)
        }

        override fun newArray(size: Int): Array<ProMainABTesting?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The item type is never written to the parcel. An instance rebuilt from a parcel always has 0
     * here until the caller sets it.
     */
    @get:JvmName("itemTypeValue") var itemType: Int = 0
    override fun getItemType(): Int = itemType
    /**
     * Non-zero to scroll the feature section automatically
     */
    @SerializedName("is_features_section_scroll_automatically")
    @Expose
    var isFeaturesSectionScrollAutomatically: Int? = 0

    /**
     * Scroll speed if isFeaturesSectionScrollAutomatically is set
     */
    @SerializedName("features_section_scroll_speed")
    @Expose
    var featuresSectionScrollSpeed: Float? = 1.0F

    /**
     * Available plans to purchase
     */
    @SerializedName("available_plans")
    @Expose
    var proAvailablePlans: ProAvailablePlans? = ProAvailablePlans()

    /**
     * Filled from the features JSON array. The list defaults to empty rather than null, so the
     * parcel constructor can read items into it.
     */
    @SerializedName("features")
    @Expose
    var features: MutableList<ProChildABTesting>? = mutableListOf()
    /**
     * it will show title
     */

    @SerializedName("title")
    @Expose
    var title: String? = ""

    /**
     * it will show media
     */

    @SerializedName("media")
    @Expose
    var media: String? = ""

    /**
     * it will show footer note
     */
    @SerializedName("footer_note")
    @Expose
    var footerNote: String? = ""

    /**
     * it will show today pro image
     */

    @SerializedName("today_pro_image")
    @Expose
    var todayProImage: String? = ""

    /**
     * it will show today pro text
     */
    @SerializedName("today_pro_text")
    @Expose
    var todayProText: String? = ""

    /**
     * it will show text1 button
     */
    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = ""

    /**
     * it will show text2 button
     */
    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = ""


    /**
     *variable to save list of what you get
     */
    var whatYouGetData: MutableList<ProChildABTesting>? = mutableListOf()

    /**
     * The testimonials field below reuses the CricInsightVideo type. Both are parcelled with
     * writeValue, one directly after the other.
     */
    @SerializedName("cric_videos")
    @Expose
    var cricInsightVideo: CricInsightVideo? = CricInsightVideo()

    @SerializedName("testimonials")
    @Expose
    var cricTestimonials: CricInsightVideo? = CricInsightVideo()

    @SerializedName("plans_data")
    @Expose
    var proPlanData: ProPlanData? = ProPlanData()

    /**
     * Fields must be read in exactly the order writeToParcel writes them. If a field is added,
     * moved or removed on one side only, every later value is read from the wrong position.
     */
    constructor(parcel: Parcel) : this() {
        isFeaturesSectionScrollAutomatically = parcel.readValue(Int::class.java.classLoader) as Int?
        featuresSectionScrollSpeed = parcel.readValue(Float::class.java.classLoader) as Float?
        title = parcel.readString()
        media = parcel.readString()
        footerNote = parcel.readString()
        todayProImage = parcel.readString()
        todayProText = parcel.readString()
        primaryButtonText = parcel.readString()
        secondaryButtonText = parcel.readString()
        // readList appends to the list it is given. The list is still the empty default at this
        // point, so it ends up holding only the parcelled items.
        whatYouGetData?.let { parcel.readList(it, ProChildABTesting::class.java.classLoader) }
        // The cast assumes the value read back is a CricInsightVideo instance or null.
        cricInsightVideo = (parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo?)
        cricTestimonials = (parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo?)
        proPlanData = (parcel.readValue(ProPlanData::class.java.classLoader) as ProPlanData?)
        proAvailablePlans = (parcel.readValue(ProPlanData::class.java.classLoader) as ProAvailablePlans?)
        features?.let { parcel.readList(it, ProChildABTesting::class.java.classLoader) }
    }


    /**
     * The order here must mirror the parcel constructor: two values, seven strings, a list, four
     * values, then a list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue writes these two even when null, so every later field lines up and a null
        // speed stays null.
        parcel.writeValue(isFeaturesSectionScrollAutomatically)
        parcel.writeValue(featuresSectionScrollSpeed)

        parcel.writeString(title)
        parcel.writeString(media)
        parcel.writeString(footerNote)
        parcel.writeString(todayProImage)
        parcel.writeString(todayProText)
        parcel.writeString(primaryButtonText)
        parcel.writeString(secondaryButtonText)
        parcel.writeList(whatYouGetData)
        parcel.writeValue(cricInsightVideo)
        parcel.writeValue(cricTestimonials)
        parcel.writeValue(proPlanData)
        parcel.writeValue(proAvailablePlans)
        parcel.writeList(features)
    }

    override fun describeContents(): Int {
        return 0
    }
}
