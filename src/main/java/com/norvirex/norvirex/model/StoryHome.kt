/*
 * Holds one story entry read from JSON by Gson: its id, type, numeric type code and type id, icon,
 * data string, viewed flag, hash and publish date. It implements Parcelable through a constructor
 * and writeToParcel that must agree on the order of fields.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoryHome() : Parcelable {

    @Expose
    @SerializedName("_id")
    var id: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    /**
     * Stays -1 when the JSON has no type_code; typeId keeps its -1 default in the same way.
     */
    @Expose
    @SerializedName("type_code")
    var typeCode: Int = -1

    @Expose
    @SerializedName("type_id")
    var typeId: Int = -1

    @Expose
    @SerializedName("icon")
    var icon: String? = null

    @Expose
    @SerializedName("my_data")
    var data: String? = ""

    /**
     * Stored as an Int rather than a Boolean, and left at 0 when is_viewed is missing.
     */
    @Expose
    @SerializedName("is_viewed")
    var isViewed: Int = 0

    /**
     * Kotlin callers set this under the name viewed; it is the same value as isViewed. The setter
     * has its own JVM name so it does not clash with the setViewed that isViewed generates.
     */
    var viewed: Int
        get() = isViewed
        @JvmName("setViewedValue") set(value) {
            isViewed = value
        }

    @Expose
    @SerializedName("hash_code")
    var hashCode: String? = null

    @Expose
    @SerializedName("published_date")
    var publishDate: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        // writeValue boxed these Ints, so readValue returns an Integer that is cast back to Int.
        // The order id, type, typeCode, typeId, icon, isViewed, hashCode, data matches
        // writeToParcel.
        typeCode = parcel.readValue(Int::class.java.classLoader) as Int
        typeId = parcel.readValue(Int::class.java.classLoader) as Int
        icon = parcel.readString()
        isViewed = parcel.readValue(Int::class.java.classLoader) as Int
        hashCode = parcel.readString()
        data = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeValue(typeCode)
        parcel.writeValue(typeId)
        parcel.writeString(icon)
        parcel.writeValue(isViewed)
        parcel.writeString(hashCode)
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoryHome> {
        override fun createFromParcel(parcel: Parcel): StoryHome {
            return StoryHome(parcel)
        }

        override fun newArray(size: Int): Array<StoryHome?> {
            return arrayOfNulls(size)
        }
    }
}
