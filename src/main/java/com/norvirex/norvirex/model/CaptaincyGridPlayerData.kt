/*
 * Holds a bowler and batsman pairing with their ids and names, a suggestion type and a color
 * string, which Gson fills from snake_case JSON keys. Because it is Parcelable, Android can pass
 * it between components: writeToParcel emits the six fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CaptaincyGridPlayerData() : Parcelable{

    @SerializedName("bowler_id")
    @Expose
    var bowlerId: Int? = null

    @SerializedName("bowler_name")
    @Expose
    var bowlerName: String? = null

    @SerializedName("batsman_id")
    @Expose
    var batsmanId: Int? = null

    @SerializedName("batsman_name")
    @Expose
    var batsmanName: String? = null

    @SerializedName("suggestion_type")
    @Expose
    var suggestionType: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null

    /**
     * readValue returns null wherever null was written, so the nullable casts keep unset ids and
     * strings as null; these six reads must stay in step with the writes.
     */
    constructor(parcel: Parcel) : this() {
        bowlerId = parcel.readValue(Int::class.java.classLoader) as Int?
        bowlerName = parcel.readValue(String::class.java.classLoader) as String?
        batsmanId = parcel.readValue(Int::class.java.classLoader) as Int?
        batsmanName = parcel.readValue(String::class.java.classLoader) as String?
        suggestionType = parcel.readValue(String::class.java.classLoader) as String?
        color = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each value with its type, so boxed Int and String fields, nulls included,
     * round-trip without separate presence flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(bowlerId)
        dest.writeValue(bowlerName)
        dest.writeValue(batsmanId)
        dest.writeValue(batsmanName)
        dest.writeValue(suggestionType)
        dest.writeValue(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR object to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CaptaincyGridPlayerData> {
        override fun createFromParcel(parcel: Parcel): CaptaincyGridPlayerData {
            return CaptaincyGridPlayerData(parcel)
        }

        override fun newArray(size: Int): Array<CaptaincyGridPlayerData?> {
            return arrayOfNulls(size)
        }
    }

}
