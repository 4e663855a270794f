/*
 * Shows each string as HTML in a title-only card. It hides the value and divider views of the
 * shared row layout and gives each card a bottom margin of 12dp, converted to pixels.
 */
package com.norvirex.norvirex.insights

import android.os.Build
import android.text.Html

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R

class StatmentAdaperKt(mContext: FragmentActivity?, layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, data: String) {

        holder.setGone(R.id.tvValue , false)
        holder.setGone(R.id.ivDivider , false)
        // Compact HTML mode is used from Android N up; older versions fall back to the
        // single-argument parser.
        holder.getView<TextView>(R.id.tvTitle).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(data,Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(data)

        val cardView =holder.getView<CardView>(R.id.card_view)
        // This cast needs card_view to be the row's root view inside the RecyclerView. Params from
        // any other parent would throw here.
        val params = cardView.layoutParams as RecyclerView.LayoutParams
        params.setMargins(0, 0, 0, Utils.convertDp2Pixels(mContext, 12))
        cardView.layoutParams = params


    }
}
