package com.norvirex.norvirex.insights

import android.graphics.Color
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.WagonWheelLegendsModel

/**
 * Legend chips under a wagon wheel: a coloured card with the run type (title) and its count
 * (value). Colours come from the model as colour strings; unparsable or empty ones keep the
 * layout's colours.
 */
class WagonWheelLegendsAdapter(layoutResId: Int, data: List<WagonWheelLegendsModel>?) :
    BaseQuickAdapter<WagonWheelLegendsModel, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: WagonWheelLegendsModel) {
        holder.setText(R.id.tvTitle, item.title ?: "")
        holder.setText(R.id.tvValue, item.value ?: "")
        try {
            if (!Utils.isEmptyString(item.itemColor)) {
                holder.getView<CardView>(R.id.cardView).setCardBackgroundColor(Color.parseColor(item.itemColor))
            }
            if (!Utils.isEmptyString(item.fontColor)) {
                holder.setTextColor(R.id.tvTitle, Color.parseColor(item.fontColor))
                holder.setTextColor(R.id.tvValue, Color.parseColor(item.fontColor))
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
