/*
 * Holds one match result: date, opponent team name, win_by text, a won flag, match id and winning
 * team id. Instances are built only from a Parcel, through the primary constructor, whose init
 * block reads the six values in the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StandingMatchInfo(parcel: Parcel) : Parcelable {
    @SerializedName("match_date")
    @Expose
    var date: String? = null

    @SerializedName("opponent_team_name")
    @Expose
    var teamName: String? = null

    @SerializedName("win_by")
    @Expose
    var winBy: String? = null

    @SerializedName("is_won")
    @Expose
    var isWon: Int = 0

    @SerializedName("match_id")
    @Expose
    var matchId: Int = 0

    @SerializedName("won_team_id")
    @Expose
    var wonTeamId: Int = 0

    /**
     * Runs after the property initializers, so these parcel values replace the defaults. matchId
     * is read before isWon, just as it is written.
     */
    init {
        date = parcel.readValue(String::class.java.classLoader) as String?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        winBy = parcel.readValue(String::class.java.classLoader) as String?
        matchId = parcel.readValue(Int::class.java.classLoader) as Int
        // The non-null Int casts rely on writeToParcel always writing these three as non-null
        // Ints.
        isWon = parcel.readValue(Int::class.java.classLoader) as Int
        wonTeamId = parcel.readValue(Int::class.java.classLoader) as Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(date)
        parcel.writeValue(teamName)
        parcel.writeValue(winBy)
        parcel.writeValue(matchId)
        parcel.writeValue(isWon)
        parcel.writeValue(wonTeamId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StandingMatchInfo> {
        override fun createFromParcel(parcel: Parcel): StandingMatchInfo {
            return StandingMatchInfo(parcel)
        }

        override fun newArray(size: Int): Array<StandingMatchInfo?> {
            return arrayOfNulls(size)
        }
    }
}
