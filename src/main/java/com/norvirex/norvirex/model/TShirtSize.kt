/*
 * Describes one T-shirt size option, with its id, label and chest measurements, loaded from JSON
 * by Gson and passed as a Parcelable. Every field, strings included, goes out through writeValue
 * and comes back through readValue in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TShirtSize() : Parcelable {

    @Expose
    @SerializedName("size_id")
    var sizeId: Int? = null
    @Expose
    @SerializedName("size")
    var size: String? = null
    @Expose
    @SerializedName("chest_size")
    var chestSize: String? = null
    @Expose
    @SerializedName("chest_size_text")
    var chestSizeText: String? = null

    constructor(parcel: Parcel) : this() {
        // Each readValue result is cast with as, not as?, so a value of another type at that
        // position throws instead of becoming null; a written null still comes back as null.
        sizeId = parcel.readValue(Int::class.java.classLoader) as Int?
        size = parcel.readValue(String::class.java.classLoader) as String?
        chestSize = parcel.readValue(String::class.java.classLoader) as String?
        chestSizeText = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(this.sizeId)
        dest.writeValue(this.size)
        dest.writeValue(this.chestSize)
        dest.writeValue(this.chestSizeText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TShirtSize> {
        override fun createFromParcel(parcel: Parcel): TShirtSize = TShirtSize(parcel)
        override fun newArray(size: Int): Array<TShirtSize?> = arrayOfNulls(size)
    }
}
