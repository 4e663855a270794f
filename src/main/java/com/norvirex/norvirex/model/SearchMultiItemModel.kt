/*
 * One search result row for a multi-type adapter. getItemType returns itemType, whose values are
 * named by the TYPE_ constants in CREATOR. The row carries whichever player, tournament, team or
 * match item it shows. Its fields are parcelled in a fixed order, and the match item is written as
 * a Serializable rather than a Parcelable.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchMultiItemModel() : Parcelable, MultiItemEntity {
     var text: String? = null
     var type: String? = ""
     /**
      * The getter gets a different JVM name so the property's generated getItemType does not clash
      * with the explicit override below.
      */
     @get:JvmName("itemTypeValue") var itemType = 0
     override fun getItemType(): Int = itemType
     var player: Player? = null
     var tournament: TournamentModel? = null
     var team: Team? = null
     var multipleMatchItem: MultipleMatchItem? = null

    constructor(cities: String, locationText: String) : this() {
        this.type = ""
        // An itemType of 1 equals TYPE_HEADER.
        this.itemType = 1
    }

    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        // The written type must be non-null, because a null string read here throws
        // NullPointerException.
        type = parcel.readString()!!
        itemType = parcel.readInt()
        player = parcel.readParcelable(Player::class.java.classLoader)
        tournament = parcel.readParcelable(TournamentModel::class.java.classLoader)
        // Reads follow the same order as writeToParcel, ending with multipleMatchItem.
        team = parcel.readParcelable(Team::class.java.classLoader)
        // The cast accepts only a MultipleMatchItem or null, and any other deserialized object
        // throws ClassCastException.
        multipleMatchItem = parcel.readSerializable() as MultipleMatchItem?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(type)
        parcel.writeInt(itemType)
        parcel.writeParcelable(player, flags)
        parcel.writeParcelable(tournament, flags)
        parcel.writeParcelable(team, flags)
        parcel.writeSerializable(multipleMatchItem)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchMultiItemModel> {
        override fun createFromParcel(parcel: Parcel): SearchMultiItemModel {
            return SearchMultiItemModel(parcel)
        }

        override fun newArray(size: Int): Array<SearchMultiItemModel?> {
            return arrayOfNulls(size)
        }
        const val TYPE_HEADER = 1
        const val TYPE_PLAYER = 2
        const val TYPE_TOURNAMENT = 3
        const val TYPE_MATCHES = 4
        const val TYPE_TEAM = 5
        const val TYPE_SEE_ALL = 6
    }
}
