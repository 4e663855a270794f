/*
 * Binds marketplace posts into grid cells, each with an image or placeholder icon, a title that
 * falls back to a draft label, the age text and a menu click. A status overlay and label are then
 * chosen by viewType, which is compared case-insensitively against SELLER, BUYER and SAVED_POST.
 * isMarketOrJob picks between the sold and close wording, and when it is false the adapter also
 * adds padding around the placeholder icon.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.Post

class PostAdapter(layoutResId: Int, data: List<Post>, var viewType: String, val isMarketOrJob: Boolean) :
    BaseQuickAdapter<Post, BaseViewHolder>(layoutResId, data) {

    public override fun convert(holder: BaseViewHolder, post: Post) {
        if (post.media.isNullOrBlank()) {
            holder.setImageResource(R.id.imgSellerIcon, R.drawable.ic_job_filled_gray)
            // The padding set here is cleared to 0 in the media branch, so a recycled cell never
            // keeps the placeholder's 7 dp inset around a real image.
            if (!isMarketOrJob) {
                val padding = Utils.convertDp2Pixels(mContext, 7)
                holder.getView<SquaredImageView>(R.id.imgSellerIcon).setPadding(padding, padding, padding, padding)
            }
        } else {
            if (!isMarketOrJob) {
                holder.getView<SquaredImageView>(R.id.imgSellerIcon).setPadding(0, 0, 0, 0)
            }
            Utils.setImageFromUrl(
                mContext,
                post.media,
                holder.getView<View>(R.id.imgSellerIcon) as SquaredImageView,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "marketplace/"
            )
        }

        // A null or blank title shows the draft_title string instead.
        if (post.title.isNullOrBlank()) {
            holder.setText(com.norvirex.andhra.R.id.tvPostTitle, mContext.getString(R.string.draft_title))
        } else {
            holder.setText(com.norvirex.andhra.R.id.tvPostTitle, post.title)
        }
        holder.setText(com.norvirex.andhra.R.id.tvAgo, post.ago)
        // Registers imgMenu for the base adapter's child click callback.
        holder.addOnClickListener(R.id.imgMenu)

        if (viewType.equals("SELLER", true)) {
            // Sellers see the overlay when a post is a draft, inactive or unavailable, and draft
            // or inactive takes priority. For example, isDraft 0, isActive 1 and isAvailable 0
            // give the sold or close label on the dark overlay.
            if (post.isDraft == 1 || post.isActive == 0 || post.isAvailable == 0) {
                holder.setGone(R.id.frmOverlay, true)
                holder.setGone(R.id.tvPostSold, true)
                // Drafts and inactive posts both get the draft overlay
                if (post.isDraft == 1 || post.isActive == 0) {
                    holder.setText(R.id.tvPostSold, mContext.getString(R.string.draft_title))
                    holder.setBackgroundColor(R.id.frmOverlay, ContextCompat.getColor(mContext, R.color.orange_50_opacity))
                } else {
                    if (isMarketOrJob) {
                        holder.setText(R.id.tvPostSold, mContext.getString(R.string.sold))
                    } else {
                        holder.setText(R.id.tvPostSold, mContext.getString(R.string.close))
                    }
                    holder.setBackgroundColor(R.id.frmOverlay, ContextCompat.getColor(mContext, R.color.color_cc14212A))
                }
            } else {
                holder.setGone(R.id.frmOverlay, false)
                holder.setGone(R.id.tvPostSold, false)
            }
        } else if (viewType.equals("BUYER", true)) {
            // Buyers see the overlay only when a post is unavailable, and the menu is hidden for
            // them.
            if (post.isAvailable == 0) {
                holder.setGone(R.id.frmOverlay, true)
                holder.setGone(R.id.tvPostSold, true)
                if (isMarketOrJob) {
                    holder.setText(R.id.tvPostSold, mContext.getString(R.string.sold))
                } else {
                    holder.setText(R.id.tvPostSold, mContext.getString(R.string.close))
                }

                holder.setBackgroundColor(R.id.frmOverlay, ContextCompat.getColor(mContext, R.color.color_cc14212A))
            } else {
                holder.setGone(R.id.frmOverlay, false)
                holder.setGone(R.id.tvPostSold, false)
            }
            holder.setGone(R.id.imgMenu, false)
        } else if (viewType.equals("SAVED_POST", true)) {
            holder.setGone(R.id.frmOverlay, false)
            holder.setGone(R.id.tvPostSold, false)
            holder.setGone(R.id.imgMenu, true)

        }
    }
}
