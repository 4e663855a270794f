/*
 * Renders marketplace plans as cards, filling each card's texts from a MarketPlacePlan and hiding
 * the optional rows that have no value. When the adapter is selectable, the row whose adapter
 * position equals selectedPos gets the selected colors and every other row gets the unselected
 * ones. onPlanSelect moves that position and rebinds all rows. styleSelected and styleUnselected
 * set exactly the same views, so whichever runs last fully decides how a recycled card looks.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.content.Context
import android.text.Html
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan

class MarketPlacePlanAdapter(layoutResId: Int, context: Context, data: List<MarketPlacePlan>,
    val isSelectable: Boolean
) : BaseQuickAdapter<MarketPlacePlan, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so in a selectable list the first plan is drawn as selected until onPlanSelect
     * is called.
     */
    var selectedPos = 0
    /**
     * Off by default; when true, convert overwrites each card's layout width with width.
     */
    var isSetWidth = false
    /**
     * 84 percent of the screen width in pixels, computed once at construction with integer
     * division, e.g. 1080 * 84 / 100 = 907.
     */
    var width = context.resources.displayMetrics.widthPixels * 84 / 100

    public override fun convert(holder: BaseViewHolder, marketPlacePlan: MarketPlacePlan) {
        // The view with id cardView must be a CardView, otherwise this cast throws.
        val cardView = holder.getView<View>(R.id.cardView) as CardView
        if (isSetWidth) {
            cardView.layoutParams.width = width
        }
        holder.setText(R.id.tvTitle, marketPlacePlan.planHeader)
        holder.setText(R.id.tvPlanName, marketPlacePlan.planName)
        holder.setText(com.norvirex.norvirex.R.id.tvUptoPhotos, marketPlacePlan.photosCount)
        holder.setText(com.norvirex.norvirex.R.id.tvUptoCategories, marketPlacePlan.categoriesCount)
        holder.setText(com.norvirex.norvirex.R.id.tvUptoLocation, marketPlacePlan.locationsCount)
        // Currency and price are joined with no separator, e.g. "$" and "99" give "$99".
        holder.setText(R.id.tvPrice, marketPlacePlan.currency + marketPlacePlan.planPrice)
        // planNote and saveText are parsed as HTML, so markup in them renders as styled text
        // rather than raw tags.
        holder.setText(R.id.tvDescription, Html.fromHtml(marketPlacePlan.planNote))
        holder.setText(com.norvirex.norvirex.R.id.tvSave, Html.fromHtml(marketPlacePlan.saveText))
        // BaseViewHolder.setGone shows the view when its flag is true and sets it to GONE when
        // false, so each count row appears only when its value is non-null and not blank.
        holder.setGone(com.norvirex.norvirex.R.id.tvUptoPhotos, !marketPlacePlan.photosCount.isNullOrBlank())
        holder.setGone(com.norvirex.norvirex.R.id.tvUptoCategories, !marketPlacePlan.categoriesCount.isNullOrBlank())
        holder.setGone(com.norvirex.norvirex.R.id.tvUptoLocation, !marketPlacePlan.locationsCount.isNullOrBlank())
        holder.setGone(com.norvirex.norvirex.R.id.tvSave, !marketPlacePlan.saveText.isNullOrBlank())

        // A selectable list shows the tick and picks the style by position; a non-selectable list
        // hides the tick and always uses the unselected style.
        if (isSelectable) {
            holder.setGone(com.norvirex.norvirex.R.id.ivTick, true)
            // The comparison runs on every bind, so rows keep the right style as their holders are
            // recycled.
            if (selectedPos == holder.adapterPosition) {
                styleSelected(holder)
            } else {
                styleUnselected(holder)
            }
        } else {
            styleUnselected(holder)
            holder.setGone(com.norvirex.norvirex.R.id.ivTick, false)
        }

        // A plan id of 0 is the free plan, which shows how many posts are left
        if (marketPlacePlan.planId != null && marketPlacePlan.planId == 0) {
            // postCount is converted to a string and passed as the format argument of
            // free_post_left.
            holder.setText(com.norvirex.norvirex.R.id.tvPostLeft, mContext.getString(com.norvirex.norvirex.R.string.free_post_left, marketPlacePlan.postCount.toString()))
            holder.setGone(com.norvirex.norvirex.R.id.tvPostLeft, false)
            holder.setGone(com.norvirex.norvirex.R.id.lnrPrice, true)
        } else {
            holder.setGone(com.norvirex.norvirex.R.id.tvPostLeft, false)
            holder.setGone(com.norvirex.norvirex.R.id.lnrPrice, true)
        }
        holder.setGone(R.id.tvNote, false)

        // The clock icon is placed at the start edge of tvPostLeft on every bind.
        val tvPostLeft = holder.getView<TextView>(com.norvirex.norvirex.R.id.tvPostLeft)
        tvPostLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(com.norvirex.norvirex.R.drawable.ic_clock, mContext),
            null,
            null,
            null
        )
    }

    /**
     * Sets a white card, dark gray texts, the gray divider color and the unselected tick image.
     */
    fun styleUnselected(holder: BaseViewHolder) {
        (holder.getView<View>(R.id.cardView) as CardView).setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                com.norvirex.norvirex.R.color.white
            )
        )
        holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setTextColor(R.id.tvPlanName, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvSave, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setTextColor(R.id.tvDescription, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvUptoPhotos, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvUptoCategories, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvUptoLocation, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.dark_gray))
        holder.setBackgroundColor(R.id.ivDivider, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.gray_divider))
        holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.ic_round_tick_unselected)
    }

    /**
     * Uses the same views as styleUnselected: a dark card, white texts except a yellow plan name,
     * a white divider and the selected tick.
     */
    fun styleSelected(holder: BaseViewHolder) {
        (holder.getView<View>(R.id.cardView) as CardView).setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                com.norvirex.norvirex.R.color.dark_bold_text
            )
        )
        holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setTextColor(R.id.tvPlanName, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.yellow_text))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvSave, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setTextColor(R.id.tvDescription, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvUptoPhotos, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvUptoCategories, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setTextColor(com.norvirex.norvirex.R.id.tvUptoLocation, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setBackgroundColor(R.id.ivDivider, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        holder.setImageResource(com.norvirex.norvirex.R.id.ivTick, com.norvirex.norvirex.R.drawable.ic_round_tick_selected)
    }

    /**
     * The whole list is rebound so that the previously selected card also returns to the
     * unselected style; position is stored as given, with no range check.
     */
    fun onPlanSelect(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }
}
