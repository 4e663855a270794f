/*
 * Loads gallery images into card items and can highlight one tapped item. onRoundClick clears the
 * isSelected flag on every item, sets it on the tapped one, records that position in selectedPos
 * and rebinds the list. convert styles each card by comparing its layout position with
 * selectedPos, then loads the item's image from its url.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GalleryModelKt

class TournamentGalleryAdapterKt(
    layoutResId: Int, data: MutableList<GalleryModelKt>,
    mContext: Activity,
    private var hasMultipleSelection: Boolean
) : BaseQuickAdapter<GalleryModelKt, BaseViewHolder>(layoutResId, data) {

    internal var selectedRounds: ArrayList<Boolean> = ArrayList()
    internal var imageSize: String = ""
    /**
     * Position of the highlighted card. A negative value switches off styling in convert.
     */
    var selectedPos: Int = -1

    /**
     * The root view of the item layout must be a CardView, or this cast throws. Unselected cards
     * sit at elevation 4 and selected ones are raised to 10.
     */
    private fun applyUnselectedStyle(holder: BaseViewHolder) {
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.raw_background
            )
        )
        val imgSelected = holder.getView<View>(R.id.imgSelected)
        imgSelected.visibility = View.GONE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        cardView.cardElevation = 4f
    }

    private fun applySelectedStyle(holder: BaseViewHolder) {
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
        val imgSelected = holder.getView<View>(R.id.imgSelected)
        imgSelected.visibility = View.VISIBLE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.cardElevation = 10f
    }

    /**
     * Marks only the tapped item as selected, matching the highlight that follows selectedPos.
     */
    fun onRoundClick(position: Int, round: GalleryModelKt) {
        // If position is out of range, data[position] throws after every flag has already been
        // cleared.
        for (item in data)
            item.isSelected = false
        data[position].isSelected = true
        selectedPos = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, galleryModelKt: GalleryModelKt?) {
        // While selectedPos is below zero, neither style is applied, so each card keeps whatever
        // styling its view already has.
        if (selectedPos >= 0) {
            if (selectedPos == holder.layoutPosition) {
                applySelectedStyle(holder)
            } else {
                applyUnselectedStyle(holder)
            }
        }
        // The non-null assertion throws if the adapter is given a null item.
        Utils.setImageFromUrl(
            mContext,
            galleryModelKt!!.url,
            holder.getView<ImageView>(R.id.image),
            true,
            true,
            -1,
            false,
            null,
            "",
            "default/"
        )
    }
}
