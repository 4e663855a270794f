/*
 * Represents a tag as an id and a name that can be filled by Gson, built from an org.json object,
 * or passed as a Parcelable.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

class TagModel : Parcelable {
    @Expose
    @SerializedName(value = "tag_id")
    var tagId: Int = 0

    @Expose
    @SerializedName(value = "tag_name")
    var tagName: String? = ""

    constructor(tagId: Int, tagName: String) {
        this.tagId = tagId
        this.tagName = tagName
    }

    /**
     * tagId is a non-null Int and is written as a raw int, while tagName uses writeValue so that
     * null is kept. The Parcel constructor must read them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tagId)
        dest.writeValue(tagName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * optInt and optString return defaults instead of throwing when a key is missing.
     */
    constructor(jsonObject: JSONObject) {
        this.tagId = jsonObject.optInt("tag_id")
        this.tagName = jsonObject.optString("tag_name")
    }

    constructor()

    constructor(parcel: Parcel) {
        tagId = parcel.readInt()
        tagName = parcel.readValue(String::class.java.classLoader) as String?
    }

    companion object CREATOR : Parcelable.Creator<TagModel> {
        override fun createFromParcel(parcel: Parcel): TagModel {
            return TagModel(parcel)
        }

        override fun newArray(size: Int): Array<TagModel?> {
            return arrayOfNulls(size)
        }
    }
}
