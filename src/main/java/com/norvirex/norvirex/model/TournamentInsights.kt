/*
 * Groups the tournament-level insight sections that Gson maps from the named JSON keys: spin
 * versus pace, ground scores, boundaries, win counts, highlights, wicket types, recent matches,
 * extras and bowling statements. Every section is optional and stays null when its key is absent.
 * writeToParcel stores each section with writeValue, and the Parcel constructor casts each
 * readValue result back to its nullable type. Each section class must therefore be a type that
 * writeValue supports, such as a Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TournamentInsights : Parcelable {
    @SerializedName("spin_vs_pace_data")
    @Expose
    var spinVsPace: SpinVsPace? = null

    @SerializedName("score_on_ground_data")
    @Expose
    var scoreOnGround: ScoreOnGround? = null

    @SerializedName("total_boundaries")
    @Expose
    var totalBoundaries: TotalBoundaries? = null

    @SerializedName("winning_count")
    @Expose
    var winningCounts: WinningCounts? = null

    @SerializedName("highlights")
    @Expose
    var highlights: Highlights? = null

    @SerializedName("types_of_wicket")
    @Expose
    var typesOfWickets: OutTypesGraphData? = null

    @SerializedName("last_matches")
    @Expose
    var lastMatches: LastMatches? = null

    @SerializedName("extras")
    @Expose
    var extras: Extras? = null

    /**
     * The JSON key is statements, so the property can be renamed but the annotation value must
     * stay as it is.
     */
    @SerializedName("statements")
    @Expose
    var bowlingInsightsStatements: BowlingInsightsStatements? = null

    /**
     * Reads the nine values in exactly the order writeToParcel writes them, from spinVsPace
     * first to bowlingInsightsStatements last. A new field has to go in at the same position on
     * both sides.
     */
    constructor(`in`: Parcel) {
        spinVsPace = `in`.readValue(SpinVsPace::class.java.classLoader) as SpinVsPace?
        scoreOnGround = `in`.readValue(ScoreOnGround::class.java.classLoader) as ScoreOnGround?
        totalBoundaries = `in`.readValue(TotalBoundaries::class.java.classLoader) as TotalBoundaries?
        winningCounts = `in`.readValue(WinningCounts::class.java.classLoader) as WinningCounts?
        highlights = `in`.readValue(Highlights::class.java.classLoader) as Highlights?
        typesOfWickets = `in`.readValue(OutTypesGraphData::class.java.classLoader) as OutTypesGraphData?
        lastMatches = `in`.readValue(LastMatches::class.java.classLoader) as LastMatches?
        extras = `in`.readValue(Extras::class.java.classLoader) as Extras?
        bowlingInsightsStatements = `in`.readValue(
            BowlingInsightsStatements::class.java.classLoader
        ) as BowlingInsightsStatements?
    }

    /**
     * writeValue tags each entry with its type before writing it, which lets a null section be
     * written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(spinVsPace)
        dest.writeValue(scoreOnGround)
        dest.writeValue(totalBoundaries)
        dest.writeValue(winningCounts)
        dest.writeValue(highlights)
        dest.writeValue(typesOfWickets)
        dest.writeValue(lastMatches)
        dest.writeValue(extras)
        dest.writeValue(bowlingInsightsStatements)
    }

    /**
     * Leaves every section null until Gson or a caller sets it.
     */
    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentInsights> =
            object : Parcelable.Creator<TournamentInsights> {
                override fun createFromParcel(`in`: Parcel): TournamentInsights {
                    return TournamentInsights(`in`)
                }

                override fun newArray(size: Int): Array<TournamentInsights?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
