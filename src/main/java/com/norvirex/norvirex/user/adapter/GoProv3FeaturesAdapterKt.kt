/*
 * Binds feature cards for a horizontal list, each holding two title and description pairs, with
 * the descriptions parsed as HTML. The card width is worked out once, at construction, as 80% of
 * the screen width, and `convert` assigns it to each card's layout params.
 */
package com.norvirex.norvirex.user.adapter

import android.content.Context
import android.text.Html

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.ProLandingV3Feature

class GoProv3FeaturesAdapterKt(context: Context, layoutResId: Int, data: ArrayList<ProLandingV3Feature>) :
    BaseQuickAdapter<ProLandingV3Feature, BaseViewHolder>(
        layoutResId, data
    ) {

    var width = 0

    init {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The integer math truncates, so a 1080 px screen gives 864 px, and a 1079 px screen gives
        // 863 px (86320 / 100).
        width = (screenWidth * 80) / 100
    }

    override fun convert(holder: BaseViewHolder, proLandingV3Feature: ProLandingV3Feature) {
        val cardView = holder.getView<CardView>(R.id.cardView)
        // Set on every bind, so each card gets the same fixed width whatever size the layout file
        // gives it.
        cardView.layoutParams.width = width

        holder.setText(R.id.tvTitleOne, proLandingV3Feature.title1)
        holder.setText(R.id.tvDescriptionOne, Html.fromHtml(proLandingV3Feature.description1))

        holder.setText(R.id.tvTitleTwo, proLandingV3Feature.title2)
        holder.setText(R.id.tvDescriptionTwo, Html.fromHtml(proLandingV3Feature.description2))
    }
}
