/*
 * Holds a highlight video link with player, team, inning, run and boundary numbers, mapped from
 * JSON by Gson and carried between components as a Parcel. Only a Parcel constructor exists, and
 * CREATOR uses it. Its reads mirror writeToParcel one for one.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerHighlightVideo(parcel: Parcel) : Parcelable {

    @Expose
    @SerializedName("video_url")
    var videoUrl: String? = ""

    @Expose
    @SerializedName("player_id")
    var playerId: Int? = 0

    @Expose
    @SerializedName("team_id")
    var teamId: Int? = 0

    @Expose
    @SerializedName("inning")
    var inning: Int? = 0

    @Expose
    @SerializedName("run")
    var run: Int? = 0

    @Expose
    @SerializedName("is_boundary")
    var isBoundary: Int? = 0

    /**
     * Each Int field is read with readValue to match the writeValue calls, which keep a null
     * distinct from 0. The order here must match writeToParcel exactly.
     */
    init {
        videoUrl = parcel.readString()
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        inning = parcel.readValue(Int::class.java.classLoader) as? Int
        run = parcel.readValue(Int::class.java.classLoader) as? Int
        isBoundary = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        parcel.writeValue(playerId)
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeValue(run)
        parcel.writeValue(isBoundary)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android platform looks up that static field to unparcel the class.
     */
    companion object CREATOR : Parcelable.Creator<PlayerHighlightVideo> {
        override fun createFromParcel(parcel: Parcel): PlayerHighlightVideo {
            return PlayerHighlightVideo(parcel)
        }

        override fun newArray(size: Int): Array<PlayerHighlightVideo?> {
            return arrayOfNulls(size)
        }
    }

}
