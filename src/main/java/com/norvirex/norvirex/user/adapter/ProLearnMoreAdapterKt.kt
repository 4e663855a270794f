/*
 * Binds feature cards that each show an HTML title and description, a primary button and an
 * optional secondary button. `hideGoPro`, set by the caller, hides the primary button on every
 * card. A valid hex `cardBackgroundColor` recolors the card. The item's `type` chooses between two
 * button styles, and taps on both buttons are reported as child clicks to the host's listener.
 */
package com.norvirex.norvirex.user.adapter

import android.graphics.Color
import android.text.Html

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProLearnMoreData

class ProLearnMoreAdapterKt(layoutResId: Int, whatYouGetList: ArrayList<ProLearnMoreData>, hideGoPro: Boolean) :
    BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, whatYouGetList) {

    var whatYouGetList: ArrayList<ProLearnMoreData> = whatYouGetList
    var hideGoPro: Boolean = hideGoPro


    override fun convert(holder: BaseViewHolder, whatYouGetModel: ProLearnMoreData?) {
        val cardView = holder.getView<CardView>(R.id.cardCricInsights)
        // The boolean is the visible flag, so `hideGoPro` = true hides the primary button. The
        // secondary button shows only when its text is not null or blank.
        holder.setGone(R.id.btnGoPro, !hideGoPro)
        holder.setGone(
            R.id.btnSample,
            !whatYouGetModel?.secondaryButtonText.isNullOrBlank()
        )
        holder.setText(R.id.tvTitle, Html.fromHtml(whatYouGetModel?.title))
        holder.setText(R.id.tvDescription, Html.fromHtml(whatYouGetModel?.description))
        holder.setText(R.id.btnGoPro, whatYouGetModel?.primaryButtonText)
        holder.setText(R.id.btnSample, whatYouGetModel?.secondaryButtonText)

        // `Color.parseColor` is reached only after the value passes `Utils.isValidHex`; otherwise
        // the card's background is left as it was.
        if (Utils.isValidHex(whatYouGetModel?.cardBackgroundColor))
            cardView.setCardBackgroundColor(Color.parseColor(whatYouGetModel?.cardBackgroundColor))

        // The match ignores case, so "Team" and "TOURNAMENT" both take the first branch. There the
        // primary button gets a white background, its text takes the card color when valid, and
        // the secondary text is white. A null item or type becomes the string "null", which
        // matches neither value, so it falls to the second style with white primary text and
        // `win_team` secondary text.
        if (whatYouGetModel?.type.toString().toLowerCase() == "tournament" || whatYouGetModel?.type.toString()
                .toLowerCase() == "team"
        ) {
            holder.setBackgroundRes(R.id.btnGoPro, R.drawable.ripple_btn_corner_white)
            if (Utils.isValidHex(whatYouGetModel?.cardBackgroundColor))
                holder.setTextColor(R.id.btnGoPro, Color.parseColor(whatYouGetModel?.cardBackgroundColor))
            holder.setTextColor(R.id.btnSample, ContextCompat.getColor(mContext, R.color.white))
        } else {
            holder.setBackgroundRes(R.id.btnGoPro, R.drawable.ripple_btn_save_corner)
            holder.setTextColor(R.id.btnGoPro, ContextCompat.getColor(mContext, R.color.white))
            holder.setTextColor(R.id.btnSample, ContextCompat.getColor(mContext, R.color.win_team))
        }

        // Both buttons report taps to the host's listener, which tells them apart by view id and
        // uses the row position to find the item.
        holder.addOnClickListener(R.id.btnGoPro)
        holder.addOnClickListener(R.id.btnSample)
    }


}
