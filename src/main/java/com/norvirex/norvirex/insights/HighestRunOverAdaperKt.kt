/*
 * Binds OverDataHighestRun rows for BaseQuickAdapter, showing a run figure and a short label in
 * each row. The background of the run bubble is tinted with the colour of the batsman whose id
 * matches the row's SB player id, looked up in batsmans.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun
import com.norvirex.norvirex.model.PlayerDataItem

class HighestRunOverAdaperKt(internal var batsmans: List<PlayerDataItem>,
                             internal var context: Context, layoutResId: Int, data: MutableList<out OverDataHighestRun>?
) :
        BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, data) {

    /**
     * The lookup is a linear scan that stops at the first match. With no match it returns 0, a
     * fully transparent colour. Color.parseColor throws if colorName cannot be parsed.
     */
    fun getColorForPlayer(sbPlayerId: Int?): Int {
        var colorRes = 0
        for (index in batsmans.indices) {
            if (sbPlayerId == batsmans[index].playerId) {
                colorRes = Color.parseColor(batsmans[index].colorName)
                break
            }
        }
        return colorRes
    }

    override fun convert(holder: BaseViewHolder, data: OverDataHighestRun?) {
        data!!
        holder.setText(R.id.tvRunOver, data.run.toString())
        // The label is chosen in order: "W" for a dismissal, then the extra type code, then the
        // ball value.
        if (data.isOut != null && data.isOut == 1) {
            holder.setText(R.id.tvExtraLabel, "W")
        } else {
            if (!Utils.isEmptyString(data.extraTypeCode)) {
                holder.setText(R.id.tvExtraLabel, data.extraTypeCode)
                // For an extra with run 0, extraRun is shown instead. For example, run 0 with
                // extraRun 1 displays "1".
                if (data.run != null && data.run == 0)
                    holder.setText(R.id.tvRunOver, data.extraRun.toString())
            } else
                holder.setText(R.id.tvExtraLabel, data.ball)
        }
        // This cast requires the tvRunOver background in the layout to be a GradientDrawable.
        val ovalShape = holder.getView<TextView>(R.id.tvRunOver).background as GradientDrawable
        ovalShape.setColor(getColorForPlayer(data.getSBPlayerId()))
    }
}
