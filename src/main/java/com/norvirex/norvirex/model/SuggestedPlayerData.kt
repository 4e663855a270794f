/*
 * Carries a suggested player's identity and batting figures, read from JSON by Gson and passed as
 * a Parcelable. Parcel writing and reading use their own field order rather than the declaration
 * order, with status last in both, and that order must stay identical on both sides.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestedPlayerData():Parcelable {

    @Expose
    @SerializedName("status")
    var status: String? = null
    @Expose
    @SerializedName("player_id")
    var playerId: Int? = null
    @Expose
    @SerializedName("player_name")
    var playerName: String? = null
    @Expose
    @SerializedName("profile_photo")
    var profilePhoto: String? = null
    @Expose
    @SerializedName("is_player_pro")
    var isPlayerPro: Int? = null
    @Expose
    @SerializedName("average")
    var average: String? = null
    /**
     * The JSON key is the upper-case "SR", unlike the lower-case keys of the other fields.
     */
    @Expose
    @SerializedName("SR")
    var sr: String? = null



    /**
     * Sets only the id and name; status, photo, pro flag and figures stay null.
     */
    constructor(id:Int,name:String?) : this() {
        playerId = id
        playerName = name
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(playerId)
        parcel.writeString(playerName)
        parcel.writeString(profilePhoto)
        parcel.writeValue(isPlayerPro)
        parcel.writeString(average)
        parcel.writeString(sr)
        // status is written last to match its read as the final step of the Parcel constructor.
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedPlayerData> {
        override fun createFromParcel(parcel: Parcel): SuggestedPlayerData {
            return SuggestedPlayerData(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedPlayerData?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        playerName = parcel.readString()
        profilePhoto = parcel.readString()
        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as? Int
        average = parcel.readString()
        sr = parcel.readString()
        status = parcel.readString()
    }

}
