/*
 * Holds one video's title and URL, filled by Gson from the JSON keys "title" and "video_url", and
 * passed between Android components as a Parcelable; the Parcel constructor must read fields in
 * the same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YourAppVideoModel() : Parcelable {
    @Expose
    @SerializedName("title")
    var title: String? = null
    @Expose
    @SerializedName("video_url")
    var videoUrl: String? = null


    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        videoUrl = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue stores a type tag before each value, so a null title or URL is written and
        // read back as null.
        dest.writeValue(title)
        dest.writeValue(videoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YourAppVideoModel> {
        override fun createFromParcel(parcel: Parcel): YourAppVideoModel {
            return YourAppVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<YourAppVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
