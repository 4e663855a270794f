/*
 * Holds a match summary filled from JSON through Gson. It covers the match id, overs, two inning
 * counters, each team's id, name and logo, and three match counts, each defaulting to zero or an
 * empty string. Every field is parceled with writeValue, so each value carries its own type tag.
 * The Parcel constructor reads the thirteen values back strictly by position, in the order that
 * writeToParcel wrote them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchInfo() : Parcelable {

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = 0

    @SerializedName("overs")
    @Expose
    var overs: Double? = 0.0

    @SerializedName("inning")
    @Expose
    var inning: Int? = 0

    @SerializedName("current_inning")
    @Expose
    var currentInning: Int? = 0

    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = 0

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = ""

    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = 0

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = ""

    @SerializedName("team_a_logo")
    @Expose
    var teamALogo: String? = ""

    @SerializedName("team_b_logo")
    @Expose
    var teamBLogo: String? = ""

    @SerializedName("total_matches")
    @Expose
    var totalMatches: Int? = 0

    /**
     * The JSON keys total_match_won_batting_first and total_match_won_bowling_first land in
     * wonCountBatFirst and wonCountBowlFirst. The Kotlin names do not match the keys, so a search
     * by key will not find these fields.
     */
    @SerializedName("total_match_won_batting_first")
    @Expose
    var wonCountBatFirst: Int? = 0

    @SerializedName("total_match_won_bowling_first")
    @Expose
    var wonCountBowlFirst: Int? = 0


    constructor(parcel: Parcel) : this() {
        // readValue decides the stored type from the tag written alongside the value, and the
        // casts then give each field its declared type. For an Int, Double or String, the class
        // loader argument plays no part.
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        overs = parcel.readValue(Int::class.java.classLoader) as Double?
        inning = parcel.readValue(Int::class.java.classLoader) as Int?
        currentInning = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        teamBId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        // Every field is cast to a nullable type, so a value that was written as null reads back
        // as null.
        teamALogo = parcel.readValue(String::class.java.classLoader) as String?
        teamBLogo = parcel.readValue(String::class.java.classLoader) as String?
        totalMatches = parcel.readValue(Float::class.java.classLoader) as Int?
        wonCountBatFirst = parcel.readValue(Float::class.java.classLoader) as Int?
        wonCountBowlFirst = parcel.readValue(Float::class.java.classLoader) as Int?
    }

    /**
     * This order is the wire format for the Parcel constructor. A field added here must be read at
     * the same position there, or every later value is cast to the wrong type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matchId)
        parcel.writeValue(overs)
        parcel.writeValue(inning)
        parcel.writeValue(currentInning)
        parcel.writeValue(teamAId)
        parcel.writeValue(teamAName)
        parcel.writeValue(teamBId)
        parcel.writeValue(teamBName)
        parcel.writeValue(teamALogo)
        parcel.writeValue(teamBLogo)
        parcel.writeValue(totalMatches)
        parcel.writeValue(wonCountBatFirst)
        parcel.writeValue(wonCountBowlFirst)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Unlike the other models, CREATOR is a val inside a plain companion object here. JvmField
     * makes it the public static CREATOR field where the platform looks for it.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchInfo> = object : Parcelable.Creator<MatchInfo> {
            override fun createFromParcel(parcel: Parcel): MatchInfo {
                return MatchInfo(parcel)
            }

            override fun newArray(size: Int): Array<MatchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
