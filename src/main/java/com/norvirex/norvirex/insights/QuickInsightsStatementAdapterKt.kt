/*
 * Binds each string item as HTML into tvStatement, using FROM_HTML_MODE_COMPACT on API 24 and
 * above and the legacy single-argument call below that. Each card also gets a 12dp bottom margin.
 */
package com.norvirex.norvirex.insights

import android.os.Build
import android.text.Html

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView

class QuickInsightsStatementAdapterKt(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.getView<TextView>(R.id.tvStatement)?.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(item, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(item)
            }
        holder.getView<CardView>(com.norvirex.norvirex.R.id.card_view).let {
            // The cast requires the card to be a direct child of a RecyclerView. The margin is
            // reapplied on every bind, so recycled views keep it.
            val params = it?.layoutParams as RecyclerView.LayoutParams
            params.setMargins(
                0,
                0,
                0,
                Utils.convertDp2Pixels(mContext, 12)
            )
            it.layoutParams = params


        }
    }
}
