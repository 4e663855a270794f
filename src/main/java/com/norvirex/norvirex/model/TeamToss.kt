/*
 * Holds four toss statistics as strings (bat first, field first, and each of those followed by a
 * win), read by Gson from the snake_case keys and passed between Android components as a
 * Parcelable. writeString and readString carry the four values in one fixed order, and a null
 * string is written and read back as null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamToss() : Parcelable {
    @Expose
    @SerializedName("toss_won_bat_first")
    var tossWonBatFirst: String?=null

    @Expose
    @SerializedName("toss_won_field_first")
    var tossWonFieldFirst: String?=null

    @Expose
    @SerializedName("toss_won_bat_first_and_win")
    var tossWonBatFirstAndWin: String?=null

    @Expose
    @SerializedName("toss_won_field_first_and_win")
    var tossWonFieldFirstAndWin: String?=null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tossWonBatFirst)
        parcel.writeString(tossWonFieldFirst)
        parcel.writeString(tossWonBatFirstAndWin)
        parcel.writeString(tossWonFieldFirstAndWin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamToss> {
        override fun createFromParcel(parcel: Parcel): TeamToss {
            return TeamToss(parcel)
        }

        override fun newArray(size: Int): Array<TeamToss?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order exactly; since all four are strings, swapping two
        // lines would silently put one statistic into another field.
        tossWonBatFirst = parcel.readString()
        tossWonFieldFirst = parcel.readString()
        tossWonBatFirstAndWin = parcel.readString()
        tossWonFieldFirstAndWin = parcel.readString()

    }
}
