/*
 * Holds a comparison payload parsed by Gson: a graph configuration, graph data for either two
 * players or two teams, and three lists of title-value statements, all of which can be carried
 * through a Parcel. Two derived getters pick whichever side pair was sent, so callers need not
 * check both. The Parcel constructor reads values in exactly the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class BowlingCompareTypesOfRuns() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig?=null

    @SerializedName("graph_data")
    @Expose
    var graphData: TypesOfRunsGraphData?=null

    /**
     * The player and team pairs are alternatives for the derived getters below. If playerA is set
     * it wins. With playerA null and teamA set, typesOfRunsGraphTeamA returns teamA.all, and with
     * both null it returns null. Having no backing field, the getters are neither stored by Gson
     * nor parceled.
     */
    @SerializedName("player_a")
    @Expose
    var playerA: TypesOfRunsGraphData?=null

    @SerializedName("player_b")
    @Expose
    var playerB: TypesOfRunsGraphData?=null

    @SerializedName("team_a")
    @Expose
    var teamA: TypesOfRunsGraphData?=null

    @SerializedName("team_b")
    @Expose
    var teamB: TypesOfRunsGraphData?=null

    /** First side's split over all batters (player A, or team A in team comparisons). */
    val typesOfRunsGraphTeamA: TypeOfRunsGraphModel?
        get() = (playerA ?: teamA)?.all

    /** Second side's split over all batters (player B, or team B in team comparisons). */
    val typesOfRunsGraphTeamB: TypeOfRunsGraphModel?
        get() = (playerB ?: teamB)?.all

    /**
     * Starts as an empty ArrayList rather than null because the Parcel constructor reads into this
     * existing list instead of assigning a new one.
     */
    @SerializedName("statements")
    @Expose
    var statements: List<TitleValueModel>? = ArrayList()

    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = ArrayList()

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // The six objects come back through readValue in write order. The three statement lists
        // are then filled by readList, which appends items into the ArrayLists that this()
        // created.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        graphData = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        playerA = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        playerB = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        teamA = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        teamB = parcel.readValue(TypesOfRunsGraphData::class.java.classLoader) as TypesOfRunsGraphData?
        statements?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        statementsTeamA?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
        statementsTeamB?.let { parcel.readList(it, TitleValueModel::class.java.classLoader) }
    }

    /**
     * writeList stores each list's length and then its items. A null list is written as a -1
     * length, which readList treats as no items, leaving the empty default list on the receiving
     * side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeValue(graphData)
        parcel.writeValue(playerA)
        parcel.writeValue(playerB)
        parcel.writeValue(teamA)
        parcel.writeValue(teamB)
        parcel.writeList(statements)
        parcel.writeList(statementsTeamA)
        parcel.writeList(statementsTeamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework finds it as the static field used to rebuild this type from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BowlingCompareTypesOfRuns> {
        override fun createFromParcel(parcel: Parcel): BowlingCompareTypesOfRuns {
            return BowlingCompareTypesOfRuns(parcel)
        }

        override fun newArray(size: Int): Array<BowlingCompareTypesOfRuns?> {
            return arrayOfNulls(size)
        }
    }

}
