/*
 * Holds one team's standing row (rank, result counts, win percentage and logo), read from JSON by
 * Gson and passed as a Parcelable. The fields carry only @SerializedName, with no @Expose, and two
 * are renamed: name reads "team_name" and winPercentage reads "percentage". Parcel writing and
 * reading walk the thirteen fields in the same declaration order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TableTopper() : Parcelable {
    /**
     * The 0 and empty-string defaults apply only when the no-argument constructor runs. Gson uses
     * that constructor, so keys absent from the JSON keep these defaults, while an explicit JSON
     * null overrides them. The Parcel constructor replaces each default with whatever was written,
     * null included.
     */
    @SerializedName("drawn")
    var drawn: Int? = 0
    @SerializedName("is_verified")
    var isVerified: Int? =  0
    @SerializedName("lost")
    var lost: Int? =  0
    @SerializedName("team_name")
    var name: String? = ""
    @SerializedName("nr")
    var nr: Int? = 0
    @SerializedName("rank")
    var rank: Int? = 0
    @SerializedName("since_date")
    var sinceDate: String? = ""
    @SerializedName("team_id")
    var teamId: Int? = 0
    @SerializedName("team_logo")
    var teamLogo: String? = ""
    @SerializedName("tie")
    var tie: Int? = 0
    @SerializedName("percentage")
    var winPercentage: String? =""
    @SerializedName("won")
    var won: Int? =  0
    @SerializedName("matches")
    var matches: Int? =  0

    constructor(parcel: Parcel) : this() {
        drawn = parcel.readValue(Int::class.java.classLoader) as? Int
        isVerified = parcel.readValue(Int::class.java.classLoader) as? Int
        lost = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        nr = parcel.readValue(Int::class.java.classLoader) as? Int
        rank = parcel.readValue(Int::class.java.classLoader) as? Int
        sinceDate = parcel.readString()
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamLogo = parcel.readString()
        tie = parcel.readValue(Int::class.java.classLoader) as? Int
        winPercentage = parcel.readString()
        won = parcel.readValue(Int::class.java.classLoader) as? Int
        matches = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Ints go through writeValue and Strings through writeString, and the Parcel constructor must
     * mirror this with readValue and readString at the same positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(drawn)
        parcel.writeValue(isVerified)
        parcel.writeValue(lost)
        parcel.writeString(name)
        parcel.writeValue(nr)
        parcel.writeValue(rank)
        parcel.writeString(sinceDate)
        parcel.writeValue(teamId)
        parcel.writeString(teamLogo)
        parcel.writeValue(tie)
        parcel.writeString(winPercentage)
        parcel.writeValue(won)
        parcel.writeValue(matches)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TableTopper> {
        override fun createFromParcel(parcel: Parcel): TableTopper {
            return TableTopper(parcel)
        }

        override fun newArray(size: Int): Array<TableTopper?> {
            return arrayOfNulls(size)
        }
    }
}
