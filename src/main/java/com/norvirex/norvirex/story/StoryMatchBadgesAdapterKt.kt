/*
 * Fills one raw_story_match_badges row for each Gamification item: the name and player name as
 * text, plus the player photo and unlocked badge icon loaded from their URLs.
 */
package com.norvirex.norvirex.story

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Gamification

class StoryMatchBadgesAdapterKt(val context: Context, val notifications: List<Gamification>) :
    BaseQuickAdapter<Gamification, BaseViewHolder>(R.layout.raw_story_match_badges, notifications) {
    internal var viewHolder: BaseViewHolder? = null

    override fun convert(holder: BaseViewHolder, item: Gamification) {

        holder.setText(R.id.tvName, item.name)

        holder.setText(R.id.tvPlayerName, item.playerName)


        // Both image loads pass the same options and differ only in the source field and the
        // trailing folder string.
        Utils.setImageFromUrl(mContext, item.playerPhoto, holder.getView(R.id.ivPlayerPhoto), true, true,
                -1, false, null, "m", "user_profile/")

        Utils.setImageFromUrl(mContext, item.icon, holder.getView(R.id.ivUnlockedBadge), true, true,
                -1, false, null, "m", "gamification_icon/")
    }
}
