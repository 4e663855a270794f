/*
 * Holds one batting partnership record: two players' ids, names, runs and balls, combined totals,
 * match and team details and a highlight_team string. Gson fills it from the snake_case keys, and
 * it is passed between Android components as a Parcelable. Gson builds it through the no-argument
 * constructor, so any key missing from the JSON keeps the default shown: -1 for the player and
 * match ids, 0 for counts and team ids, and an empty string for text. The Parcel constructor and
 * writeToParcel must move the fields in exactly the same sequence, because Parcel values carry no
 * field names.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TopFivePartnership() : Parcelable {
    /**
     * SerializedName ties each property to its JSON key; Expose only has an effect when Gson is
     * built with excludeFieldsWithoutExposeAnnotation.
     */
    @SerializedName("player_a_id")
    @Expose
    var playerAId: Int? = -1
    @SerializedName("player_b_id")
    @Expose
    var playerBId: Int? = -1
    @SerializedName("player_a_runs")
    @Expose
    var playerARuns: Int? = 0
    @SerializedName("player_b_runs")
    @Expose
    var playerBRuns: Int? = 0
    @SerializedName("player_a_balls")
    @Expose
    var playerABalls: Int? = 0
    /**
     * totalRuns and totalBalls are taken from the JSON as sent and are not computed from the two
     * players' figures, so nothing here keeps them equal to those sums.
     */
    @SerializedName("total_runs")
    @Expose
    var totalRuns: Int? = 0
    @SerializedName("total_balls")
    @Expose
    var totalBalls: Int? = 0
    @SerializedName("player_b_balls")
    @Expose
    var playerBBalls: Int? = 0
    @SerializedName("player_a_name")
    @Expose
    var playerAName: String? = ""
    @SerializedName("player_b_name")
    @Expose
    var playerBName: String? = ""
    @SerializedName("match_id")
    @Expose
    var matchId: Int? = -1
    @SerializedName("match_overs")
    @Expose
    var matchOvers: Int? = 0
    @SerializedName("extras")
    @Expose
    var extras: Int? = 0
    @SerializedName("match_date_time")
    @Expose
    var matchDateTime: String? = ""
    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = ""
    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = ""
    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = 0
    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = 0
    @SerializedName("squad_player_a_team_id")
    @Expose
    var squadPlayerATeamId: Int? = 0
    @SerializedName("squad_player_b_team_id")
    @Expose
    var squadPlayerBTeamId: Int? = 0
    @SerializedName("highlight_team")
    @Expose
    var highlightTeam: String? = ""

    /**
     * The primary constructor first sets every default, then each readValue overwrites one field.
     * Because the casts are to Int? and String?, a null that writeToParcel wrote comes back as
     * null rather than as the default.
     */
    constructor(`in`: Parcel) : this() {
        playerAId = `in`.readValue(Int::class.java.classLoader) as Int?
        playerBId = `in`.readValue(Int::class.java.classLoader) as Int?
        playerARuns = `in`.readValue(Int::class.java.classLoader) as Int?
        playerBRuns = `in`.readValue(Int::class.java.classLoader) as Int?
        playerABalls = `in`.readValue(Int::class.java.classLoader) as Int?
        totalRuns = `in`.readValue(Int::class.java.classLoader) as Int?
        totalBalls = `in`.readValue(Int::class.java.classLoader) as Int?
        playerBBalls = `in`.readValue(Int::class.java.classLoader) as Int?
        playerAName = `in`.readValue(String::class.java.classLoader) as String?
        playerBName = `in`.readValue(String::class.java.classLoader) as String?
        matchId = `in`.readValue(Int::class.java.classLoader) as Int?
        matchOvers = `in`.readValue(Int::class.java.classLoader) as Int?
        extras = `in`.readValue(Int::class.java.classLoader) as Int?
        matchDateTime = `in`.readValue(String::class.java.classLoader) as String?
        teamAName = `in`.readValue(String::class.java.classLoader) as String?
        teamBName = `in`.readValue(String::class.java.classLoader) as String?
        teamAId = `in`.readValue(Int::class.java.classLoader) as Int?
        teamBId = `in`.readValue(Int::class.java.classLoader) as Int?
        squadPlayerATeamId = `in`.readValue(Int::class.java.classLoader) as Int?
        squadPlayerBTeamId = `in`.readValue(Int::class.java.classLoader) as Int?
        highlightTeam = `in`.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Writes all 21 fields with writeValue, which puts a type tag before each value so nulls
     * survive the trip. This order is the wire format: totalRuns and totalBalls sit between
     * playerABalls and playerBBalls. If only this side wrote playerBBalls before totalRuns, the
     * Parcel constructor would load player B's balls into totalRuns.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(playerAId)
        dest.writeValue(playerBId)
        dest.writeValue(playerARuns)
        dest.writeValue(playerBRuns)
        dest.writeValue(playerABalls)
        dest.writeValue(totalRuns)
        dest.writeValue(totalBalls)
        dest.writeValue(playerBBalls)
        dest.writeValue(playerAName)
        dest.writeValue(playerBName)
        dest.writeValue(matchId)
        dest.writeValue(matchOvers)
        dest.writeValue(extras)
        dest.writeValue(matchDateTime)
        dest.writeValue(teamAName)
        dest.writeValue(teamBName)
        dest.writeValue(teamAId)
        dest.writeValue(teamBId)
        dest.writeValue(squadPlayerATeamId)
        dest.writeValue(squadPlayerBTeamId)
        dest.writeValue(highlightTeam)
    }

    /**
     * 0 declares that the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TopFivePartnership> {
        override fun createFromParcel(parcel: Parcel): TopFivePartnership {
            return TopFivePartnership(parcel)
        }

        /**
         * Only allocates size empty slots; it creates no instances.
         */
        override fun newArray(size: Int): Array<TopFivePartnership?> {
            return arrayOfNulls(size)
        }
    }
}
