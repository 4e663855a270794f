/*
 * Holds one team award record that Gson reads from JSON and that Android components pass around as
 * a Parcelable. Gson matches each property to its @SerializedName key. Because the no-arg primary
 * constructor runs the initializers first, a key missing from the JSON leaves 0 or the empty
 * string, while an explicit JSON null sets null. writeToParcel writes the fourteen properties in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamAwardsData() : Parcelable {

    @SerializedName("team_a_id")
    @Expose
    var teamA: Int? = 0

    @SerializedName("team_b_id")
    @Expose
    var teamB: Int? = 0

    @SerializedName("tournament_name")
    @Expose
    var tournamentName: String? = ""

    @SerializedName("won_team_id")
    @Expose
    var wonTeamId: Int? = 0

    @SerializedName("ball_type")
    @Expose
    var ballType: String? = ""

    /**
     * The overs key is kept as a String here, so any text value is stored without parsing.
     */
    @SerializedName("overs")
    @Expose
    var over: String? = ""

    @SerializedName("match_date_time")
    @Expose
    var matchDateTime: String? = ""

    @SerializedName("match_info")
    @Expose
    var matchInfo: String? = ""

    @SerializedName("is_runner_up")
    @Expose
    var isRunnerUp: Int? = 0

    @SerializedName("is_winner")
    @Expose
    var isWinner: Int? = 0

    @SerializedName("news_feed_id")
    @Expose
    var newsFeedId: String? = ""

    @SerializedName("total_likes")
    @Expose
    var totalLikes: Int? = 0

    @SerializedName("is_liked_by_user")
    @Expose
    var isLikedByUser: Int? = 0

    @SerializedName("share_message")
    @Expose
    var shareMessage: String? = ""


    /**
     * Each readValue returns null when null was written, so nullable properties round-trip. The
     * order must match writeToParcel exactly, or values land in the wrong property or a cast
     * throws ClassCastException.
     */
    constructor(parcel: Parcel) : this() {
        teamA = parcel.readValue(Int::class.java.classLoader) as Int?
        teamB = parcel.readValue(Int::class.java.classLoader) as Int?
        tournamentName = parcel.readValue(String::class.java.classLoader) as String?
        wonTeamId = parcel.readValue(Int::class.java.classLoader) as Int?
        ballType = parcel.readValue(String::class.java.classLoader) as String?
        over = parcel.readValue(String::class.java.classLoader) as String?
        matchDateTime = parcel.readValue(String::class.java.classLoader) as String?
        matchInfo = parcel.readValue(String::class.java.classLoader) as String?
        isRunnerUp = parcel.readValue(Int::class.java.classLoader) as Int?
        isWinner = parcel.readValue(Int::class.java.classLoader) as Int?
        newsFeedId = parcel.readValue(String::class.java.classLoader) as String?
        totalLikes = parcel.readValue(Int::class.java.classLoader) as Int?
        isLikedByUser = parcel.readValue(Int::class.java.classLoader) as Int?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each value with its type, which lets null be written and lets the reader
     * cast back to Int? or String?. A new property must be added at the same position here and in
     * the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(teamA)
        dest.writeValue(teamB)
        dest.writeValue(tournamentName)
        dest.writeValue(wonTeamId)
        dest.writeValue(ballType)
        dest.writeValue(over)
        dest.writeValue(matchDateTime)
        dest.writeValue(matchInfo)
        dest.writeValue(isRunnerUp)
        dest.writeValue(isWinner)
        dest.writeValue(newsFeedId)
        dest.writeValue(totalLikes)
        dest.writeValue(isLikedByUser)
        dest.writeValue(shareMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TeamAwardsData> {
        override fun createFromParcel(parcel: Parcel): TeamAwardsData {
            return TeamAwardsData(parcel)
        }

        override fun newArray(size: Int): Array<TeamAwardsData?> {
            return arrayOfNulls(size)
        }
    }
}
