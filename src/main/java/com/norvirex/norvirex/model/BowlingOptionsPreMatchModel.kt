/*
 * Pairs the option configuration list with graph data points for a pre-match bowling view. Gson
 * maps them from option_config and graph_data, and they travel as a Parcelable. Both lists are
 * written and then read back in the same two-step order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BowlingOptionsPreMatchModel() : Parcelable {
    @SerializedName("option_config")
    @Expose
    var titleValueModel: List<TitleValueModel>? = null

    @SerializedName("graph_data")
    @Expose
    var graphData: List<PlayerDataItem>? = null

    constructor(parcel: Parcel) : this() {
        // Both fields default to null, so fresh ArrayLists are assigned first. Without them,
        // readList would have no list to append into.
        titleValueModel = ArrayList()
        graphData = ArrayList()
        parcel.readList(titleValueModel as List<*>, TitleValueModel::class.java.classLoader)
        parcel.readList(graphData as List<*>,PlayerDataItem::class.java.classLoader)
    }


    /**
     * Written in the order the Parcel constructor reads: option config first, then graph data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(titleValueModel)
        parcel.writeList(graphData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BowlingOptionsPreMatchModel> {
        override fun createFromParcel(parcel: Parcel): BowlingOptionsPreMatchModel {
            return BowlingOptionsPreMatchModel(parcel)
        }

        override fun newArray(size: Int): Array<BowlingOptionsPreMatchModel?> {
            return arrayOfNulls(size)
        }
    }

}
