/*
 * Carries one match's listing details as Gson maps them from snake_case JSON keys: ids, names,
 * venue, tournament, timing and both teams' scores. It also makes them Parcelable so a match can
 * be passed between Android components. writeToParcel flattens every field into a Parcel, and the
 * Parcel constructor, reached through CREATOR, rebuilds them. The two sides must handle the same
 * fields in the same order and with matching read/write calls, so adding or moving a field means
 * editing both methods together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpcomingMatchDetail() : Parcelable {
    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("match_type")
    @Expose
    var matchType: String? = null

    @SerializedName("match_inning")
    @Expose
    var matchInning: Int? = null

    @SerializedName("current_inning")
    @Expose
    var currentInning: Int? = null

    @SerializedName("ball_type")
    @Expose
    var ballType: String? = null

    @SerializedName("overs")
    @Expose
    var overs: Int? = null

    @SerializedName("ground_id")
    @Expose
    var groundId: Int? = null

    @SerializedName("ground_name")
    @Expose
    var groundName: String? = null

    @SerializedName("city_id")
    @Expose
    var cityId: Int? = null

    @SerializedName("city_name")
    @Expose
    var cityName: String? = null

    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = null

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = null

    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = null

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = null

    @SerializedName("start_datetime")
    @Expose
    var startDatetime: String? = null

    @SerializedName("tournament_id")
    @Expose
    var tournamentId: String? = null

    @SerializedName("tournament_name")
    @Expose
    var tournamentName: String? = null

    @SerializedName("tournament_round_name")
    @Expose
    var tournamentRoundName: String? = null

    @SerializedName("match_summary")
    @Expose
    var matchSummary: String? = null

    @SerializedName("rrr")
    @Expose
    var rrr: String? = null

    @SerializedName("team_a")
    @Expose
    var teamAScore: TeamScore? = null

    @SerializedName("team_b")
    @Expose
    var teamBScore: TeamScore? = null

    /**
     * Mirrors writeToParcel call for call; Parcel has no field names, so each read takes whatever
     * value comes next in the stream.
     */
    constructor(parcel: Parcel) : this() {
        // writeValue stores a type tag before the value, so a null Int written on the other side
        // comes back as null rather than 0. The safe cast also yields null if the tag is anything
        // but an Integer.
        matchId = parcel.readValue(Int::class.java.classLoader) as? Int
        matchType = parcel.readString()
        matchInning = parcel.readValue(Int::class.java.classLoader) as? Int
        currentInning = parcel.readValue(Int::class.java.classLoader) as? Int
        ballType = parcel.readString()
        overs = parcel.readValue(Int::class.java.classLoader) as? Int
        groundId = parcel.readValue(Int::class.java.classLoader) as? Int
        groundName = parcel.readString()
        cityId = parcel.readValue(Int::class.java.classLoader) as? Int
        cityName = parcel.readString()
        teamAId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamAName = parcel.readString()
        teamBId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamBName = parcel.readString()
        startDatetime = parcel.readString()
        tournamentId = parcel.readString()
        tournamentName = parcel.readString()
        tournamentRoundName = parcel.readString()
        matchSummary = parcel.readString()
        rrr = parcel.readString()
        // readParcelable uses TeamScore's class loader to rebuild the nested score object, and it
        // returns null when null was written.
        teamAScore = parcel.readParcelable(TeamScore::class.java.classLoader)
        teamBScore = parcel.readParcelable(TeamScore::class.java.classLoader)
    }

    /**
     * Nullable Ints go through writeValue rather than writeInt so that null survives. Strings use
     * writeString, which accepts null, and each call here must line up with the matching read in
     * the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matchId)
        parcel.writeString(matchType)
        parcel.writeValue(matchInning)
        parcel.writeValue(currentInning)
        parcel.writeString(ballType)
        parcel.writeValue(overs)
        parcel.writeValue(groundId)
        parcel.writeString(groundName)
        parcel.writeValue(cityId)
        parcel.writeString(cityName)
        parcel.writeValue(teamAId)
        parcel.writeString(teamAName)
        parcel.writeValue(teamBId)
        parcel.writeString(teamBName)
        parcel.writeString(startDatetime)
        parcel.writeString(tournamentId)
        parcel.writeString(tournamentName)
        parcel.writeString(tournamentRoundName)
        parcel.writeString(matchSummary)
        parcel.writeString(rrr)
        // writeParcelable records the class name before the object's contents, so the reading side
        // can pick the right creator.
        parcel.writeParcelable(teamAScore, flags)
        parcel.writeParcelable(teamBScore, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR makes Kotlin emit a static CREATOR field on
     * UpcomingMatchDetail, which is what Android's unparceling requires.
     */
    companion object CREATOR : Parcelable.Creator<UpcomingMatchDetail> {
        override fun createFromParcel(parcel: Parcel): UpcomingMatchDetail {
            return UpcomingMatchDetail(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, which the platform uses when
         * unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<UpcomingMatchDetail?> {
            return arrayOfNulls(size)
        }
    }
}
