/*
 * Renders two kinds of RatingReviewModel rows in one BaseQuickAdapter: full reviews when isReview
 * is true, and rating-summary bars otherwise. Review rows show the reviewer, comment, stars, photo
 * and an optional reply. Their edit, delete and reply controls depend on isMyReview and on whether
 * the signed-in, non-guest user's id equals createdById. The adapter only registers child click
 * ids, and the owning screen handles those clicks through the adapter's child-click listener.
 * Summary rows fill a progress bar measured against maximum, and animateView can animate such a
 * bar between two values.
 */
package com.norvirex.norvirex.booking

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.RatingReviewModel
import java.util.ArrayList
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class RatingReviewAdapterKt(
        layoutResId: Int,
        ratingList: java.util.ArrayList<RatingReviewModel>
) : BaseQuickAdapter<RatingReviewModel, BaseViewHolder>(layoutResId, ratingList) {

    /**
     * When true, review rows are tinted, show edit and delete icons and hide the divider; set it
     * before rows are bound, since convert reads it for every row.
     */
    var isMyReview = false
    /**
     * Upper bound of each summary progress bar; ratingCount is drawn against it, so with 100 a
     * count of 25 fills a quarter of the bar.
     */
    var maximum = 100f
    /**
     * Id compared with the current user's id to decide whether the reply controls appear.
     */
    var createdById: Int? = 0

    /**
     * Animates the bar from fromProgress to toProgress over 2000 ms, writing each step to
     * progress; setIntValues makes animatedValue an Int, which the cast relies on.
     */
    fun animateView(ratingProgress: MaterialProgressBar, fromProgress: Int, toProgress: Int) {
        //using ValueAnimator class to generate to number of animate to be shown
        val progressAnimator = ValueAnimator()
        //update progress on every animated value
        progressAnimator.addUpdateListener { valueAnimator ->
            ratingProgress.progress = valueAnimator.animatedValue as Int
        }
        progressAnimator.duration = 2000
        progressAnimator.setIntValues(fromProgress, toProgress)
        progressAnimator.start()
    }

    override fun convert(holder: BaseViewHolder, item: RatingReviewModel) {
        // isReview must be non-null; it selects a review row here and a summary row in the else
        // branch.
        if (item.isReview!!) {
            holder.setText(R.id.tvName, item.playerName)
            holder.setText(R.id.tvDate, item.createdDate)
            holder.setText(com.norvirex.norvirex.R.id.tvComment, item.comment)
            // The comment is shown only when it is non-null and non-empty.
            holder.setGone(
                    com.norvirex.norvirex.R.id.tvComment,
                    !(item.comment == null || item.comment!!.isEmpty())
            )
            val cardView = holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.card_view)
            cardView.setBackgroundColor(
                    ContextCompat.getColor(
                            mContext,
                            if (isMyReview) com.norvirex.norvirex.R.color.color_4dcfcfcf else com.norvirex.norvirex.R.color.white
                    )
            )
            // Delete and edit icons appear only in my-review mode, where the divider is hidden
            // instead.
            holder.setGone(com.norvirex.norvirex.R.id.ivDelete, isMyReview)
            holder.setGone(com.norvirex.norvirex.R.id.ivEdit, isMyReview)
            holder.setGone(R.id.imgDivider, !isMyReview)
            val rb = holder.getView<AppCompatRatingBar>(R.id.ratingBar)
            // numStars equals the rating, so a rating of 4 draws exactly four stars, all filled.
            rb.numStars = item.rating!!
            rb.rating = item.rating!!.toFloat()
            // Without a photo URL the placeholder drawable is used; otherwise
            // Utils.setImageFromUrl loads the photo into imgPlayer.
            if (item.profilePhoto == null) {
                holder.setImageResource(
                        R.id.imgPlayer,
                        com.norvirex.norvirex.R.drawable.ic_placeholder_player
                )
            } else {
                Utils.setImageFromUrl(
                        mContext,
                        item.profilePhoto,
                        holder.getView<View>(R.id.imgPlayer) as ImageView,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                )
            }
            // The reply button shows only for a signed-in, non-guest user whose id equals
            // createdById; guests never see it.
            holder.setGone(
                    com.norvirex.norvirex.R.id.tvReply,
                    if (!NorviRex.getApp().isGuestUser) {
                        NorviRex.getApp().currentUser.userId == (createdById)
                    } else {
                        false
                    }
            )
            // A null matchId counts as 0, so the match link shows only for positive ids.
            holder.setGone(com.norvirex.norvirex.R.id.tvViewMatch, (item.matchId ?: 0) > 0)

            // Edit and delete clicks are registered only for my reviews, matching their visibility
            // above; the reply and match ids are registered on every review row.
            if (isMyReview)
                holder.addOnClickListener(com.norvirex.norvirex.R.id.ivDelete)
            if (isMyReview)
                holder.addOnClickListener(com.norvirex.norvirex.R.id.ivEdit)

            holder.addOnClickListener(com.norvirex.norvirex.R.id.tvReply)
            holder.addOnClickListener(com.norvirex.norvirex.R.id.tvViewMatch)
            holder.addOnClickListener(com.norvirex.norvirex.R.id.ivReplyEdit)
            holder.addOnClickListener(com.norvirex.norvirex.R.id.ivReplyDelete)

            // A reply counts as present only when both the reply object and its ratingId are
            // non-null. The reply block then shows, the reply button is hidden because a reply
            // already exists, and reply edit and delete follow the same owner check as the reply
            // button.
            if (item.replyComment != null && item.replyComment?.ratingId != null) {
                holder.setGone(com.norvirex.norvirex.R.id.rtlReply, true)
                holder.setGone(com.norvirex.norvirex.R.id.tvReplyDate, true)
                holder.setGone(com.norvirex.norvirex.R.id.tvReply, false)
                holder.setGone(
                        com.norvirex.norvirex.R.id.ivReplyEdit,
                        if (!NorviRex.getApp().isGuestUser) {
                            NorviRex.getApp().currentUser.userId == (createdById)
                        } else {
                            false
                        }
                )
                holder.setGone(
                        com.norvirex.norvirex.R.id.ivReplyDelete,
                        if (!NorviRex.getApp().isGuestUser) {
                            NorviRex.getApp().currentUser.userId == (createdById)
                        } else {
                            false
                        }
                )
                holder.setText(com.norvirex.norvirex.R.id.tvReplyName, item.replyComment?.playerName)
                holder.setText(com.norvirex.norvirex.R.id.tvReplyDate, item.replyComment?.createdDate)
                holder.setText(com.norvirex.norvirex.R.id.tvReplyComment, item.replyComment?.comment)
            } else {
                // Without a reply, the block and its date are hidden; tvReply keeps the visibility
                // set above.
                holder.setGone(com.norvirex.norvirex.R.id.rtlReply, false)
                holder.setGone(com.norvirex.norvirex.R.id.tvReplyDate, false)
            }
        } else {
            // Summary row: tvRating shows the rating value and tvRatingCount shows the count as a
            // whole number.
            holder.setText(com.norvirex.norvirex.R.id.tvRating, item.rating.toString())
            holder.setText(com.norvirex.norvirex.R.id.tvRatingCount, item.ratingCount!!.toInt().toString())
            val progressBar =
                    holder.getView<MaterialProgressBar>(com.norvirex.norvirex.R.id.progressRating)
            // item.color must be a string that Color.parseColor accepts, such as #RRGGBB, or an
            // IllegalArgumentException is thrown.
            progressBar.progressTintList = ColorStateList.valueOf(Color.parseColor(item.color))
            // The bar is set directly, without animation; e.g. a max of 100 and a count of 40 fill
            // 40 percent of it.
            progressBar.max = maximum.toInt()
            progressBar.progress = item.ratingCount!!.toInt()
        }
    }
}
