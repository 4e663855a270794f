/*
 * Holds statements for each batting insight section as lists of TitleValueModel, filled by Gson
 * from JSON and passed between Android components as a Parcelable. Every field is such a list, so
 * writeToParcel writes nine lists and the Parcel constructor reads them back in the same order.
 * CREATOR rebuilds instances through that constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingInsightsStatements() : Parcelable {

    /**
     * Declared as MutableList while the other fields are read-only List, but all of them start as
     * mutable lists that the Parcel constructor fills in place.
     */
    @SerializedName("current_form")
    @Expose
    var currentForm: MutableList<TitleValueModel>? = mutableListOf()


    @SerializedName("playing_style")
    @Expose
    var playingStyle: List<TitleValueModel>? = mutableListOf()


    @SerializedName("out_type")
    @Expose
    var outType: List<TitleValueModel>? = mutableListOf()


    @SerializedName("out_between_balls")
    @Expose
    var outBetweenBalls: List<TitleValueModel>? = mutableListOf()

    @SerializedName("out_between_runs")
    @Expose
    var outBetweenRuns: List<TitleValueModel>? = mutableListOf()

    @SerializedName("batting_position")
    @Expose
    var battingPosition: List<TitleValueModel>? = mutableListOf()


    @SerializedName("types_of_runs")
    @Expose
    var typesOfRuns: List<TitleValueModel>? = mutableListOf()

    @SerializedName("extras")
    @Expose
    var extras: List<TitleValueModel>? = mutableListOf()

    @SerializedName("wagon_wheel_data")
    @Expose
    var wagonWheelData: List<TitleValueModel>? = mutableListOf()

    /**
     * The read sequence must match writeToParcel one for one: currentForm, playingStyle, outType,
     * outBetweenBalls, outBetweenRuns, battingPosition, typesOfRuns, extras, wagonWheelData.
     */
    constructor(parcel: Parcel) : this() {
        // The cast hands readList the empty list made by the primary constructor. Elements are
        // appended to it, so a list written as null reads back empty rather than null.
        parcel.readList(currentForm as List<*>, TitleValueModel::class.java.classLoader)

        // Each let block runs every time on a newly built instance, because the primary
        // constructor has just set each field to an empty list. If one were skipped, every later
        // list would be read from the wrong position.
        playingStyle?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        outType?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        outBetweenBalls?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        outBetweenRuns?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        battingPosition?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        typesOfRuns?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        extras?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        wagonWheelData?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
    }

    /**
     * writeList records a length and then each element, with -1 for a null list; the reads use
     * that length to find where each list ends.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(currentForm)
        dest.writeList(playingStyle)
        dest.writeList(outType)
        dest.writeList(outBetweenBalls)
        dest.writeList(outBetweenRuns)
        dest.writeList(battingPosition)
        dest.writeList(typesOfRuns)
        dest.writeList(extras)
        dest.writeList(wagonWheelData)
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field that Android uses to unparcel
     * this class.
     */
    companion object CREATOR : Parcelable.Creator<BattingInsightsStatements> {
        override fun createFromParcel(parcel: Parcel): BattingInsightsStatements {
            return BattingInsightsStatements(parcel)
        }

        override fun newArray(size: Int): Array<BattingInsightsStatements?> {
            return arrayOfNulls(size)
        }
    }
}
