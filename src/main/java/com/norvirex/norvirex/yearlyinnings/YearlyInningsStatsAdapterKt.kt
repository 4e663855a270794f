package com.norvirex.norvirex.yearlyinnings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.TitleValueModel

class YearlyInningsStatsAdapterKt(
    layoutResId: Int,
    itemPlayer: List<TitleValueModel>
) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, itemPlayer) {
    val items: List<TitleValueModel> = itemPlayer

    public override fun convert(holder: BaseViewHolder, valueModel: TitleValueModel) {

        holder.setText(R.id.tvTitle, valueModel.title)
        // tvValue comes from com.norvirex.norvirex.R, while tvTitle uses the imported
        // com.norvirex.andhra R. Both ids must exist in the item layout.
        holder.setText(com.norvirex.norvirex.R.id.tvValue, valueModel.value)
    }
}
