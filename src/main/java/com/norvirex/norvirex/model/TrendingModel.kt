/*
 * Holds a trending entry with a title, a type and an Intent, defaulting to empty strings and an
 * empty Intent, and passes it between components as a Parcelable. The three values are written
 * with writeValue and read back in the same order: title, type, intent.
 */
package com.norvirex.norvirex.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class TrendingModel
    (
        var title: String? = "",
        var type: String? = "",
        var intent: Intent? = Intent()
    ) : Parcelable {
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String
        type = parcel.readValue(String::class.java.classLoader) as String
        // Intent is itself Parcelable, so writeValue can store it and readValue can rebuild it.
        intent = parcel.readValue(Intent::class.java.classLoader) as Intent
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(type)
        dest.writeValue(intent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrendingModel> {
        override fun createFromParcel(parcel: Parcel): TrendingModel {
            return TrendingModel(parcel)
        }

        override fun newArray(size: Int): Array<TrendingModel?> {
            return arrayOfNulls(size)
        }
    }
}
