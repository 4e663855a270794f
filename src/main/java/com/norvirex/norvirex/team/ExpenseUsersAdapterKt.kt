/*
 * Shows each user's share of an expense with name, amount in the app's current currency and photo,
 * and lets rows be toggled as selected. setOnItemClick flips the flag and updates selectedPlayers.
 * notifyItemChanged then makes convert restyle the card through markSelectedCard or
 * markUnselectedCard. The settle button is registered as a child click for the owner to handle.
 */
package com.norvirex.norvirex.team

import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ExpensePerUserModel

class ExpenseUsersAdapterKt(layoutResId: Int, itemPlayer: List<ExpensePerUserModel>) : BaseQuickAdapter<ExpensePerUserModel, BaseViewHolder>(layoutResId, itemPlayer) {
    var selectedPlayers: ArrayList<ExpensePerUserModel> = ArrayList()
    /**
     * The two mark methods are exact opposites: a white card with the check and overlay hidden at
     * elevation 8, versus a green card with both shown at elevation 10.
     */
    fun markUnselectedCard(v: View) {
        val cardView = v.findViewById<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                        mContext, R.color.white
                )
        )
        v.findViewById<View>(R.id.imgSelected).visibility = View.GONE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.GONE
        cardView.cardElevation = 8.0f
    }

    fun markSelectedCard(v: View) {
        val cardView = v.findViewById<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                        mContext,
                        R.color.green_background_color
                )
        )
        v.findViewById<View>(R.id.imgSelected).visibility = View.VISIBLE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.cardElevation = 10.0f
    }
    /**
     * The flag is toggled on data[position], but teamPlayers is what gets added or removed, so
     * callers must pass the item at that position to keep the two in sync.
     */
    fun setOnItemClick(position: Int, teamPlayers: ExpensePerUserModel) {
        if (data[position].isSelected) {
            data[position].isSelected = !data[position].isSelected
            selectedPlayers.remove(teamPlayers)
        } else {
            data[position].isSelected = !data[position].isSelected
            selectedPlayers.add(teamPlayers)
        }
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, expenseModel: ExpensePerUserModel) {
        helper.setText(R.id.tvUserName, expenseModel.splitUserName)
        // The currency and amount are joined with one space, so currency "USD" and amount 250 give
        // "USD 250".
        helper.setText(R.id.tvExpenseAmount, NorviRex.getApp().database.currentUserCurrency + " " + expenseModel.splitUserAmount)

        val imgUser = helper.getView<CircleImageView>(com.norvirex.andhra.R.id.imgPlayer)
        if (Utils.isEmptyString(expenseModel.profilePhoto))
            imgUser.setImageResource(R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(mContext, expenseModel.profilePhoto, imgUser, true, true, -1, false, null, "m", "user_profile/")

        helper.addOnClickListener(R.id.btnSettle)

        // Both branches are needed because recycled item views still carry the previous row's
        // styling.
        if (expenseModel.isSelected) helper.itemView.also { markSelectedCard(it) } else helper.itemView.also { markUnselectedCard(it) }
    }

}
