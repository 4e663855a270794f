/*
 * Pairs a player's id and name with a local isEdited flag. Gson fills player_id, team_id and
 * player_name from JSON, and the Parcelable methods carry playerId, playerName and isEdited
 * through a Parcel in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerDetail() : Parcelable {

    companion object CREATOR : Parcelable.Creator<PlayerDetail> {
        override fun createFromParcel(parcel: Parcel): PlayerDetail {
            return PlayerDetail(parcel)
        }

        override fun newArray(size: Int): Array<PlayerDetail?> {
            return arrayOfNulls(size)
        }
    }

    constructor(name: String?, pkPlayerId: Int) : this() {
        this.playerName = name
        this.playerId = pkPlayerId

    }

    @SerializedName("player_id")
    @Expose
    var playerId: Int? = 0


    @SerializedName("team_id")
    @Expose
    var teamId: Int? = 0

    @SerializedName("player_name")
    @Expose
    var playerName: String? = ""

    /**
     * Has no Gson annotations and starts false. It is parcelled as a single byte (1 for true), and
     * any nonzero byte reads back as true.
     */
    var isEdited: Boolean = false


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(playerId)
        parcel.writeString(playerName)
        parcel.writeByte(if (isEdited) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // The as? Int cast turns a null or non-Int value into null instead of throwing.
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        playerName = parcel.readString()
        isEdited = parcel.readByte() != 0.toByte()
    }

}
