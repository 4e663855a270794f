/*
 * Binds each option row of a quick-adapter list. convert fills one row's title and banner image
 * from its model, and onItemSelect records a chosen position and then rebinds every row.
 */
package com.norvirex.norvirex.premium

import android.text.Html
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.LiveStreamOptionSelectionModel

class LiveStreamOptionSelectionAdapterKt(layoutResId: Int, data: List<LiveStreamOptionSelectionModel>) :
    BaseQuickAdapter<LiveStreamOptionSelectionModel, BaseViewHolder>(layoutResId, data) {
    internal var selectedIndex: Int = 0
    var isRequiredCardWidth = false
    /**
     * single select item and update ui
     */
    fun onItemSelect(pos: Int) {
        selectedIndex = pos
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LiveStreamOptionSelectionModel) {

        // The plan text is added in parentheses only when it is not null or blank, and the whole
        // string is then parsed as HTML. For example, title "Gold" with plan text "Monthly" gives
        // "Gold (Monthly)", while blank plan text leaves just "Gold".
        helper.setText(
            R.id.tvTitle,
            Html.fromHtml(item.title+ if(!item.purchasePlanText.isNullOrBlank()) " (${item.purchasePlanText})"  else "")
        )

        // Without media, the banner falls back to a bundled drawable, so the row never keeps an
        // image from an earlier bind.
        if (item.media != null) {
            Utils.setImageFromUrl(
                    mContext, item.media, helper.getView<AppCompatImageView>(com.norvirex.norvirex.R.id.imgBanner), true,

                    true,
                    -1,
                    false, null, "", ""
            )
        } else
            helper.setImageResource(com.norvirex.norvirex.R.id.imgBanner, com.norvirex.norvirex.R.drawable.about)
    }

}
