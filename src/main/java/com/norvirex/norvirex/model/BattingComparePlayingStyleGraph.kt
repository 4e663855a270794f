/*
 * Carries two lists of PlayingStyleGraph entries, one per player, plus a chart config, parsed by
 * Gson and sent through a Parcel. writeToParcel emits config, player A, then player B, even though
 * the properties are declared in a different order. The Parcel constructor reads them in that
 * written order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingComparePlayingStyleGraph() : Parcelable {

    @Expose
    @SerializedName("player_a")
    var playerA: List<PlayingStyleGraph>? = ArrayList()

    @Expose
    @SerializedName("player_b")
    var playerB: List<PlayingStyleGraph>? = ArrayList()

    @Expose
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig
        // The let only runs when the list is non-null. After construction both lists are fresh
        // empty ArrayLists, so readList appends the written items into them.
        playerA?.let { parcel.readList(it, PlayingStyleGraph::class.java.classLoader) }
        playerB?.let { parcel.readList(it, PlayingStyleGraph::class.java.classLoader) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(graphConfig)
        dest.writeList(playerA)
        dest.writeList(playerB)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BattingComparePlayingStyleGraph> =
            object : Parcelable.Creator<BattingComparePlayingStyleGraph> {
                override fun createFromParcel(parcel: Parcel): BattingComparePlayingStyleGraph {
                    return BattingComparePlayingStyleGraph(parcel)
                }

                override fun newArray(size: Int): Array<BattingComparePlayingStyleGraph?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
