/*
 * Holds one bowler's figures for an over slot, filled from JSON by Gson through the serialized
 * names and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same thirteen fields in the same order, so adding, removing or moving a
 * field means changing both together, or every later read lands on the wrong value. Nullable Int
 * fields go through writeValue and readValue, so a null survives the round trip.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestedBowlingOrderData():Parcelable{


    @Expose
    @SerializedName("over_slot")
    var overSlot: String? = null
    @Expose
    @SerializedName("team_id")
    var teamId: Int? = null
    @Expose
    @SerializedName("player_id")
    var playerId: Int?=null
    @Expose
    @SerializedName("total_run")
    var totalRun: Int? = null
    @Expose
    @SerializedName("total_wicket")
    var totalWicket: Int? = null
    @Expose
    @SerializedName("total_ball")
    var totalBall: Int? = null
    @Expose
    @SerializedName("sr")
    var sr: String? = null
    @Expose
    @SerializedName("eco")
    var eco: String? = null
    @Expose
    @SerializedName("avg")
    var avg: String? = null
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
    @SerializedName("wk")
    var wk: ArrayList<OutTypeGraph>? = null


    /**
     * Builds an entry that carries only a name and an id; every other field stays null, including
     * the wk list.
     */
    constructor(name: String, id: Int) : this() {
        playerName = name
        playerId = id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(overSlot)
        parcel.writeValue(teamId)
        parcel.writeValue(playerId)
        parcel.writeValue(totalRun)
        parcel.writeValue(totalWicket)
        parcel.writeValue(totalBall)
        parcel.writeString(sr)
        parcel.writeString(eco)
        parcel.writeString(avg)
        parcel.writeString(playerName)
        parcel.writeString(profilePhoto)
        parcel.writeValue(isPlayerPro)
        // writeTypedList writes each element through its own writeToParcel, and a null list is
        // written as a length marker of -1, which createTypedArrayList reads back as null.
        parcel.writeTypedList(wk)
    }



    companion object CREATOR : Parcelable.Creator<SuggestedBowlingOrderData> {
        override fun createFromParcel(parcel: Parcel): SuggestedBowlingOrderData {
            return SuggestedBowlingOrderData(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedBowlingOrderData?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        overSlot = parcel.readString()
        // readValue returns the boxed Integer that writeValue stored, or null if null was written;
        // as? yields null rather than throwing if the stored type differs.
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        totalRun = parcel.readValue(Int::class.java.classLoader) as? Int
        totalWicket = parcel.readValue(Int::class.java.classLoader) as? Int
        totalBall = parcel.readValue(Int::class.java.classLoader) as? Int
        sr = parcel.readString()
        eco = parcel.readString()
        avg = parcel.readString()
        playerName = parcel.readString()
        profilePhoto = parcel.readString()
        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as? Int
        wk = parcel.createTypedArrayList(OutTypeGraph.CREATOR)
    }

}
