/*
 * Describes one stream's playback details parsed from JSON by Gson: URLs, name, status, start
 * time, duration, resolution and an official flag. The Parcel constructor and writeToParcel pass
 * the fields in one shared order, so an instance comes back intact after being bundled between
 * Android components.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StreamDetails() : Parcelable {
    @Expose
    @SerializedName("duration")
    var duration: String? = ""

    @Expose
    @SerializedName("streaming_url")
    var streamingUrl: String? = ""

    @Expose
    @SerializedName("stream_name")
    var streamName: String? = ""

    @Expose
    @SerializedName("status")
    var status: String? = ""

    /**
     * The default is the string "0", not an empty string, when the JSON omits stream_start_time.
     */
    @Expose
    @SerializedName("stream_start_time")
    var streamStartTime: String? = "0"

    @Expose
    @SerializedName("facebook_url")
    var facebookUrl: String? = ""


    @Expose
    @SerializedName("resolution")
    var resolution: String? = ""

    /**
     * A plain Int flag written with writeInt and read with readInt, so it is never null on either
     * side.
     */
    @Expose
    @SerializedName("is_official")
    var isOfficial: Int = 0

    constructor(parcel: Parcel) : this() {
        duration = parcel.readString()
        streamingUrl = parcel.readString()
        streamName = parcel.readString()
        status = parcel.readString()
        streamStartTime = parcel.readString()
        // isOfficial sits between streamStartTime and facebookUrl here, as it does in
        // writeToParcel, rather than in declaration order. Moving it on one side only would shift
        // every later field.
        isOfficial = parcel.readInt()
        facebookUrl = parcel.readString()
        resolution = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(duration)
        parcel.writeString(streamingUrl)
        parcel.writeString(streamName)
        parcel.writeString(status)
        parcel.writeString(streamStartTime)
        parcel.writeInt(isOfficial)
        parcel.writeString(facebookUrl)
        parcel.writeString(resolution)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreamDetails> {
        override fun createFromParcel(parcel: Parcel): StreamDetails {
            return StreamDetails(parcel)
        }

        override fun newArray(size: Int): Array<StreamDetails?> {
            return arrayOfNulls(size)
        }
    }
}
