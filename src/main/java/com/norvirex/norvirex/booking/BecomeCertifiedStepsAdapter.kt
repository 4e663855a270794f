package com.norvirex.norvirex.booking

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/**
 * Numbered steps to become a certified umpire / verified team. Each step text may carry HTML.
 */
class BecomeCertifiedStepsAdapter(layoutResId: Int, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.tvStepNumber, (holder.layoutPosition - headerLayoutCount + 1).toString())
        holder.setText(R.id.tvStepText, Html.fromHtml(item ?: ""))
    }
}
