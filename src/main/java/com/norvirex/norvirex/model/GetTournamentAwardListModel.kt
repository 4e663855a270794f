/*
 * Describes one tournament award, tying an award type and text to a player and a team. Gson fills
 * it from the JSON keys, and it travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor share one fixed sequence of typed writes and reads, with Int fields
 * stored as plain ints.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetTournamentAwardListModel() : Parcelable {
    /**
     * Reads follow the write sequence, not the declaration order, so a playerId that was null
     * before parceling comes back as 0 rather than null.
     */
    constructor(parcel: Parcel) : this() {
        tournamentAwardMappingId = parcel.readInt()
        tournamentId = parcel.readInt()
        tournamentAwardId = parcel.readInt()
        awardType = parcel.readString()
        awardText = parcel.readString()
        playerId = parcel.readInt()
        playerName = parcel.readString()
        playerMobile = parcel.readString()
        profilePhoto = parcel.readString()
        teamId = parcel.readInt()
        teamName = parcel.readString()
    }

    /**
     * Int fields start at 0 rather than null, so a key missing from the response reads as 0, the
     * same value a null gets after a parcel round trip.
     */
    @Expose
    @SerializedName("tournament_award_mapping_id")
    var tournamentAwardMappingId :Int? = 0

    @Expose
    @SerializedName("tournament_id")
    var tournamentId :Int? = 0

    @Expose
    @SerializedName("tournament_award_id")
    var tournamentAwardId :Int? = 0

    @Expose
    @SerializedName("player_id")
    var playerId :Int? = 0

    @Expose
    @SerializedName("team_id")
    var teamId :Int? = 0

    @Expose
    @SerializedName("award_type")
    var awardType :String? = null

    @Expose
    @SerializedName("award_text")
    var awardText :String? = null

    @Expose
    @SerializedName("player_name")
    var playerName :String? = null

    /**
     * String fields go through writeString and readString, which keep null apart from an empty
     * string, unlike the Int fields.
     */
    @Expose
    @SerializedName("player_mobile")
    var playerMobile :String? = null

    @Expose
    @SerializedName("profile_photo")
    var profilePhoto :String? = null

    @Expose
    @SerializedName("team_name")
    var teamName :String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Ints are always written so the read order stays aligned; null is stored as 0
        parcel.writeInt(tournamentAwardMappingId ?: 0)
        parcel.writeInt(tournamentId ?: 0)
        parcel.writeInt(tournamentAwardId ?: 0)
        parcel.writeString(awardType)
        parcel.writeString(awardText)
        parcel.writeInt(playerId ?: 0)
        parcel.writeString(playerName)
        parcel.writeString(playerMobile)
        parcel.writeString(profilePhoto)
        parcel.writeInt(teamId ?: 0)
        parcel.writeString(teamName)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetTournamentAwardListModel> {
        override fun createFromParcel(parcel: Parcel): GetTournamentAwardListModel {
            return GetTournamentAwardListModel(parcel)
        }

        /**
         * arrayOfNulls gives the null-filled typed array that the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<GetTournamentAwardListModel?> {
            return arrayOfNulls(size)
        }
    }
}
