/*
 * Holds one cricket highlight record: Gson fills the annotated fields from JSON, Android passes
 * the record between components as a Parcelable, and it serves as a multi-type row for a
 * BaseRecyclerViewAdapterHelper adapter. The Parcel constructor and writeToParcel form one pair:
 * the constructor reads fields in exactly the order writeToParcel writes them. itemTypeId is not
 * parceled. It must be set after parsing or unparceling, because getItemType reports it to the
 * adapter as the view type. On a copy rebuilt from a Parcel, itemTypeId is back to 0 and
 * itemTypeName is empty.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HighlightsPlayerData : Parcelable, MultiItemEntity {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightsPlayerData> =
                object : Parcelable.Creator<HighlightsPlayerData> {
                    // All decoding happens in the Parcel constructor, so the field order lives in
                    // just two places: that constructor and writeToParcel.
                    override fun createFromParcel(source: Parcel): HighlightsPlayerData = HighlightsPlayerData(source)
                    // The Creator contract needs a typed array of the requested size; its slots
                    // start as null and the framework fills them.
                    override fun newArray(size: Int): Array<HighlightsPlayerData?> = arrayOfNulls(size)
                }

        /**
         * Same as the no-arg constructor: every JSON field is null, itemTypeId is 0 and
         * itemTypeName is empty.
         */
        fun newInstance(): HighlightsPlayerData = HighlightsPlayerData()
    }

    /**
     * These are instance properties, not companion constants, so they are read through an object
     * (for example data.TYPE_DUO). Their ten values, 1 through 10, are all distinct.
     */
    val TYPE_BATTING = 1
    val TYPE_BOWLING = 2
    val TYPE_DUO = 3
    val TYPE_FASTEST_FIFTY = 4
    val TYPE_FASTEST_CENTURY = 5
    val TYPE_MOST_RUNS_GIVEN = 6
    val TYPE_MOST_RUNS_SCORED = 7
    val TYPE_TEAM_MOST_RUNS_SCORED = 8
    val TYPE_TEAM_FASTEST_FIFTY = 9
    val TYPE_TEAM_FASTEST_CENTURY = 10


    @Expose
    @SerializedName("match_id")
    var matchId: Int? = null

    @Expose
    @SerializedName("player_id")
    var playerId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("profile_photo")
    var profilePhoto: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("runs")
    var runs: Int? = null

    @Expose
    @SerializedName("balls")
    var balls: Int? = null

    /**
     * The key is the upper-case "SR", and Gson matches keys case-sensitively. The value is held as
     * text rather than a number.
     */
    @Expose
    @SerializedName("SR")
    var sr: String? = null

    @Expose
    @SerializedName("team_id")
    var teamId: Int? = null

    @Expose
    @SerializedName("team_name")
    var teamName: String? = null

    @Expose
    @SerializedName("overs")
    var overs: String? = null

    @Expose
    @SerializedName("wickets")
    var wickets: Int? = null

    /**
     * The JSON keys "4s" and "6s" are not valid Kotlin identifiers, so only the annotation links
     * them to fours and sixes.
     */
    @Expose
    @SerializedName("4s")
    var fours: Int? = null

    @Expose
    @SerializedName("6s")
    var sixes: Int? = null

    @Expose
    @SerializedName("maidens")
    var maidens: Int? = null

    /**
     * economy is the only Float field. It is written and read back as a boxed Float, so a null
     * survives the Parcel round trip.
     */
    @Expose
    @SerializedName("economy")
    var economy: Float? = null

    @Expose
    @SerializedName("inning")
    var inning: Int? = null

    @Expose
    @SerializedName("for_wicket")
    var forWicket: String? = null

    /**
     * The player A and player B fields hold two players side by side in a single record.
     */
    @Expose
    @SerializedName("player_a_id")
    var playerAId: Int? = null

    @Expose
    @SerializedName("player_b_id")
    var playerBId: Int? = null

    @Expose
    @SerializedName("player_a_name")
    var playerAName: String? = null

    @Expose
    @SerializedName("player_b_name")
    var playerBName: String? = null

    @Expose
    @SerializedName("player_a_runs")
    var playerARuns: Int? = null

    @Expose
    @SerializedName("player_b_runs")
    var playerBRuns: Int? = null

    @Expose
    @SerializedName("player_a_balls")
    var playerABalls: Int? = null

    @Expose
    @SerializedName("player_b_balls")
    var playerBBalls: Int? = null

    @Expose
    @SerializedName("player_a_total_runs")
    var playerATotalRuns: Int? = null

    @Expose
    @SerializedName("player_b_total_runs")
    var playerBTotalRuns: Int? = null

    @Expose
    @SerializedName("player_a_total_balls")
    var playerATotalBalls: Int? = null

    @Expose
    @SerializedName("player_b_total_balls")
    var playerBTotalBalls: Int? = null

    @Expose
    @SerializedName("player_a_profile_photo")
    var playerAProfilePhoto: String? = null

    @Expose
    @SerializedName("player_b_profile_photo")
    var playerBProfilePhoto: String? = null

    /**
     * These pro flags are integers from the JSON, not booleans, and they stay null when the key is
     * absent.
     */
    @Expose
    @SerializedName("is_player_a_pro")
    var isPlayerAPro: Int? = null

    @Expose
    @SerializedName("is_player_b_pro")
    var isPlayerBPro: Int? = null

    @Expose
    @SerializedName("from_run")
    var fromRun: String? = null

    @Expose
    @SerializedName("to_run")
    var toRun: String? = null

    @Expose
    @SerializedName("from_over")
    var fromOver: String? = null

    @Expose
    @SerializedName("to_over")
    var toOver: String? = null

    @Expose
    @SerializedName("match_over")
    var matchOver: String? = null

    @Expose
    @SerializedName("team_a_name")
    var teamAName: String? = null

    @Expose
    @SerializedName("team_b_name")
    var teamBName: String? = null

    @Expose
    @SerializedName("is_player_pro")
    var isPlayerPro: Int? = null

    @Expose
    @SerializedName("extras")
    var extras: String? = null

    @Expose
    @SerializedName("scoring_region")
    var scoringRegion: String? = null

    @Expose
    @SerializedName("batting_hand")
    var battingHand: String? = null

    @Expose
    @SerializedName("bowling_style")
    var bowlingStyle: String? = null

    @Expose
    @SerializedName("wicket_type")
    var wicketType: String? = null

    var itemTypeId: Int = 0
    var itemTypeName: String = ""
    /**
     * title and extraNote are parceled, unlike itemTypeId and itemTypeName. They are the last two
     * values in the stream.
     */
    var title: String? = null
    var extraNote: String? = null


    constructor()

    /**
     * Reads the 49 values in the same order writeToParcel writes them. readValue first reads a
     * type tag, so nulls come back as null. If two reads are swapped, say name read where matchId
     * was written, the String fails the "as Int?" cast with a ClassCastException.
     */
    constructor(source: Parcel) {
        // The loader passed is null for int, float and String, which all come from the bootstrap
        // loader, and readValue needs no loader for these boxed types.
        matchId = source.readValue(Int::class.java.classLoader) as Int?
        playerId = source.readValue(Int::class.java.classLoader) as Int?
        name = source.readValue(String::class.java.classLoader) as String?
        profilePhoto = source.readValue(String::class.java.classLoader) as String?
        logo = source.readValue(String::class.java.classLoader) as String?
        runs = source.readValue(Int::class.java.classLoader) as Int?
        balls = source.readValue(Int::class.java.classLoader) as Int?
        sr = source.readValue(String::class.java.classLoader) as String?
        teamId = source.readValue(Int::class.java.classLoader) as Int?
        teamName = source.readValue(String::class.java.classLoader) as String?
        overs = source.readValue(String::class.java.classLoader) as String?
        wickets = source.readValue(Int::class.java.classLoader) as Int?
        fours = source.readValue(Int::class.java.classLoader) as Int?
        sixes = source.readValue(Int::class.java.classLoader) as Int?
        maidens = source.readValue(Int::class.java.classLoader) as Int?
        economy = source.readValue(Float::class.java.classLoader) as Float?
        inning = source.readValue(Int::class.java.classLoader) as Int?
        forWicket = source.readValue(String::class.java.classLoader) as String?
        playerAId = source.readValue(Int::class.java.classLoader) as Int?
        playerBId = source.readValue(Int::class.java.classLoader) as Int?
        playerAName = source.readValue(String::class.java.classLoader) as String?
        playerBName = source.readValue(String::class.java.classLoader) as String?
        playerARuns = source.readValue(Int::class.java.classLoader) as Int?
        playerBRuns = source.readValue(Int::class.java.classLoader) as Int?
        playerABalls = source.readValue(Int::class.java.classLoader) as Int?
        playerBBalls = source.readValue(Int::class.java.classLoader) as Int?
        playerATotalRuns = source.readValue(Int::class.java.classLoader) as Int?
        playerBTotalRuns = source.readValue(Int::class.java.classLoader) as Int?
        playerATotalBalls = source.readValue(Int::class.java.classLoader) as Int?
        playerBTotalBalls = source.readValue(Int::class.java.classLoader) as Int?
        playerAProfilePhoto = source.readValue(String::class.java.classLoader) as String?
        playerBProfilePhoto = source.readValue(String::class.java.classLoader) as String?
        isPlayerAPro = source.readValue(Int::class.java.classLoader) as Int?
        isPlayerBPro = source.readValue(Int::class.java.classLoader) as Int?
        fromRun = source.readValue(String::class.java.classLoader) as String?
        toRun = source.readValue(String::class.java.classLoader) as String?
        fromOver = source.readValue(String::class.java.classLoader) as String?
        toOver = source.readValue(String::class.java.classLoader) as String?
        matchOver = source.readValue(String::class.java.classLoader) as String?
        teamAName = source.readValue(String::class.java.classLoader) as String?
        teamBName = source.readValue(String::class.java.classLoader) as String?
        isPlayerPro = source.readValue(Int::class.java.classLoader) as Int?
        extras = source.readValue(String::class.java.classLoader) as String?
        scoringRegion = source.readValue(String::class.java.classLoader) as String?
        battingHand = source.readValue(String::class.java.classLoader) as String?
        bowlingStyle = source.readValue(String::class.java.classLoader) as String?
        wicketType = source.readValue(String::class.java.classLoader) as String?
        title = source.readValue(String::class.java.classLoader) as String?
        extraNote = source.readValue(String::class.java.classLoader) as String?
    }

    /**
     * The record holds no file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes 49 tagged values; flags is ignored. A new field must be added here and in the Parcel
     * constructor at the same position, or every later read is shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(matchId)
        dest.writeValue(playerId)
        dest.writeValue(name)
        dest.writeValue(profilePhoto)
        dest.writeValue(logo)
        dest.writeValue(runs)
        dest.writeValue(balls)
        dest.writeValue(sr)
        dest.writeValue(teamId)
        dest.writeValue(teamName)
        dest.writeValue(overs)
        dest.writeValue(wickets)
        dest.writeValue(fours)
        dest.writeValue(sixes)
        dest.writeValue(maidens)
        // writeValue tags a boxed Float as a float, or writes a null tag when economy is null.
        dest.writeValue(economy)
        dest.writeValue(inning)
        dest.writeValue(forWicket)
        dest.writeValue(playerAId)
        dest.writeValue(playerBId)
        dest.writeValue(playerAName)
        dest.writeValue(playerBName)
        dest.writeValue(playerARuns)
        dest.writeValue(playerBRuns)
        dest.writeValue(playerABalls)
        dest.writeValue(playerBBalls)
        dest.writeValue(playerATotalRuns)
        dest.writeValue(playerBTotalRuns)
        dest.writeValue(playerATotalBalls)
        dest.writeValue(playerBTotalBalls)
        dest.writeValue(playerAProfilePhoto)
        dest.writeValue(playerBProfilePhoto)
        dest.writeValue(isPlayerAPro)
        dest.writeValue(isPlayerBPro)
        dest.writeValue(fromRun)
        dest.writeValue(toRun)
        dest.writeValue(fromOver)
        dest.writeValue(toOver)
        dest.writeValue(matchOver)
        dest.writeValue(teamAName)
        dest.writeValue(teamBName)
        dest.writeValue(isPlayerPro)
        dest.writeValue(extras)
        dest.writeValue(scoringRegion)
        dest.writeValue(battingHand)
        dest.writeValue(bowlingStyle)
        dest.writeValue(wicketType)
        // title and extraNote close the stream. itemTypeId and itemTypeName are never written.
        dest.writeValue(title)
        dest.writeValue(extraNote)
    }

    /**
     * The adapter uses this value to choose a row layout, so a record whose itemTypeId was never
     * set reports view type 0.
     */
    override fun getItemType(): Int {
        return itemTypeId
    }


}
