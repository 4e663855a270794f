/*
 * Binds FilterModel rows to cards, marking selected rows with a green background, higher elevation
 * and an active tick icon. With hasMultipleSelection each row follows its own isCheck flag;
 * otherwise only the row whose id equals selectedPlayerId is marked, and binding stores that row's
 * position in selectedPlayerIndex. onFilterModelClick toggles a row's flag, keeps
 * selectedFilterModels in step with it, stores the clicked id and index, and redraws every row.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel

class FilterPlayerAdapterKt(layoutResId: Int, data: List<FilterModel>, mContext: Activity, var hasMultipleSelection: Boolean) :
    BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts as "-1", so in single mode a row is marked only if its id equals this string.
     */
    var selectedPlayerId = "-1"
    var selectedPlayerIndex = 0
    internal var selectedFilterModels: ArrayList<FilterModel> = ArrayList()

    override fun convert(holder: BaseViewHolder, filterModel: FilterModel) {
        holder.setText(R.id.tvName, filterModel.name)
        if (hasMultipleSelection) {
            // Reads the flag from data at the holder's adapter position rather than from the bound
            // model.
            if (data[holder.adapterPosition].isCheck) {
                applySelectedStyle(holder)
                holder.setImageResource(
                    R.id.ivTick,
                    R.drawable.player_selection_active
                )
            } else {
                applyUnselectedStyle(holder)
                holder.setImageResource(
                    R.id.ivTick,
                    R.drawable.player_selection
                )
            }
        } else {

            if (selectedPlayerId == filterModel.id) {
                selectedPlayerIndex = holder.adapterPosition
                applySelectedStyle(holder)
                holder.setImageResource(
                    R.id.ivTick,
                    R.drawable.player_selection_active
                )
            } else {
                applyUnselectedStyle(holder)
                holder.setImageResource(
                    R.id.ivTick,
                    R.drawable.player_selection
                )
            }
            holder.setGone(R.id.ivTick, false)
        }
    }

    fun applySelectedStyle(helper: BaseViewHolder) {
        val cardView = helper.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        // Selected cards sit at elevation 10 against 4 for unselected ones, so the chosen row
        // stands out.
        cardView.cardElevation = 10F
    }

    fun applyUnselectedStyle(helper: BaseViewHolder) {
        val cardView = helper.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        cardView.cardElevation = 4F
    }


    /**
     * Clicking a row twice first adds and then removes the passed model; selectedPlayerId and
     * selectedPlayerIndex take the clicked row either way, so in single mode that row stays
     * marked.
     */
    fun onFilterModelClick(position: Int, round: FilterModel) {
        if (data[position].isCheck) {
            data[position].isCheck = false
            selectedFilterModels.remove(round)
        } else {
            data[position].isCheck = true
            selectedFilterModels.add(round)
        }
        selectedPlayerIndex = position
        selectedPlayerId = data[position].id

        notifyDataSetChanged()
    }


}
