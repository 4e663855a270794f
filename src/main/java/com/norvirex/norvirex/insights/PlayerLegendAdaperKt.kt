/*
 * Binds legend rows, each pairing a player name with either an image or a solid colour swatch.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.PlayerDataItem

class PlayerLegendAdaperKt(mContext: Context, layoutResId: Int, data: MutableList<PlayerDataItem>?) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, data: PlayerDataItem) {
        holder.setText(R.id.tvPlayerName, data.playerName)
        // With a colour name set, Color.parseColor must accept its form, for example #RRGGBB, or
        // it throws IllegalArgumentException.
        if (Utils.isEmptyString(data.colorName)) //no color name: show the legend image resource
            // resourceId must be set in this case, because !! throws when it is null.
            holder.setImageResource(R.id.ivLegend, data.resourceId!!)
        else //otherwise fill the legend with the given color
            holder.setBackgroundColor(R.id.ivLegend, Color.parseColor(data.colorName))
    }
}
