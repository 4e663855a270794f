/*
 * Carries one highlight record whose fields Gson fills from the JSON keys in the annotations, and
 * flattens it into a Parcel so it can pass between Android components. The Parcel constructor is
 * the only constructor, and CREATOR calls it to rebuild an instance. It must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PlayerHighlight(parcel: Parcel) : Parcelable {

    @SerializedName("ball")
    var ball: String? = ""

    @SerializedName("commentary")
    var commentary: String? = ""

    @SerializedName("match_date")
    var matchDate: String? = ""

    @SerializedName("match_id")
    var matchId: Int? = 0

    @SerializedName("opponent_team")
    var opponentTeam: String? = ""

    @SerializedName("summary")
    var summary: String? = ""

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = ""

    @SerializedName("type")
    var type: String? = ""

    @SerializedName("video_url")
    var videoUrl: String? = ""

    @SerializedName("player_name")
    var playerName: String? = ""

    /**
     * Runs after the property initializers, so the parcel value replaces each default above.
     * Moving any one read out of step with writeToParcel shifts every later value into the wrong
     * field.
     */
    init {
        ball = parcel.readString()
        commentary = parcel.readString()
        matchDate = parcel.readString()
        // Pairs with writeValue below, which records the value's type, so a null matchId survives
        // the round trip. The safe cast gives null rather than throwing.
        matchId = parcel.readValue(Int::class.java.classLoader) as? Int
        opponentTeam = parcel.readString()
        summary = parcel.readString()
        thumbnailUrl = parcel.readString()
        type = parcel.readString()
        videoUrl = parcel.readString()
        playerName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ball)
        parcel.writeString(commentary)
        parcel.writeString(matchDate)
        parcel.writeValue(matchId)
        parcel.writeString(opponentTeam)
        parcel.writeString(summary)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(type)
        parcel.writeString(videoUrl)
        parcel.writeString(playerName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerHighlight> {
        override fun createFromParcel(parcel: Parcel): PlayerHighlight {
            return PlayerHighlight(parcel)
        }

        override fun newArray(size: Int): Array<PlayerHighlight?> {
            return arrayOfNulls(size)
        }
    }

}
