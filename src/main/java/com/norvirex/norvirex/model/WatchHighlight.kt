/*
 * Holds one highlight clip's metadata, which Gson fills from snake_case JSON keys, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor use the
 * same fixed field order. Adding, removing or moving a field means editing both together, or every
 * later value is read into the wrong field.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class WatchHighlight : Parcelable {

    @SerializedName("ball_type")
    var ballType: String? = ""

    @SerializedName("city_name")
    var cityName: String? = ""

    @SerializedName("match_id")
    var matchId: Int? = 0

    @SerializedName("player_id")
    var playerId: Int? = 0

    @SerializedName("player_name")
    var playerName: String? = ""

    @SerializedName("summary")
    var summary: String? = ""

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = ""

    @SerializedName("video_url")
    var videoUrl: String? = ""

    /**
     * Reads strings and values in exactly the order writeToParcel wrote them: ballType, cityName,
     * matchId, playerId, playerName, summary, thumbnailUrl, videoUrl.
     */
    constructor(parcel: Parcel) {
        ballType = parcel.readString()
        cityName = parcel.readString()
        // writeValue stores a type tag before the number, so a null id survives the round trip.
        // The safe cast gives null rather than throwing if the stored value is not an Int.
        matchId = parcel.readValue(Int::class.java.classLoader) as? Int?
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int?
        playerName = parcel.readString()
        summary = parcel.readString()
        thumbnailUrl = parcel.readString()
        videoUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ballType)
        parcel.writeString(cityName)
        parcel.writeValue(matchId)
        parcel.writeValue(playerId)
        parcel.writeString(playerName)
        parcel.writeString(summary)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(videoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchHighlight> {
        override fun createFromParcel(parcel: Parcel): WatchHighlight {
            return WatchHighlight(parcel)
        }

        override fun newArray(size: Int): Array<WatchHighlight?> {
            return arrayOfNulls(size)
        }
    }
}
