/*
 * Carries one team's score, filled by Gson from the keys named in SerializedName, as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one shared order (id, name, summary,
 * oversPlayed, then innings), so a new field needs a write and a read at the same position.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamScore() : Parcelable
{
    @Expose
    @SerializedName("innings")
    var innings:List<Inning> = ArrayList()

    @Expose
    @SerializedName("id")
    var id:Int?=null

    @Expose
    @SerializedName("name")
    var name:String?=null

    @Expose
    @SerializedName("summary")
    var summary:String?=null

    @Expose
    @SerializedName("overs_played")
    var oversPlayed:String?=null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the id with its type, so a null id survives the trip and reads back as
        // null through the safe cast in the constructor.
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(summary)
        parcel.writeString(oversPlayed)
        parcel.writeTypedList(innings)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamScore> {
        override fun createFromParcel(parcel: Parcel): TeamScore {
            return TeamScore(parcel)
        }

        override fun newArray(size: Int): Array<TeamScore?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        summary = parcel.readString()
        oversPlayed = parcel.readString()
        innings = parcel.createTypedArrayList(Inning)!!
    }


}
