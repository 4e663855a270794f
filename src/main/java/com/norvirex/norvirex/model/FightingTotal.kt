/*
 * Bundles four nested models, match info, graph configuration, graph data and filters, that Gson
 * fills from one JSON object, and parcels each as its own Parcelable. writeToParcel and the parcel
 * constructor handle them in the same order, so the two lists must stay aligned.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FightingTotal() : Parcelable {

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: GraphDataFightingTotal? = null

    @SerializedName("filter_data")
    @Expose
    var filterData: FightingTotalFilters? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records a null marker for a null field, and readParcelable then returns
        // null, so any of the four may be absent.
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeParcelable(graphData, flags)
        // FightingTotalFilters writes nothing for itself, so after a round trip filterData is
        // non-null only if it was written non-null, and its overs list is null.
        parcel.writeParcelable(filterData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // Each nested type's class loader is passed so that readParcelable can find that type's
        // CREATOR.
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        graphData = parcel.readParcelable(GraphDataFightingTotal::class.java.classLoader)
        filterData = parcel.readParcelable(FightingTotalFilters::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<FightingTotal> {
        override fun createFromParcel(parcel: Parcel): FightingTotal {
            return FightingTotal(parcel)
        }

        override fun newArray(size: Int): Array<FightingTotal?> {
            return arrayOfNulls(size)
        }
    }

}
