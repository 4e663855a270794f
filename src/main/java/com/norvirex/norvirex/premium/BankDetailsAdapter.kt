/*
 * Binds each TitleValueModel in the list to one row of the given layout, putting the title into
 * tvTitle as plain text and parsing the value as HTML into tvPlayerA; items refers to the same
 * list handed to the base adapter.
 */
package com.norvirex.norvirex.premium

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.TitleValueModel

class BankDetailsAdapter(layoutResId: Int, playerAData: List<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, playerAData) {
    val items: List<TitleValueModel> = playerAData


    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvTitle,item.title)
        holder.setText(com.norvirex.norvirex.R.id.tvPlayerA,Html.fromHtml(item.value))
    }

}
