/*
 * Holds one team's record as Gson maps it from JSON keys and lets it be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor copy the same sixteen
 * values out and back in one fixed order. Android rebuilds instances through CREATOR, which calls
 * that constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson can create instances through this no-argument constructor, so keys missing from the JSON
 * keep the defaults below: 0, an empty string or an empty list.
 */
class ArrangeMatchTeamData() : Parcelable {

    @Expose
    @SerializedName("team_id")
    var teamId: Int? = 0

    @Expose
    @SerializedName("is_verified")
    var isVerified: Int? = 0

    @Expose
    @SerializedName("team_name")
    var teamName: String? = ""

    /**
     * Filled from either a "logo" or a "team_logo" key, so both response shapes land in the same
     * property; Gson writes it back only under "logo".
     */
    @Expose
    @SerializedName(value = "logo", alternate = ["team_logo"])
    var logo: String? = ""

    @Expose
    @SerializedName("created_date")
    var createdDate: String? = ""

    @Expose
    @SerializedName("total_players")
    var totalPlayers: String? = ""

    @Expose
    @SerializedName("ball_types")
    var ballTypes: String? = ""

    @Expose
    @SerializedName("total_individual_matches_played")
    var totalIndividualMatchesPlayed: String? = ""

    @Expose
    @SerializedName("last_played_match_date")
    var lastPlayedMatchDate: String? = ""

    @Expose
    @SerializedName("matches_played")
    var matchesPlayed: String? = ""

    @Expose
    @SerializedName("matches_won")
    var matchesWon: String? = ""

    @Expose
    @SerializedName("matches_loss")
    var matchesLoss: String? = ""

    @Expose
    @SerializedName("won_per")
    var wonPer: String? = ""

    @Expose
    @SerializedName("amount_payable")
    var amountPayable: String? = ""

    @Expose
    @SerializedName("amount_settled")
    var amountSettled: String? = ""

    @Expose
    @SerializedName("last_match_stat")
    var lastMatchStat: MutableList<String>? = ArrayList()


    /**
     * Reads in exactly the order writeToParcel writes, so any change must be made at the same
     * position in both methods. readValue returns nulls as they were written. lastMatchStat
     * already holds the empty list from its initializer, so let always runs and readList fills
     * that list in place.
     */
    constructor(parcel: Parcel) : this() {
        teamId = parcel.readValue(Int::class.java.classLoader) as Int?
        isVerified = parcel.readValue(Int::class.java.classLoader) as Int?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        logo = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        totalPlayers = parcel.readValue(String::class.java.classLoader) as String?
        ballTypes = parcel.readValue(String::class.java.classLoader) as String?
        totalIndividualMatchesPlayed = parcel.readValue(String::class.java.classLoader) as String?
        lastPlayedMatchDate = parcel.readValue(String::class.java.classLoader) as String?
        matchesPlayed = parcel.readValue(String::class.java.classLoader) as String?
        matchesWon = parcel.readValue(String::class.java.classLoader) as String?
        matchesLoss = parcel.readValue(String::class.java.classLoader) as String?
        wonPer = parcel.readValue(String::class.java.classLoader) as String?
        amountPayable = parcel.readValue(String::class.java.classLoader) as String?
        amountSettled = parcel.readValue(String::class.java.classLoader) as String?
        lastMatchStat?.let { parcel.readList(it, String::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(teamId)
        parcel.writeValue(isVerified)
        parcel.writeValue(teamName)
        parcel.writeValue(logo)
        parcel.writeValue(createdDate)
        parcel.writeValue(totalPlayers)
        parcel.writeValue(ballTypes)
        parcel.writeValue(totalIndividualMatchesPlayed)
        parcel.writeValue(lastPlayedMatchDate)
        parcel.writeValue(matchesPlayed)
        parcel.writeValue(matchesWon)
        parcel.writeValue(matchesLoss)
        parcel.writeValue(wonPer)
        parcel.writeValue(amountPayable)
        parcel.writeValue(amountSettled)
        // Kept last, to match the final readList in the Parcel constructor.
        parcel.writeList(lastMatchStat)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArrangeMatchTeamData> {
        override fun createFromParcel(parcel: Parcel): ArrangeMatchTeamData {
            return ArrangeMatchTeamData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ArrangeMatchTeamData?> {
            return arrayOfNulls(size)
        }
    }
}
