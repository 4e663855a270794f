/*
 * Binds a single-choice list of live-stream plans. setSingleCheckItem records the chosen position
 * and plan and triggers a full rebind. convert then styles each row from selectionIndex and
 * rewrites the item's isCheck flag to match. Selected rows get a coloured card, white semibold
 * text and a filled tick; other rows get a white card, black regular text and, when isFreePlan is
 * true, the disable overlay.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.LiveSteamPlan
import com.orhanobut.logger.Logger

class LiveStreamPlanAdapter(
    private val context: Context, layout: Int,
    mDataArray: MutableList<LiveSteamPlan>
    , var isFreePlan: Boolean
) :
    BaseQuickAdapter<LiveSteamPlan, BaseViewHolder>(layout, mDataArray) {


    /**
     * Sets single check item.
     * @param pos position to check
     */
    fun setSingleCheckItem(pos: Int) {
        // pos must lie inside the list or data[pos] throws; with three plans and pos 1 the flags
        // become 0, 1, 0 and selectionIndex becomes 1.
        val size = data.size
        for (i in 0 until size) {
            if (i == pos) {
                data[i].isCheck = 1
            } else {
                data[i].isCheck = 0
            }
        }
        selectionIndex = pos
        selectedPlan = data[pos]
        // The whole list is rebound because the previously selected row also has to lose its
        // styling.
        notifyDataSetChanged()
    }

    var selectedPlan: LiveSteamPlan? = null
    /**
     * -1 matches no bound position, so no row is styled as selected until setSingleCheckItem runs.
     */
    var selectionIndex = -1
    private val plans: MutableList<LiveSteamPlan> = mDataArray

    override fun convert(holder: BaseViewHolder, data: LiveSteamPlan) {
        holder.setText(R.id.tvPlanName, data.planName)

        // Only match-type plans show a price, built as a space, then the currency, then the price,
        // so currency $ with price 99 gives " $99"; other plans get an empty string.
        holder.setText(
            R.id.tvPrice,
            if (data.planType.equals(AppConstants.LIVE_STREAM_PLAN_MATCH))
                " " + data.currency + data.planPrice else ""
        )
        Logger.d("isFreePlan $isFreePlan")

        val cardMain = holder.getView<CardView>(R.id.cardMain)

        // isCheck is reassigned in both branches, so after every bind it agrees with
        // selectionIndex.
        if (selectionIndex == holder.adapterPosition) {
            holder.setImageResource(R.id.ivTick, R.drawable.ic_round_tick_selected_white)
            holder.setGone(R.id.viewDisable, false)
            data.isCheck = 1
            cardMain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.win_team))
            Utils.setTypeFace(
                mContext,
                holder.getView(R.id.tvPlanName),
                mContext.getString(R.string.font_sourcesans_pro_semibold)
            )
            Utils.setTypeFace(
                mContext,
                holder.getView(R.id.tvPrice),
                mContext.getString(R.string.font_sourcesans_pro_semibold)
            )
            holder.setTextColor(R.id.tvPlanName, ContextCompat.getColor(context, R.color.white))
            holder.setTextColor(R.id.tvPrice, ContextCompat.getColor(context, R.color.white))
        }
        else {
            // The disable overlay is only shown on unselected rows, so a free plan greys out every
            // plan except the selected one.
            holder.setGone(R.id.viewDisable, isFreePlan)
            cardMain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            data.isCheck = 0
            holder.setImageResource(R.id.ivTick, R.drawable.ic_round_tick_unselected)
            holder.setTextColor(R.id.tvPlanName, ContextCompat.getColor(context, R.color.black_text))
            holder.setTextColor(R.id.tvPrice, ContextCompat.getColor(context, R.color.black_text))
            Utils.setTypeFace(
                mContext,
                holder.getView(R.id.tvPlanName),
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
            Utils.setTypeFace(
                mContext,
                holder.getView(R.id.tvPrice),
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
        }


    }
}
