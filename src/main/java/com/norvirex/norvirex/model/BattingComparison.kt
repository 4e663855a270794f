/*
 * Gathers every section of a two-player batting comparison, with Gson filling each property from
 * the JSON key in its SerializedName. The class is Parcelable so the whole comparison can be
 * passed between Android components. writeToParcel writes the eleven properties one by one with
 * writeValue, and the Parcel constructor reads them in the same sequence. Adding, removing or
 * reordering a property means editing both lists identically, or later values are read into the
 * wrong fields.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingComparison() : Parcelable{
    @SerializedName("statistics")
    @Expose
    var statistics: Statistics? = null

    @SerializedName("out_type_graph_data")
    @Expose
    var outTypeGraphData: OutTypeGraphData? = null

    @SerializedName("playing_style_graph_data")
    @Expose
    var playingStyleGraphData: BattingComparePlayingStyleGraph? = null

    @SerializedName("last_matches")
    @Expose
    var lastMatches: LastMatches? = null

    @SerializedName("badges_data")
    @Expose
    var badgesData: BadgesData? = null

    @SerializedName("types_of_runs_graph_data")
    @Expose
    var typesOfRunsGraphData: BattingCompareTypesOfRuns? = null

    @SerializedName("playing_position_graph_data")
    @Expose
    var playingPositionGraphData: BattingComparePlayingPositionGraph? = null

    /**
     * Shares the BadgesData type with badgesData, so only the JSON key and the position in the
     * parcel tell the two apart.
     */
    @SerializedName("awards_details")
    @Expose
    var awardsDetails: BadgesData? = null

    @SerializedName("out_between_graph_data")
    @Expose
    var outBetweenGraphData: OutBetweenGraphData? = null

    /**
     * Shares OutBetweenGraphData with outBetweenGraphData, so only the JSON key and the position
     * in the parcel distinguish them.
     */
    @SerializedName("out_between_balls_graph_data")
    @Expose
    var outBetweenBallsGraphData: OutBetweenGraphData? = null

    @SerializedName("wagon_wheel_graph_data")
    @Expose
    var compareWagonWheelData: CompareWagonWheelData? = null

    constructor(parcel: Parcel) : this() {
        // Each read is cast to a nullable type, so a field written as null is restored as null.
        statistics = parcel.readValue(Statistics::class.java.classLoader) as Statistics?
        outTypeGraphData = parcel.readValue(OutTypeGraphData::class.java.classLoader) as OutTypeGraphData?
        playingStyleGraphData = parcel.readValue(BattingComparePlayingStyleGraph::class.java.classLoader) as BattingComparePlayingStyleGraph?
        lastMatches = parcel.readValue(LastMatches::class.java.classLoader) as LastMatches?
        badgesData = parcel.readValue(BadgesData::class.java.classLoader) as BadgesData?
        typesOfRunsGraphData = parcel.readValue(BattingCompareTypesOfRuns::class.java.classLoader) as BattingCompareTypesOfRuns?
        playingPositionGraphData = parcel.readValue(BattingComparePlayingPositionGraph::class.java.classLoader) as BattingComparePlayingPositionGraph?
        awardsDetails = parcel.readValue(BadgesData::class.java.classLoader) as BadgesData?
        outBetweenGraphData = parcel.readValue(OutBetweenGraphData::class.java.classLoader) as OutBetweenGraphData?
        outBetweenBallsGraphData = parcel.readValue(OutBetweenGraphData::class.java.classLoader) as OutBetweenGraphData?
        compareWagonWheelData = parcel.readValue(CompareWagonWheelData::class.java.classLoader) as CompareWagonWheelData?
    }

    /**
     * writeValue tags each value with its type, so nested Parcelable sections and nulls both
     * survive the round trip. The constructor relies on this exact order, with statistics first
     * and compareWagonWheelData last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(statistics)
        dest.writeValue(outTypeGraphData)
        dest.writeValue(playingStyleGraphData)
        dest.writeValue(lastMatches)
        dest.writeValue(badgesData)
        dest.writeValue(typesOfRunsGraphData)
        dest.writeValue(playingPositionGraphData)
        dest.writeValue(awardsDetails)
        dest.writeValue(outBetweenGraphData)
        dest.writeValue(outBetweenBallsGraphData)
        dest.writeValue(compareWagonWheelData)
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in this class's flattened
     * form.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for it
         * when recreating this class from a Parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BattingComparison> {
            override fun createFromParcel(parcel: Parcel): BattingComparison {
                return BattingComparison(parcel)
            }

            override fun newArray(size: Int): Array<BattingComparison?> {
                return arrayOfNulls(size)
            }
        }
    }

}
