/*
 * Binds award rows. Each row gets a height that is a fixed share of the height passed in, shows
 * the award's text, count and icon, and tints the count badge according to its type code.
 */
package com.norvirex.norvirex.yearlyinnings

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

class YearlyInningsAwardsAdapterKt(
    layoutResId: Int,
    itemPlayer: List<TitleValueModel>,
    val height: Int
) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, itemPlayer) {
    val items: List<TitleValueModel> = itemPlayer

    public override fun convert(holder: BaseViewHolder, valueModel: TitleValueModel) {
        val number = 45
        // Multiplying before dividing keeps integer precision. For example, a height of 800 gives
        // 45 * 800 / 100 = 360.
        holder.getView<LinearLayout>(R.id.lnrAwardItem).layoutParams.height =
            number * height / 100
        holder.setText(R.id.tvAwardName, valueModel.text)
        holder.setText(R.id.tvAwardCount, valueModel.value)

        // Falls back to a local placeholder when the award has no image URL.
        if (Utils.isEmptyString(valueModel.image))
            holder.setImageResource(R.id.ivAward, R.drawable.ic_placeholder_player)
        else {
            Utils.setImageFromUrl(
                mContext,
                valueModel.image,
                holder.getView<ImageView>(R.id.ivAward),
                true, true, -1, false, null, "m",
                "gamification_icon/"
            )
        }

        // Pairs of type codes share one badge colour. Any other type sets no badge background
        // here.
        if (valueModel.type == "BBo" || valueModel.type == "BBoT") {
            holder.setBackgroundRes(R.id.lnrBadgeCount, R.drawable.round_border_white_yellow_bg)
        } else if (valueModel.type == "POM" || valueModel.type == "POT") {
            holder.setBackgroundRes(R.id.lnrBadgeCount, R.drawable.round_border_white_red_bg)
        } else if (valueModel.type == "BBa" || valueModel.type == "BBaT") {
            holder.setBackgroundRes(R.id.lnrBadgeCount, R.drawable.round_border_white_green_bg)
        }
    }
}
