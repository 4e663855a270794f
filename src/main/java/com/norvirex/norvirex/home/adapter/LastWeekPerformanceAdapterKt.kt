package com.norvirex.norvirex.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.TitleValueModel

class LastWeekPerformanceAdapterKt(layoutResId: Int, data: ArrayList<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    internal var data: ArrayList<TitleValueModel>

    init {
        this.data = data
    }

    /**
     * Binds one title/value pair as plain text. The item is a TitleValueModel whatever its
     * parameter name suggests.
     */
    override fun convert(helper: BaseViewHolder, tournamentModel: TitleValueModel) {
        helper.setText(R.id.tvTitle, tournamentModel.getTitle())
        helper.setText(R.id.tvValue, tournamentModel.getValue())
    }
}
