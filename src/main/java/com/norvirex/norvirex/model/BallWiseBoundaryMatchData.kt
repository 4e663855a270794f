/*
 * Holds a two-team boundary comparison: each team's id, name, stat rows and squad, plus per-player
 * rows for sides A and B. Gson fills it from snake_case keys, and only fields marked @Expose
 * count. The object can also move between Android components as a Parcelable. writeToParcel emits
 * the ten fields in a fixed order, and the Parcel constructor reads them back in that same order,
 * so any new field must be added to both at the same position. List fields start as empty
 * ArrayLists, which the Parcel constructor fills in place.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BallWiseBoundaryMatchData() : Parcelable {
    @Expose
    @SerializedName("team_a_id")
    var teamAId: Int? = -1

    @Expose
    @SerializedName("team_a_name")
    var teamAName: String? = ""

    @Expose
    @SerializedName("team_a_data")
    var teamAData: List<TitleValueModel>? = ArrayList()

    @Expose
    @SerializedName("team_a_squad")
    var teamASquad: List<PlayerDataItem>? = ArrayList()

    @Expose
    @SerializedName("team_b_id")
    var teamBId: Int? = -1

    @Expose
    @SerializedName("team_b_name")
    var teamBName: String? = ""

    @Expose
    @SerializedName("team_b_data")
    var teamBData: List<TitleValueModel>? = ArrayList()

    @Expose
    @SerializedName("team_b_squad")
    var teamBSquad: List<PlayerDataItem>? = ArrayList()

    @Expose
    @SerializedName("player_a_data")
    var playerAData: List<PerformanceAgainstBowlingTypeData>? = ArrayList()

    @Expose
    @SerializedName("player_b_data")
    var playerBData: List<PerformanceAgainstBowlingTypeData>? = ArrayList()

    /**
     * Scalar fields come back through readValue, which restores the type tag that writeValue
     * stored. Each readList call appends the next written list into the empty ArrayList the field
     * was given at construction.
     */
    constructor(parcel: Parcel) : this() {
        // The nullable casts accept a written id or name that was null.
        teamAId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(teamAData as List<*>, TitleValueModel::class.java.classLoader)
        parcel.readList(teamASquad as List<*>, PlayerDataItem::class.java.classLoader)
        teamBId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(teamBData as List<*>, TitleValueModel::class.java.classLoader)
        parcel.readList(teamBSquad as List<*>, PlayerDataItem::class.java.classLoader)
        parcel.readList(playerAData as List<*>, PlayerDataItem::class.java.classLoader)
        parcel.readList(playerBData as List<*>, PlayerDataItem::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(teamAId)
        dest.writeValue(teamAName)
        dest.writeList(teamAData)
        dest.writeList(teamASquad)
        dest.writeValue(teamBId)
        dest.writeValue(teamBName)
        dest.writeList(teamBData)
        dest.writeList(teamBSquad)
        dest.writeList(playerAData)
        dest.writeList(playerBData)
    }

    /**
     * Zero means the written data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin publish it as the static CREATOR field that
     * Android looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<BallWiseBoundaryMatchData> {
        override fun createFromParcel(parcel: Parcel): BallWiseBoundaryMatchData {
            return BallWiseBoundaryMatchData(parcel)
        }

        override fun newArray(size: Int): Array<BallWiseBoundaryMatchData?> {
            return arrayOfNulls(size)
        }
    }
}
