/*
 * Carries one player's head-to-head figures (id, name, bowling style, batting hand, runs, balls
 * and dots) plus a list of StatesModel entries, all filled by Gson from JSON. Parcelable support
 * writes the fields in declaration order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlayerHeadToHead() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("bowling_style")
    @Expose
    var bowlingStyle: String? = null

    @SerializedName("batting_hand")
    @Expose
    var battingHand: String? = null

    @SerializedName("runs")
    @Expose
    var runs: Int? = null
    @SerializedName("balls")
    @Expose
    var balls: Int? = null
    @SerializedName("dots")
    @Expose
    var dots: Int? = null

    @SerializedName("data")
    @Expose
    var data: List<StatesModel>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(bowlingStyle)
        parcel.writeString(battingHand)
        parcel.writeValue(runs)
        parcel.writeValue(balls)
        parcel.writeValue(dots)
        // writeTypedList writes the list size and then each element through StatesModel's own
        // writeToParcel, so StatesModel must be Parcelable. A null list is written as a marker
        // that createTypedArrayList turns back into null.
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        bowlingStyle = parcel.readString()
        battingHand = parcel.readString()
        // Counts go through writeValue and readValue, so a null count stays null instead of
        // becoming 0.
        runs = parcel.readValue(Int::class.java.classLoader) as? Int
        balls = parcel.readValue(Int::class.java.classLoader) as? Int
        dots = parcel.readValue(Int::class.java.classLoader) as? Int
        data = parcel.createTypedArrayList(StatesModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<PlayerHeadToHead> {
        override fun createFromParcel(parcel: Parcel): PlayerHeadToHead {
            return PlayerHeadToHead(parcel)
        }

        override fun newArray(size: Int): Array<PlayerHeadToHead?> {
            return arrayOfNulls(size)
        }
    }


}
