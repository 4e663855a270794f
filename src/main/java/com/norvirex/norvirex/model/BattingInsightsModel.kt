/*
 * Carries a batting insights payload: Gson fills the annotated fields from JSON keys, and the
 * Parcelable methods let the whole object travel between Android components. writeToParcel and the
 * Parcel constructor walk the fields in the same order, mixing single objects written with
 * writeValue and lists written with writeList. The CREATOR companion rebuilds an instance from a
 * parcel through that constructor.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingInsightsModel() : Parcelable {

    /**
     * Keys missing from the JSON keep these starting values, because Gson can call the no-argument
     * constructor that sets them.
     */
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = GraphConfig()


    @SerializedName("current_form_graph_data")
    @Expose
    var currentFormGraphData: MutableList<LastMatch>? = mutableListOf()


    @SerializedName("shot_outs_graph_data")
    @Expose
    var shotOutsGraphData: MutableList<ShotType>? = mutableListOf()


    @SerializedName("shot_runs_graph_data")
    @Expose
    var shotRunsGraphData: MutableList<ShotType>? = mutableListOf()


    @SerializedName("wagon_wheel_graph_data")
    @Expose
    var wagonWheelGraphData: MutableList<WagonWheelDataItem>? = mutableListOf()


    @SerializedName("types_of_runs_graph_data")
    @Expose
    var typesOfRunsGraphData: MutableList<BatsmanTypeOfRunsGraph>? = mutableListOf()


    @SerializedName("batting_out_graph_data")
    @Expose
    var outTypeGraphData: MutableList<OutTypeGraph>? = mutableListOf()

    /**
     * Typed as a read-only List but started as a mutable list, which the Parcel constructor needs
     * when readList appends into it.
     */
    @SerializedName("batting_graph_data")
    @Expose
    var overAllGraphData: List<TitleValueModel>? = mutableListOf()

    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel>? = mutableListOf()

    @SerializedName("playing_style_graph_data")
    @Expose
    var playingStyleGraphData: PlayingStyleGraphData? = null

    @SerializedName("batting_position_graph_data")
    @Expose
    var battingPositionGraphData: PlayingPositionGraphData? = null

    /**
     * Calls the primary constructor first, so every list field is a fresh empty mutable list. Each
     * readList then appends the parcel's elements into that list instead of replacing it, so a
     * list written as null reads back empty.
     */
    constructor(parcel: Parcel) : this() {
        // Reads run in exactly the writeToParcel order; moving one line shifts every later field
        // onto the wrong bytes.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        parcel.readList(currentFormGraphData as List<*>, LastMatch::class.java.classLoader)
        playingStyleGraphData =
            parcel.readValue(PlayingStyleGraphData::class.java.classLoader) as PlayingStyleGraphData?
        parcel.readList(shotOutsGraphData as List<*>, ShotType::class.java.classLoader)
        parcel.readList(shotRunsGraphData as List<*>, ShotType::class.java.classLoader)
        parcel.readList(wagonWheelGraphData as List<*>, WagonWheelDataItem::class.java.classLoader)
        parcel.readList(
            typesOfRunsGraphData as List<*>,
            BatsmanTypeOfRunsGraph::class.java.classLoader
        )
        battingPositionGraphData =
            parcel.readValue(PlayingPositionGraphData::class.java.classLoader) as PlayingPositionGraphData?
        parcel.readList(outTypeGraphData as List<*>, OutTypeGraph::class.java.classLoader)
        parcel.readList(overAllGraphData as List<*>, TitleValueModel::class.java.classLoader)
        parcel.readList(statements as List<*>, TitleValueModel::class.java.classLoader)
    }

    /**
     * This order is the parcel layout: graph config, current form, playing style, shot outs, shot
     * runs, wagon wheel, types of runs, batting position, out type, overall data, statements.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(currentFormGraphData)
        dest.writeValue(playingStyleGraphData)
        dest.writeList(shotOutsGraphData)
        dest.writeList(shotRunsGraphData)
        dest.writeList(wagonWheelGraphData)
        dest.writeList(typesOfRunsGraphData)
        dest.writeValue(battingPositionGraphData)
        dest.writeList(outTypeGraphData)
        dest.writeList(overAllGraphData)
        dest.writeList(statements)
    }

    /**
     * Zero: no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * framework looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<BattingInsightsModel> {
        override fun createFromParcel(parcel: Parcel): BattingInsightsModel {
            return BattingInsightsModel(parcel)
        }

        override fun newArray(size: Int): Array<BattingInsightsModel?> {
            return arrayOfNulls(size)
        }
    }
}
