/*
 * Holds the text and media of one card, read from JSON by Gson. Through MultiItemEntity it serves
 * as a row in a multi-type list adapter. The adapter asks getItemType for the row's view type, and
 * that value is set by calling setItemType. All nine strings and itemType are parcelled in a fixed
 * order, so the two Parcel methods must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProChildABTesting() : Parcelable, MultiItemEntity {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("media")
    @Expose
    var media: String? = ""

    @SerializedName("footer_note")
    @Expose
    var footerNote: String? = ""

    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = ""

    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = ""

    @SerializedName("view_offer_button_text")
    @Expose
    var viewOfferButtonText: String? = ""

    @SerializedName("card_type")
    @Expose
    var cardType: String? = ""

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = ""

    /**
     * Stays 0 until setItemType is called, and 0 matches neither TYPE_TEXT (1) nor TYPE_MEDIA (2).
     */
    private var itemType: Int = 0

    /**
     * Every text field is written, so a copy rebuilt from a Parcel keeps all card text.
     * The write order must match the constructor below, with itemType last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(media)
        parcel.writeString(footerNote)
        parcel.writeString(primaryButtonText)
        parcel.writeString(secondaryButtonText)
        parcel.writeString(viewOfferButtonText)
        parcel.writeString(cardType)
        parcel.writeString(buttonText)
        parcel.writeInt(itemType)
    }

    constructor(parcel: Parcel) : this() {
        // readString returns null where writeString was given null, so a null field is not turned
        // back into the empty-string default.
        title = parcel.readString()
        description = parcel.readString()
        media = parcel.readString()
        footerNote = parcel.readString()
        primaryButtonText = parcel.readString()
        secondaryButtonText = parcel.readString()
        viewOfferButtonText = parcel.readString()
        cardType = parcel.readString()
        buttonText = parcel.readString()
        itemType = parcel.readInt()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProChildABTesting> {
        override fun createFromParcel(parcel: Parcel): ProChildABTesting {
            return ProChildABTesting(parcel)
        }

        override fun newArray(size: Int): Array<ProChildABTesting?> {
            return arrayOfNulls(size)
        }

        /**
         * View type values for setItemType; getItemType hands back whichever one was set.
         */
        const val TYPE_TEXT = 1
        const val TYPE_MEDIA = 2
    }

    /**
     * Required by MultiItemEntity; it returns the stored itemType unchanged.
     */
    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }
}
