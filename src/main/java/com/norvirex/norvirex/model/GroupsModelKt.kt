/*
 * Describes one group within a tournament round: its id, name, round and list of teams, built from
 * a JSONObject or rebuilt from a Parcel. The JSON constructor turns each entry of the teams array
 * into a Team. isSelected is not read from JSON and stays false, but the parcel carries it.
 * Equality and hashing go by groupId alone, ignoring case, so groups from different sources with
 * the same id match in sets and maps.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.json.JSONObject

class GroupsModelKt() : Parcelable {
    var groupName: String? = ""
    internal var teams: MutableList<Team> = ArrayList()
    var roundId: Int = 0
    var roundName: String? = ""
    var groupId: String? = ""
    internal var isSelected: Boolean? = false

    constructor(parcel: Parcel) : this() {
        roundId = parcel.readInt()
        // The parcel must hold non-null strings here, since !! throws on a null read.
        roundName = parcel.readString()!!
        groupId = parcel.readString()!!
        groupName = parcel.readString()!!
        // Stored as one byte, 1 for true and 0 for false, matching writeToParcel.
        isSelected = parcel.readByte() != 0.toByte()
        // readList appends to teams, which is empty at this point because the primary constructor
        // has just created it.
        parcel.readList(teams, Team::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roundId)
        parcel.writeString(roundName)
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        // isSelected must be non-null when writing, or !! throws.
        parcel.writeByte(if (isSelected!!) 1 else 0)
        parcel.writeList(teams)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(jsonObject: JSONObject) : this() {
        // The opt calls fall back to defaults on a missing key: 0 for round_id and an empty string
        // for the text fields.
        roundId = jsonObject.optInt("round_id")
        roundName = jsonObject.optString("round_name")
        groupId = jsonObject.optString("group_id")
        groupName = jsonObject.optString("group_name")
        val teamJsonArray = jsonObject.optJSONArray("teams")

        // A missing teams array leaves teams empty; getJSONObject throws if an entry is not an
        // object.
        if (teamJsonArray != null) {
            val teamLists = (0 until teamJsonArray.length()).map {
                Team(teamJsonArray.getJSONObject(it))
            }
            for (team in teamLists) {
                teams.add(team)
            }
        }
    }

    // Groups are equal when their ids match, ignoring case
    override fun equals(obj: Any?): Boolean {
        if (obj === this) {
            return true
        }
        if (obj !is GroupsModelKt) {
            return false
        }
        // Kotlin's equals with ignoreCase treats two null ids as equal, and a null id as different
        // from a non-null one.
        return groupId.equals(obj.groupId, true)
    }

    // Matches equals: ids that differ only in case give the same hash.
    override fun hashCode(): Int {
        // Upper-casing and then lower-casing each char folds case the same way the
        // case-insensitive compare does; for example "Grp" and "GRP" both map to the chars g, r, p
        // and so hash alike, while a null id hashes to 0.
        return groupId?.map { Character.toLowerCase(Character.toUpperCase(it)) }?.hashCode() ?: 0
    }

    companion object CREATOR : Parcelable.Creator<GroupsModelKt> {
        override fun createFromParcel(parcel: Parcel): GroupsModelKt {
            return GroupsModelKt(parcel)
        }

        override fun newArray(size: Int): Array<GroupsModelKt?> {
            return arrayOfNulls(size)
        }
    }
}
