/*
 * Carries a user's filter selections as seventeen nullable strings and lets them pass between
 * components as a Parcelable. It has no Gson annotations, so any JSON mapping would use the
 * property names. The Parcel constructor reads the strings back in the same fixed order
 * writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class FilterValue() : Parcelable {

    /**
     * Every filter is an unparsed String?, and null means the value was never set; the class
     * itself does no splitting or validation.
     */
    var associationIds: String? = null
    var tournamentIds: String? = null
    var teamIds: String? = null
    var ballTypes: String? = null
    var matchFormats: String? = null
    var overs: String? = null
    var years: String? = null
    var tournamentCategories: String? = null
    var matchCategories: String? = null
    var groundIds: String? = null
    var opponentTeamIds: String? = null
    var otherIds: String? = null
    var statusIds: String? = null
    var cityIds: String? = null
    /**
     * The only pair that holds an id and its name side by side; both are parcelled independently,
     * so nothing keeps them consistent.
     */
    var lookingTypeId: String? = null
    var lookingTypeName: String? = null
    var pitchTypeIds: String? = null

    /**
     * Reads one string per field in declaration order; adding a field means adding it at the same
     * position here and in writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        associationIds = parcel.readString()
        tournamentIds = parcel.readString()
        teamIds = parcel.readString()
        ballTypes = parcel.readString()
        matchFormats = parcel.readString()
        overs = parcel.readString()
        years = parcel.readString()
        tournamentCategories = parcel.readString()
        matchCategories = parcel.readString()
        groundIds = parcel.readString()
        opponentTeamIds = parcel.readString()
        otherIds = parcel.readString()
        statusIds = parcel.readString()
        cityIds = parcel.readString()
        lookingTypeId = parcel.readString()
        lookingTypeName = parcel.readString()
        pitchTypeIds = parcel.readString()
    }

    /**
     * Writes the seventeen fields in declaration order; writeString accepts null, and readString
     * restores it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(associationIds)
        parcel.writeString(tournamentIds)
        parcel.writeString(teamIds)
        parcel.writeString(ballTypes)
        parcel.writeString(matchFormats)
        parcel.writeString(overs)
        parcel.writeString(years)
        parcel.writeString(tournamentCategories)
        parcel.writeString(matchCategories)
        parcel.writeString(groundIds)
        parcel.writeString(opponentTeamIds)
        parcel.writeString(otherIds)
        parcel.writeString(statusIds)
        parcel.writeString(cityIds)
        parcel.writeString(lookingTypeId)
        parcel.writeString(lookingTypeName)
        parcel.writeString(pitchTypeIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object to rebuild instances from a parcel and to size arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<FilterValue> {
        override fun createFromParcel(parcel: Parcel): FilterValue {
            return FilterValue(parcel)
        }

        override fun newArray(size: Int): Array<FilterValue?> {
            return arrayOfNulls(size)
        }
    }
}
