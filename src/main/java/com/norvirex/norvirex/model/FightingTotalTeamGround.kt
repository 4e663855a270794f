/*
 * Holds one record deserialized by Gson under the snake_case keys in @SerializedName, and lets it
 * pass between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, or values land in the wrong properties. Reading and
 * writing go through CREATOR.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FightingTotalTeamGround() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("ground")
    @Expose
    var ground: String? = null

    @SerializedName("overs")
    @Expose
    var overs: Int? = null

    @SerializedName("matches")
    @Expose
    var matches: Int? = null

    /**
     * Defaults to "-" only when the no-arg constructor builds the object; a null written to a
     * parcel comes back as null, not "-".
     */
    @SerializedName("bat_1")
    @Expose
    var bat1: String? = "-"

    @SerializedName("bat_2")
    @Expose
    var bat2: String? = "-"

    @SerializedName("blank_stat_text")
    @Expose
    var blankStatText: String? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        ground = parcel.readString()
        // writeValue tags each value with its type, so a null Int survives the round trip; as?
        // yields null instead of throwing if the tag holds some other type.
        overs = parcel.readValue(Int::class.java.classLoader) as? Int
        matches = parcel.readValue(Int::class.java.classLoader) as? Int
        bat1 = parcel.readValue(String::class.java.classLoader) as? String
        bat2 = parcel.readValue(String::class.java.classLoader) as? String
        blankStatText = parcel.readValue(String::class.java.classLoader) as? String
    }

    /**
     * Order here is the wire format: title, ground, overs, matches, bat1, bat2, blankStatText.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(ground)
        parcel.writeValue(overs)
        parcel.writeValue(matches)
        parcel.writeValue(bat1)
        parcel.writeValue(bat2)
        parcel.writeValue(blankStatText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FightingTotalTeamGround> {
        override fun createFromParcel(parcel: Parcel): FightingTotalTeamGround {
            return FightingTotalTeamGround(parcel)
        }

        override fun newArray(size: Int): Array<FightingTotalTeamGround?> {
            return arrayOfNulls(size)
        }
    }


}
