/*
 * Holds three FightingTotalTeamGround values, one per team and one for the ground, deserialized by
 * Gson and passed as a Parcelable. Each stays null when its key is absent.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataFightingTotal() : Parcelable {
    @Expose
    @SerializedName("team_a")
    var teamA: FightingTotalTeamGround? = null

    @Expose
    @SerializedName("team_b")
    var teamB: FightingTotalTeamGround? = null

    @Expose
    @SerializedName("ground")
    var ground: FightingTotalTeamGround? = null

    constructor(parcel: Parcel) : this() {
        // ground is read first, ahead of the teams, because writeToParcel writes it first; reading
        // in declaration order would hand each value to the wrong field.
        ground = parcel.readParcelable(FightingTotalTeamGround::class.java.classLoader)
        teamA = parcel.readParcelable(FightingTotalTeamGround::class.java.classLoader)
        teamB = parcel.readParcelable(FightingTotalTeamGround::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order ground, teamA, teamB must stay in step with the reads in the Parcel
        // constructor.
        parcel.writeParcelable(ground, flags)
        parcel.writeParcelable(teamA, flags)
        parcel.writeParcelable(teamB, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GraphDataFightingTotal> {
        override fun createFromParcel(parcel: Parcel): GraphDataFightingTotal {
            return GraphDataFightingTotal(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataFightingTotal?> {
            return arrayOfNulls(size)
        }
    }
}
