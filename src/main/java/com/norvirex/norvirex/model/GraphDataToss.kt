/*
 * Wraps the toss data for two teams as TeamToss values, filled by Gson from team_a and team_b and
 * passed between components as a Parcelable. Both values are written and read in the order teamA,
 * then teamB.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GraphDataToss(): Parcelable {
    @Expose
    @SerializedName("team_a")
    var teamA: TeamToss? = null

    @Expose
    @SerializedName("team_b")
    var teamB: TeamToss? = null

    constructor(parcel: Parcel) : this() {
        // Either side may be null; readParcelable gives back null for a value that was written as
        // null.
        teamA = parcel.readParcelable(TeamToss::class.java.classLoader)
        teamB = parcel.readParcelable(TeamToss::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(teamA, flags)
        parcel.writeParcelable(teamB, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GraphDataToss> {
        override fun createFromParcel(parcel: Parcel): GraphDataToss {
            return GraphDataToss(parcel)
        }

        override fun newArray(size: Int): Array<GraphDataToss?> {
            return arrayOfNulls(size)
        }
    }
}
