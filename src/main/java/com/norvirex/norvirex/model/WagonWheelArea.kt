/*
 * Groups three OnOffSide values under the JSON keys all_side, off_side and on_side, and carries
 * them through a Parcel as nested parcelables. writeToParcel and the Parcel constructor must both
 * use the order all, offSide, onSide, or the sides would swap on the receiving end.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelArea() : Parcelable {
    @SerializedName("all_side")
    @Expose
    var all: OnOffSide? = null

    @SerializedName("off_side")
    @Expose
    var offSide: OnOffSide? = null

    @SerializedName("on_side")
    @Expose
    var onSide: OnOffSide? = null

    /**
     * writeParcelable writes a null marker for a null side, and readParcelable turns that marker
     * back into null, so missing sides round-trip unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(all, flags)
        parcel.writeParcelable(offSide, flags)
        parcel.writeParcelable(onSide, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WagonWheelArea> {
        override fun createFromParcel(parcel: Parcel): WagonWheelArea {
            return WagonWheelArea(parcel)
        }

        override fun newArray(size: Int): Array<WagonWheelArea?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * OnOffSide's class loader is passed so readParcelable can find that class's CREATOR.
     */
    constructor(parcel: Parcel) : this() {
        all = parcel.readParcelable(OnOffSide::class.java.classLoader)
        offSide = parcel.readParcelable(OnOffSide::class.java.classLoader)
        onSide = parcel.readParcelable(OnOffSide::class.java.classLoader)
    }

}
