/*
 * Holds fielding comparison data that Gson parses from JSON: match data, out-type graph data and
 * badge data. Only the graph and badge fields travel through a Parcel, written and read in the
 * same order, so an instance rebuilt through CREATOR always has matches set to null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FieldingComparison() : Parcelable {
    @Expose
    @SerializedName("matches")
    var matches: Matches? = null
    @Expose
    @SerializedName("out_types_graph")
    var outTypeGraphData: OutTypeGraphData? = null
    @Expose
    @SerializedName("badges_data")
    var badgesData: BadgesData? = null

    // matches is not part of the parcel
    constructor(parcel: Parcel) : this() {
        outTypeGraphData = parcel.readValue(OutTypeGraphData::class.java.classLoader) as OutTypeGraphData?
        badgesData = parcel.readValue(BadgesData::class.java.classLoader) as BadgesData?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must mirror the reads in the Parcel constructor, with the graph data first
        // and the badges second.
        dest.writeValue(outTypeGraphData)
        dest.writeValue(badgesData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FieldingComparison> = object : Parcelable.Creator<FieldingComparison> {
            override fun createFromParcel(parcel: Parcel): FieldingComparison {
                return FieldingComparison(parcel)
            }

            override fun newArray(size: Int): Array<FieldingComparison?> {
                return arrayOfNulls(size)
            }
        }
    }
}
