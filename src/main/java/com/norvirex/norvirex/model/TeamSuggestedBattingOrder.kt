/*
 * Groups suggested players into eleven numbered batting slots plus an undefined bucket, each a
 * list that Gson fills from the key of the same name. Every list starts empty but is nullable,
 * because a null can arrive through Gson or through the Parcel constructor, so callers must handle
 * null. Parceling writes and reads the twelve lists as typed lists, one after another, so each
 * list's position in the stream is what ties it to its slot.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamSuggestedBattingOrder() : Parcelable {

    /**
     * Slot one of the order; the JSON keys first through eleventh map one-to-one onto these
     * fields.
     */
    @Expose
    @SerializedName("first")
    var first: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("second")
    var second: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("third")
    var third: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("fourth")
    var fourth: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("fifth")
    var fifth: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("sixth")
    var sixth: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("seventh")
    var seventh: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("eighth")
    var eighth: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("ninth")
    var ninth: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("tenth")
    var tenth: List<SuggestedPlayerData>? = ArrayList()

    @Expose
    @SerializedName("eleventh")
    var eleventh: List<SuggestedPlayerData>? = ArrayList()

    /**
     * Holds the list under the JSON key undefined, kept apart from the eleven numbered slots.
     */
    @Expose
    @SerializedName("undefined")
    var undefined: List<SuggestedPlayerData>? = ArrayList()


    /**
     * Reads the twelve lists in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        // createTypedArrayList returns null when writeTypedList stored a null list, so a null slot
        // round-trips as null and an empty one as an empty list.
        first = parcel.createTypedArrayList(SuggestedPlayerData)
        second = parcel.createTypedArrayList(SuggestedPlayerData)
        third = parcel.createTypedArrayList(SuggestedPlayerData)
        fourth = parcel.createTypedArrayList(SuggestedPlayerData)
        fifth = parcel.createTypedArrayList(SuggestedPlayerData)
        sixth = parcel.createTypedArrayList(SuggestedPlayerData)
        seventh = parcel.createTypedArrayList(SuggestedPlayerData)
        eighth = parcel.createTypedArrayList(SuggestedPlayerData)
        ninth = parcel.createTypedArrayList(SuggestedPlayerData)
        tenth = parcel.createTypedArrayList(SuggestedPlayerData)
        eleventh = parcel.createTypedArrayList(SuggestedPlayerData)
        undefined = parcel.createTypedArrayList(SuggestedPlayerData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the twelve lists, first to eleventh, then undefined.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(first)
        parcel.writeTypedList(second)
        parcel.writeTypedList(third)
        parcel.writeTypedList(fourth)
        parcel.writeTypedList(fifth)
        parcel.writeTypedList(sixth)
        parcel.writeTypedList(seventh)
        parcel.writeTypedList(eighth)
        parcel.writeTypedList(ninth)
        parcel.writeTypedList(tenth)
        parcel.writeTypedList(eleventh)
        parcel.writeTypedList(undefined)
    }

    /**
     * Android looks up this CREATOR to rebuild instances; passing the SuggestedPlayerData
     * companion to createTypedArrayList needs that class to expose its own Creator the same way.
     */
    companion object CREATOR : Parcelable.Creator<TeamSuggestedBattingOrder> {
        override fun createFromParcel(parcel: Parcel): TeamSuggestedBattingOrder {
            return TeamSuggestedBattingOrder(parcel)
        }

        override fun newArray(size: Int): Array<TeamSuggestedBattingOrder?> {
            return arrayOfNulls(size)
        }
    }


}
