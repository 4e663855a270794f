/*
 * Groups graph data for two teams with per-team statement lists and a graph configuration, filled
 * by Gson from JSON and passed between components through Parcel. The Parcel constructor reads
 * graphConfig first and then the five lists, in the same order that writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Extras() : Parcelable {
    @SerializedName("data")
    @Expose
    var data: List<ExtraGraphModel>? = ArrayList<ExtraGraphModel>()

    @SerializedName("team_a")
    @Expose
    var teamA: List<ExtraGraphModel>? = ArrayList<ExtraGraphModel>()

    @SerializedName("team_b")
    @Expose
    var teamB: List<ExtraGraphModel>? = ArrayList<ExtraGraphModel>()

    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = ArrayList()

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = ArrayList()

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Each readList appends into the empty list created by the property initializer, so the lists
     * must be non-null when this runs. Reading them in a different order from writeToParcel would
     * put team data into the wrong list.
     */
    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(data as List<*>, ExtraGraphModel::class.java.classLoader)
        parcel.readList(teamA as List<*>, ExtraGraphModel::class.java.classLoader)
        parcel.readList(teamB as List<*>, ExtraGraphModel::class.java.classLoader)
        parcel.readList(statementsTeamA as List<*>, TitleValueModel::class.java.classLoader)
        parcel.readList(statementsTeamB as List<*>, TitleValueModel::class.java.classLoader)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // graphConfig goes first through writeValue, which also records null when no config is
        // set.
        parcel.writeValue(graphConfig)
        parcel.writeList(data)
        parcel.writeList(teamA)
        parcel.writeList(teamB)
        parcel.writeList(statementsTeamA)
        parcel.writeList(statementsTeamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Extras> {
        override fun createFromParcel(parcel: Parcel): Extras {
            return Extras(parcel)
        }

        override fun newArray(size: Int): Array<Extras?> {
            return arrayOfNulls(size)
        }
    }
}
