/*
 * Carries one conversation summary from Gson-parsed JSON, with an unread count and accept, block
 * and verification flags for both sides, and lets Android pass it between components as a
 * Parcelable. writeToParcel writes seventeen values in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR exposes that constructor and array allocation to the
 * framework.
 */
package com.norvirex.norvirex.chat.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ChatUserMessage() : Parcelable {

    @SerializedName("_id")
    var id: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("profile_photo")
    var profilePhoto: String? = ""

    @SerializedName("from_id")
    var fromId: Int? = 0

    @SerializedName("to_id")
    var toId: Int? = 0

    @SerializedName("is_read")
    var isRead: Int? = 0

    @SerializedName("text")
    var text: String? = ""

    @SerializedName("conversation_id")
    var conversationId: Long? = 0

    @SerializedName("is_deleted")
    var isDeleted: Int? = 0

    /**
     * Filled from the JSON key modified_date, not created_date.
     */
    @SerializedName("modified_date")
    var createdDate: String? = ""

    @SerializedName("total_unread")
    var totalUnread: Int? = 0

    @SerializedName("player_id")
    var playerId: Int? = 0

    @SerializedName("is_accept_by_opponent")
    var isAcceptByOpponent: Int? = 0

    @SerializedName("is_accept")
    var isAccept: Int? = 0

    @SerializedName("is_block")
    var isBlock: Int? = 0

    @SerializedName("is_block_by_opponent")
    var isBlockByOpponent: Int? = 0

    @SerializedName("is_verified")
    var isVerified: Int? = 0


    /**
     * Reads must follow the write order in writeToParcel exactly, because inserting or moving a
     * field on one side only shifts every later value into the wrong property. The as? casts turn
     * a null or mismatched boxed value into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        // writeValue stored the boxed Long with its type tag, so readValue returns a Long and this
        // cast succeeds.
        conversationId = parcel.readValue(Int::class.java.classLoader) as? Long
        createdDate = parcel.readString()
        fromId = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readString()
        isDeleted = parcel.readValue(Int::class.java.classLoader) as? Int
        isRead = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        profilePhoto = parcel.readString()
        text = parcel.readString()
        toId = parcel.readValue(Int::class.java.classLoader) as? Int
        totalUnread = parcel.readValue(Int::class.java.classLoader) as? Int
        isAccept = parcel.readValue(Int::class.java.classLoader) as? Int
        isAcceptByOpponent = parcel.readValue(Int::class.java.classLoader) as? Int
        isBlock = parcel.readValue(Int::class.java.classLoader) as? Int
        isBlockByOpponent = parcel.readValue(Int::class.java.classLoader) as? Int
        isVerified = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeValue records a type tag and accepts null Int and Long fields, and writeString also
     * accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(conversationId)
        parcel.writeString(createdDate)
        parcel.writeValue(fromId)
        parcel.writeString(id)
        parcel.writeValue(isDeleted)
        parcel.writeValue(isRead)
        parcel.writeString(name)
        parcel.writeValue(playerId)
        parcel.writeString(profilePhoto)
        parcel.writeString(text)
        parcel.writeValue(toId)
        parcel.writeValue(totalUnread)
        parcel.writeValue(isAccept)
        parcel.writeValue(isAcceptByOpponent)
        parcel.writeValue(isBlock)
        parcel.writeValue(isBlockByOpponent)
        parcel.writeValue(isVerified)

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field it uses to rebuild instances. newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ChatUserMessage> {
        override fun createFromParcel(parcel: Parcel): ChatUserMessage {
            return ChatUserMessage(parcel)
        }

        override fun newArray(size: Int): Array<ChatUserMessage?> {
            return arrayOfNulls(size)
        }
    }
}
