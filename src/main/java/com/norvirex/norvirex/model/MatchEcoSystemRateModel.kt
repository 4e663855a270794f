/*
 * Groups four optional MatchServices entries for a match: ground, umpires, scorers and
 * commentators. Gson fills them from JSON, and the object is passed along as a Parcelable. Each
 * entry is written with writeValue and read back with readValue in the same fixed order, so a
 * missing entry round-trips as null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchEcoSystemRateModel(): Parcelable {
    @Expose
    @SerializedName("match_ground")
    var matchGround: MatchServices? = null

    @Expose
    @SerializedName("match_umpires")
    var matchUmpires: MatchServices? = null

    @Expose
    @SerializedName("match_scorers")
    var matchScorers: MatchServices? = null

    @Expose
    @SerializedName("match_commentators")
    var matchCommentators: MatchServices? = null

    /**
     * Reads the entries in write order, passing the MatchServices class loader so readValue can
     * rebuild that type.
     */
    constructor(parcel: Parcel) : this() {
        matchGround = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchUmpires = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchScorers = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchCommentators = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
    }

    /**
     * This order must match the reads in the Parcel constructor, since entries are matched by
     * position, not name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(matchGround)
        dest.writeValue(matchUmpires)
        dest.writeValue(matchScorers)
        dest.writeValue(matchCommentators)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchEcoSystemRateModel> {
        override fun createFromParcel(parcel: Parcel): MatchEcoSystemRateModel {
            return MatchEcoSystemRateModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchEcoSystemRateModel?> {
            return arrayOfNulls(size)
        }
    }
}
