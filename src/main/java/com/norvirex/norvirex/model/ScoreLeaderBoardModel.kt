/*
 * Carries one leaderboard entry that Gson maps from JSON by the serialized names, and that can
 * pass between Android components as a Parcelable. writeToParcel and the parcel constructor walk
 * the same eleven fields in the same order, so the two must change together: a field added to one
 * and not the other shifts every later read. The defaults set here stand whenever neither Gson nor
 * the parcel overwrites a field.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ScoreLeaderBoardModel() : Parcelable {
    @SerializedName("user_id")
    @Expose
    var userId: Int? = -1

    @SerializedName("score_id")
    @Expose
    var scoreId: Int? = -1

    @SerializedName("name")
    @Expose
    var scoreName: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("html")
    @Expose
    var html: String? = ""

    @SerializedName("city_id")
    @Expose
    var cityId: Int? = -1

    @SerializedName("city_name")
    @Expose
    var cityName: String? = ""

    @SerializedName("score")
    @Expose
    var score: String? = ""

    @SerializedName("sqs_percentage")
    @Expose
    var sqsPercentage: String? = ""

    @SerializedName("rank")
    @Expose
    var rank: Int? = 0

    @SerializedName("detail")
    @Expose
    var detail: List<ScorerLeaderboardDetails>? = ArrayList()

    /**
     * Reads values in the order writeToParcel wrote them; detail is filled by appending into the
     * default empty list, not by replacing it.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        scoreId = parcel.readValue(Int::class.java.classLoader) as Int?
        scoreName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        html = parcel.readValue(String::class.java.classLoader) as String?
        cityId = parcel.readValue(Int::class.java.classLoader) as Int?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        score = parcel.readValue(String::class.java.classLoader) as String?
        sqsPercentage = parcel.readValue(String::class.java.classLoader) as String?
        rank = parcel.readValue(Int::class.java.classLoader) as Int?
        detail?.let { parcel.readList(it, ScorerLeaderboardDetails::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(userId)
        parcel.writeValue(scoreId)
        parcel.writeValue(scoreName)
        parcel.writeValue(profilePhoto)
        parcel.writeValue(html)
        parcel.writeValue(cityId)
        parcel.writeValue(cityName)
        parcel.writeValue(score)
        parcel.writeValue(sqsPercentage)
        parcel.writeValue(rank)
        parcel.writeList(detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ScoreLeaderBoardModel> {
        override fun createFromParcel(parcel: Parcel): ScoreLeaderBoardModel {
            return ScoreLeaderBoardModel(parcel)
        }

        override fun newArray(size: Int): Array<ScoreLeaderBoardModel?> {
            return arrayOfNulls(size)
        }
    }
}
