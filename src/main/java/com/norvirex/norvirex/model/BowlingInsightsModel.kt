/*
 * Holds a player's bowling insights as Gson-mapped graph data and parcels them for Android. Each
 * list property starts as an empty ArrayList and each object property starts as null, except
 * graphConfig, which starts as a new GraphConfig. writeToParcel and the Parcel constructor walk
 * the fields in one shared order: lists use writeList and readList, and objects use writeValue and
 * readValue. The named companion CREATOR rebuilds instances from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingInsightsModel() : Parcelable {

    /**
     * The delegated this() runs the property initializers first, so each list property already
     * holds an empty ArrayList when readList appends the parcelled items into it. That is why the
     * !! on those lists finds a value in a freshly built instance.
     */
    constructor(parcel: Parcel) : this() {
        // Unlike the other reads, this cast is to a non-null GraphConfig, so the parcel is
        // expected to carry a value in this slot.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        // readList adds to the existing list rather than replacing it, and uses the LastMatch
        // class loader to rebuild each element.
        parcel.readList(currentFormGraphData!!, LastMatch::class.java.classLoader)
        bowlingPositionOverWiseGraphData = parcel.readValue(BowlingPositionGraphData::class.java.classLoader) as BowlingPositionGraphData?
        bowlingPositionSlotWiseGraphData = parcel.readValue(BowlingPositionGraphData::class.java.classLoader) as BowlingPositionGraphData?
        typesOfWicketGraphData = parcel.readValue(PlayerTypeOfWicketGraph::class.java.classLoader) as PlayerTypeOfWicketGraph?
        parcel.readList(shotOutsGraphData!!, ShotType::class.java.classLoader)
        parcel.readList(shotRunsGraphData!!, ShotType::class.java.classLoader)
        // Object reads and list reads interleave exactly as the writes do in writeToParcel; any
        // mismatch misaligns everything after it.
        positionWiseWicketGraphData = parcel.readValue(PlayingPositionGraphData::class.java.classLoader) as PlayingPositionGraphData?
        wicketsInInningsGraphData = parcel.readValue(WicketsInMatchGraphData::class.java.classLoader) as WicketsInMatchGraphData?
        typesOfRunsGraphData = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        parcel.readList(wagonWheelGraphData!!, WagonWheelDataItem::class.java.classLoader)
        extrasGraphData = parcel.readValue(ExtrasGraphData::class.java.classLoader) as ExtrasGraphData?
        parcel.readList(overAllGraphData!!, TitleValueModel::class.java.classLoader)
        parcel.readList(statements!!, TitleValueModel::class.java.classLoader)
    }

    /**
     * Gson only overwrites keys that are present in the JSON, so a response without graph_config
     * keeps this default object.
     */
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = GraphConfig()

    @SerializedName("current_form_graph_data")
    @Expose
    var currentFormGraphData: List<LastMatch>? = ArrayList()

    @SerializedName("shot_outs_graph_data")
    @Expose
    var shotOutsGraphData: List<ShotType>? = ArrayList()

    @SerializedName("shot_runs_graph_data")
    @Expose
    var shotRunsGraphData: List<ShotType>? = ArrayList()

    @SerializedName("wagon_wheel_graph_data")
    @Expose
    var wagonWheelGraphData: List<WagonWheelDataItem>? = ArrayList()

    /**
     * The bowling_stats_graph_data key feeds overAllGraphData; the JSON key, not the property
     * name, decides the mapping.
     */
    @SerializedName("bowling_stats_graph_data")
    @Expose
    var overAllGraphData: List<TitleValueModel>? = ArrayList()

    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel>? = ArrayList()

    @SerializedName("over_wise_graph_data")
    @Expose
    var bowlingPositionOverWiseGraphData: BowlingPositionGraphData? = null

    @SerializedName("slot_wise_graph_data")
    @Expose
    var bowlingPositionSlotWiseGraphData: BowlingPositionGraphData? = null

    @SerializedName("type_of_wickets_graph_data")
    @Expose
    var typesOfWicketGraphData: PlayerTypeOfWicketGraph? = null

    @SerializedName("batting_position_wise_wicket_graph_data")
    @Expose
    var positionWiseWicketGraphData: PlayingPositionGraphData? = null

    @SerializedName("bowler_wickets_in_inning_graph_data")
    @Expose
    var wicketsInInningsGraphData: WicketsInMatchGraphData? = null

    @SerializedName("type_of_runs_graph_data")
    @Expose
    var typesOfRunsGraphData: TypesOfRunsGraphData? = null

    @SerializedName("extras_graph_data")
    @Expose
    var extrasGraphData: ExtrasGraphData? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        // writeList writes the size and then each element through writeValue; a null list is
        // written as a length of -1.
        dest.writeList(currentFormGraphData)
        dest.writeValue(bowlingPositionOverWiseGraphData)
        dest.writeValue(bowlingPositionSlotWiseGraphData)
        dest.writeValue(typesOfWicketGraphData)
        dest.writeList(shotOutsGraphData)
        dest.writeList(shotRunsGraphData)
        dest.writeValue(positionWiseWicketGraphData)
        dest.writeValue(wicketsInInningsGraphData)
        dest.writeValue(typesOfRunsGraphData)
        dest.writeList(wagonWheelGraphData)
        dest.writeValue(extrasGraphData)
        dest.writeList(overAllGraphData)
        dest.writeList(statements)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Android looks
     * up to find the creator.
     */
    companion object CREATOR : Parcelable.Creator<BowlingInsightsModel> {
        override fun createFromParcel(parcel: Parcel): BowlingInsightsModel {
            return BowlingInsightsModel(parcel)
        }

        /**
         * Called when a typed array of this class is unparcelled; each slot starts null until it
         * is filled.
         */
        override fun newArray(size: Int): Array<BowlingInsightsModel?> {
            return arrayOfNulls(size)
        }
    }

}
