/*
 * Binds each expense row to a team's name, an amount with the user's currency in front, a tappable
 * logo and an amount color. The isPendingExpense flag picks both the amount field (amountPayable
 * when true, amountSettled when false) and the color (red_link or win_team), so one adapter serves
 * both lists, with the fragment passing in its current filter.
 */
package com.norvirex.norvirex.team

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.ArrangeMatchTeamData

class YourExpenseHistoryAdapterKt (layoutResId: Int, itemPlayer: List<ArrangeMatchTeamData>,var isPendingExpense:Boolean): BaseQuickAdapter<ArrangeMatchTeamData, BaseViewHolder>(layoutResId, itemPlayer) {

    override fun convert(holder: BaseViewHolder, item: ArrangeMatchTeamData) {
        holder.setText(R.id.tvTeamName, item.teamName)

        // The currency is read from the app database at bind time, giving text of the form
        // "<currency> <amount>".
        holder.setText(com.norvirex.norvirex.R.id.tvExpenseAmount, "${NorviRex.getApp().database.currentUserCurrency} ${if(isPendingExpense) item.amountPayable else item.amountSettled}")

        val ivProfile = holder.getView<View>(R.id.imgPlayer) as ImageView
        // An empty logo loads with the default_player drawable passed in, and a set logo loads
        // with -1 in that position instead.
        if (Utils.isEmptyString(item.logo)) {
            Utils.setImageFromUrl(
                mContext,
                "",
                ivProfile,
                true,
                true,
                com.norvirex.norvirex.R.drawable.default_player,
                false,
                null,
                "",
                ""
            )
        } else {
            Utils.setImageFromUrl(
                mContext,
                item.logo,
                ivProfile,
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        }
        // The tap opens the full image even when the logo is empty.
        ivProfile.setOnClickListener {
            Utils.showFullImage(mContext, item.logo)
        }

        holder.setTextColor(com.norvirex.norvirex.R.id.tvExpenseAmount,
            ContextCompat.getColor(mContext,if (isPendingExpense) com.norvirex.norvirex.R.color.red_link else com.norvirex.norvirex.R.color.win_team))
    }
}
