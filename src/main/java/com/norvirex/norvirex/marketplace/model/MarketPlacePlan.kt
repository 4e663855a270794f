/*
 * Holds one marketplace plan that Gson fills from the JSON keys named in each @SerializedName, and
 * lets it move between Android components as a Parcelable. writeToParcel writes all fifteen fields
 * with writeValue in a fixed order. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order. Adding, removing or moving a field
 * means changing both sequences together, or every later field reads the wrong slot.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MarketPlacePlan() : Parcelable {

    /**
     * When a key is absent from the JSON, Gson keeps the value set by the no-argument constructor,
     * so planId and planPrice stay -1 and postCount stays 0.
     */
    @SerializedName("plan_id")
    @Expose
    var planId: Int? = -1

    @SerializedName("plan_header")
    @Expose
    var planHeader: String? = ""

    @SerializedName("plan_name")
    @Expose
    var planName: String? = ""

    @SerializedName("save_text")
    @Expose
    var saveText: String? = ""

    @SerializedName("plan_price")
    @Expose
    var planPrice: Int? = -1

    @SerializedName("plan_type")
    @Expose
    var planType: String? = ""

    @SerializedName("plan_desc")
    @Expose
    var planDesc: String? = ""

    @SerializedName("note")
    @Expose
    var note: String? = ""

    @SerializedName("post_count")
    @Expose
    var postCount: Int? = 0

    @SerializedName("photos_count")
    @Expose
    var photosCount: String? = ""

    @SerializedName("locations_count")
    @Expose
    var locationsCount: String? = ""

    @SerializedName("categories_count")
    @Expose
    var categoriesCount: String? = ""

    @SerializedName("plan_note")
    @Expose
    var planNote: String? = ""

    @Expose
    var isSelected: Boolean? = false

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    /**
     * Each readValue returns a boxed value or null, as set by the type tag writeValue stored. The
     * casts depend on matching the writeToParcel order exactly: planNote is the thirteenth read,
     * then currency, then isSelected.
     */
    constructor(parcel: Parcel) : this() {
        planId = parcel.readValue(Int::class.java.classLoader) as Int
        planHeader = parcel.readValue(String::class.java.classLoader) as String
        planName = parcel.readValue(String::class.java.classLoader) as String
        saveText = parcel.readValue(String::class.java.classLoader) as String
        planPrice = parcel.readValue(Int::class.java.classLoader) as Int
        planType = parcel.readValue(String::class.java.classLoader) as String
        planDesc = parcel.readValue(String::class.java.classLoader) as String
        note = parcel.readValue(String::class.java.classLoader) as String
        postCount = parcel.readValue(Int::class.java.classLoader) as Int
        photosCount = parcel.readValue(String::class.java.classLoader) as String
        locationsCount = parcel.readValue(String::class.java.classLoader) as String
        categoriesCount = parcel.readValue(String::class.java.classLoader) as String
        planNote = parcel.readValue(String::class.java.classLoader) as String
        // currency has no default and may have been written as null
        currency = parcel.readValue(String::class.java.classLoader) as String?
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean
    }

    /**
     * writeValue puts a type tag before each value, so one method covers the Int, String and
     * Boolean fields, and a null is recorded as null rather than dropped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(planId)
        parcel.writeValue(planHeader)
        parcel.writeValue(planName)
        parcel.writeValue(saveText)
        parcel.writeValue(planPrice)
        parcel.writeValue(planType)
        parcel.writeValue(planDesc)
        parcel.writeValue(note)
        parcel.writeValue(postCount)
        parcel.writeValue(photosCount)
        parcel.writeValue(locationsCount)
        parcel.writeValue(categoriesCount)
        parcel.writeValue(planNote)
        parcel.writeValue(currency)
        parcel.writeValue(isSelected)
    }

    /**
     * 0 declares that none of the parcelled fields contain file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field; naming the companion object
     * CREATOR makes Kotlin emit that field on MarketPlacePlan.
     */
    companion object CREATOR : Parcelable.Creator<MarketPlacePlan> {
        override fun createFromParcel(parcel: Parcel): MarketPlacePlan {
            return MarketPlacePlan(parcel)
        }

        /**
         * Called when arrays of plans are unparcelled; the slots start null and the caller fills
         * them.
         */
        override fun newArray(size: Int): Array<MarketPlacePlan?> {
            return arrayOfNulls(size)
        }
    }
}
