/*
 * Holds one record of player, bowler and batsman details with over and score text, filled by Gson
 * from the JSON keys named in each @SerializedName and passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel calls
 * the parcel constructor, which reads them back in that same order. Keys absent from the JSON keep
 * the property defaults: -1 for the three id fields, 0 for isPro and empty strings for the rest. A
 * key sent as JSON null sets its property to null, and that null survives a parcel round trip.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives Gson a no-argument constructor to call, so the property
 * initialisers run before any JSON value is applied.
 */
class FieldingInsightsData(): Parcelable {
    /**
     * Stays -1 if the key is missing, but becomes null if the key is present with a null value.
     */
    @SerializedName("player_id")
    @Expose
    var playerId: Int?=-1

    @SerializedName("player_name")
    @Expose
    var playerName: String?=""

    @SerializedName("inning_title")
    @Expose
    var inningTitle: String?=""

    /**
     * Typed as Int, so the JSON value must be a number or numeric string; a JSON true or false
     * makes Gson throw while parsing.
     */
    @SerializedName("is_pro")
    @Expose
    var isPro: Int?=0

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String?=""

    @SerializedName("dropped_by")
    @Expose
    var droppedBy:String ?=""

    @SerializedName("caught_by")
    @Expose
    var caughtBy: String?=""

    @SerializedName("lost_by")
    @Expose
    var lostBy: String?=""

    @SerializedName("runs_saved_by")
    @Expose
    var runsSavedBy: String?=""

    @SerializedName("region")
    @Expose
    var region:String ?=""

    @SerializedName("bowler_player_id")
    @Expose
    var bowlerPlayerId:Int? = -1

    @SerializedName("bowler_name")
    @Expose
    var bowlerName:String?=""

    @SerializedName("dropped_at_text")
    @Expose
    var droppedAtText: String ?=""

    /**
     * Overs and scores are Strings, so a JSON number arrives here as its text form and no
     * arithmetic is done on it in this class.
     */
    @SerializedName("dropped_at_overs")
    @Expose
    var droppedAtOvers: String?=""

    @SerializedName("dropped_at_score")
    @Expose
    var droppedAtScore: String?=""

    @SerializedName("dropped_at_team_score")
    @Expose
    var droppedAtTeamScore: String?=""

    @SerializedName("last_at_text")
    @Expose
    var lastAtText: String ?=""

    @SerializedName("last_at_overs")
    @Expose
    var lastAtOvers: String ?=""

    @SerializedName("last_at_score")
    @Expose
    var lastAtScore:String ?=""

    @SerializedName("last_at_team_score")
    @Expose
    var lastAtTeamScore: String?=""

    @SerializedName("statement")
    @Expose
    var statement:String ?=""

    @SerializedName("lost_at_text")
    @Expose
    var lostAtText:String ?=""

    @SerializedName("lost_at_overs")
    @Expose
    var lostAtOvers:String ?=""

    @SerializedName("runs_lost")
    @Expose
    var runsLost: String?=""

    @SerializedName("saved_at_text")
    @Expose
    var savedAtText:String ?=""

    @SerializedName("saved_at_overs")
    @Expose
    var savedAtOvers: String?=""

    @SerializedName("runs_saved")
    @Expose
    var runsSaved:String ?=""

    /**
     * Like playerId and bowlerPlayerId, this holds -1 when absent and null when the JSON sent
     * null.
     */
    @SerializedName("batsman_id")
    @Expose
    var batsmanId:Int? = -1

    @SerializedName("batsman_name")
    @Expose
    var batsmanName:String ?= ""

    /**
     * Reads must follow writeToParcel's order exactly, because readValue is positional and any
     * mismatch shifts every later field. A field that was null when written comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        // Boxed Int from writeValue, or null where Gson left playerId null because the JSON key
        // held null.
        playerId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        inningTitle = parcel.readValue(String::class.java.classLoader) as String?
        isPro = parcel.readValue(Int::class.java.classLoader) as Int?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        droppedBy = parcel.readValue(String::class.java.classLoader) as String?
        caughtBy = parcel.readValue(String::class.java.classLoader) as String?
        lostBy = parcel.readValue(String::class.java.classLoader) as String?
        runsSavedBy = parcel.readValue(String::class.java.classLoader) as String?
        region = parcel.readValue(String::class.java.classLoader) as String?
        // Same positional rule as playerId. This sits between region and bowlerName in both
        // methods.
        bowlerPlayerId = parcel.readValue(Int::class.java.classLoader) as Int?
        bowlerName = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtText = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtScore = parcel.readValue(String::class.java.classLoader) as String?
        droppedAtTeamScore = parcel.readValue(String::class.java.classLoader) as String?
        lastAtText = parcel.readValue(String::class.java.classLoader) as String?
        lastAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        lastAtScore = parcel.readValue(String::class.java.classLoader) as String?
        lastAtTeamScore = parcel.readValue(String::class.java.classLoader) as String?
        statement = parcel.readValue(String::class.java.classLoader) as String?
        lostAtText = parcel.readValue(String::class.java.classLoader) as String?
        lostAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        runsLost = parcel.readValue(String::class.java.classLoader) as String?
        savedAtText = parcel.readValue(String::class.java.classLoader) as String?
        savedAtOvers = parcel.readValue(String::class.java.classLoader) as String?
        runsSaved = parcel.readValue(String::class.java.classLoader) as String?
        batsmanId = parcel.readValue(Int::class.java.classLoader) as Int?
        batsmanName = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes every field with writeValue, which tags each with its type, so nulls are written
     * without error and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the contract with the parcel constructor, so a new field must be added at
        // the same position in both places.
        dest.writeValue(playerId)
        dest.writeValue(playerName)
        dest.writeValue(inningTitle)
        dest.writeValue(isPro)
        dest.writeValue(profilePhoto)
        dest.writeValue(droppedBy)
        dest.writeValue(caughtBy)
        dest.writeValue(lostBy)
        dest.writeValue(runsSavedBy)
        dest.writeValue(region)
        // Written as a boxed Int between two Strings; the type tag from writeValue lets the reader
        // restore it as Int? without a separate null flag.
        dest.writeValue(bowlerPlayerId)
        dest.writeValue(bowlerName)
        dest.writeValue(droppedAtText)
        dest.writeValue(droppedAtOvers)
        dest.writeValue(droppedAtScore)
        dest.writeValue(droppedAtTeamScore)
        dest.writeValue(lastAtText)
        dest.writeValue(lastAtOvers)
        dest.writeValue(lastAtScore)
        dest.writeValue(lastAtTeamScore)
        dest.writeValue(statement)
        dest.writeValue(lostAtText)
        dest.writeValue(lostAtOvers)
        dest.writeValue(runsLost)
        dest.writeValue(savedAtText)
        dest.writeValue(savedAtOvers)
        dest.writeValue(runsSaved)
        // batsmanId is the last Int in the sequence, followed only by batsmanName.
        dest.writeValue(batsmanId)
        dest.writeValue(batsmanName)
    }

    /**
     * Named CREATOR so Kotlin exposes it as the static field that Android looks up by name when
     * unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<FieldingInsightsData> {
        override fun createFromParcel(parcel: Parcel): FieldingInsightsData {
            return FieldingInsightsData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the caller fills.
         */
        override fun newArray(size: Int): Array<FieldingInsightsData?> {
            return arrayOfNulls(size)
        }
    }


}
