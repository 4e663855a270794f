/*
 * Holds one partnership entry: totals for the pair plus the name, photo, runs and balls of each of
 * two players. Gson reads it from JSON, and Android components pass it around as a Parcelable. The
 * initializers of the no-arg constructor give 0, 0.0 or the empty string for any key the JSON
 * omits. writeToParcel and the Parcel constructor share one fixed order over the fourteen
 * properties.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamPartnershipLeaderboardData() : Parcelable {
    @SerializedName("match_id")
    @Expose
    var matchId: Int? = 0

    @SerializedName("balls")
    @Expose
    var balls: Int? = 0

    @SerializedName("runs")
    @Expose
    var runs: Int? = 0

    /**
     * Unlike the String overs in TeamAwardsData, this overs key is parsed as a Double, so a
     * non-numeric JSON value makes Gson parsing fail instead of being stored.
     */
    @SerializedName("overs")
    @Expose
    var overs: Double? = 0.0

    @SerializedName("player_a_name")
    @Expose
    var playerAName: String? = ""

    @SerializedName("player_a_profile_photo")
    @Expose
    var playerAProfilePhoto: String? = ""

    @SerializedName("player_a_runs")
    @Expose
    var playerARuns: Int? = 0

    @SerializedName("player_a_balls")
    @Expose
    var playerABalls: Int? = 0

    @SerializedName("player_b_name")
    @Expose
    var playerBName: String? = ""

    @SerializedName("player_b_profile_photo")
    @Expose
    var playerBProfilePhoto: String? = ""

    @SerializedName("player_b_runs")
    @Expose
    var playerBRuns: Int? = 0

    @SerializedName("player_b_balls")
    @Expose
    var playerBBalls: Int? = 0

    /**
     * is_broken is held as an Int? rather than a Boolean, so Gson expects a JSON number for it.
     */
    @SerializedName("is_broken")
    @Expose
    var isBroken: Int? = 0

    @SerializedName("for_wicket")
    @Expose
    var forWicket: String? = ""


    /**
     * Casts each readValue result back to the type writeToParcel wrote at that position. overs
     * must be read as Double? because writeValue tagged it as a Double, and any reordering here
     * breaks every later field.
     */
    constructor(parcel: Parcel) : this() {
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        balls = parcel.readValue(Int::class.java.classLoader) as Int?
        runs = parcel.readValue(Int::class.java.classLoader) as Int?
        overs = parcel.readValue(Double::class.java.classLoader) as Double?
        playerAName = parcel.readValue(String::class.java.classLoader) as String?
        playerAProfilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        playerARuns = parcel.readValue(Int::class.java.classLoader) as Int?
        playerABalls = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBName = parcel.readValue(String::class.java.classLoader) as String?
        playerBProfilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        playerBRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        playerBBalls = parcel.readValue(Int::class.java.classLoader) as Int?
        isBroken = parcel.readValue(Int::class.java.classLoader) as Int?
        forWicket = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(matchId)
        dest.writeValue(balls)
        dest.writeValue(runs)
        dest.writeValue(overs)
        dest.writeValue(playerAName)
        dest.writeValue(playerAProfilePhoto)
        dest.writeValue(playerARuns)
        dest.writeValue(playerABalls)
        dest.writeValue(playerBName)
        dest.writeValue(playerBProfilePhoto)
        dest.writeValue(playerBRuns)
        dest.writeValue(playerBBalls)
        dest.writeValue(isBroken)
        dest.writeValue(forWicket)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that the Android
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<TeamPartnershipLeaderboardData> {
        override fun createFromParcel(parcel: Parcel): TeamPartnershipLeaderboardData {
            return TeamPartnershipLeaderboardData(parcel)
        }

        override fun newArray(size: Int): Array<TeamPartnershipLeaderboardData?> {
            return arrayOfNulls(size)
        }
    }
}
