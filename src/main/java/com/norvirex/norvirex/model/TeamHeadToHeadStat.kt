/*
 * Holds one titled statistic with a Double value for each team, which Gson parses from JSON and
 * which is parceled as an element of the stats list in TeamHeadToHead.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamHeadToHeadStat() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("team_a_stats")
    @Expose
    var teamAStats: Double? = 0.0

    @SerializedName("team_b_stats")
    @Expose
    var teamBStats: Double? = 0.0


    /**
     * Reads title, teamAStats and teamBStats in the order writeToParcel wrote them. readValue
     * returns a boxed Double or null, so the casts to Double? accept either.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        teamAStats = parcel.readValue(Double::class.java.classLoader) as Double?
        teamBStats = parcel.readValue(Double::class.java.classLoader) as Double?
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(teamAStats)
        dest.writeValue(teamBStats)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamHeadToHeadStat> {
        override fun createFromParcel(parcel: Parcel): TeamHeadToHeadStat {
            return TeamHeadToHeadStat(parcel)
        }

        override fun newArray(size: Int): Array<TeamHeadToHeadStat?> {
            return arrayOfNulls(size)
        }
    }
}
