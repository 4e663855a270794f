/*
 * Binds feature cards for a horizontal list, each 80% of the screen width, computed once at
 * construction. `convert` fills the title, description, action button text and footer note, hides
 * each of them when its text is empty and reports action-button taps as child clicks. Backgrounds
 * alternate by row position, and the main image is loaded only when `media` is present.
 */
package com.norvirex.norvirex.user.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.ProChildABTesting

class ProFeaturesAbTestingAdapter(context: Context, layoutResId: Int, data: List<ProChildABTesting>) :
    BaseQuickAdapter<ProChildABTesting, BaseViewHolder>(layoutResId, data) {

    var width = 0

    init {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Integer math: a 1080 px screen gives 864 px per card.
        width = (screenWidth * 80) / 100
    }

    override fun convert(holder: BaseViewHolder, proItem: ProChildABTesting) {
        holder.getView<LinearLayout>(R.id.layMain).layoutParams.width = width

        holder.setText(R.id.tvTitle, proItem.title)
        holder.setText(R.id.tvDescription, proItem.description)
        holder.setText(R.id.btnAction, proItem.buttonText)
        holder.setText(R.id.tvFooterNote, proItem.footerNote)

        // Each text is set first and then shown only when it is non-empty, since the boolean is
        // the visible flag.
        holder.setGone(R.id.btnAction, !Utils.isEmptyString(proItem.buttonText))
        holder.setGone(R.id.tvFooterNote, !Utils.isEmptyString(proItem.footerNote))
        holder.setGone(R.id.tvTitle, !Utils.isEmptyString(proItem.title))
        holder.setGone(R.id.tvDescription, !Utils.isEmptyString(proItem.description))

        // The tap reaches the adapter's item-child click listener with this row's position, so the
        // caller can look up which item's button was pressed.
        holder.addOnClickListener(R.id.btnAction)


        // Even positions get `yellow_text` and odd ones get `yellow_light`, so rows 0, 2 and 4
        // share one color and rows 1 and 3 the other.
        holder.setBackgroundRes(
            R.id.layMain,
            if (holder.adapterPosition % 2 == 0) R.color.yellow_text else R.color.yellow_light
        )

        // With null or empty `media`, `imgMain` is not updated on this bind.
        if (!proItem.media.isNullOrEmpty()) {
            val image = holder.getView<ImageView>(R.id.imgMain)
            Utils.setImageFromUrl(
                mContext,
                proItem.media,
                image,
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        }

    }
}
