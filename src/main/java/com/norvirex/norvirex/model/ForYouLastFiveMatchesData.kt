/*
 * Holds one match row from the "stat_data" list, with batting figures (run_scored, ball_faced),
 * bowling figures (wickets, runs, spell) and two Int indicators for which figures the row carries.
 * Every field is nullable because Gson leaves absent keys at null. The Parcel constructor must
 * read the eleven values in the order writeToParcel writes them, because the parcel carries no
 * field names.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForYouLastFiveMatchesData() : Parcelable {
    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("match_date_time")
    @Expose
    var matchDateTime: String? = null

    @SerializedName("team_name")
    @Expose
    var teamName: String? = null

    @SerializedName("opposite_team_name")
    @Expose
    var oppositeTeamName: String? = null

    @SerializedName("spell")
    @Expose
    var spell: String? = null

    @SerializedName("run_scored")
    @Expose
    var runScored: Int? = null

    @SerializedName("ball_faced")
    @Expose
    var ballFaced: Int? = null

    @SerializedName("wickets")
    @Expose
    var wickets: Int? = null

    @SerializedName("runs")
    @Expose
    var runs: Int? = null

    /**
     * Stored as Int? rather than Boolean, so callers have to compare the number themselves; null
     * means the key was absent.
     */
    @SerializedName("is_having_bowling_state")
    @Expose
    var isHavingBowlingState: Int? = null

    @SerializedName("is_having_batting_state")
    @Expose
    var isHavingBattingState: Int? = null

    constructor(parcel: Parcel) : this() {
        // Unlike as?, the hard cast as Int? lets null through but throws ClassCastException if the
        // parcel holds some other type at this position, for example after the read and write
        // orders drift apart.
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        matchDateTime = parcel.readValue(String::class.java.classLoader) as String?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        oppositeTeamName = parcel.readValue(String::class.java.classLoader) as String?
        spell = parcel.readValue(String::class.java.classLoader) as String?
        runScored = parcel.readValue(Int::class.java.classLoader) as Int?
        ballFaced = parcel.readValue(Int::class.java.classLoader) as Int?
        wickets = parcel.readValue(Int::class.java.classLoader) as Int?
        runs = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingBowlingState = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingBattingState = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Uses writeValue for strings too, which adds a type tag before each value; the constructor
     * reads them back with readValue for the same reason.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(matchId)
        dest.writeValue(matchDateTime)
        dest.writeValue(teamName)
        dest.writeValue(oppositeTeamName)
        dest.writeValue(spell)
        dest.writeValue(runScored)
        dest.writeValue(ballFaced)
        dest.writeValue(wickets)
        dest.writeValue(runs)
        dest.writeValue(isHavingBowlingState)
        dest.writeValue(isHavingBattingState)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForYouLastFiveMatchesData> {
        override fun createFromParcel(parcel: Parcel): ForYouLastFiveMatchesData {
            return ForYouLastFiveMatchesData(parcel)
        }

        override fun newArray(size: Int): Array<ForYouLastFiveMatchesData?> {
            return arrayOfNulls(size)
        }
    }

}
