/*
 * Adapter that shows a list of title/value pairs, one row per TitleValueModel, with both parts as
 * plain text.
 */
package com.norvirex.norvirex.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.TitleValueModel

class LastWeekPerformanceAdapterKt(layoutResId: Int, data: ArrayList<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Keeps the list reference passed to the constructor; it is set in init.
     */
    internal var data: ArrayList<TitleValueModel>

    init {
        this.data = data
    }

    /**
     * Binds one title/value pair as plain text.
     */
    override fun convert(helper: BaseViewHolder, titleValueModel: TitleValueModel) {
        helper.setText(R.id.tvTitle, titleValueModel.getTitle())
        helper.setText(R.id.tvValue, titleValueModel.getValue())
    }
}
