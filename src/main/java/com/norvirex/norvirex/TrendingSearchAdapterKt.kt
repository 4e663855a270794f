/*
 * Binds each TitleValueModel to a list row for a BaseQuickAdapter: tvSearchKey shows the model's
 * text, and imgIcon always shows the trending icon.
 */
package com.norvirex.norvirex

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.TitleValueModel

class TrendingSearchAdapterKt(layoutResId: Int, data: ArrayList<TitleValueModel>) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, searchKey: TitleValueModel?) {
        holder.setText(R.id.tvSearchKey, searchKey?.text)
        holder.setImageResource(R.id.imgIcon, R.drawable.ic_trending_icon)
    }
}
