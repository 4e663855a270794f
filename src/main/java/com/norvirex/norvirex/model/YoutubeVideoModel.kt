/*
 * Holds one YouTube video entry parsed by Gson and passed between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YoutubeVideoModel() : Parcelable {
    @Expose
    @SerializedName("video_id")
    var videoId: String? = null

    @Expose
    @SerializedName("media")
    var thumbUrl: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order videoId, thumbUrl, name must match the reads in the Parcel constructor, or
        // fields come back swapped.
        parcel.writeString(videoId)
        parcel.writeString(thumbUrl)
        parcel.writeString(name)
    }

    constructor(parcel: Parcel) : this() {
        videoId = parcel.readString()
        thumbUrl = parcel.readString()
        name = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YoutubeVideoModel> {
        override fun createFromParcel(parcel: Parcel): YoutubeVideoModel {
            return YoutubeVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<YoutubeVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
