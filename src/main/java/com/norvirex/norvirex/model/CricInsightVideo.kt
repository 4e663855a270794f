/*
 * Groups a header title with a list of insight videos and a list of testimonials. Gson accepts
 * either of two key names for the title and for the testimonials. The object passes through
 * parcels as a string followed by two typed lists, read back in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CricInsightVideo() : Parcelable {
    @Expose
    @SerializedName(value = "header_title", alternate = ["title"])
    var headerTitle: String? = ""

    @Expose
    @SerializedName("videos")
    var videos: ArrayList<InsightVideos>? = ArrayList()

    @Expose
    @SerializedName(value = "data", alternate = ["testimonials"])
    var testimonials: ArrayList<Testimonials>? = ArrayList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerTitle)
        // writeTypedList writes a null marker for a null list, and createTypedArrayList then
        // returns null. A null list therefore stays null rather than becoming empty.
        parcel.writeTypedList(videos)
        parcel.writeTypedList(testimonials)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        headerTitle = parcel.readString()
        // Each element CREATOR must match the type written at the same position in writeToParcel.
        videos = parcel.createTypedArrayList(InsightVideos.CREATOR)
        testimonials = parcel.createTypedArrayList(Testimonials.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<CricInsightVideo> {
        override fun createFromParcel(parcel: Parcel): CricInsightVideo {
            return CricInsightVideo(parcel)
        }

        override fun newArray(size: Int): Array<CricInsightVideo?> {
            return arrayOfNulls(size)
        }
    }

}
