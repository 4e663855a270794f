/*
 * Holds a head-to-head summary of two teams, including a list of TeamHeadToHeadStat rows, which
 * Gson reads from JSON and Android components pass around as a Parcelable. Scalar properties go
 * through writeValue and readValue, and the stats list goes through writeList and readList.
 * writeToParcel and the Parcel constructor share one fixed order for all of them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamHeadToHead() : Parcelable {
    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = 0

    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = 0

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = ""

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = ""

    @SerializedName("team_a_logo")
    @Expose
    var teamALogo: String? = ""

    @SerializedName("team_b_logo")
    @Expose
    var teamBLogo: String? = ""

    /**
     * Gson fills this from either the stats key or the graph_data key, so both response shapes map
     * to the same list.
     */
    @SerializedName(value = "stats", alternate = ["graph_data"])
    @Expose
    var teamHeadToHeadStats: MutableList<TeamHeadToHeadStat>? =
            ArrayList<TeamHeadToHeadStat>()

    @SerializedName("total_matches")
    @Expose
    var totalMatches: Int? = 0


    /**
     * The !! holds because this() has just set the list to an empty ArrayList, and readList
     * appends into it. A null list written by writeList reads back as that empty list, not as
     * null.
     */
    constructor(parcel: Parcel) : this() {
        teamAId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamBId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        teamALogo = parcel.readValue(String::class.java.classLoader) as String?
        teamBLogo = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(teamHeadToHeadStats!!, TeamHeadToHeadStat::class.java.classLoader)
        totalMatches = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(teamAId)
        dest.writeValue(teamBId)
        dest.writeValue(teamAName)
        dest.writeValue(teamBName)
        dest.writeValue(teamALogo)
        dest.writeValue(teamBLogo)
        dest.writeList(teamHeadToHeadStats)
        dest.writeValue(totalMatches)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamHeadToHead> {
        override fun createFromParcel(parcel: Parcel): TeamHeadToHead {
            return TeamHeadToHead(parcel)
        }

        override fun newArray(size: Int): Array<TeamHeadToHead?> {
            return arrayOfNulls(size)
        }
    }
}
