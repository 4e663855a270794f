/*
 * Groups five lists of WicketMatchInfoGraph points under the JSON keys all, one, two, three and
 * four, and parcels them as a unit. Each list is written and read back in that same order. The
 * reader fills the default empty lists instead of assigning new ones.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WicketsInMatchGraphData() : Parcelable {

    @SerializedName("all")
    @Expose
    var all: List<WicketMatchInfoGraph>? = ArrayList()

    @SerializedName("one")
    @Expose
    var one: List<WicketMatchInfoGraph>? = ArrayList()

    @SerializedName("two")
    @Expose
    var two: List<WicketMatchInfoGraph>? = ArrayList()

    @SerializedName("three")
    @Expose
    var three: List<WicketMatchInfoGraph>? = ArrayList()

    @SerializedName("four")
    @Expose
    var four: List<WicketMatchInfoGraph>? = ArrayList()

    /**
     * Each readList appends into the list created at declaration. The let never skips, because the
     * primary constructor has just set all five lists to empty ArrayLists.
     */
    constructor(parcel: Parcel) : this() {
        all?.let { parcel.readList(it, WicketMatchInfoGraph::class.java.classLoader) }
        one?.let { parcel.readList(it, WicketMatchInfoGraph::class.java.classLoader) }
        two?.let { parcel.readList(it, WicketMatchInfoGraph::class.java.classLoader) }
        three?.let { parcel.readList(it, WicketMatchInfoGraph::class.java.classLoader) }
        four?.let { parcel.readList(it, WicketMatchInfoGraph::class.java.classLoader) }
    }

    /**
     * A list that Gson left null is written with a negative count, which readList treats as no
     * items, so it comes back as an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(all)
        dest.writeList(one)
        dest.writeList(two)
        dest.writeList(three)
        dest.writeList(four)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WicketsInMatchGraphData> {
        override fun createFromParcel(parcel: Parcel): WicketsInMatchGraphData {
            return WicketsInMatchGraphData(parcel)
        }

        override fun newArray(size: Int): Array<WicketsInMatchGraphData?> {
            return arrayOfNulls(size)
        }
    }
}
