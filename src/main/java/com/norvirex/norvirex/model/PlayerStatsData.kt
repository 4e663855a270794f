/*
 * Bundles a player's info, a list of StatesModel entries, header, footer and button texts, a match
 * count and statement strings, filled by Gson and passed between components as a Parcel. The
 * no-argument constructor sets empty defaults. The Parcel constructor first calls it, then
 * overwrites each field in the order writeToParcel wrote them. Nested objects go through their own
 * Parcelable code: PlayerDataItem through its class loader and StatesModel through its CREATOR.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * playerInfo, playerStat, the four text fields, matchCount, statements and type all go
 * through the parcel.
 */
class PlayerStatsData() : Parcelable {
    @Expose
    @SerializedName("player_info")
    var playerInfo: PlayerDataItem? = PlayerDataItem()

    @Expose
    @SerializedName("player_stat")
    var playerStat: List<StatesModel>? = ArrayList()

    @Expose
    @SerializedName("match_count")
    var matchCount: Int = 0

    @Expose
    @SerializedName("header_text")
    var headerText: String? = ""

    @Expose
    @SerializedName("footer_text")
    var footerText: String? = ""

    @Expose
    @SerializedName("footer_text_1")
    var footerText1: String? = ""

    @Expose
    @SerializedName("button_text")
    var buttonText: String? = ""

    @Expose
    @SerializedName("statements")
    var statements: List<String> = ArrayList()

    @Expose
    @SerializedName("type")
    var type: String? = ""


    /**
     * matchCount is written after the four texts rather than in declaration order, and the Parcel
     * constructor follows this write order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(playerInfo, flags)
        parcel.writeTypedList(playerStat)
        parcel.writeString(headerText)
        parcel.writeString(footerText)
        parcel.writeString(footerText1)
        parcel.writeString(buttonText)
        parcel.writeInt(matchCount)
        parcel.writeStringList(statements)
        parcel.writeString(type)
    }

    constructor(parcel: Parcel) : this() {
        playerInfo = parcel.readParcelable(PlayerDataItem::class.java.classLoader)
        playerStat = parcel.createTypedArrayList(StatesModel.CREATOR)!!
        // As with playerStat above, the four texts must have been written non-null, or the !!
        // throws NullPointerException on read.
        headerText = parcel.readString()!!
        footerText = parcel.readString()!!
        footerText1 = parcel.readString()!!
        buttonText = parcel.readString()!!
        matchCount = parcel.readInt()
        // A null statements list comes back as an empty list instead of failing.
        statements = parcel.createStringArrayList() ?: ArrayList()
        type = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerStatsData> {
        override fun createFromParcel(parcel: Parcel): PlayerStatsData {
            return PlayerStatsData(parcel)
        }

        override fun newArray(size: Int): Array<PlayerStatsData?> {
            return arrayOfNulls(size)
        }
    }
}
