/*
 * Models one innings of a match (team, innings number, times, totals, revisions, lead or trail and
 * a nested Summary), mapped from JSON by Gson. It is Parcelable: writeToParcel emits seventeen
 * values in a fixed order and the parcel constructor reads them back in that order, so adding or
 * moving a field means changing both together. The companion named CREATOR supplies the factory
 * Android uses to rebuild it.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Inning : Parcelable {
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null

    @SerializedName("inning_start_time")
    @Expose
    var inningStartTime: String? = null

    @SerializedName("inning_end_time")
    @Expose
    var inningEndTime: String? = null

    @SerializedName("is_declare")
    @Expose
    var isDeclare: Int? = null

    @SerializedName("is_forfeited")
    @Expose
    var isForfeited: Int? = null

    @SerializedName("is_followon")
    @Expose
    var isFollowon: Int? = null

    @SerializedName("total_run")
    @Expose
    var totalRun: Int? = null

    @SerializedName("total_wicket")
    @Expose
    var totalWicket: Int? = null

    @SerializedName("total_extra")
    @Expose
    var totalExtra: Int? = null

    @SerializedName("overs_played")
    @Expose
    var oversPlayed: String? = null

    @SerializedName("revised_target")
    @Expose
    var revisedTarget: Int? = null

    @SerializedName("revised_overs")
    @Expose
    var revisedOvers: Int? = null

    @SerializedName("penalty_run")
    @Expose
    var penaltyRun: Int? = null

    @SerializedName("lead_by")
    @Expose
    var leadBy: Int? = null

    @SerializedName("trail_by")
    @Expose
    var trailBy: Int? = null

    @SerializedName("summary")
    @Expose
    var summary: Summary? = null

    /**
     * No-argument constructor that Gson can use and that the parcel constructor delegates to;
     * every field stays null.
     */
    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable Ints go through writeValue, which records a type tag so a null survives the
        // round trip; Strings use writeString, which also accepts null.
        parcel.writeValue(teamId)
        parcel.writeValue(inning)
        parcel.writeString(inningStartTime)
        parcel.writeString(inningEndTime)
        parcel.writeValue(isDeclare)
        parcel.writeValue(isForfeited)
        parcel.writeValue(isFollowon)
        parcel.writeValue(totalRun)
        parcel.writeValue(totalWicket)
        parcel.writeValue(totalExtra)
        parcel.writeString(oversPlayed)
        parcel.writeValue(revisedTarget)
        parcel.writeValue(revisedOvers)
        parcel.writeValue(penaltyRun)
        parcel.writeValue(leadBy)
        parcel.writeValue(trailBy)
        // The nested Summary is written through its own writeToParcel, with the same flags passed
        // along.
        parcel.writeParcelable(summary, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Delegates to this() first, then overwrites each field in write order; as? Int yields null
     * when the value read is null or not an Int. For example, a teamId of null written first reads
     * back as null, and every later value still lines up.
     */
    constructor(parcel: Parcel) : this() {
        teamId = parcel.readValue(Int::class.java.classLoader) as? Int
        inning = parcel.readValue(Int::class.java.classLoader) as? Int
        inningStartTime = parcel.readString()
        inningEndTime = parcel.readString()
        isDeclare = parcel.readValue(Int::class.java.classLoader) as? Int
        isForfeited = parcel.readValue(Int::class.java.classLoader) as? Int
        isFollowon = parcel.readValue(Int::class.java.classLoader) as? Int
        totalRun = parcel.readValue(Int::class.java.classLoader) as? Int
        totalWicket = parcel.readValue(Int::class.java.classLoader) as? Int
        totalExtra = parcel.readValue(Int::class.java.classLoader) as? Int
        oversPlayed = parcel.readString()
        revisedTarget = parcel.readValue(Int::class.java.classLoader) as? Int
        revisedOvers = parcel.readValue(Int::class.java.classLoader) as? Int
        penaltyRun = parcel.readValue(Int::class.java.classLoader) as? Int
        leadBy = parcel.readValue(Int::class.java.classLoader) as? Int
        trailBy = parcel.readValue(Int::class.java.classLoader) as? Int
        // readParcelable uses Summary's class loader to find its CREATOR; a null written above
        // comes back as null.
        summary = parcel.readParcelable(Summary::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<Inning> {
        override fun createFromParcel(parcel: Parcel): Inning {
            return Inning(parcel)
        }

        override fun newArray(size: Int): Array<Inning?> {
            return arrayOfNulls(size)
        }
    }
}
