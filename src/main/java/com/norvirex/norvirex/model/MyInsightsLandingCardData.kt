/*
 * Holds the texts, media URL, background colour string and display flag of one landing card. Gson
 * fills it from JSON keys, and it is carried between components as a Parcelable. Strings default
 * to empty and isDisplay to 0, so keys missing from the JSON leave those values. writeToParcel and
 * the Parcel constructor handle the nine fields in declaration order, so a new field must go at
 * the same position in both.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyInsightsLandingCardData() : Parcelable {

    @Expose
    @SerializedName("header_text_one")
    var headerTextOne: String? = ""

    @Expose
    @SerializedName("header_text_two")
    var headerTextTwo: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("media_url")
    var mediaUrl: String? = ""

    @Expose
    @SerializedName("primary_button_text")
    var primaryButtonText: String? = ""

    @Expose
    @SerializedName("secondary_button_text")
    var secondaryButtonText: String? = ""

    @Expose
    @SerializedName("footer_note")
    var footerNote: String? = ""

    @Expose
    @SerializedName("bg_color")
    var bgColor: String? = ""

    /**
     * This is an Int, not a Boolean. It stays 0 when Gson builds the object through the no-arg
     * constructor and the key is missing.
     */
    @Expose
    @SerializedName("is_display")
    var isDisplay: Int? = 0


   /**
    * Each read returns exactly what was written, including null, so a field written as null
    * replaces its default here.
    */
   constructor(parcel: Parcel) : this() {

        headerTextOne =  parcel.readValue(String::class.java.classLoader) as String?
        headerTextTwo =  parcel.readValue(String::class.java.classLoader) as String?
        description =  parcel.readValue(String::class.java.classLoader) as String?
        mediaUrl =  parcel.readValue(String::class.java.classLoader) as String?
        primaryButtonText =  parcel.readValue(String::class.java.classLoader) as String?
        secondaryButtonText =  parcel.readValue(String::class.java.classLoader) as String?
        footerNote = parcel.readValue(String::class.java.classLoader) as String?
        bgColor =  parcel.readValue(String::class.java.classLoader) as String?
        // writeValue stored isDisplay with an Integer tag (or a null tag), so readValue returns
        // an Int or null here whatever class loader is passed.
        isDisplay =   parcel.readValue(Int::class.java.classLoader)as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(headerTextOne)
        dest.writeValue(headerTextTwo)
        dest.writeValue(description)
        dest.writeValue(mediaUrl)
        dest.writeValue(primaryButtonText)
        dest.writeValue(secondaryButtonText)
        dest.writeValue(footerNote)
        dest.writeValue(bgColor)
        dest.writeValue(isDisplay)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A named companion object called CREATOR compiles to the static field that Android uses to
     * rebuild a card from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MyInsightsLandingCardData> {
        override fun createFromParcel(parcel: Parcel): MyInsightsLandingCardData {
            return MyInsightsLandingCardData(parcel)
        }

        override fun newArray(size: Int): Array<MyInsightsLandingCardData?> {
            return arrayOfNulls(size)
        }
    }


}
