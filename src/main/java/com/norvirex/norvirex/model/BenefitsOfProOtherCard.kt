/*
 * One card inside the pro-benefits content: text fields, a media URL and a list of InsightVideos,
 * filled by Gson and parcelable. The strings travel as tagged values. The video list is a typed
 * list that relies on InsightVideos.CREATOR on both sides.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BenefitsOfProOtherCard() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("media_url")
    @Expose
    var mediaUrl: String? = ""

    @SerializedName("media_list")
    @Expose
    var mediaList: MutableList<InsightVideos>? = ArrayList()

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("footer_text")
    @Expose
    var footerText: String? = ""

    @SerializedName("corner_text")
    @Expose
    var cornerText: String? = ""

    constructor(parcel: Parcel) : this() {
        // The casts are to String? so that a null written by writeValue reads back as null rather
        // than failing the cast.
        title = parcel.readValue(String::class.java.classLoader) as String?
        mediaUrl = parcel.readValue(String::class.java.classLoader) as String?
        mediaList = parcel.createTypedArrayList(InsightVideos.CREATOR)

        description = parcel.readValue(String::class.java.classLoader) as String?
        footerText = parcel.readValue(String::class.java.classLoader) as String?
        cornerText = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(mediaUrl)
        parcel.writeTypedList(mediaList)
        parcel.writeValue(description)
        parcel.writeValue(footerText)
        parcel.writeValue(cornerText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BenefitsOfProOtherCard> {
        override fun createFromParcel(parcel: Parcel): BenefitsOfProOtherCard {
            return BenefitsOfProOtherCard(parcel)
        }

        override fun newArray(size: Int): Array<BenefitsOfProOtherCard?> {
            return arrayOfNulls(size)
        }
    }
}
