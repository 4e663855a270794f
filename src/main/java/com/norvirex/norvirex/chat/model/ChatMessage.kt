/*
 * Holds one chat message parsed by Gson and hands it to a multi-type list adapter, which calls
 * getItemType to pick a row layout from viewItemType. The companion keeps two shared, reassignable
 * view-type codes, 1 and 2 by default, that callers assign to viewItemType.
 */
package com.norvirex.norvirex.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class ChatMessage : MultiItemEntity {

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

    @SerializedName("created_date")
    var createdDate: String? = ""

    /**
     * Starts at 0, which matches neither companion code until a caller sets it.
     */
    var viewItemType: Int = 0

    var deviceId = ""
    var ipAddress = ""
    var topic = ""
    var chatMessageType = "TEXT"

    companion object {
        /**
         * This backing field is shared by every instance, so a setter call changes the code for
         * all messages.
         */
        private var myMessageViewType = 1
        var CHAT_MY_MSG: Int
            get() = myMessageViewType
            set(value) {
                myMessageViewType = value
            }
        private var otherMessageViewType = 2
        var CHAT_OTHER_MSG: Int
            get() = otherMessageViewType
            set(value) {
                otherMessageViewType = value
            }

    }

    override fun getItemType(): Int {
        return viewItemType
    }
}
