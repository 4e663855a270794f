/*
 * Carries a title and a list of FieldingInsightsData entries, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel puts the title first and the list
 * second, and the Parcel constructor reads them back in that same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class DCDataInning() : Parcelable
{
    @SerializedName("title")
    @Expose
    var title : String? = ""

    @SerializedName("insights_data")
    @Expose
    var fieldingData  : MutableList<FieldingInsightsData>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String
        // readList appends into the empty ArrayList that the property initializer just created,
        // using FieldingInsightsData's class loader to rebuild each element.
        fieldingData?.let { parcel.readList(it, FieldingInsightsData::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeList(fieldingData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DCDataInning> {
        override fun createFromParcel(parcel: Parcel): DCDataInning {
            return DCDataInning(parcel)
        }

        override fun newArray(size: Int): Array<DCDataInning?> {
            return arrayOfNulls(size)
        }
    }
}
