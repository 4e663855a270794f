/*
 * Holds one tip entry that Gson fills from JSON through its serialized keys. Android components
 * pass it between them as a Parcelable. writeToParcel flattens the five nullable properties with
 * writeValue. The Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProTipsModel() : Parcelable {
    @SerializedName("statement")
    @Expose
    var statement: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("sub_type")
    @Expose
    var subType: String? = null

    @SerializedName("category")
    @Expose
    var category: String? = null

    /**
     * Starts at 0 when Gson finds no redirection_id key, but a parcel can restore it as null.
     */
    @SerializedName("redirection_id")
    @Expose
    var redirectionId: Int? = 0

    /**
     * Each read must match the writeToParcel order. Reading one field out of place would assign
     * every later value to the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        statement = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
        subType = parcel.readValue(String::class.java.classLoader) as String?
        category = parcel.readValue(String::class.java.classLoader) as String?
        redirectionId = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(statement)
            writeValue(type)
            writeValue(subType)
            writeValue(category)
            writeValue(redirectionId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProTipsModel> {
        override fun createFromParcel(parcel: Parcel): ProTipsModel {
            return ProTipsModel(parcel)
        }

        override fun newArray(size: Int): Array<ProTipsModel?> {
            return arrayOfNulls(size)
        }
    }
}
