/*
 * Describes one player of a team: ids, name, role, bowling and batting details, photo, dismissal
 * text, several flags held as nullable Ints, and display fields. Gson fills the annotated fields
 * from JSON, and the two secondary constructors build items in code. The Parcelable methods copy
 * all twenty-four fields through a Parcel, and the constructor must read them in the exact order
 * writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerDataItem() : Parcelable {

    /**
     * Android calls createFromParcel to rebuild an item through the Parcel constructor; newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PlayerDataItem> {
        override fun createFromParcel(parcel: Parcel): PlayerDataItem {
            return PlayerDataItem(parcel)
        }

        override fun newArray(size: Int): Array<PlayerDataItem?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * The fields from teamId through isPlayingSquad start at 0 or an empty string, while matchId
     * and every field declared after it start as null. Because the class has a no-argument
     * constructor, a key missing from the JSON leaves the field at this default, but an explicit
     * JSON null sets it to null.
     */
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = 0

    @SerializedName("player_id")
    @Expose
    var playerId: Int? = 0

    @SerializedName("player_name")
    @Expose
    var playerName: String? = ""

    @SerializedName("player_skill")
    @Expose
    var playerSkill: String? = ""

    @SerializedName("player_role")
    @Expose
    var playerRole: String? = ""

    @SerializedName("playing_role_id")
    @Expose
    var playingRoleId: String? = ""

    @SerializedName("bowling_type")
    @Expose
    var bowlingType: String? = ""

    @SerializedName("bowling_type_id")
    @Expose
    var bowlingTypeId: String? = ""

    @SerializedName("bowling_type_code")
    @Expose
    var bowlingTypeCode: String? = ""


    @SerializedName("batting_hand")
    @Expose
    var battingHand: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""


    @SerializedName("how_to_out")
    @Expose
    var howToOut: String? = ""

    @SerializedName("is_playing_squad")
    @Expose
    var isPlayingSquad: Int? = 0

    /**
     * Has no Gson annotations; it is set in code and travels through the parcel as the last value.
     */
    var resourceId: Int? = 0


    /**
     * Has no Gson annotations and is separate from color, which comes from the "color" key; the
     * (name, color) constructor writes here.
     */
    var colorName: String? = ""

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("team_name")
    @Expose
    var teamName: String? = null

    @SerializedName("is_captain")
    @Expose
    var isCaptain: Int? = null


    @SerializedName("is_wicketkeeper")
    @Expose
    var isWicketkeeper: Int? = null


    @SerializedName("is_substitute")
    @Expose
    var isSubstitute: Int? = null


    @SerializedName("is_player_pro")
    @Expose
    var isPlayerPro: Int? = null


    @SerializedName("association_tag")
    @Expose
    var associationTag: String? = null

    @SerializedName("suggestion_type")
    @Expose
    var suggestionType: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null


    /**
     * Each value goes through writeValue, which records its type, so nulls are kept. The order is
     * not declaration order: colorName follows battingHand, and howToOut and resourceId come last.
     * Any field added or moved must change both this method and the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(teamId)
        dest.writeValue(playerId)
        dest.writeValue(playerName)
        dest.writeValue(playerSkill)
        dest.writeValue(playerRole)
        dest.writeValue(playingRoleId)
        dest.writeValue(bowlingType)
        dest.writeValue(bowlingTypeId)
        dest.writeValue(bowlingTypeCode)
        dest.writeValue(battingHand)
        dest.writeValue(colorName)
        dest.writeValue(profilePhoto)
        dest.writeValue(matchId)
        dest.writeValue(teamName)
        dest.writeValue(isCaptain)
        dest.writeValue(isWicketkeeper)
        dest.writeValue(isSubstitute)
        dest.writeValue(isPlayingSquad)
        dest.writeValue(isPlayerPro)
        dest.writeValue(associationTag)
        dest.writeValue(suggestionType)
        dest.writeValue(color)
        dest.writeValue(howToOut)
        dest.writeValue(resourceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads values in the write order. Each cast must meet the type written at that position, or
     * it throws ClassCastException.
     */
    constructor(parcel: Parcel) : this() {
        // Fields are cast with nullable "as Int?" or "as String?", so a null written for
        // teamId, playerId, the first ten strings, howToOut or resourceId reads back as null.
        teamId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        playerSkill = parcel.readValue(String::class.java.classLoader) as String?
        playerRole = parcel.readValue(String::class.java.classLoader) as String?
        playingRoleId = parcel.readValue(String::class.java.classLoader) as String?
        bowlingType = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeId = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeCode = parcel.readValue(String::class.java.classLoader) as String?
        battingHand = parcel.readValue(String::class.java.classLoader) as String?
        colorName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamName = parcel.readValue(String::class.java.classLoader) as String?
        isCaptain = parcel.readValue(Int::class.java.classLoader) as Int?
        isWicketkeeper = parcel.readValue(Int::class.java.classLoader) as Int?
        isSubstitute = parcel.readValue(Int::class.java.classLoader) as Int?
        isPlayingSquad = parcel.readValue(Int::class.java.classLoader) as Int?
        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as Int?
        associationTag = parcel.readValue(String::class.java.classLoader) as String?
        suggestionType = parcel.readValue(String::class.java.classLoader) as String?
        color = parcel.readValue(String::class.java.classLoader) as String?
        howToOut = parcel.readValue(String::class.java.classLoader) as String?
        resourceId = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Sets only ids and name, so every other field keeps its declared default; for example,
     * isCaptain and matchId stay null while isPlayingSquad stays 0.
     */
    constructor(teamId: Int?, playerId: Int?, playerName: String?) : this() {
        this.teamId = teamId
        this.playerId = playerId
        this.playerName = playerName
    }

    /**
     * Stores color in colorName, not color; PlayerDataItem("A", "red") has playerId 0, colorName
     * "red" and color null.
     */
    constructor(name: String?, color: String?) : this() {
        this.playerName = name
        this.colorName = color
    }

}
