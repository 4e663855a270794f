/*
 * Holds a text string together with a color and a size, and carries them between Android
 * components through a Parcel. The Parcel constructor reads the values in the same order
 * writeToParcel writes them (color, size, text), and CREATOR is the hook the platform uses to
 * rebuild instances.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class SpannableTextKt() : Parcelable {
    var textColor: Int = 0
    var titleData: String = ""
    var textSize: Float = 1f


    constructor(parcel: Parcel) : this() {
        textColor = parcel.readValue(Int::class.java.classLoader) as Int
        textSize = parcel.readValue(Float::class.java.classLoader) as Float
        titleData = parcel.readValue(String::class.java.classLoader) as String
    }

    /**
     * Takes the text first, even though the fields are assigned color first, so callers pass
     * (text, color, size).
     */
    constructor(
        titleData: String,
        textColor: Int,
        textSize: Float
    ) : this() {
        this.textColor = textColor
        this.textSize = textSize
        this.titleData = titleData

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(textColor)
        parcel.writeValue(textSize)
        parcel.writeValue(titleData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpannableTextKt> = object : Parcelable.Creator<SpannableTextKt> {
            override fun createFromParcel(parcel: Parcel): SpannableTextKt {
                return SpannableTextKt(parcel)
            }

            override fun newArray(size: Int): Array<SpannableTextKt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
