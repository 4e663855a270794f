/*
 * Renders each group row as a card with its name and a tick icon. One of three modes fixed at
 * construction decides how the row looks. In multiple selection it reads each model's isSelected
 * flag. In single selection it compares the row with selectedPos. Otherwise the icon becomes a
 * delete button with a child click listener. Row taps go to onRoundClick, which updates that state
 * and redraws every row through notifyDataSetChanged, so convert recomputes styling from it.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroupsModelKt

/**
 * Lists round groups with single selection, multiple selection or a delete action.
 */
class RoundWiseGroupsAdapterKt(layoutResId: Int, data: MutableList<GroupsModelKt>,
                               mContext: Activity,
                               private var isSingleSelection: Boolean,
                               private var isMultipleSelection: Boolean)
    : BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds tapped models in tap order; a second tap removes the item by equality, so the list
     * mirrors the isSelected flags only while taps go through onRoundClick.
     */
    internal var selectedRounds = ArrayList<GroupsModelKt>()
    /**
     * Starts at 0, so in single-selection mode the first row is drawn selected before any tap; a
     * negative value draws every row unselected.
     */
    var selectedPos: Int = 0
    private fun setUnselectedStyle(holder: BaseViewHolder) {
        val cardView = holder.getView<CardView>(R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        // Elevation 4 here versus 10 in setSelectedStyle is the visual difference besides the
        // background colour.
        cardView.cardElevation = 4.0f
    }

    private fun setSelectedStyle(holder: BaseViewHolder) {
        val cardView = holder.getView<CardView>(R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        cardView.cardElevation = 10.0f

    }

    /**
     * Flips the flag on data[position] but adds or removes the passed round, so callers must pass
     * the item at that position. A null isSelected throws here. selectedPos is set on every tap,
     * deselecting ones included, so single-selection mode keeps the last tapped row highlighted.
     */
    fun onRoundClick(position: Int, round: GroupsModelKt) {
        selectedPos = position
        if (data[position].isSelected!!) {
            data[position].isSelected = false
            selectedRounds.remove(round)
        } else {
            data[position].isSelected = true
            selectedRounds.add(round)
        }
        notifyDataSetChanged()
    }

    /**
     * Views are recycled, so each selection branch sets both card style and icon to undo whatever
     * the view showed before.
     */
    override fun convert(holder: BaseViewHolder, round: GroupsModelKt?) {
        holder.setText(R.id.tvName, round!!.groupName)
        if (isMultipleSelection) {
            // Reads the flag by adapter position rather than from round; a null flag throws.
            if (data[holder.adapterPosition].isSelected!!) {
                setSelectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setUnselectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        } else if (isSingleSelection) {
            if (selectedPos >= 0) {
                if (selectedPos == holder.adapterPosition) {
                    setSelectedStyle(holder)
                    holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
                } else {
                    setUnselectedStyle(holder)
                    holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
                }
            } else {
                setUnselectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        } else {
            // In delete mode the card style is left untouched, and taps on ivTick reach the
            // adapter's item child click listener.
            holder.setImageResource(R.id.ivTick, R.drawable.delete)
            holder.addOnClickListener(R.id.ivTick)
        }
    }
}
