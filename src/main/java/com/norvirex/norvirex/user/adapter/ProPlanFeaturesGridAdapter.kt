/*
 * Binds a feature comparison table in which each item is one feature row with three plan columns.
 * Each column cell has a show flag, an optional footer text and an icon coded as tick, cross or
 * dash. The three column containers are registered for child clicks, so taps reach the adapter's
 * child click listener, where the host can call onPlanSelect. selectedPos then holds the column
 * index, and every row is rebound so the same column is highlighted down the whole table.
 */
package com.norvirex.norvirex.user.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPlanFeatureGrid
import com.norvirex.norvirex.model.ProPlanItem

class ProPlanFeaturesGridAdapter(
    layoutResId: Int,
    data: List<ProPlanFeatureGrid>,
    val planData: List<ProPlanItem>
) : BaseQuickAdapter<ProPlanFeatureGrid, BaseViewHolder>(layoutResId, data) {

    /**
     * Index of the highlighted column, from 0 to 2 for the three columns. It starts at 0, so the
     * first column is highlighted by default.
     */
    var selectedPos: Int = 0

    /**
     * Every row is rebound because the highlight covers one column across all features, not a
     * single row.
     */
    fun onPlanSelect(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }

    public override fun convert(holder: BaseViewHolder, proPlanItem: ProPlanFeatureGrid) {
        val title = proPlanItem.title
        holder.setText(com.norvirex.andhra.R.id.tvTitle, title)
        // Registers each column container for the adapter's child click callback, which receives
        // the tapped view's id.
        holder.addOnClickListener(R.id.lnrRawOne)
        holder.addOnClickListener(R.id.lnrRawTwo)
        holder.addOnClickListener(R.id.lnrRawThree)


        // A column is shown only when its flag is exactly 1. A value of null, 0 or anything else
        // hides it.
        if (proPlanItem.isDisplayColOne != null && proPlanItem.isDisplayColOne == 1) {
            holder.setGone(R.id.lnrRawOne, true)
        } else {
            holder.setGone(R.id.lnrRawOne, false)
        }

        if (proPlanItem.isDisplayColTwo != null && proPlanItem.isDisplayColTwo == 1) {
            holder.setGone(R.id.lnrRawTwo, true)
        } else {
            holder.setGone(R.id.lnrRawTwo, false)
        }

        if (proPlanItem.isDisplayColThree != null && proPlanItem.isDisplayColThree == 1) {
            holder.setGone(R.id.lnrRawThree, true)
        } else {
            holder.setGone(R.id.lnrRawThree, false)
        }

        holder.setText(
            R.id.tvColumnOneText,
            proPlanItem.columnOneFooterText
        )

        // The footer text is visible only when it is non-blank.
        holder.setGone(
            R.id.tvColumnOneText,
            !proPlanItem.columnOneFooterText.isNullOrBlank()
        )

        // An icon value of 1 gives a tick and 0 gives a cross. Any other value, including null,
        // gives a dash.
        holder.setImageResource(
            R.id.imgColumnOneTick, when {
                proPlanItem.isColumnOne == 1 -> R.drawable.ic_tick_white_16
                proPlanItem.isColumnOne == 0 -> R.drawable.ic_cross_white_16
                else -> R.drawable.ic_dash
            }
        )

        holder.setText(
            R.id.tvColumnTwoText,
            proPlanItem.columnTwoFooterText
        )

        holder.setGone(
            R.id.tvColumnTwoText, !proPlanItem.columnTwoFooterText.isNullOrBlank()
        )

        // The column-two icon is hidden when isColumnTwo is 2. Columns one and three have no such
        // rule, so a 2 there shows a dash.
        holder.setGone(
            R.id.imgColumnTwoTick,
            proPlanItem.isColumnTwo != 2
        )

        holder.setImageResource(
            R.id.imgColumnTwoTick, when {
                proPlanItem.isColumnTwo == 1 -> R.drawable.ic_tick_white_16
                proPlanItem.isColumnTwo == 0 -> R.drawable.ic_cross_white_16
                else -> R.drawable.ic_dash
            }
        )

        holder.setText(
            R.id.tvColumnThreeText,
            proPlanItem.columnThreeFooterText
        )

        holder.setGone(
            R.id.tvColumnThreeText, !proPlanItem.columnThreeFooterText.isNullOrBlank()
        )

        holder.setImageResource(
            R.id.imgColumnThreeTick, when {
                proPlanItem.isColumnThree == 1 -> R.drawable.ic_tick_white_16
                proPlanItem.isColumnThree == 0 -> R.drawable.ic_cross_white_16
                else -> R.drawable.ic_dash
            }
        )

        // The selected column gets the pie_text color and the other two get dark_bold_text. For
        // example, a selectedPos of 1 highlights the middle column. Any value outside 0 to 2
        // matches no branch, so the backgrounds are left as they were.
        when (selectedPos) {
            0 -> {
                holder.setBackgroundColor(
                    R.id.lnrRawOne, ContextCompat.getColor(
                        mContext, R.color.pie_text
                    )
                )
                holder.setBackgroundColor(
                    R.id.lnrRawTwo,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
                holder.setBackgroundColor(
                    R.id.lnrRawThree,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
            }

            1 -> {
                holder.setBackgroundColor(
                    R.id.lnrRawOne,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
                holder.setBackgroundColor(
                    R.id.lnrRawTwo, ContextCompat.getColor(
                        mContext, R.color.pie_text
                    )
                )
                holder.setBackgroundColor(
                    R.id.lnrRawThree,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
            }
            2 -> {
                holder.setBackgroundColor(
                    R.id.lnrRawOne,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
                holder.setBackgroundColor(
                    R.id.lnrRawTwo,
                    ContextCompat.getColor(mContext, R.color.dark_bold_text)
                )
                holder.setBackgroundColor(
                    R.id.lnrRawThree,
                    ContextCompat.getColor(mContext, R.color.pie_text)
                )
            }
        }

    }

}
