/*
 * Holds a titled block of text fields, a list of DCDataInning and an is_locked flag, filled from
 * JSON through Gson's SerializedName keys and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order that differs from
 * declaration order: title, helpText, shareText and helpVideo via writeValue, then the inning
 * list, then isLocked, then lockText and lockButtonText via writeString. A new field must go at
 * the same spot in both methods.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MatchFieldingInsihgtsModel() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("help_text")
    @Expose
    var helpText: String? = ""

    @SerializedName("share_text")
    @Expose
    var shareText: String? = ""

    @SerializedName("inning")
    @Expose
    var inning: MutableList<DCDataInning>? = ArrayList()

    @SerializedName("help_video")
    @Expose
    var helpVideo: String? = ""

    @SerializedName("lock_text")
    @Expose
    var lockText: String? = ""

    @SerializedName("lock_button_text")
    @Expose
    var lockButtonText: String? = ""

    @SerializedName("is_locked")
    @Expose
    var isLocked: Int = 0




    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        helpText = parcel.readValue(String::class.java.classLoader) as String?
        shareText = parcel.readValue(String::class.java.classLoader) as String?
        helpVideo = parcel.readValue(String::class.java.classLoader) as String?
        inning?.let {
            parcel.readList(it,DCDataInning::class.java.classLoader)
        }

        // isLocked is read with readInt and the two lock texts with readString, which matches
        // writeInt and writeString in writeToParcel. Switching either side to writeValue would
        // shift every read that follows.
        isLocked = parcel.readInt()
        lockText = parcel.readString()
        lockButtonText = parcel.readString()


    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(helpText)
        parcel.writeValue(shareText)
        parcel.writeValue(helpVideo)
        parcel.writeList(inning)
        parcel.writeInt(isLocked)
        parcel.writeString(lockText)
        parcel.writeString(lockButtonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchFieldingInsihgtsModel> {
        override fun createFromParcel(parcel: Parcel): MatchFieldingInsihgtsModel {
            return MatchFieldingInsihgtsModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchFieldingInsihgtsModel?> {
            return arrayOfNulls(size)
        }
    }


}
