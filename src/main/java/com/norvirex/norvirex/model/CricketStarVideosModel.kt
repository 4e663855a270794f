/*
 * Holds one video record whose fields Gson fills from snake_case JSON keys, and lets Android pass
 * the record between components as a Parcelable. Data leaves through writeToParcel and comes back
 * through the Parcel constructor, which CREATOR.createFromParcel calls. Both walk the same sixteen
 * fields in one fixed order, so adding or moving a field means changing both methods together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.luck.picture.lib.entity.LocalMedia

class CricketStarVideosModel() : Parcelable {

    @SerializedName("cric_star_video_id")
    @Expose
    var cricStarVideoId: Int? = null

    @SerializedName("video_url")
    @Expose
    var videoUrl: String? = ""

    @SerializedName("video_thumbnail_url")
    @Expose
    var videoThumbnailUrl: String? = ""


    @SerializedName("angle")
    @Expose
    var angle: String? = ""

    @SerializedName("time_text")
    @Expose
    var timeText: String? = ""

    @SerializedName("time_value")
    @Expose
    var timeValue: Int? = 60

    @SerializedName("time_attribute")
    @Expose
    var timeAttribute: String? = ""

    @SerializedName("size_text")
    @Expose
    var sizeText: String? = ""

    @SerializedName("size_value")
    @Expose
    var sizeValue: Int? = 0

    @SerializedName("video_order")
    @Expose
    var videoOrder: Int? = 0

    @SerializedName("role_video_id")
    @Expose
    var roleVideoId: Int? = 0

    @SerializedName("video_status")
    @Expose
    var videoStatus: Int? = 0

    @SerializedName("size_attribute")
    @Expose
    var sizeAttribute: String? = null

    @SerializedName("format_type")
    @Expose
    var formatType: String? = null

    @SerializedName("playing_role")
    @Expose
    var playingRole: String? = null

    /**
     * Has no JSON key annotation, but writeToParcel still writes it as the last value.
     */
    var localMedia: LocalMedia? = null

    /**
     * A Parcel stores no field names, so each value must be read in exactly the order
     * writeToParcel wrote it; one mismatch shifts every later value. Numbers go through readValue
     * with a safe cast, so a null written by writeValue comes back as null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        cricStarVideoId = parcel.readValue(Int::class.java.classLoader) as? Int
        videoUrl = parcel.readString()
        videoThumbnailUrl = parcel.readString()
        angle = parcel.readString()
        timeText = parcel.readString()
        timeValue = parcel.readValue(Int::class.java.classLoader) as? Int
        timeAttribute = parcel.readString()
        sizeText = parcel.readString()
        sizeValue = parcel.readValue(Int::class.java.classLoader) as? Int
        videoOrder = parcel.readValue(Int::class.java.classLoader) as? Int
        roleVideoId = parcel.readValue(Int::class.java.classLoader) as? Int
        videoStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        sizeAttribute = parcel.readString()
        formatType = parcel.readString()
        playingRole = parcel.readString()
        // Uses LocalMedia's class loader so readValue can find that class when it rebuilds the
        // stored object.
        localMedia = parcel.readValue(LocalMedia::class.java.classLoader) as? LocalMedia
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cricStarVideoId)
        parcel.writeString(videoUrl)
        parcel.writeString(videoThumbnailUrl)
        parcel.writeString(angle)
        parcel.writeString(timeText)
        parcel.writeValue(timeValue)
        parcel.writeString(timeAttribute)
        parcel.writeString(sizeText)
        parcel.writeValue(sizeValue)
        parcel.writeValue(videoOrder)
        parcel.writeValue(roleVideoId)
        parcel.writeValue(videoStatus)
        parcel.writeString(sizeAttribute)
        parcel.writeString(formatType)
        parcel.writeString(playingRole)
        // writeValue accepts only types Parcel knows, such as Parcelable or Serializable objects,
        // and throws a RuntimeException for anything else.
        parcel.writeValue(localMedia)
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild parcelled objects, and naming the
     * companion object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<CricketStarVideosModel> {
        override fun createFromParcel(parcel: Parcel): CricketStarVideosModel {
            return CricketStarVideosModel(parcel)
        }

        override fun newArray(size: Int): Array<CricketStarVideosModel?> {
            return arrayOfNulls(size)
        }
    }
}
