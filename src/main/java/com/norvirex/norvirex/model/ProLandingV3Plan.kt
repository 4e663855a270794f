/*
 * Describes one plan entry from JSON: display text, identifiers, a list of feature strings, and
 * price fields kept as strings. writeToParcel and the parcel constructor handle the eleven fields
 * in the same sequence, with the feature list in fifth place. Inserting or moving a field on one
 * side only shifts every later read.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProLandingV3Plan() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("note")
    @Expose
    var note: String? = ""

    @SerializedName("duration")
    @Expose
    var duration: String? = ""

    /**
     * This is a nullable boxed Int, so a JSON null is kept as null rather than zero, and
     * writeValue and readValue preserve that null across the parcel.
     */
    @SerializedName("plan_id")
    @Expose
    var planId: Int? = 0

    @SerializedName("features")
    @Expose
    var features: ArrayList<String>? = arrayListOf()

    @SerializedName("is_popular")
    @Expose
    var isPopular: Int? = 0

    /**
     * Prices and currency are kept as strings, so the text is passed on as received and no
     * arithmetic is done here.
     */
    @SerializedName("price")
    @Expose
    var price: String? = ""

    @SerializedName("old_price")
    @Expose
    var oldPrice: String? = ""

    @SerializedName("currency")
    @Expose
    var currency: String? = ""

    @SerializedName("tag_text")
    @Expose
    var tagText: String? = ""

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = ""

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        note = parcel.readValue(String::class.java.classLoader) as String?
        duration = parcel.readValue(String::class.java.classLoader) as String?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(features!!, String::class.java.classLoader)
        isPopular = parcel.readValue(Int::class.java.classLoader) as Int?
        price = parcel.readValue(String::class.java.classLoader) as String?
        oldPrice = parcel.readValue(String::class.java.classLoader) as String?
        currency = parcel.readValue(String::class.java.classLoader) as String?
        tagText = parcel.readValue(String::class.java.classLoader) as String?
        buttonText = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(note)
        parcel.writeValue(duration)
        parcel.writeValue(planId)
        parcel.writeList(features)
        parcel.writeValue(isPopular)
        parcel.writeValue(price)
        parcel.writeValue(oldPrice)
        parcel.writeValue(currency)
        parcel.writeValue(tagText)
        parcel.writeValue(buttonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProLandingV3Plan> {
        override fun createFromParcel(parcel: Parcel): ProLandingV3Plan {
            return ProLandingV3Plan(parcel)
        }

        override fun newArray(size: Int): Array<ProLandingV3Plan?> {
            return arrayOfNulls(size)
        }
    }


}
