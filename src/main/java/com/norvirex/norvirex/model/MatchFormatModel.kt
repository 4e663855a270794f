/*
 * Holds five nullable values from JSON, mapped through Gson: three ids, a text and a match_inning
 * count. The class passes them between Android components as a Parcelable, writing and reading
 * them in declaration order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchFormatModel() : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int?= null

    @SerializedName("match_category_id")
    @Expose
    var matchCategoryId: Int?= null

    @SerializedName("text")
    @Expose
    var text: String?= null

    @SerializedName("match_inning")
    @Expose
    var matchInning: Int?= null

    @SerializedName("match_type_id")
    @Expose
    var matchTypeId: Int?= null

    constructor(parcel: Parcel) : this() {
        // readValue reads the type tag that writeValue stored, so a null id comes back as null
        // rather than zero. The reads must stay in the same order as writeToParcel.
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        matchCategoryId = parcel.readValue(Int::class.java.classLoader) as Int?
        text = parcel.readValue(String::class.java.classLoader) as String?
        matchInning = parcel.readValue(Int::class.java.classLoader) as Int?
        matchTypeId = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(matchCategoryId)
        parcel.writeValue(text)
        parcel.writeValue(matchInning)
        parcel.writeValue(matchTypeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static creator that the platform uses to
     * rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MatchFormatModel> {
        override fun createFromParcel(parcel: Parcel): MatchFormatModel {
            return MatchFormatModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchFormatModel?> {
            return arrayOfNulls(size)
        }
    }

}
