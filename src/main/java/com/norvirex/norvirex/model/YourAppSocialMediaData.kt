/*
 * Holds one social media entry as Gson maps it from JSON and carries it between components as a
 * Parcelable. Because Gson calls the no-argument constructor, absent keys keep 0 or an empty
 * string, while an explicit JSON null sets the field to null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YourAppSocialMediaData() : Parcelable {
    @Expose
    @SerializedName("your_app_social_media_config_id")
    var yourAppSocialMediaConfigId: Int? = 0
    @Expose
    @SerializedName("type")
    var type: String? = ""
    @Expose
    @SerializedName("link")
    var link: String? = ""
    @Expose
    @SerializedName("icon")
    var icon: String? = ""
    @Expose
    @SerializedName("display_name")
    var displayName: String? = ""

    /**
     * Reads the five values in the order writeToParcel writes them. Swapping two string fields on
     * only one side would silently put, for example, the link into type. A null written for any
     * field replaces its default here.
     */
    constructor(parcel: Parcel) : this() {
        yourAppSocialMediaConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        type = parcel.readValue(String::class.java.classLoader) as String?
        link = parcel.readValue(String::class.java.classLoader) as String?
        icon = parcel.readValue(String::class.java.classLoader) as String?
        displayName = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(yourAppSocialMediaConfigId)
        parcel.writeValue(type)
        parcel.writeValue(link)
        parcel.writeValue(icon)
        parcel.writeValue(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YourAppSocialMediaData> {
        override fun createFromParcel(parcel: Parcel): YourAppSocialMediaData {
            return YourAppSocialMediaData(parcel)
        }

        override fun newArray(size: Int): Array<YourAppSocialMediaData?> {
            return arrayOfNulls(size)
        }
    }

}
