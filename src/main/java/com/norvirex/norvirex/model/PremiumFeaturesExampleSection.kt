/*
 * Holds one titled group of Content items. Gson fills it from JSON, and it is passed between
 * Android components as a Parcelable. The Parcel constructor reads title and then photos, in the
 * same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumFeaturesExampleSection() : Parcelable {
    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("photos")
    var photos: List<Content>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        photos?.let {
            // readList appends into the list the field initializer already created, so the rebuilt
            // photos holds exactly the parcelled items.
            parcel.readList(it, Content::class.java.classLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(title)
            writeList(photos)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PremiumFeaturesExampleSection> {
        override fun createFromParcel(parcel: Parcel): PremiumFeaturesExampleSection {
            return PremiumFeaturesExampleSection(parcel)
        }

        override fun newArray(size: Int): Array<PremiumFeaturesExampleSection?> {
            return arrayOfNulls(size)
        }
    }
}
