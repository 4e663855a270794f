/*
 * Shows a list of Player rows with each player's name, team label and photo, and can highlight one
 * row. A caller chooses the highlighted row by passing its position to setPlayerSelect, which
 * stores it and rebinds every row. convert then fills each row and compares the row's layout
 * position with the stored value. On a match it applies the selected style; otherwise it applies
 * the unselected one.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

class TournamentAddMoreAwardsAdapterKt(
    layoutResId: Int, data: List<Player>,
    mContext: Activity
) : BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    /**
     * Layout position of the highlighted row. The starting value of -1 matches no row, so every
     * row draws unselected until setPlayerSelect is called.
     */
    private var selectedPosition: Int = -1

    /**
     * Resets the background to the plain color and hides both selection views. Row views are
     * reused, so this must undo everything applySelectedStyle turns on.
     */
    private fun applyUnselectedStyle(v: View) {
        v.findViewById<RelativeLayout>(R.id.rlMainData)
            .setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.raw_background
                )
            )

        v.findViewById<View>(R.id.imgSelected).visibility = View.GONE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.GONE

    }

    private fun applySelectedStyle(v: View) {
        v.findViewById<RelativeLayout>(R.id.rlMainData)
            .setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.green_background_color
                )
            )
        val imgSelected = v.findViewById<View>(R.id.imgSelected)
        imgSelected.visibility = View.VISIBLE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
    }

    /**
     * The whole list is rebound, not just the new row, and that is what clears the highlight from
     * the previously selected row.
     */
    fun setPlayerSelect(mPlayerSelect: Int) {
        this.selectedPosition = mPlayerSelect
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, searchResult: Player?) {
        holder.setText(R.id.tvPlayerName, searchResult?.playerName)
        holder.setGone(R.id.tvTeamName, true)
        holder.setText(R.id.tvTeamName, "Team " + searchResult?.teamName)
        val ciPlayerPhoto = holder.getView<CircleImageView>(R.id.ciPlayerPhoto)
        val cardView = holder.getView<CardView>(R.id.card_view)

        // adjust the margin programmatically
        val layoutParams = cardView.layoutParams as ViewGroup.MarginLayoutParams
        // Sets a 2 dp margin on all four sides, converted to pixels for the screen's density.
        layoutParams.setMargins(
            Utils.convertDp2Pixels(mContext, 2),
            Utils.convertDp2Pixels(mContext, 2),
            Utils.convertDp2Pixels(mContext, 2),
            Utils.convertDp2Pixels(mContext, 2)
        )

        // A row with no photo gets the bundled placeholder, so a reused view does not keep the
        // previous player's picture.
        if (Utils.isEmptyString(searchResult?.photo)) {
            holder.setImageResource(
                R.id.ciPlayerPhoto, R.drawable.ic_placeholder_player
            )
        } else {
            Utils.setImageFromUrl(
                mContext,
                searchResult?.photo,
                ciPlayerPhoto,
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        }
        // Both branches are needed because holders are recycled: a view that was once selected
        // must be reset explicitly. For example, after setPlayerSelect(3), only the row at
        // position 3 turns green.
        if (selectedPosition == holder.layoutPosition)
            applySelectedStyle(holder.itemView)
        else
            applyUnselectedStyle(holder.itemView)
    }
}
