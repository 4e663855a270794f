/*
 * Binds each ProLearnMoreData to one card through convert. A null data list starts the adapter
 * empty. Empty server texts hide their view, the media image and card colour come from server
 * values, and the buttons only report taps.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProLearnMoreData

/**
 * "What you get with Pro" cards: title, description, media and the Go Pro / sample buttons of
 * each insights type. Button taps are reported as child clicks (btnGoPro, btnSample) so the
 * screen decides what they open.
 */
class LearnMoreABTestingAdapter(val activity: Activity, layoutResId: Int, data: List<ProLearnMoreData>?) :
    BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, data?.toMutableList() ?: ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: ProLearnMoreData) {
        holder.setText(R.id.tvTitle, item.title ?: "")
        holder.setText(R.id.tvDescription, item.description ?: "")
        // setGone keeps the description visible only when it has text; the same rule applies to
        // the media image and both buttons below.
        holder.setGone(R.id.tvDescription, !Utils.isEmptyString(item.description))

        val media = holder.getView<ImageView>(R.id.ivMedia)
        if (Utils.isEmptyString(item.mediaUrl)) {
            media.visibility = View.GONE
        } else {
            media.visibility = View.VISIBLE
            Utils.setImageFromUrl(activity, item.mediaUrl, media, false, false, -1, false, null, "", "")
        }

        // Only a non-empty string that passes isValidHex reaches Color.parseColor, which throws on
        // strings it cannot parse. Otherwise the card keeps the colour it already has.
        if (!Utils.isEmptyString(item.cardBackgroundColor) && Utils.isValidHex(item.cardBackgroundColor)) {
            holder.getView<CardView>(R.id.cardCricInsights).setCardBackgroundColor(Color.parseColor(item.cardBackgroundColor))
        }

        holder.setText(R.id.btnGoPro, item.primaryButtonText ?: "")
        holder.setGone(R.id.btnGoPro, !Utils.isEmptyString(item.primaryButtonText))
        holder.setText(R.id.btnSample, item.secondaryButtonText ?: "")
        holder.setGone(R.id.btnSample, !Utils.isEmptyString(item.secondaryButtonText))
        // Both buttons are registered so that taps reach the adapter's item-child-click listener,
        // which tells them apart by view id.
        holder.addOnClickListener(R.id.btnGoPro, R.id.btnSample)
    }
}
