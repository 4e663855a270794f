/*
 * Maps a bowling order response to match info and graph config through Gson keys and makes it
 * Parcelable by nesting both as parcelables, matchInfo first and then graphConfig.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuggestedBowlingOrder() : Parcelable{
    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null


    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(matchInfo, flags)
        parcel.writeParcelable(graphConfig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedBowlingOrder> {
        override fun createFromParcel(parcel: Parcel): SuggestedBowlingOrder {
            return SuggestedBowlingOrder(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedBowlingOrder?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Declared after CREATOR, which Kotlin allows, and reads in the same order writeToParcel
     * writes. A null written for either field comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readParcelable(MatchInfo::class.java.classLoader)
        graphConfig = parcel.readParcelable(GraphConfig::class.java.classLoader)
    }
}
