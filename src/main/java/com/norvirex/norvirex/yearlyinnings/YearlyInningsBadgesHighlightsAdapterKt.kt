/*
 * Binds one string list in one of two modes chosen at construction. With isHighlights set, each
 * string is rendered as HTML text. Otherwise, each string is a badge image URL, and a placeholder
 * is shown when the URL is empty.
 */
package com.norvirex.norvirex.yearlyinnings

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView

class YearlyInningsBadgesHighlightsAdapterKt(
    layoutResId: Int,
    itemPlayer: List<String>,
    val isHighlights: Boolean
) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, itemPlayer) {
    val items: List<String> = itemPlayer

    public override fun convert(holder: BaseViewHolder, url: String) {

        if (isHighlights) {
            // In highlights mode the string is markup, and fromHtml turns its tags into styled
            // text.
            holder.getView<TextView>(R.id.tvHighlights).text = Html.fromHtml(url)
        } else {
            // An empty URL shows the local placeholder instead of starting an image load.
            if (Utils.isEmptyString(url))
                // This mixes R classes: the placeholder comes from com.norvirex.norvirex.R,
                // while the view ids come from the com.norvirex.andhra R.
                holder.setImageResource(R.id.ivBadge, com.norvirex.norvirex.R.drawable.ic_placeholder_player)
            else {
                Utils.setImageFromUrl(
                    mContext,
                    url,
                    holder.getView<ImageView>(R.id.ivBadge),
                    true, true, -1, false, null, "m",
                    "gamification_icon/"
                )
            }

        }
    }
}
