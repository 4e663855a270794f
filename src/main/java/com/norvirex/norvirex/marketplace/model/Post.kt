/*
 * Holds one post record that Gson fills from JSON keys such as market_place_id and is_active, and
 * that Android can pass between components as a Parcelable. writeToParcel writes ten fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so both lists must
 * change together. CREATOR is the entry point Android uses to rebuild instances and arrays from a
 * parcel.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor lets Gson run the field initializers, so a key missing from the JSON
 * keeps its default of an empty string or -1, while an explicit JSON null sets the field to null.
 */
class Post() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: String? = ""

    @SerializedName("market_place_id")
    @Expose
    var marketPlaceId: Int? = -1

    @SerializedName("job_id")
    @Expose
    var jobId: Int? = -1

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("posted_date")
    @Expose
    var postedDate: String? = ""

    @SerializedName("is_active")
    @Expose
    var isActive: Int? = -1

    @SerializedName("is_publish")
    @Expose
    var isPublish: Int? = -1

    @SerializedName("is_draft")
    @Expose
    var isDraft: Int? = -1

    @SerializedName("is_available")
    @Expose
    var isAvailable: Int? = -1

    @SerializedName("media")
    @Expose
    var media: String? = ""

    @SerializedName("ago")
    @Expose
    var ago: String? = ""

    // The id is not part of the parcel and keeps its default value.
    constructor(parcel: Parcel) : this() {
        // Each readValue returns the value, or null, exactly as writeValue stored it, which is why
        // every cast is to a nullable type; swapping two reads of different types makes a cast
        // throw ClassCastException.
        marketPlaceId = parcel.readValue(Int::class.java.classLoader) as Int?
        jobId = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readValue(String::class.java.classLoader) as String?
        postedDate = parcel.readValue(Any::class.java.classLoader) as String?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        isPublish = parcel.readValue(Int::class.java.classLoader) as Int?
        isDraft = parcel.readValue(Int::class.java.classLoader) as Int?
        isAvailable = parcel.readValue(Int::class.java.classLoader) as Int?
        media = parcel.readValue(String::class.java.classLoader) as String?
        ago = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(marketPlaceId)
        dest.writeValue(jobId)
        dest.writeValue(title)
        dest.writeValue(postedDate)
        dest.writeValue(isActive)
        dest.writeValue(isPublish)
        dest.writeValue(isDraft)
        dest.writeValue(isAvailable)
        dest.writeValue(media)
        dest.writeValue(ago)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(parcel)
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
