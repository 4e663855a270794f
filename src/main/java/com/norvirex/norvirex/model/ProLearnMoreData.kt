/*
 * Holds one content entry parsed from JSON, with nine text fields, a numeric id and a nested list
 * of Card objects, and makes it Parcelable. Simple fields go through writeValue and readValue one
 * by one, while the cards travel as a single JSON string that Gson produces and parses. Gson
 * creates instances through the no-argument constructor, so absent keys keep their empty defaults.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class ProLearnMoreData() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    /**
     * Gson reads the URL from either media_url or media, whichever the JSON carries, but always
     * writes it back under media_url.
     */
    @SerializedName(value = "media_url", alternate = ["media"])
    @Expose
    var mediaUrl: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("note")
    @Expose
    var note: String? = ""

    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = ""

    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = ""

    @SerializedName("card_background_color")
    @Expose
    var cardBackgroundColor: String? = ""

    @SerializedName("type")
    @Expose
    var type: String? = ""

    @SerializedName("offer_image")
    @Expose
    var offerImage: String? = ""

    @SerializedName("id")
    @Expose
    var id: Int? = 0

    /**
     * The field is non-null in Kotlin, but Gson sets fields by reflection, so a JSON null for
     * cards can still leave it null at runtime.
     */
    @SerializedName("cards")
    @Expose
    var cards: List<Card> = arrayListOf()


    /**
     * Reads follow writeToParcel's eleven writes in order: nine strings, id, then the cards as
     * JSON. Adding a field means adding it at the same position on both sides.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        mediaUrl = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
        note = parcel.readValue(String::class.java.classLoader) as String?
        primaryButtonText = parcel.readValue(String::class.java.classLoader) as String?
        secondaryButtonText = parcel.readValue(String::class.java.classLoader) as String?
        cardBackgroundColor = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
        offerImage = parcel.readValue(String::class.java.classLoader) as String?
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        // Cards that Gson left null (the JSON held null) come back as an empty list.
        cards = Gson().fromJson(parcel.readString(), object : TypeToken<ArrayList<Card>>() {}.type) ?: arrayListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(mediaUrl)
        parcel.writeValue(description)
        parcel.writeValue(note)
        parcel.writeValue(primaryButtonText)
        parcel.writeValue(secondaryButtonText)
        parcel.writeValue(cardBackgroundColor)
        parcel.writeValue(type)
        parcel.writeValue(offerImage)
        parcel.writeValue(id)
        // Cards are encoded as one JSON string rather than parcelled item by item. The constructor
        // decodes it with a TypeToken for ArrayList<Card>, so this write and that read must stay
        // the last pair. A null cards value is written as the text null.
        parcel.writeString(Gson().toJson(cards))
    }



    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProLearnMoreData> {
        override fun createFromParcel(parcel: Parcel): ProLearnMoreData {
            return ProLearnMoreData(parcel)
        }

        override fun newArray(size: Int): Array<ProLearnMoreData?> {
            return arrayOfNulls(size)
        }
    }


}
