package com.norvirex.norvirex.insights

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.TitleValueModel

class TitleValueLegendAdapterKt(layoutResId: Int, data: List<TitleValueModel>?) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId,
    data) {

    override fun convert(holder: BaseViewHolder, data: TitleValueModel) {
        holder.setText(R.id.tvPlayerName , data.title)

        // The legend swatch is only recoloured for a valid hex string, so Color.parseColor never
        // sees a malformed value; otherwise the swatch is cleared so a recycled row shows no stale colour.
        if (Utils.isValidHex(data.textColor)) {
            holder.setBackgroundColor(R.id.ivLegend,Color.parseColor(data.textColor))
        } else {
            holder.setBackgroundColor(R.id.ivLegend, Color.TRANSPARENT)
        }

    }

}
