/*
 * Binds team cards with a name and a logo, falling back to a drawable when there is no URL. With
 * multiple selection on, onTeamClick flips a team's isSelected flag and keeps selectedTeams in
 * step, and convert paints the card green or normal from that flag. isAddTeamOption turns the
 * first row into an add tile. isRequiredCardWidth fixes each card to width and shrinks the name
 * until it fits, which GroupAdapterKt relies on for its team strips.
 */
package com.norvirex.norvirex.tournament

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import android.view.View

class MyTeamsAdapterKt(
    layoutResId: Int, data: List<Team>, private val hasMultipleSelection: Boolean
) : BaseQuickAdapter<Team, BaseViewHolder>(layoutResId, data) {
    var isRequiredCardWidth = false
    internal var width = 0
    var isAddTeamOption = false
    /**
     * Holds the same Team objects as data, in click order; remove finds them through Team's
     * equality.
     */
    internal var selectedTeams: MutableList<Team> = ArrayList()

    fun setNormalCardStyle(holder: BaseViewHolder) {
        val v = holder.itemView as CardView
        v.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext, R.color.raw_background
            )
        )
        holder.getView<View>(R.id.imgSelected).visibility = View.GONE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE

        v.cardElevation = 4f
    }

    fun setHighlightedCardStyle(holder: BaseViewHolder) {
        val v = holder.itemView as CardView

        v.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext, R.color.green_background_color
            )
        )
        holder.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        v.cardElevation = 10f
    }

    fun onTeamClick(position: Int, team: Team) {

        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedTeams.remove(team)
        } else {
            data[position].isSelected = true
            selectedTeams.add(team)
        }
        // Only the clicked row is rebound, because selecting one team does not change how the
        // others look.
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: Team?) {

        holder.setText(com.norvirex.andhra.R.id.tvTeamName, item!!.name)
        if (item.teamLogoUrl != null) {
            val imgTeamLogo = holder.getView(R.id.imgTeamLogo) as SquaredImageView
            Utils.setImageFromUrl(
                mContext,
                item.teamLogoUrl,
                imgTeamLogo,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "team_logo/"
            )
        } else {
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
        }


        if (hasMultipleSelection) {
            // Without multiple selection the card keeps whatever style the layout or an earlier
            // bind gave it.
            if (data[holder.adapterPosition].isSelected) {
                setHighlightedCardStyle(holder)
            } else {
                setNormalCardStyle(holder)
            }
        }

        // This runs after the selection styling, so the first row always ends up as a normal,
        // unselected add tile.
        if (isAddTeamOption && holder.layoutPosition == 0) {
            holder.setGone(com.norvirex.andhra.R.id.btnDelete, false)
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square)
            setNormalCardStyle(holder)
        }

        if (isRequiredCardWidth) {
            val cardView: CardView = holder.getView(R.id.card_view)
            val params = cardView.layoutParams
            params.width = width
            // The name shrinks from 12sp until it fits the card's lines broken only between
            // words, so a long one-word name reads whole.
            val name: android.widget.TextView = holder.getView(R.id.tvTeamName)
            // The available line width is the card width minus the horizontal padding of the
            // name's parent, e.g. width 300 with 16 px on each side gives room 268.
            val room = width - (name.parent as View).run { paddingLeft + paddingRight }
            name.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 12f)
            // Each pass lays the text out at room width. It retries 1 px smaller while the text
            // needs more lines than maxLines, or while any line but the last ends on a non-space
            // character, which means a word was split. The textSize > 1 check stops the loop at 1
            // px.
            while (name.textSize > 1 && android.text.StaticLayout(name.text, name.paint, room, android.text.Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                    .run { lineCount > name.maxLines || (0 until lineCount - 1).any { !name.text[getLineEnd(it) - 1].isWhitespace() } }) {
                name.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, name.textSize - 1)
            }
        }

    }


}
