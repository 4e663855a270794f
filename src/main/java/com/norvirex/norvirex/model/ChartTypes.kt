/*
 * Holds fourteen nullable integer settings that Gson fills from JSON through the @SerializedName
 * keys, and carries them between Android components as a Parcelable. Each field starts at 0. Gson
 * builds the object with the no-argument constructor, so a key missing from the JSON leaves 0,
 * while an explicit JSON null sets null. writeToParcel and the Parcel constructor handle the
 * fields in the same fixed order, and that shared order is the only thing linking them. A field
 * added to one must go in at the same position in the other.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChartTypes : Parcelable {
    @SerializedName("out_type")
    @Expose
    var outType: Int? = 0

    @SerializedName("out_between_runs")
    @Expose
    var outBetweenRuns: Int? = 0

    @SerializedName("types_of_wicket")
    @Expose
    var typesOfWicket: Int? = 0

    @SerializedName("extras")
    @Expose
    var extras: Int? = 0

    @SerializedName("toss")
    @Expose
    var toss: Int? = 0

    @SerializedName("avg_runs")
    @Expose
    var averageRuns: Int? = 0

    @SerializedName("quick_upcoming_insights")
    @Expose
    var quickUpcomingInsights: Int? = 0

    @SerializedName("quick_past_insights")
    @Expose
    var quickPastInsights: Int? = 0

    @SerializedName("attacking_batsmen")
    @Expose
    var attackingBatsmen: Int? = 0

    @SerializedName("wicket_taking_bowler")
    @Expose
    var wicketTakingBowler: Int? = 0

    /**
     * The JSON key win_ratio differs from the Kotlin name, so the property can be renamed but the
     * key string must stay as it is.
     */
    @SerializedName("win_ratio")
    @Expose
    var tournamentWinRatio: Int? = 0

    @SerializedName("avg_score")
    @Expose
    var tournamentAvgScore: Int? = 0

    @SerializedName("ground_win_ratio")
    @Expose
    var groundWinRatio: Int? = 0

    @SerializedName("ground_avg_score")
    @Expose
    var groundAvgScore: Int? = 0

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, and naming the
     * companion object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<ChartTypes> {
        override fun createFromParcel(parcel: Parcel): ChartTypes {
            return ChartTypes(parcel)
        }

        override fun newArray(size: Int): Array<ChartTypes?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. readValue returns null for
     * a value written as null, and the cast to Int? keeps that null.
     */
    constructor(parcel: Parcel) {
        outType = parcel.readValue(Int::class.java.classLoader) as Int?
        outBetweenRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        typesOfWicket = parcel.readValue(Int::class.java.classLoader) as Int?
        extras = parcel.readValue(Int::class.java.classLoader) as Int?
        toss = parcel.readValue(Int::class.java.classLoader) as Int?
        averageRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        quickUpcomingInsights = parcel.readValue(Int::class.java.classLoader) as Int?
        quickPastInsights = parcel.readValue(Int::class.java.classLoader) as Int?
        attackingBatsmen = parcel.readValue(Int::class.java.classLoader) as Int?
        wicketTakingBowler = parcel.readValue(Int::class.java.classLoader) as Int?
        tournamentWinRatio = parcel.readValue(Int::class.java.classLoader) as Int?
        tournamentAvgScore = parcel.readValue(Int::class.java.classLoader) as Int?
        groundWinRatio = parcel.readValue(Int::class.java.classLoader) as Int?
        groundAvgScore = parcel.readValue(Int::class.java.classLoader) as Int?

    }

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each value with its type, so a null field comes back as null rather than
        // 0.
        parcel.writeValue(outType)
        parcel.writeValue(outBetweenRuns)
        parcel.writeValue(typesOfWicket)
        parcel.writeValue(extras)
        parcel.writeValue(toss)
        parcel.writeValue(averageRuns)
        parcel.writeValue(quickUpcomingInsights)
        parcel.writeValue(quickPastInsights)
        parcel.writeValue(attackingBatsmen)
        parcel.writeValue(wicketTakingBowler)
        parcel.writeValue(tournamentWinRatio)
        parcel.writeValue(tournamentAvgScore)
        parcel.writeValue(groundWinRatio)
        parcel.writeValue(groundAvgScore)
    }

    /**
     * 0 means the contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
