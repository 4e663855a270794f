/*
 * Carries bowling insight groups, each a list of TitleValueModel entries, that Gson fills from
 * JSON keys such as current_form and that Android can pass between components as a Parcelable.
 * Every list starts as an empty ArrayList. writeToParcel writes the eight lists in a fixed order,
 * and the Parcel constructor reads them back into those starting lists in the same order, so the
 * two must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingInsightsStatements() : Parcelable {

    @SerializedName("current_form")
    @Expose
    var currentForm: List<TitleValueModel>? = ArrayList()

    @SerializedName("bowling_position")
    @Expose
    var bowlingPosition: List<TitleValueModel>? = ArrayList()

    @SerializedName("types_of_wicket")
    @Expose
    var typesOfWicket: List<TitleValueModel>? = ArrayList()

    @SerializedName("wickets_in_innings")
    @Expose
    var wicketsInInnings: List<TitleValueModel>? = ArrayList()

    @SerializedName("types_of_runs")
    @Expose
    var typesOfRuns: List<TitleValueModel>? = ArrayList()

    @SerializedName("extras")
    @Expose
    var extras: List<TitleValueModel>? = ArrayList()

    @SerializedName("position_wise_wickets")
    @Expose
    var positionWiseWickets: List<TitleValueModel>? = ArrayList()

    @SerializedName("boundaries")
    @Expose
    var boundaries: List<TitleValueModel>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // By now the no-arg constructor has set each field to an empty ArrayList, so each let
        // block runs and readList appends the parcelled entries into that list. Reading a list out
        // of its written position would fill the wrong field.
        currentForm?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        bowlingPosition?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        typesOfWicket?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        wicketsInInnings?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        typesOfRuns?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        extras?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        positionWiseWickets?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        boundaries?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
    }

    /**
     * Order here is the contract with the Parcel constructor. A new field must go at the same
     * position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(currentForm)
        parcel.writeList(bowlingPosition)
        parcel.writeList(typesOfWicket)
        parcel.writeList(wicketsInInnings)
        parcel.writeList(typesOfRuns)
        parcel.writeList(extras)
        parcel.writeList(positionWiseWickets)
        parcel.writeList(boundaries)
    }

    /**
     * Zero marks that no special objects such as file descriptors are inside the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances. newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<BowlingInsightsStatements> {
        override fun createFromParcel(parcel: Parcel): BowlingInsightsStatements {
            return BowlingInsightsStatements(parcel)
        }

        override fun newArray(size: Int): Array<BowlingInsightsStatements?> {
            return arrayOfNulls(size)
        }
    }

}
