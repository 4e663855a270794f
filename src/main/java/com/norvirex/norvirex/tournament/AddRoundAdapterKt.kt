/*
 * Shows a list of Round rows in one of three modes fixed at construction: multi-select,
 * single-select, or a delete icon per row. The caller passes row clicks to onRoundClick. It flips
 * the item's isSelected flag, keeps selectedRounds in step, records selectedPos and redraws every
 * row. convert then picks the card style and tick icon. In multi mode it reads each item's
 * isSelected flag; in single mode it only compares the row with selectedPos. If both flags are
 * passed as true, multi-select wins because convert checks it first.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Round

class AddRoundAdapterKt(layoutResId: Int, data: List<Round>, mContext: Activity, hasSingleSelection: Boolean, hasMultipleSelection: Boolean) :
        BaseQuickAdapter<Round, BaseViewHolder>(layoutResId, data) {

    /**
     * Rounds in the order they were picked; only onRoundClick adds to or removes from this list.
     */
    internal var selectedRounds: ArrayList<Round> = ArrayList()
    /**
     * -1 means no row has been clicked yet, so single mode draws every row unselected until the
     * first click.
     */
    var selectedPos = -1
    private var multipleSelection = false
    private var singleSelection = false

    init {
        this.multipleSelection = hasMultipleSelection
        this.singleSelection = hasSingleSelection

    }

    /**
     * Both style helpers set background and elevation every time because holders are recycled and
     * would otherwise keep the previous row's look.
     */
    private fun applyUnselectedStyle(holder: BaseViewHolder) {
        val card = holder.getView<CardView>(R.id.card_view)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        card.cardElevation = 4f
    }

    private fun applySelectedStyle(holder: BaseViewHolder) {
        val card = holder.getView<CardView>(R.id.card_view)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        card.cardElevation = 10f
    }


    /**
     * Example: clicking an unselected row at position 2 sets its isSelected to true, appends the
     * round to selectedRounds and sets selectedPos to 2. A second click on it clears the flag and
     * removes the round again.
     */
    fun onRoundClick(position: Int, round: Round) {
        selectedPos = position
        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedRounds.remove(round)

        } else {
            data[position].isSelected = true
            selectedRounds.add(round)
        }
        // Every row is rebound, which single mode needs so that the previously highlighted row is
        // redrawn unselected.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Round?) {
        holder.setText(
            com.norvirex.andhra.R.id.tvName,
            item!!.roundName
        )
        if (multipleSelection) {
            if (data[holder.adapterPosition].isSelected) {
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
        } else if (singleSelection) {
            // Single mode ignores isSelected and highlights only the row whose position equals the
            // last clicked position.
            if (selectedPos >= 0) {
                if (selectedPos == holder.adapterPosition) {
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
                applyUnselectedStyle(holder)
                holder.setImageResource(
                    R.id.ivTick,
                    R.drawable.player_selection
                )
            }
        } else {
            // With neither selection mode, the tick view becomes a delete button, registered as a
            // child click so the adapter's child click listener receives taps on it.
            holder.setImageResource(
                R.id.ivTick,
                R.drawable.delete
            )
            holder.addOnClickListener(R.id.ivTick)
        }
    }

}
