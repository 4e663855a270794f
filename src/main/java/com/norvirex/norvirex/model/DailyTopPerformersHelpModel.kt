/*
 * Holds a title, share message, icon, two help texts and two string lists keyed tennis and
 * leather, as Gson-mapped fields that can also travel in a Parcel. writeToParcel and the Parcel
 * constructor both use the order title, icon, helpText1, helpText2, shareMessage, tennis, leather.
 * That order differs from the order the fields are declared in, so a field added or moved must be
 * placed identically in both methods.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DailyTopPerformersHelpModel() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("share_message")
    @Expose
    var shareMessage: String? = ""

    @SerializedName("icon")
    @Expose
    var icon: String? = ""

    @SerializedName("help_text_1")
    @Expose
    var helpText1: String? = ""

    @SerializedName("help_text_2")
    @Expose
    var helpText2: String? = ""

    @SerializedName("tennis")
    @Expose
    var tennis: MutableList<String>? = mutableListOf()

    @SerializedName("leather")
    @Expose
    var leather: MutableList<String>? = mutableListOf()

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String
        icon = parcel.readValue(String::class.java.classLoader) as String
        helpText1 = parcel.readValue(String::class.java.classLoader) as String
        helpText2 = parcel.readValue(String::class.java.classLoader) as String
        shareMessage = parcel.readValue(String::class.java.classLoader) as String
        // Each list is filled in place: readList appends the strings into the empty list from the
        // property initializer. A list written as null comes back empty rather than null.
        tennis?.let { parcel.readList(it, String::class.java.classLoader) }
        leather?.let { parcel.readList(it, String::class.java.classLoader) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(icon)
        parcel.writeValue(helpText1)
        parcel.writeValue(helpText2)
        parcel.writeValue(shareMessage)
        parcel.writeList(tennis)
        parcel.writeList(leather)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DailyTopPerformersHelpModel> {
        override fun createFromParcel(parcel: Parcel): DailyTopPerformersHelpModel {
            return DailyTopPerformersHelpModel(parcel)
        }

        override fun newArray(size: Int): Array<DailyTopPerformersHelpModel?> {
            return arrayOfNulls(size)
        }
    }
}
