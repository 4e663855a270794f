/*
 * Pairs a database_field name with an input_field name, filled from JSON by Gson and passed
 * between Android components as a Parcelable.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequireKey() : Parcelable {

    @SerializedName("database_field")
    @Expose
    var databaseField: String? = ""

    @SerializedName("input_field")
    @Expose
    var inputField: String? = ""


    /**
     * Reads the two strings in the order writeToParcel writes them; readValue restores a written
     * null as null, and any field added later must take the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        databaseField = parcel.readValue(String::class.java.classLoader) as String?
        inputField = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(databaseField)
        dest.writeValue(inputField)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequireKey> {
        override fun createFromParcel(parcel: Parcel): RequireKey {
            return RequireKey(parcel)
        }

        override fun newArray(size: Int): Array<RequireKey?> {
            return arrayOfNulls(size)
        }
    }
}
