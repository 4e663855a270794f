package com.norvirex.norvirex.chat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chat.model.ChatUserMessage

/**
 * Lists conversations with their last message, unread count and block state.
 */
class ChatUserListAdapter(layoutResId: Int, data: ArrayList<ChatUserMessage>) :
    BaseQuickAdapter<ChatUserMessage, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ChatUserMessage?) {
        holder.setText(R.id.tvUserName, item?.name)
        Utils.setImageFromUrl(
            mContext, item?.profilePhoto,
            holder.getView(com.norvirex.andhra.R.id.ivUserIcon),
            false,
            false,
            -1,
            false,
            null, "m", "user_profile/"
        )

        // Newlines are flattened to spaces so the preview line shows text from later lines too.
        holder.setText(R.id.tvLastMsg, item?.text?.replace("\n", " "))

        if (Utils.isToday(
                Utils.getDateMilisecFromString(
                    item?.createdDate,
                    "yyyy-MM-dd'T'HH:mm:ss"
                )
            )
        ) {
            holder.setText(
                com.norvirex.andhra.R.id.tvDateTime, Utils.changeDateformate(
                    item?.createdDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "hh:mm a"
                )
            )
        } else {
            holder.setText(
                com.norvirex.andhra.R.id.tvDateTime, Utils.changeDateformate(
                    item?.createdDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM"
                )
            )
        }

        // totalUnread must not be null here, or the !! throws while binding.
        if (item?.totalUnread!! > 0) {
            holder.setText(R.id.tvCount, item?.totalUnread.toString())
            // Passing true to setGone makes the view visible. This call shows the count; false
            // hides it.
            holder.setGone(R.id.tvCount, true)
            Utils.setTypeFace(
                mContext,
                holder.getView<TextView>(R.id.tvLastMsg),
                mContext.getString(R.string.font_sourcesans_pro_semibold)
            )
        } else {
            holder.setGone(R.id.tvCount, false)
            Utils.setTypeFace(
                mContext,
                holder.getView<TextView>(R.id.tvLastMsg),
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
        }

        // The unblock button shows only for blocked users, but both click listeners are registered
        // on every row.
        holder.setVisible(R.id.tvUnblock, item?.isBlock == 1)
        holder.addOnClickListener(R.id.tvUnblock)
        holder.addOnClickListener(com.norvirex.andhra.R.id.ivUserIcon)
        // Blocked rows dim name, preview, avatar and time to half opacity. Unblocked rows reset
        // all four to 1 because holders are recycled.
        if (item?.isBlock != 1) {
            holder.setAlpha(R.id.tvUserName, 1f)
            holder.setAlpha(R.id.tvLastMsg, 1f)
            holder.setAlpha(com.norvirex.andhra.R.id.ivUserIcon, 1f)
            holder.setAlpha(com.norvirex.andhra.R.id.tvDateTime, 1f)
        } else {
            holder.setAlpha(R.id.tvUserName, 0.5f)
            holder.setAlpha(R.id.tvLastMsg, 0.5f)
            holder.setAlpha(com.norvirex.andhra.R.id.ivUserIcon, 0.5f)
            holder.setAlpha(com.norvirex.andhra.R.id.tvDateTime, 0.5f)
        }
    }
}
