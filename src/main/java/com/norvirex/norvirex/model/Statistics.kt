/*
 * Carries one set of match statistics: seven lists of TitleValueModel entries (two players, two
 * teams, statements, face-off data and graph data) plus an optional GraphConfig. Gson fills the
 * fields from JSON by their serialized keys. Because the class has a no-arg constructor, a key
 * missing from the JSON leaves its empty list in place. writeToParcel writes graphConfig first and
 * then the seven lists in a fixed order. The Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Statistics() : Parcelable {

    @Expose
    @SerializedName("player_a")
    var playerA: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("player_b")
    var playerB: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("team_a")
    var teamA: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("team_b")
    var teamB: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("statements")
    var statements: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("faceoff_data")
    var faceOffData: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("graph_data")
    var graphData: List<TitleValueModel>? = mutableListOf()

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null


    /**
     * Each list first gets a fresh mutable list, so every let block below runs and readList has a
     * list to append into.
     */
    constructor(parcel: Parcel) : this() {
        playerA = mutableListOf()
        playerB = mutableListOf()
        teamA = mutableListOf()
        teamB = mutableListOf()
        statements = mutableListOf()
        faceOffData = mutableListOf()
        graphData = mutableListOf()

        // The read order mirrors writeToParcel: graphConfig, then playerA, playerB, teamA, teamB,
        // statements, faceOffData and graphData. A mismatch would put one field's entries into
        // another.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        playerB?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        teamA?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        teamB?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }

        statements?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }

        faceOffData?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }

        graphData?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(playerA)
        dest.writeList(playerB)
        dest.writeList(teamA)
        dest.writeList(teamB)
        dest.writeList(statements)
        dest.writeList(faceOffData)
        dest.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as the class's static CREATOR
     * field. newArray returns an array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<Statistics> {
        override fun createFromParcel(parcel: Parcel): Statistics {
            return Statistics(parcel)
        }

        override fun newArray(size: Int): Array<Statistics?> {
            return arrayOfNulls(size)
        }
    }
}
