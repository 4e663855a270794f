/*
 * Carries six display values: image, title, description, background colour, button text and an id.
 * Gson fills them from JSON, and components pass the object between them as a Parcelable.
 * writeToParcel writes them with writeValue, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProWhatYouGetModel() : Parcelable {
    /**
     * The string properties start as empty strings and id as -1, so these values remain when Gson
     * finds no matching key.
     */
    @SerializedName("image")
    @Expose
    var image: String? = ""

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("background_color")
    @Expose
    var backgroundColor: String? = ""

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = ""

    @SerializedName("id")
    @Expose
    var id: Int? = -1

    /**
     * Every value is cast to a non-null type, so each must have been written non-null and in the
     * writeToParcel order.
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readValue(String::class.java.classLoader) as String
        title = parcel.readValue(String::class.java.classLoader) as String
        description = parcel.readValue(String::class.java.classLoader) as String
        backgroundColor = parcel.readValue(String::class.java.classLoader) as String
        buttonText = parcel.readValue(String::class.java.classLoader) as String
        id = parcel.readValue(String::class.java.classLoader) as Int
    }

    /**
     * This write order is the contract the Parcel constructor reads against. Inserting or moving a
     * write shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(image)
            writeValue(title)
            writeValue(description)
            writeValue(backgroundColor)
            writeValue(buttonText)
            writeValue(id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProWhatYouGetModel> {
        override fun createFromParcel(parcel: Parcel): ProWhatYouGetModel {
            return ProWhatYouGetModel(parcel)
        }

        override fun newArray(size: Int): Array<ProWhatYouGetModel?> {
            return arrayOfNulls(size)
        }
    }
}
