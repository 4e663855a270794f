/*
 * Holds a wagon wheel response that Gson fills from the JSON keys named in each SerializedName,
 * and passes it between Android components as a Parcelable. writeToParcel writes the match info,
 * the share message and four lists in a fixed order, and the Parcel constructor reads them back in
 * that same order. Any field added to one side must be added at the same position on the other.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WagonWheelData() : Parcelable {

    @SerializedName("player_data")
    @Expose
    var playerData: List<PlayerDataItem>? = ArrayList()

    @SerializedName("wagon_wheel_data")
    @Expose
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = ArrayList()

    @SerializedName("graph_data")
    @Expose
    var typeOfRunsGraphData: List<WagonWheelDataItem>? = ArrayList()


    @SerializedName("shot_data")
    @Expose
    var shotData: List<WagonWheelDataItem>? = ArrayList()

    @SerializedName("statements")
    @Expose
    var wagonWheelStatementData: List<TitleValueModel>? = ArrayList() // showing wagon wheel related statements

    @SerializedName("match_info")
    @Expose
    var matchInfo: MatchInfo? = null
    @SerializedName("share_message")
    @Expose
    var shareMessage: String? = null

    /**
     * This runs after the no-arg constructor, so each list is already an empty ArrayList and
     * readList appends the parcelled items into it. The let guards skip a list only if it is null.
     */
    constructor(parcel: Parcel) : this() {
        matchInfo = parcel.readValue(MatchInfo::class.java.classLoader) as MatchInfo?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
        playerData?.let { parcel.readList(it, PlayerDataItem::class.java.classLoader) }
        parcel.readList(wagonWheelData as List<*>, WagonWheelDataItem::class.java.classLoader)
        typeOfRunsGraphData?.let { parcel.readList(it, WagonWheelDataItem::class.java.classLoader) }
        shotData?.let { parcel.readList(it, WagonWheelDataItem::class.java.classLoader) }
    }



    /**
     * writeValue tags each value with its type, or with a null marker, so readValue can rebuild
     * matchInfo and shareMessage, including null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(matchInfo)
        parcel.writeValue(shareMessage)
        parcel.writeList(playerData)
        parcel.writeList(wagonWheelData)
        parcel.writeList(typeOfRunsGraphData)
        parcel.writeList(shotData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WagonWheelData> {
        override fun createFromParcel(parcel: Parcel): WagonWheelData {
            return WagonWheelData(parcel)
        }

        override fun newArray(size: Int): Array<WagonWheelData?> {
            return arrayOfNulls(size)
        }
    }
}
