/*
 * Holds one row of dismissal and bowling-type graph data, filled by Gson from the JSON keys named
 * in each SerializedName, and carries it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same fifteen fields in the same order. The five nullable
 * Ints go through writeValue/readValue so that null survives the trip, while the four plain Ints
 * use writeInt/readInt. The CREATOR companion rebuilds each instance by calling the Parcel
 * constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypeGraph() : Parcelable {
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null

    @SerializedName("player_id")
    @Expose
    var playerId: Int?=null

    @SerializedName("dismiss_type_id")
    @Expose
    var dismissTypeId: Int? = null

    @SerializedName("dismiss_id")
    @Expose
    var dismissId: Int? = null

    @SerializedName("dismiss_type")
    @Expose
    var dismissType: String? = null

    /**
     * Gson builds this class through its no-arg constructor, so a key missing from the JSON leaves
     * this count at 0.
     */
    @SerializedName("total_count")
    @Expose
    var totalCount: Int = 0

    @SerializedName("dismisstype_type")
    @Expose
    var dismisstypeType: String? = null

    @SerializedName("total_wickets")
    @Expose
    var totalWickets: Int = 0

    @SerializedName("player_a_total_count")
    @Expose
    var totalCountPlayerA: Int = 0

    @SerializedName("player_b_total_count")
    @Expose
    var totalCountPlayerB: Int = 0

    @SerializedName("fielding_type")
    @Expose
    var fieldingType: String? = null

    /**
     * Typed as String, so a numeric JSON value such as 3 is kept as the text "3".
     */
    @SerializedName("bowling_type_id")
    @Expose
    var bowlingTypeId: String? = null

    @SerializedName("bowling_type_name")
    @Expose
    var bowlingTypeName: String? = null

    @SerializedName("bowling_type_code")
    @Expose
    var bowlingTypeCode: String? = null


    /**
     * Must read in exactly the order writeToParcel writes; if one field is moved or added on one
     * side only, every later value is read into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        // The safe cast turns a null written by writeValue back into null rather than throwing.
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        inning = parcel.readValue(Int::class.java.classLoader) as? Int
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissId = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissType = parcel.readString()
        // Read with readInt to match writeInt, because this field can never be null.
        totalCount = parcel.readInt()
        dismisstypeType = parcel.readString()
        totalWickets = parcel.readInt()
        totalCountPlayerA = parcel.readInt()
        totalCountPlayerB = parcel.readInt()
        fieldingType = parcel.readString()
        bowlingTypeId = parcel.readString()
        bowlingTypeName = parcel.readString()
        bowlingTypeCode = parcel.readString()
    }

    /**
     * Builds a row in code rather than from JSON; every field not passed here keeps its null or 0
     * default.
     */
    constructor(
        inning: Int?, dismissId: Int?,
        dismissType: String?, totalCount: Int,
        bowlingTypeId: String?, bowlingTypeName: String?
    ) : this() {
        this.inning = inning
        this.dismissId = dismissId
        this.dismissType = dismissType
        this.totalCount = totalCount
        this.bowlingTypeId = bowlingTypeId
        this.bowlingTypeName = bowlingTypeName
    }

    /**
     * Same field order as the Parcel constructor reads; nullable Ints need writeValue because
     * writeInt cannot carry null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeValue(playerId)
        parcel.writeValue(dismissTypeId)
        parcel.writeValue(dismissId)
        parcel.writeString(dismissType)
        parcel.writeInt(totalCount)
        parcel.writeString(dismisstypeType)
        parcel.writeInt(totalWickets)
        parcel.writeInt(totalCountPlayerA)
        parcel.writeInt(totalCountPlayerB)
        parcel.writeString(fieldingType)
        parcel.writeString(bowlingTypeId)
        parcel.writeString(bowlingTypeName)
        parcel.writeString(bowlingTypeCode)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutTypeGraph> {
        override fun createFromParcel(parcel: Parcel): OutTypeGraph {
            return OutTypeGraph(parcel)
        }

        override fun newArray(size: Int): Array<OutTypeGraph?> {
            return arrayOfNulls(size)
        }
    }

}
