/*
 * Models a captaincy grid comparing two teams. It holds team and captain names, per-team captaincy
 * rows, and batsman and bowler lists, mapped by Gson from snake_case keys. As a Parcelable, the
 * parcel order differs from the field order: team names come first, then the six lists, then the
 * captain names last. The constructor reads in exactly the order writeToParcel writes.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CaptaincyGridData() : Parcelable {

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = null

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = null

    @SerializedName("captain_a_name")
    @Expose
    var captainAName: String? = null

    @SerializedName("captain_b_name")
    @Expose
    var captainBName: String? = null

    @SerializedName("team_a_data")
    @Expose
    var captaincyGridTeamAData: List<CaptaincyGridPlayerData>? = ArrayList()

    @SerializedName("team_b_data")
    @Expose
    var captaincyGridTeamBData: List<CaptaincyGridPlayerData>? = ArrayList()

    @SerializedName("team_a_batsman_data")
    @Expose
    var teamABatsmanData: List<PlayerDataItem>? = ArrayList()

    @SerializedName("team_b_batsman_data")
    @Expose
    var teamBBatsmanData: List<PlayerDataItem>? = ArrayList()

    @SerializedName("team_a_bowler_data")
    @Expose
    var teamABowlerData: List<PlayerDataItem>? = ArrayList()

    @SerializedName("team_b_bowler_data")
    @Expose
    var teamBBowlerData: List<PlayerDataItem>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, so a null name written out comes back as null.
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(captaincyGridTeamAData as List<*>, CaptaincyGridPlayerData::class.java.classLoader)
        parcel.readList(captaincyGridTeamBData as List<*>, CaptaincyGridPlayerData::class.java.classLoader)
        parcel.readList(teamABatsmanData as List<*>, PlayerDataItem::class.java.classLoader)
        parcel.readList(teamBBatsmanData as List<*>, PlayerDataItem::class.java.classLoader)
        parcel.readList(teamABowlerData as List<*>, PlayerDataItem::class.java.classLoader)
        parcel.readList(teamBBowlerData as List<*>, PlayerDataItem::class.java.classLoader)
        // Captain names are read after all six lists because writeToParcel writes them last.
        // Moving either side alone would shift every later read.
        captainAName = parcel.readValue(String::class.java.classLoader) as String?
        captainBName = parcel.readValue(String::class.java.classLoader) as String?

    }

    /**
     * Sequence: two team names, team A and B captaincy rows, batsmen, bowlers, then the two
     * captain names. This must mirror the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(teamAName)
        parcel.writeValue(teamBName)
        parcel.writeList(captaincyGridTeamAData)
        parcel.writeList(captaincyGridTeamBData)
        parcel.writeList(teamABatsmanData)
        parcel.writeList(teamBBatsmanData)
        parcel.writeList(teamABowlerData)
        parcel.writeList(teamBBowlerData)
        parcel.writeValue(captainAName)
        parcel.writeValue(captainBName)
    }

    /**
     * Zero marks that no file descriptors or similar special objects are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CaptaincyGridData> {
        override fun createFromParcel(parcel: Parcel): CaptaincyGridData {
            return CaptaincyGridData(parcel)
        }

        override fun newArray(size: Int): Array<CaptaincyGridData?> {
            return arrayOfNulls(size)
        }
    }

}
