/*
 * Carries the details of a pop-up tied to adding a looking-for post, filled by Gson from JSON and
 * passed between Android components as a Parcelable. A Parcel is read back in sequence with no
 * field names. So writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR is what the platform uses to rebuild an instance from that stream.
 */
package com.norvirex.norvirex.lookingfor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LookingPostAddPopUp(): Parcelable {

    @SerializedName("type_id")
    @Expose
    var typeId: String? = null

    @SerializedName("city_id")
    @Expose
    var cityId: MutableList<Int>? = mutableListOf()

    @SerializedName("ground_id")
    @Expose
    var groundId: MutableList<Int>? = mutableListOf()

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("is_relevant")
    @Expose
    var isRelevant: Int? = null

    @SerializedName("icon")
    @Expose
    var icon: String? = null

    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = null

    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null


    /**
     * Delegating to the no-argument constructor first makes cityId and groundId start as fresh
     * empty lists, which the readList calls below then fill.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        // writeValue tags the value with its type, so a null isRelevant comes back as null and the
        // safe cast yields null instead of throwing.
        isRelevant = parcel.readValue(Int::class.java.classLoader) as? Int
        icon = parcel.readString()
        primaryButtonText = parcel.readString()
        secondaryButtonText = parcel.readString()
        message = parcel.readString()
        color = parcel.readString()
        parcel.readList(cityId as List<*>, Int::class.java.classLoader)
        parcel.readList(groundId as List<*>, Int::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeValue(isRelevant)
        parcel.writeString(icon)
        parcel.writeString(primaryButtonText)
        parcel.writeString(secondaryButtonText)
        parcel.writeString(message)
        parcel.writeString(color)
        parcel.writeList(cityId)
        parcel.writeList(groundId)
    }

    /**
     * Returning zero tells the platform the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LookingPostAddPopUp> {
        override fun createFromParcel(parcel: Parcel): LookingPostAddPopUp {
            return LookingPostAddPopUp(parcel)
        }

        override fun newArray(size: Int): Array<LookingPostAddPopUp?> {
            return arrayOfNulls(size)
        }
    }


}
