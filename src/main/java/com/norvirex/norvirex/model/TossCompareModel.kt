/*
 * Carries toss comparison data for two teams: a graph config, a TossInsights for each team, and
 * three lists of title/value statements (shared, team A and team B). Gson parses it from
 * snake_case keys, and it moves between Android components as a Parcelable. The three lists start
 * as empty ArrayLists, so a missing JSON key gives an empty list. The Parcel holds three
 * writeValue entries followed by three writeList entries, and the Parcel constructor reads them
 * back in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TossCompareModel() : Parcelable {
    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("team_a")
    @Expose
    var teamA: TossInsights? = null

    @SerializedName("team_b")
    @Expose
    var teamB: TossInsights? = null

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
        // The casts are to nullable types, so a null written for any of these three fields is
        // restored as null here.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        teamA = parcel.readValue(GraphConfig::class.java.classLoader) as TossInsights?
        teamB = parcel.readValue(GraphConfig::class.java.classLoader) as TossInsights?
        statements?.let {
            // The three lists are still the ArrayLists the primary constructor created, so each
            // let block runs. readList appends the parcelled items into them, which works because
            // the declared List type is backed by a mutable ArrayList.
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        statementsTeamA?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
        statementsTeamB?.let {
            parcel.readList(it, TitleValueModel::class.java.classLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeValue(teamA)
        dest.writeValue(teamB)
        // writeList stores each list's length ahead of its items, and readList uses that length to
        // know how many items to read.
        dest.writeList(statements)
        dest.writeList(statementsTeamA)
        dest.writeList(statementsTeamB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TossCompareModel> {
        override fun createFromParcel(parcel: Parcel): TossCompareModel {
            return TossCompareModel(parcel)
        }

        override fun newArray(size: Int): Array<TossCompareModel?> {
            return arrayOfNulls(size)
        }
    }
}
