/*
 * Wraps the suggested batting order response, mapping Gson keys to match info, graph data and
 * graph config. It becomes Parcelable by nesting each of those three objects as a parcelable.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must use the same sequence,
 * which differs from the declaration order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestedBattingOrder() : Parcelable {
    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null

    @SerializedName("graph_data")
    @Expose
    var graphDataSuggestedBatting: GraphDataSuggestedBatting? = null

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * Parcel layout is matchInfo, then graphConfig, then graphDataSuggestedBatting. The Parcel
     * constructor must read them in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the nested object's class name before its data, or a null marker
        // when the field is null.
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
        parcel.writeParcelable(graphDataSuggestedBatting, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * readParcelable uses each nested type's class loader to find its CREATOR, and returns null
     * where null was written.
     */
    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
        graphDataSuggestedBatting = parcel.readParcelable(GraphDataSuggestedBatting::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<SuggestedBattingOrder> {
        override fun createFromParcel(parcel: Parcel): SuggestedBattingOrder {
            return SuggestedBattingOrder(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedBattingOrder?> {
            return arrayOfNulls(size)
        }
    }

}
