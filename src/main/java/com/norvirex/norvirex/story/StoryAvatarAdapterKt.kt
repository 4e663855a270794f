/*
 * Binds each StoryHome to a story avatar row. A border colour marks unviewed stories, and an icon
 * and a label are chosen by whether typeCode is positive. Icons are loaded from one remote
 * resource folder through Utils.setImageFromUrl.
 */
package com.norvirex.norvirex.story

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StoryHome

class StoryAvatarAdapterKt(val listData: MutableList<StoryHome>) :
    BaseQuickAdapter<StoryHome, BaseViewHolder>(R.layout.raw_story_avatar_view, listData) {

    override fun convert(holder: BaseViewHolder, item: StoryHome) {
        // An isViewed of 0 gets the win_team colour; any other value gets the gray divider colour.
        holder.setImageResource(R.id.ivBorder, if (item.isViewed == 0) R.color.win_team else R.color.gray_divider)
        // A positive typeCode uses item.icon as the full file name; zero or a negative value
        // builds the name from type plus ".png".
        if (item.typeCode > 0) {
            Utils.setImageFromUrl(
                mContext,
                "https://media.sports.example/android_resources/" + item.icon,
                holder.getView<ImageView>(com.norvirex.andhra.R.id.ivIcon),
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
            holder.setText(R.id.tvStoryType, item.hashCode)
        } else {
            Utils.setImageFromUrl(
                mContext,
                "https://media.sports.example/android_resources/" + item.type + ".png",
                holder.getView<ImageView>(com.norvirex.andhra.R.id.ivIcon),
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
            // The ${'#'} template yields a literal hash, so a type of "abc" shows "#abc" and loads
            // abc.png.
            holder.setText(R.id.tvStoryType, "${'#'}${item.type}")
        }

    }
}
