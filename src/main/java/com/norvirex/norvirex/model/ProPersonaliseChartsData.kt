/*
 * Holds chart and insight data that Gson fills from the JSON keys named in the annotations, and
 * carries it between Android components as a Parcelable. writeToParcel writes the thirteen fields
 * in a fixed order and the parcel constructor reads them back in that same order, so the two must
 * change together. The CREATOR companion rebuilds an instance from a Parcel by calling that
 * constructor. Single objects go through writeValue and readValue, and lists go through writeList
 * and readArrayList.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPersonaliseChartsData() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var insightsGraphConfigKt: GraphConfig? = null

    /**
     * These three lists have private setters, so outside this class they are filled only by Gson
     * through reflection or by the parcel constructor.
     */
    @SerializedName("statements")
    @Expose
    var statements: MutableList<TitleValueModel>? = null
        private set

    @SerializedName("out_type_graph_data_filter")
    @Expose
    var outTypeGraphData: MutableList<OutTypeGraph>? = null
        private set

    @SerializedName("out_between_graph_data_filter")
    @Expose
    var outBetweenGraphData: MutableList<OutBetweenGraph>? = null
        private set

    @SerializedName("player_type_of_wicket_graph_data")
    @Expose
    var playerTypeOfWicketGraphData: PlayerTypeOfWicketGraph? = null

    @SerializedName("extras_graph_data")
    @Expose
    var extrasGraphData: ExtrasGraphData? = null

    @SerializedName("toss_insights")
    @Expose
    var tossInsights: TossInsights? = null

    /**
     * Declared as a read-only List, yet readArrayList in the parcel constructor returns an
     * ArrayList, so the cast there still succeeds.
     */
    @SerializedName("team_runs_given_graph")
    @Expose
    var teamRunsGivenGraph: List<TeamRunsGivenGraph>? = null

    @SerializedName("quick_insights")
    @Expose
    var quickInsights : MutableList<String>? = null

    @SerializedName("batsmen_insights")
    @Expose
    var batsmenInsights : MutableList<String>? = null

    @SerializedName("bowlers_insights")
    @Expose
    var bowlersInsights : MutableList<String>? = null

    @SerializedName("win_ratio_insights")
    @Expose
    var winRatioInsights : MatchInfo? = null

    @SerializedName("avg_score_graph")
    @Expose
    var avgScoreData : ScoreOnGroundData? = null



    /**
     * Each read consumes the next slot written by writeToParcel. Moving or dropping one read
     * shifts every later field onto the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        insightsGraphConfigKt = (parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?)
        // Each list is always read back; a list written as null is read back as null.
        statements = parcel.readArrayList(TitleValueModel::class.java.classLoader) as MutableList<TitleValueModel>?
        outTypeGraphData = parcel.readArrayList(OutTypeGraph::class.java.classLoader) as MutableList<OutTypeGraph>?
        outBetweenGraphData = parcel.readArrayList(OutBetweenGraph::class.java.classLoader) as MutableList<OutBetweenGraph>?
        // Each cast assumes the value read back is of that exact type or null.
        playerTypeOfWicketGraphData = (parcel.readValue(PlayerTypeOfWicketGraph::class.java.classLoader) as PlayerTypeOfWicketGraph?)
        extrasGraphData = (parcel.readValue(ExtrasGraphData::class.java.classLoader) as ExtrasGraphData?)
        tossInsights = (parcel.readValue(TossInsights::class.java.classLoader) as TossInsights?)
        teamRunsGivenGraph = parcel.readArrayList(TeamRunsGivenGraph::class.java.classLoader) as List<TeamRunsGivenGraph>?
        quickInsights = parcel.readArrayList(String::class.java.classLoader) as MutableList<String>?
        batsmenInsights = parcel.readArrayList(String::class.java.classLoader) as MutableList<String>?
        bowlersInsights = parcel.readArrayList(String::class.java.classLoader) as MutableList<String>?
        winRatioInsights = (parcel.readValue(MatchInfo::class.java.classLoader) as MatchInfo?)
        avgScoreData = (parcel.readValue(ScoreOnGroundData::class.java.classLoader) as ScoreOnGroundData?)

    }

    /**
     * The sequence is one value, three lists, three values, four lists, then two values. That is
     * thirteen entries, each matching one read in the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(insightsGraphConfigKt)
        dest.writeList(statements)
        dest.writeList(outTypeGraphData)
        dest.writeList(outBetweenGraphData)
        dest.writeValue(playerTypeOfWicketGraphData)
         dest.writeValue(extrasGraphData)
         dest.writeValue(tossInsights)
        dest.writeList(teamRunsGivenGraph)
        dest.writeList(quickInsights)
        dest.writeList(batsmenInsights)
        dest.writeList(bowlersInsights)
        dest.writeValue(winRatioInsights)
        dest.writeValue(avgScoreData)
    }

    /**
     * Returns 0 because no field here is flagged as holding a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the static CREATOR field it compiles to. Without it, a
     * parcelled instance cannot be rebuilt.
     */
    companion object CREATOR : Parcelable.Creator<ProPersonaliseChartsData> {
        override fun createFromParcel(parcel: Parcel): ProPersonaliseChartsData {
            return ProPersonaliseChartsData(parcel)
        }

        /**
         * Returns an array in which every slot is null, sized by the caller.
         */
        override fun newArray(size: Int): Array<ProPersonaliseChartsData?> {
            return arrayOfNulls(size)
        }
    }

}
