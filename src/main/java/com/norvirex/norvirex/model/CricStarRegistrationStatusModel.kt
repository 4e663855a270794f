/*
 * Holds the texts, URL and progress steps for a registration-status screen, filled from JSON by
 * Gson and passed between Android components as a Parcelable. The parcel constructor reads five
 * strings and then the progress list, in the same order writeToParcel writes them. If that order
 * changes in only one of the two methods, every later field is read into the wrong property.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CricStarRegistrationStatusModel() : Parcelable {
    @Expose
    @SerializedName("success_url")
    var successUrl: String? = null

    @Expose
    @SerializedName("web_page_screen_title")
    var webPageScreenTitle: String? = null

    @Expose
    @SerializedName("button_text")
    var buttonText: String? = null

    @Expose
    @SerializedName("head_text")
    var headText: String? = null

    @Expose
    @SerializedName("success_text")
    var successText: String? = null

    /**
     * Starts as an empty list, so it stays non-null when Gson builds the object through the no-arg
     * constructor and the JSON has no "progress" key.
     */
    @Expose
    @SerializedName("progress")
    var progress: List<TitleValueModel>? = ArrayList()

    /**
     * Overwrites the empty default with whatever was parceled, so a progress list that was null
     * when written comes back as null here.
     */
    constructor(parcel: Parcel) : this() {
        successUrl = parcel.readString()
        webPageScreenTitle = parcel.readString()
        buttonText = parcel.readString()
        headText = parcel.readString()
        successText = parcel.readString()
        progress = parcel.createTypedArrayList(TitleValueModel.CREATOR)
    }

    /**
     * Uses writeTypedList so that the parcel constructor can rebuild each element with
     * TitleValueModel.CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(successUrl)
        parcel.writeString(webPageScreenTitle)
        parcel.writeString(buttonText)
        parcel.writeString(headText)
        parcel.writeString(successText)
        parcel.writeTypedList(progress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CricStarRegistrationStatusModel> {
        override fun createFromParcel(parcel: Parcel): CricStarRegistrationStatusModel {
            return CricStarRegistrationStatusModel(parcel)
        }

        override fun newArray(size: Int): Array<CricStarRegistrationStatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
