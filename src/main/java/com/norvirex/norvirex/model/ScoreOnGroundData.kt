/*
 * Describes one entry of score data, decoded by Gson and parcelable: either a match summary (runs,
 * wickets, teams, overs) or a titled group of TitleValueModel pairs. getItemType lets a multi-type
 * adapter choose a layout, so entries with a data list become grid items and all others become
 * list items. The parcel constructor must read the fourteen values in the order writeToParcel
 * writes them, with data last.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ScoreOnGroundData : Parcelable, MultiItemEntity {
    /**
     * Item-type codes are declared per instance rather than in the companion, so they are read
     * through an instance.
     */
    val TYPE_LIST = 1
    val TYPE_GRID = 2

    private val itemType: Int = TYPE_LIST

    /**
     * Whether this is null or not decides the item type, not whether it is empty: an empty list
     * still gives TYPE_GRID.
     */
    @SerializedName("data")
    @Expose
    var data: List<TitleValueModel>? = null

    @SerializedName("total_run")
    @Expose
    var totalRun: Int? = null

    @SerializedName("total_wicket")
    @Expose
    var totalWicket: Int? = null

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("score_inning")
    @Expose
    var scoreInning: Int? = null

    @SerializedName("match_inning")
    @Expose
    var matchInning: Int? = null

    @SerializedName("over_played")
    @Expose
    var overPlayed: String? = null

    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = null

    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = null

    @SerializedName("won_team_id")
    @Expose
    var wonTeamId: Int? = null

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = null

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = null

    @SerializedName("highlight_team_id")
    @Expose
    var highlightTeamId: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    constructor() {

    }

    /**
     * Delegates to the empty constructor first, so every field starts as null before the parcel
     * values are assigned.
     */
    constructor(parcel: Parcel) : this() {
        totalRun = parcel.readValue(Int::class.java.classLoader) as Int?
        totalWicket = parcel.readValue(Int::class.java.classLoader) as Int?
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        scoreInning = parcel.readValue(Int::class.java.classLoader) as Int?
        matchInning = parcel.readValue(Int::class.java.classLoader) as Int?
        overPlayed = parcel.readValue(Int::class.java.classLoader) as String?
        teamAId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamBId = parcel.readValue(Int::class.java.classLoader) as Int?
        wonTeamId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        highlightTeamId = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readValue(String::class.java.classLoader) as String?
        @Suppress("UNCHECKED_CAST")
        data = parcel.readArrayList(TitleValueModel::class.java.classLoader) as List<TitleValueModel>?
    }

    /**
     * data is written last as a list. On the way back, readArrayList turns a null written here
     * into null again, so getItemType gives the same type after parcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(totalRun)
        parcel.writeValue(totalWicket)
        parcel.writeValue(matchId)
        parcel.writeValue(scoreInning)
        parcel.writeValue(matchInning)
        parcel.writeValue(overPlayed)
        parcel.writeValue(teamAId)
        parcel.writeValue(teamBId)
        parcel.writeValue(wonTeamId)
        parcel.writeValue(teamAName)
        parcel.writeValue(teamBName)
        parcel.writeValue(highlightTeamId)
        parcel.writeValue(title)
        parcel.writeList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Items carrying a data list are shown as a grid, the rest as a list
    override fun getItemType(): Int {
        // For example, an entry decoded with a data array of two pairs returns 2, and one decoded
        // without the key returns 1.
        return if (data != null) {
            TYPE_GRID
        } else {
            TYPE_LIST
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreOnGroundData> = object : Parcelable.Creator<ScoreOnGroundData> {
            override fun createFromParcel(parcel: Parcel): ScoreOnGroundData {
                return ScoreOnGroundData(parcel)
            }

            override fun newArray(size: Int): Array<ScoreOnGroundData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns an instance with every field null, which therefore reports TYPE_LIST until data
         * is set.
         */
        fun newInstance(): ScoreOnGroundData {
            return ScoreOnGroundData()
        }
    }
}
