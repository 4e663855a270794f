/*
 * Describes one highlight entry (a title, an extra note, a type string and its player rows),
 * filled by Gson and made Parcelable so it can travel between components. It also implements
 * MultiItemEntity so a multi-type adapter can ask it for an item type. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A model class for a HighlightsData object.
 */
class HighlightsData : Parcelable, MultiItemEntity {

    /**
     * These are instance properties rather than companion constants, so each one is reached
     * through an object and not through the class.
     */
    val TYPE_BATTING: String = "batting"
    val TYPE_BOWLING: String = "bowling"
    val TYPE_DUO: String = "duo"
    val TYPE_FASTEST_FIFTY: String = "fastest_fifty"
    val TYPE_FASTEST_CENTURY: String = "fastest_century"
    val TYPE_MOST_RUNS_GIVEN: String = "most_runs_given"
    val TYPE_MOST_RUNS_SCORED: String = "most_runs_scored"
    val TYPE_TEAM_MOST_RUNS_SCORED: String = "team_most_runs_scored"
    val TYPE_TEAM_FASTEST_FIFTY: String = "team_fastest_fifty"
    val TYPE_TEAM_FASTEST_CENTURY: String = "team_fastest_century"

    /**
     * Returns the private itemType, which is not parcelled, so it is 0 in every copy rebuilt from
     * a parcel.
     */
    override fun getItemType(): Int = itemType

    @SerializedName("data")
    @Expose
    var data: List<HighlightsPlayerData>? = ArrayList()

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("extra_note")
    @Expose
    var extraNote: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    private var itemType: Int = 0

    /**
     * Reads title, note and type before the list, mirroring writeToParcel; data is already an
     * empty ArrayList from its initializer, so readList appends into it.
     */
    constructor(parcel: Parcel) {
        title = parcel.readValue(String::class.java.classLoader) as String?
        extraNote = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
        data?.let {
            parcel.readList(it, HighlightsPlayerData::class.java.classLoader)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(extraNote)
        parcel.writeValue(type)
        parcel.writeList(data)
    }

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighlightsData> = object : Parcelable.Creator<HighlightsData> {
            override fun createFromParcel(parcel: Parcel): HighlightsData {
                return HighlightsData(parcel)
            }

            override fun newArray(size: Int): Array<HighlightsData?> {
                return arrayOfNulls(size)
            }
        }

        fun newInstance(): HighlightsData {
            return HighlightsData()
        }
    }
}
