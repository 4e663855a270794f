/*
 * Holds the bowling comparison payload, which Gson fills from the JSON keys given by each
 * @SerializedName and which Android passes between components as a Parcelable. writeToParcel
 * writes the thirteen fields in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR is the entry point Android calls to rebuild an instance. Every field is
 * nullable and starts null, so a response that lacks some keys still parcels.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets both Gson and the Parcel constructor start from an instance
 * whose fields are all null.
 */
class BowlingComparison() : Parcelable {

    /**
     * Reads are positional: the Nth readValue receives the Nth writeValue from writeToParcel.
     * Adding, removing or reordering a field on one side without the other shifts every later
     * value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        // A null written by writeToParcel reads back as null, so each value is cast to a
        // nullable type and any field may be unset before parcelling.
        statistics = parcel.readValue(Statistics::class.java.classLoader) as Statistics?
        typesOfWickets = parcel.readValue(TypesOfWicketsData::class.java.classLoader) as TypesOfWicketsData?
        wicketMatchInfoGraphGraphData = parcel.readValue(WicketMatchInfoGraphGraphData::class.java.classLoader) as WicketMatchInfoGraphGraphData?
        lastMatches = parcel.readValue(LastMatches::class.java.classLoader) as LastMatches?
        badgesData = parcel.readValue(BadgesData::class.java.classLoader) as BadgesData?
        typesOfRunsGraphData = parcel.readValue(BowlingCompareTypesOfRuns::class.java.classLoader) as BowlingCompareTypesOfRuns?
        bowlingPositionGraphData = parcel.readValue(BattingComparePlayingPositionGraph::class.java.classLoader) as BattingComparePlayingPositionGraph?
        extrasGraphData = parcel.readValue(OutBetweenGraphData::class.java.classLoader) as ExtrasCompareGraphData?
        outBetweenBallsGraphData = parcel.readValue(OutBetweenGraphData::class.java.classLoader) as OutBetweenGraphData?
        compareWagonWheelData = parcel.readValue(CompareWagonWheelData::class.java.classLoader) as CompareWagonWheelData?
        playingPositionGraphData = parcel.readValue(BattingComparePlayingPositionGraph::class.java.classLoader) as BattingComparePlayingPositionGraph?
        oversGraphData = parcel.readValue(BattingComparePlayingPositionGraph::class.java.classLoader) as BattingComparePlayingPositionGraph?
        statsData = parcel.readValue(Statistics::class.java.classLoader) as Statistics?
    }

    @SerializedName("statistics")
    @Expose
    var statistics: Statistics? = null

    @SerializedName("type_of_wicket_graph_data")
    @Expose
    var typesOfWickets: TypesOfWicketsData? = null

    @SerializedName("wicket_match_info_graph_data")
    @Expose
    var wicketMatchInfoGraphGraphData: WicketMatchInfoGraphGraphData? = null

    @SerializedName("last_matches")
    @Expose
    var lastMatches: LastMatches? = null

    @SerializedName("badges_data")
    @Expose
    var badgesData: BadgesData? = null

    @SerializedName("types_of_runs_given_graph_data")
    @Expose
    var typesOfRunsGraphData: BowlingCompareTypesOfRuns? = null

    /**
     * The JSON key, not the property name, decides what Gson puts here: this property receives
     * player_over_runs_graph_data.
     */
    @SerializedName("player_over_runs_graph_data")
    @Expose
    var bowlingPositionGraphData: BattingComparePlayingPositionGraph? = null

    @SerializedName("extras_graph_data")
    @Expose
    var extrasGraphData: ExtrasCompareGraphData? = null

    @SerializedName("out_between_balls_graph_data")
    @Expose
    var outBetweenBallsGraphData: OutBetweenGraphData? = null

    @SerializedName("wagon_wheel_graph_data")
    @Expose
    var compareWagonWheelData: CompareWagonWheelData? = null

    @SerializedName("playing_position_graph_data")
    @Expose
    var playingPositionGraphData: BattingComparePlayingPositionGraph? = null

    @SerializedName("overs_graph_data")
    @Expose
    var oversGraphData: BattingComparePlayingPositionGraph? = null

    /**
     * stats_data shares the Statistics type with statistics but is a separate key, and both are
     * parcelled on their own.
     */
    @SerializedName("stats_data")
    @Expose
    var statsData: Statistics? = null


    /**
     * writeValue stores a type tag before each value, which lets readValue restore nested
     * Parcelables and nulls; the order of these calls is the parcel layout the constructor depends
     * on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(statistics)
        dest.writeValue(typesOfWickets)
        dest.writeValue(wicketMatchInfoGraphGraphData)
        dest.writeValue(lastMatches)
        dest.writeValue(badgesData)
        dest.writeValue(typesOfRunsGraphData)
        dest.writeValue(bowlingPositionGraphData)
        dest.writeValue(extrasGraphData)
        dest.writeValue(outBetweenBallsGraphData)
        dest.writeValue(compareWagonWheelData)
        dest.writeValue(playingPositionGraphData)
        dest.writeValue(oversGraphData)
        dest.writeValue(statsData)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BowlingComparison> = object : Parcelable.Creator<BowlingComparison> {
            override fun createFromParcel(parcel: Parcel): BowlingComparison {
                return BowlingComparison(parcel)
            }

            // Used when a typed array of this class is unparcelled; every slot starts null.
            override fun newArray(size: Int): Array<BowlingComparison?> {
                return arrayOfNulls(size)
            }
        }
    }

}
