/*
 * Describes one live-stream option offered for selection: media, title, type, plan text and theme,
 * plus integer fields for a paid transaction id, a selection flag and an after-selection screen
 * flag. Gson fills it from JSON by serialized name. As a Parcelable, every field is written with
 * writeValue and read back with readValue in the same order. Each value carries a type tag, so
 * nulls survive the round trip.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiveStreamOptionSelectionModel() : Parcelable {


    @Expose
    @SerializedName("media")
    var media: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("purchase_plan_text")
    var purchasePlanText: String? = null


    @Expose
    @SerializedName("theme_type")
    var themeType: String? = null

    @Expose
    @SerializedName("streaming_paid_transaction_id")
    var streamingPaidTransactionId: Int? = null

    /**
     * Kept as a nullable Int as in the JSON, so null, 0 and other values stay distinct.
     */
    @Expose
    @SerializedName("is_selected")
    var isSelected: Int? = null

    @Expose
    @SerializedName("after_selection_screen_flag")
    var afterSelectionScreenFlag: Int? = null

    /**
     * Reads the eight values in the order writeToParcel writes them. The casts assume each slot
     * holds the type written there.
     */
    constructor(parcel: Parcel) : this() {
        media = parcel.readValue(String::class.java.classLoader) as String?
        title = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
        purchasePlanText = parcel.readValue(String::class.java.classLoader) as String?
        themeType = parcel.readValue(String::class.java.classLoader) as String?
        streamingPaidTransactionId = parcel.readValue(Int::class.java.classLoader) as Int?
        isSelected = parcel.readValue(Int::class.java.classLoader) as Int?
        afterSelectionScreenFlag = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * This order defines the parcel layout; a field added here must be read at the same position
     * in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(media)
        dest.writeValue(title)
        dest.writeValue(type)
        dest.writeValue(purchasePlanText)
        dest.writeValue(themeType)
        dest.writeValue(streamingPaidTransactionId)
        dest.writeValue(isSelected)
        dest.writeValue(afterSelectionScreenFlag)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exposed as the static CREATOR field that Android uses to rebuild this class from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<LiveStreamOptionSelectionModel> {
        override fun createFromParcel(parcel: Parcel): LiveStreamOptionSelectionModel {
            return LiveStreamOptionSelectionModel(parcel)
        }

        override fun newArray(size: Int): Array<LiveStreamOptionSelectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
