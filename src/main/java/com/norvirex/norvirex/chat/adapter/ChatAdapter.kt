package com.norvirex.norvirex.chat.adapter

import android.content.Context
import android.text.SpannableString
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chat.model.ChatMessage
import com.norvirex.norvirex.chat.model.ChatUserMessage
import com.orhanobut.logger.Logger

/**
 * Binds chat messages to one of two row layouts by item type: CHAT_MY_MSG rows use raw_chat_right
 * and CHAT_OTHER_MSG rows use raw_chat_left. playerLastChat is read on every bind, so changing it
 * takes effect only when rows are rebound.
 */
class ChatAdapter(
    context: Context, data: List<ChatMessage>,
    var playerLastChat: ChatUserMessage?
) : BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder>(data) {

    private val messages: List<ChatMessage> = data
    private val context = context

    init {
        addItemType(ChatMessage.CHAT_MY_MSG, R.layout.raw_chat_right)
        addItemType(ChatMessage.CHAT_OTHER_MSG, R.layout.raw_chat_left)
    }

    /**
     * Every branch below sets text, colour, typeface and alpha both ways, because recycled holders
     * keep whatever the previous item left on the views.
     */
    override fun convert(holder: BaseViewHolder, item: ChatMessage?) {
        if (holder.itemViewType == ChatMessage.CHAT_OTHER_MSG) {
            //Chat Left
            holder.setText(com.norvirex.andhra.R.id.tvMsg, item?.text)

            // A message created today shows its clock time, such as "03:45 PM". Older messages
            // show only day and month, such as "14/07".
            if (Utils.isToday(
                    Utils.getDateMilisecFromString(
                        item?.createdDate,
                        "yyyy-MM-dd'T'HH:mm:ss"
                    )
                )
            ) {
                holder.setText(
                    com.norvirex.andhra.R.id.tvTime,
                    Utils.changeDateformate(item?.createdDate, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a")
                )
            } else {
                holder.setText(
                    com.norvirex.andhra.R.id.tvTime,
                    Utils.changeDateformate(item?.createdDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM")
                )
            }
        } else if (holder.itemViewType == ChatMessage.CHAT_MY_MSG) {
            //chat right
            holder.setText(com.norvirex.andhra.R.id.tvMsg, item?.text)
            if (Utils.isToday(
                    Utils.getDateMilisecFromString(
                        item?.createdDate,
                        "yyyy-MM-dd'T'HH:mm:ss"
                    )
                )
            ) {
                holder.setText(
                    com.norvirex.andhra.R.id.tvTime,
                    Utils.changeDateformate(item?.createdDate, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a")
                )
            } else {
                holder.setText(
                    com.norvirex.andhra.R.id.tvTime,
                    Utils.changeDateformate(item?.createdDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM")
                )
            }
        }
        Logger.d("POS ${holder.layoutPosition}  Is delete ${item?.isDeleted}")
        // The check is case-insensitive, but the branches below use exact matches. A lowercase
        // "website" therefore falls through to the last branch.
        if (!Utils.isEmptyString(item?.chatMessageType) && (
                    item?.chatMessageType.equals("MOBILE_NUMBER", false) || item?.chatMessageType
                        .equals("EMAIL_ADDRESS", false) || item?.chatMessageType
                        .equals("WEBSITE", false))
        ) {

            // Splitting on single spaces means a text with no space gives one piece, so that
            // message goes to the fallback branch.
            val pieces = item!!.text!!.split(" ")
            val tvSpanText: TextView =
                holder.getView<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvMsg)
            // With two or more words, only the extracted number, email or URL is underlined.
            // Otherwise the whole text is underlined.
            if (pieces.size > 1 && item!!.chatMessageType == "MOBILE_NUMBER") {
                val number: SpannableString = Utils.getSpanTextSingleNormalUnderLine(
                    context,
                    item!!.text,
                    Utils.extractNumberFromString(pieces),
                    1f
                )
                tvSpanText.text = number
            } else if (pieces.size > 1 && item!!.chatMessageType == "EMAIL_ADDRESS") {
                val mail: SpannableString = Utils.getSpanTextSingleNormalUnderLine(
                    context,
                    item!!.text,
                    Utils.getStringEmailAddress(pieces),
                    1f
                )
                tvSpanText.text = mail
            } else if (pieces.size > 1 && item!!.chatMessageType == "WEBSITE") {
                val website: SpannableString =
                    Utils.getSpanTextSingleNormalUnderLine(
                        context,
                        item!!.text,
                        Utils.getStringWebUrl(pieces),
                        1f
                    )
                tvSpanText.text = website
            } else {
                // Fallback for single-word texts and case-mismatched types: the entire text
                // becomes the underlined span.
                val website: SpannableString =
                    Utils.getSpanTextSingleNormalUnderLine(
                        context,
                        item!!.text,
                        item!!.text,
                        1f
                    )
                tvSpanText.text = website
            }
            // The click is registered only for these typed messages, so plain text rows do not
            // report taps on tvMsg.
            holder.addOnClickListener(com.norvirex.andhra.R.id.tvMsg)
        } else {
            holder.childClickViewIds.remove(com.norvirex.andhra.R.id.tvMsg)
        }
        // This runs after the span step, so a deleted message's placeholder text replaces any
        // underlined contact text.
        if (item?.isDeleted == 1) {
            holder.setText(com.norvirex.andhra.R.id.tvMsg, mContext.getString(R.string.msg_deleted))

            holder.setTextColor(com.norvirex.andhra.R.id.tvMsg, ContextCompat.getColor(mContext, R.color.color_72797f))
            Utils.setTypeFace(
                mContext,
                holder.getView<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvMsg),
                mContext.getString(R.string.font_sourcesans_pro_italic)
            )
        } else {
            Utils.setTypeFace(
                mContext,
                holder.getView<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvMsg),
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
            holder.setTextColor(com.norvirex.andhra.R.id.tvMsg, ContextCompat.getColor(mContext, R.color.dark_black_text))
        }

        // A block on the conversation dims both message and time in every row, for either sender.
        val isPlayerBlock: Boolean = playerLastChat?.isBlock == 1
        if (isPlayerBlock) {
            holder.setAlpha(com.norvirex.andhra.R.id.tvMsg, 0.5f)
            holder.setAlpha(com.norvirex.andhra.R.id.tvTime, 0.5f)
        } else {
            holder.setAlpha(com.norvirex.andhra.R.id.tvMsg, 1f)
            holder.setAlpha(com.norvirex.andhra.R.id.tvTime, 1f)
        }
    }
}
