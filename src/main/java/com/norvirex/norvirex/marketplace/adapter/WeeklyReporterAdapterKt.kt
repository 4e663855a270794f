/*
 * Binds weekly report cards, each with a header and four statistic title and value pairs read by
 * fixed index. A details section is expanded or collapsed from the item's isExpand flag, and the
 * arrow points up when the section is expanded.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.app.Activity
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.marketplace.model.WeeklyReport

class WeeklyReporterAdapterKt(mContext: Activity, layoutResId: Int, data: MutableList<WeeklyReport>) :
    BaseQuickAdapter<WeeklyReport, BaseViewHolder>(layoutResId, data) {

    public override fun convert(holder: BaseViewHolder, item: WeeklyReport?) {
        item!!
        holder.setText(R.id.tvHeaderTitle, item.title)
        val layoutMoreDetails = holder.getView<RelativeLayout>(com.norvirex.norvirex.R.id.lnrMoreDetailsRaw)

        // statistics must be non-null and hold at least four entries, or these lines throw. Each
        // title gets a trailing colon, e.g. "Views" becomes "Views:".
        holder.setText(com.norvirex.norvirex.R.id.tvFirstTitle, item.statistics!![0].title + ":")
        holder.setText(com.norvirex.norvirex.R.id.tvFirstValue, item.statistics!![0].value)
        holder.setText(com.norvirex.norvirex.R.id.tvSecondTitle, item.statistics!![1].title + ":")
        holder.setText(com.norvirex.norvirex.R.id.tvSecondValue, item.statistics!![1].value)
        holder.setText(com.norvirex.norvirex.R.id.tvthirdTitle, item.statistics!![2].title + ":")
        holder.setText(com.norvirex.norvirex.R.id.tvThirdValue, item.statistics!![2].value)
        holder.setText(com.norvirex.norvirex.R.id.tvFourthTitle, item.statistics!![3].title + ":")
        holder.setText(com.norvirex.norvirex.R.id.tvFourthtValue, item.statistics!![3].value)

        // isExpand must be non-null. Because it is read on every bind, a recycled card always
        // matches its own item's expanded state.
        if (item.isExpand!!) {
            holder.setImageResource(R.id.ivArrow, com.norvirex.norvirex.R.drawable.ic_up_arrow)
            Utils.expand(layoutMoreDetails)
        } else {
            holder.setImageResource(R.id.ivArrow, com.norvirex.norvirex.R.drawable.ic_down_arrow)
            Utils.collapse(layoutMoreDetails)
        }
    }
}
