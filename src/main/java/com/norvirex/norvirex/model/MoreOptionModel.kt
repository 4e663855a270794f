/*
 * Holds the title, type and media strings of one option entry, read by Gson from matching JSON
 * keys and passed between components as a Parcelable. The three strings are always written and
 * read back in the order title, type, media.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MoreOptionModel : Parcelable {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("media")
    var media: String? = null

    /**
     * Only this Parcel constructor is declared, so the code shown here creates instances only from
     * a Parcel, through CREATOR.
     */
    constructor(parcel: Parcel) {
        title = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
        media = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(type)
        dest.writeValue(media)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreOptionModel> {
        override fun createFromParcel(parcel: Parcel): MoreOptionModel {
            return MoreOptionModel(parcel)
        }

        override fun newArray(size: Int): Array<MoreOptionModel?> {
            return arrayOfNulls(size)
        }
    }
}
