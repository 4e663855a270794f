/*
 * Holds one year's player story as Gson reads it from JSON, with each field filled from the key in
 * its SerializedName, and lets the whole object travel between Android components as a Parcelable.
 * Nested sections use YearlyInningsModelDataOne and YearlyInningsModelDataTwo, and each of those
 * writes itself when this object writes it. The Parcel constructor must read values in exactly the
 * order writeToParcel writes them, because a Parcel is a plain sequence with no field names.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearlyInningsModel() : Parcelable {

    /**
     * Every field starts as null, so a key missing from the JSON leaves its field null. Expose
     * only matters when the Gson instance is built to exclude fields that lack it.
     */
    @Expose
    @SerializedName("story_bg")
    var storyBg: String? = null

    @Expose
    @SerializedName("story_duration")
    var storyDuration: Int? = null

    @Expose
    @SerializedName("player_name")
    var playerName: String? = null

    @Expose
    @SerializedName("profile_photo")
    var profilePhoto: String? = null

    @Expose
    @SerializedName("story_year")
    var storyYear: String? = null

    @Expose
    @SerializedName("batting")
    var batting: YearlyInningsModelDataOne? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("bowling")
    var bowling: YearlyInningsModelDataOne? = null

    @Expose
    @SerializedName("gamification_list")
    var gamificationList: YearlyInningsModelDataTwo? = null

    @Expose
    @SerializedName("gamification_insight")
    var gamificationInsight: YearlyInningsModelDataOne? = null

    @Expose
    @SerializedName("award")
    var award: YearlyInningsModelDataOne? = null

    @Expose
    @SerializedName("highlight")
    var highlight: YearlyInningsModelDataTwo? = null

    @Expose
    @SerializedName("insight")
    var insight: YearlyInningsModelDataTwo? = null

    @Expose
    @SerializedName("thank_you_message")
    var thankYouMessage: String? = null

    @Expose
    @SerializedName("share_message")
    var shareMessage: String? = null

    /**
     * Reads twelve values in the same order writeToParcel writes them. storyBg, storyDuration and
     * storyYear are not in the parcel, so a copy rebuilt here leaves them null. readValue returns
     * null for a value that was written as null. For a nested model, readValue uses the given
     * class loader to find that class's CREATOR.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        batting =
            parcel.readValue(YearlyInningsModelDataOne::class.java.classLoader) as YearlyInningsModelDataOne?
        bowling =
            parcel.readValue(YearlyInningsModelDataOne::class.java.classLoader) as YearlyInningsModelDataOne?
        gamificationList =
            parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataTwo?
        gamificationInsight =
            parcel.readValue(YearlyInningsModelDataOne::class.java.classLoader) as YearlyInningsModelDataOne?
        award =
            parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataOne?
        highlight =
            parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataTwo?
        insight =
            parcel.readValue(YearlyInningsModelDataTwo::class.java.classLoader) as YearlyInningsModelDataTwo?
        thankYouMessage = parcel.readValue(String::class.java.classLoader) as String?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each value with its type, so null fields survive the round trip. For a
     * nested model, it writes the class name and then calls that model's own writeToParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(playerName)
        parcel.writeValue(profilePhoto)
        parcel.writeValue(batting)
        parcel.writeValue(bowling)
        parcel.writeValue(gamificationList)
        parcel.writeValue(gamificationInsight)
        parcel.writeValue(award)
        parcel.writeValue(highlight)
        parcel.writeValue(insight)
        parcel.writeValue(thankYouMessage)
        parcel.writeValue(shareMessage)
    }

    /**
     * Zero means the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up when it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<YearlyInningsModel> {
        override fun createFromParcel(parcel: Parcel): YearlyInningsModel {
            return YearlyInningsModel(parcel)
        }

        override fun newArray(size: Int): Array<YearlyInningsModel?> {
            return arrayOfNulls(size)
        }
    }
}
