/*
 * Bundles match info, a graph configuration, head-to-head graph data and text statements that Gson
 * reads from JSON, and carries them as a Parcelable. The two object fields go through writeValue
 * and readValue. The two lists go through writeList and readList, always in the same four-step
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuickInsightsStatementModel() : Parcelable {
    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Gson fills this from the graph_data key. The empty default gives the Parcel constructor a
     * list to append into.
     */
    @SerializedName("graph_data")
    @Expose
    var teamHeadToHeadStats: MutableList<TeamHeadToHeadStat?>? = ArrayList()

    @SerializedName("statements")
    @Expose
    var statements: ArrayList<String?>? = ArrayList()

    /**
     * Both lists are already empty ArrayLists from their initializers when this body runs, so
     * readList adds the written elements to them. The four reads follow the writeToParcel order.
     */
    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readValue(MatchInfo::class.java.classLoader) as MatchInfo?
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(teamHeadToHeadStats!!, TeamHeadToHeadStat::class.java.classLoader)
        statements?.let { parcel.readList(it, GraphDataBoundaryComparison::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(matchInfo)
            writeValue(graphConfig)
            writeList(teamHeadToHeadStats)
            writeList(statements)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuickInsightsStatementModel> {
        override fun createFromParcel(parcel: Parcel): QuickInsightsStatementModel {
            return QuickInsightsStatementModel(parcel)
        }

        override fun newArray(size: Int): Array<QuickInsightsStatementModel?> {
            return arrayOfNulls(size)
        }
    }
}
