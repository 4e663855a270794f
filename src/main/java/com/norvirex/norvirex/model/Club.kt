/*
 * Carries one club's image strings, name, city, creation date, match tallies and two numeric ids,
 * filled by Gson from snake_case keys. It is passed between Android components as a Parcelable
 * whose constructor reads fields in the same sequence writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Club() : Parcelable {
    @SerializedName("logo")
    var logo: String? = ""

    @SerializedName("cover")
    var cover: String? = ""

    @SerializedName("club_name")
    var clubName: String? = ""

    @SerializedName("city_name")
    var city: String? = ""

    @SerializedName("created_date")
    var date: String? = ""

    @SerializedName("matches_played")
    var matchesPlayed: String? = ""

    @SerializedName("matches_won")
    var matchesWon: String? = ""

    @SerializedName("matches_loss")
    var matchesLoss: String? = ""

    /**
     * An Int rather than an Int?, so Gson leaves 0 here when club_id is absent.
     */
    @SerializedName("club_id")
    var clubId: Int = 0

    @SerializedName("association_id")
    var associationId: Int = 0

    constructor(parcel: Parcel) : this() {
        logo = parcel.readString()
        cover = parcel.readString()
        clubName = parcel.readString()
        city = parcel.readString()
        date = parcel.readString()
        // The two readInt calls must follow the five readString calls, because the parcel holds
        // values by position only, with no field tags.
        clubId = parcel.readInt()
        associationId = parcel.readInt()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so a null string survives the round trip as null.
        parcel.writeString(logo)
        parcel.writeString(cover)
        parcel.writeString(clubName)
        parcel.writeString(city)
        parcel.writeString(date)
        parcel.writeInt(clubId)
        parcel.writeInt(associationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Club> {
        override fun createFromParcel(parcel: Parcel): Club {
            return Club(parcel)
        }

        override fun newArray(size: Int): Array<Club?> {
            return arrayOfNulls(size)
        }
    }

}
