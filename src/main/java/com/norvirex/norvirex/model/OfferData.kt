/*
 * Carries text and two image references for an offer, filled by Gson from the annotated keys and
 * sent between Android components as a Parcelable. Each field is written with writeValue and read
 * back with readValue in the same order, so all five must stay in step across both methods.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OfferData() : Parcelable {
    @SerializedName("first_image")
    @Expose
    var firstImage: String? = null

    @SerializedName("second_image")
    @Expose
    var secondImage: String? = null

    @SerializedName("first_image_text")
    @Expose
    var firstImageText: String? = null

    @SerializedName("second_image_text")
    @Expose
    var secondImageText: String? = null

    @SerializedName("footer_text")
    @Expose
    var footerText: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns null for a field written as null, so the nullable cast keeps absent
        // strings null instead of failing.
        firstImage = parcel.readValue(String::class.java.classLoader) as String?
        secondImage = parcel.readValue(String::class.java.classLoader) as String?
        firstImageText = parcel.readValue(String::class.java.classLoader) as String?
        secondImageText = parcel.readValue(String::class.java.classLoader) as String?
        footerText = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(firstImage)
        dest.writeValue(secondImage)
        dest.writeValue(firstImageText)
        dest.writeValue(secondImageText)
        dest.writeValue(footerText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as this type's static creator field.
     */
    companion object CREATOR : Parcelable.Creator<OfferData> {
        override fun createFromParcel(parcel: Parcel): OfferData {
            return OfferData(parcel)
        }

        override fun newArray(size: Int): Array<OfferData?> {
            return arrayOfNulls(size)
        }
    }
}
