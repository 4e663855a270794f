/*
 * Describes one entry in the wagon wheel, graph and shot lists of WagonWheelData. It carries ids,
 * run counts, Int-coded fields and the wagon placement strings. Gson fills it through the no-arg
 * constructor, and Parcelable copies it field by field. The Parcel constructor reads its 24 values
 * in exactly the order writeToParcel writes them. Adding, removing or reordering a field on one
 * side only shifts every later value onto the wrong field, and the casts can then throw
 * ClassCastException.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelDataItem() : Parcelable {
    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null

    @SerializedName("bat_player_id")
    @Expose
    var batPlayerId: Int? = null

    @SerializedName("bowl_player_id")
    @Expose
    var bowlPlayerId: Int? = null

    @SerializedName("run")
    @Expose
    var run: Int? = null

    @SerializedName("extra_run")
    @Expose
    var extraRun: Int? = null

    @SerializedName("extra_type_run")
    @Expose
    var extraTypeRun: Int? = null

    @SerializedName("is_boundary")
    @Expose
    var isBoundary: Int? = null

    @SerializedName("is_out")
    @Expose
    var isOut: Int? = null

    /**
     * The wagon placement values stay strings as received, so neither Gson nor the parcel parses
     * them.
     */
    @SerializedName("wagon_part")
    @Expose
    var wagonPart: String? = null

    @SerializedName("wagon_degrees")
    @Expose
    var wagonDegrees: String? = null

    @SerializedName("wagon_percentage")
    @Expose
    var wagonPercentage: String? = null

    @SerializedName("wagon_height")
    @Expose
    var wagonHeight: String? = null

    @SerializedName("over")
    @Expose
    var over: String? = null

    @SerializedName("bowling_type_code")
    @Expose
    var bowlingTypeCode: String? = null

    @SerializedName("bowling_type_id")
    @Expose
    var bowlingTypeId: String? = null

    @SerializedName("bowling_type_name")
    @Expose
    var bowlingTypeName: String? = null

    @SerializedName("batting_hand")
    @Expose
    var battingHand: String? = null

    /**
     * These five fields start at 0 rather than null, unlike the fields above. Gson keeps an
     * initializer when the JSON omits the key, so a missing dc_player_id gives 0. An explicit JSON
     * null still sets the field to null.
     */
    @SerializedName("dc_player_id")
    @Expose
    var dcPlayerId: Int? = 0

    @SerializedName("rm_player_id")
    @Expose
    var rmPlayerId: Int? = 0

    @SerializedName("rs_player_id")
    @Expose
    var rsPlayerId: Int? = 0

    @SerializedName("is_brilliant_catch")
    @Expose
    var isBrilliantCatch: Int? = 0

    @SerializedName("shot_type_id")
    @Expose
    var shotTypeId: Int? = 0

    /**
     * Reads from a parcel written by writeToParcel, one readValue per field in the same order.
     * Each readValue returns null where a null was written, so unset Int? and String? fields stay
     * null after the copy.
     */
    constructor(parcel: Parcel) : this() {
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamId = parcel.readValue(Int::class.java.classLoader) as Int?
        inning = parcel.readValue(Int::class.java.classLoader) as Int?
        batPlayerId = parcel.readValue(Int::class.java.classLoader) as Int?
        bowlPlayerId = parcel.readValue(Int::class.java.classLoader) as Int?
        run = parcel.readValue(Int::class.java.classLoader) as Int?
        extraRun = parcel.readValue(Int::class.java.classLoader) as Int?
        extraTypeRun = parcel.readValue(Int::class.java.classLoader) as Int?
        isBoundary = parcel.readValue(Int::class.java.classLoader) as Int?
        isOut = parcel.readValue(Int::class.java.classLoader) as Int?
        wagonPart = parcel.readValue(String::class.java.classLoader) as String?
        wagonDegrees = parcel.readValue(String::class.java.classLoader) as String?
        wagonPercentage = parcel.readValue(String::class.java.classLoader) as String?
        wagonHeight = parcel.readValue(String::class.java.classLoader) as String?
        over = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeCode = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeId = parcel.readValue(String::class.java.classLoader) as String?
        bowlingTypeName = parcel.readValue(String::class.java.classLoader) as String?
        battingHand = parcel.readValue(String::class.java.classLoader) as String?
        dcPlayerId = parcel.readValue(String::class.java.classLoader) as Int?
        rmPlayerId = parcel.readValue(String::class.java.classLoader) as Int?
        rsPlayerId = parcel.readValue(String::class.java.classLoader) as Int?
        isBrilliantCatch = parcel.readValue(String::class.java.classLoader) as Int?
        shotTypeId = parcel.readValue(String::class.java.classLoader) as Int?
    }

    /**
     * This order is the contract the Parcel constructor reads against. For example, moving
     * wagonPart above isOut would make the constructor cast a String to Int? and fail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matchId)
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeValue(batPlayerId)
        parcel.writeValue(bowlPlayerId)
        parcel.writeValue(run)
        parcel.writeValue(extraRun)
        parcel.writeValue(extraTypeRun)
        parcel.writeValue(isBoundary)
        parcel.writeValue(isOut)
        parcel.writeValue(wagonPart)
        parcel.writeValue(wagonDegrees)
        parcel.writeValue(wagonPercentage)
        parcel.writeValue(wagonHeight)
        parcel.writeValue(over)
        parcel.writeValue(bowlingTypeCode)
        parcel.writeValue(bowlingTypeId)
        parcel.writeValue(bowlingTypeName)
        parcel.writeValue(battingHand)
        parcel.writeValue(dcPlayerId)
        parcel.writeValue(rmPlayerId)
        parcel.writeValue(rsPlayerId)
        parcel.writeValue(isBrilliantCatch)
        parcel.writeValue(shotTypeId)
    }

    /**
     * The return value is 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel and Bundle look up CREATOR to rebuild instances. newArray returns an array of nulls
     * of the requested size for typed array reads.
     */
    companion object CREATOR : Parcelable.Creator<WagonWheelDataItem> {
        override fun createFromParcel(parcel: Parcel): WagonWheelDataItem {
            return WagonWheelDataItem(parcel)
        }

        override fun newArray(size: Int): Array<WagonWheelDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
