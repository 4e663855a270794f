/*
 * Models a mentioned user, filled either from a JSONObject or from a Parcel. The no-argument
 * constructor is private, so other code creates instances through those two constructors, or
 * through reflection as Gson's annotations allow. The Parcel path and writeToParcel keep one fixed
 * field order: id, name, city, avatar.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UserMention private constructor() : Parcelable {
    @Expose
    @SerializedName("player_id")
    var userId: Int = 0

    @Expose
    @SerializedName("name")
    var displayName: String? = null

    @Expose
    @SerializedName("city_name")
    var cityName: String? = null

    @Expose
    @SerializedName("profile_photo")
    var avatar: String? = null

    /**
     * Reads the fields in the exact order writeToParcel writes them. Swapping any two string reads
     * would silently mix up name, city and avatar.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        displayName = parcel.readString()
        cityName = parcel.readString()
        avatar = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(displayName)
        parcel.writeString(cityName)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * optInt returns 0 and optString returns an empty string when a key is missing. Mentions built
     * from JSON therefore never hold null strings, while mentions read from a Parcel can.
     */
    constructor(obj: JSONObject) : this() {
        userId = obj.optInt("player_id")
        displayName = obj.optString("name")
        avatar = obj.optString("profile_photo")
        cityName = obj.optString("city_name")
    }

    companion object CREATOR : Parcelable.Creator<UserMention> {
        override fun createFromParcel(parcel: Parcel): UserMention {
            return UserMention(parcel)
        }

        override fun newArray(size: Int): Array<UserMention?> {
            return arrayOfNulls(size)
        }
    }
}
