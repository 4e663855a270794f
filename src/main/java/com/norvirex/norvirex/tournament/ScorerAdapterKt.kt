/*
 * Renders each scorer as a card with name, pro tag, profile photo or a fallback drawable, and a
 * delete button. Whether that button shows depends on creatorId, loginUserId and the scorer's
 * userId, so the caller sets those fields before rows bind. In multiple-selection mode,
 * onTeamClick toggles a model's isSelected flag and the selectedTeams list. notifyDataSetChanged
 * then makes convert restyle every card from those flags.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScorerModelKt

/**
 * Lists scorers; only the creator may see the delete action on other scorers.
 */
class ScorerAdapterKt(
    layoutResId: Int,
    data: MutableList<ScorerModelKt>,
    mContext: Activity,
    private var isMultipleSelection: Boolean
) : BaseQuickAdapter<ScorerModelKt, BaseViewHolder>(layoutResId, data) {

    /**
     * Tapped scorers in tap order, kept in step with the isSelected flags only through
     * onTeamClick; removal relies on the model's equality.
     */
    internal var selectedTeams = ArrayList<ScorerModelKt>()
    internal var creatorId: String = ""
    internal var loginUserId: String = ""

    private fun setUnselectedStyle(holder: BaseViewHolder) {
        // Casts the row root, so the item layout's root must be a CardView or this throws
        // ClassCastException.
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        holder.getView<View>(R.id.imgSelected).visibility = View.GONE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        cardView.cardElevation = 4.0f
    }

    private fun setSelectedStyle(holder: BaseViewHolder) {
        val cardView = holder.itemView as CardView
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.green_background_color
            )
        )
        holder.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.cardElevation = 10.0f

    }

    /**
     * Flips data[position] but adds or removes the passed scorer, so the two must be the same item
     * for the list and the flags to agree.
     */
    fun onTeamClick(position: Int, scorer: ScorerModelKt) {
        if (data[position].isSelected) {
            data[position].isSelected = false
            selectedTeams.remove(scorer)
        } else {
            data[position].isSelected = true
            selectedTeams.add(scorer)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, scorer: ScorerModelKt?) {
        holder.setText(R.id.tvTeamName, scorer!!.name)
        // With this library's setGone, true makes the view visible and false hides it, so the pro
        // tag appears only when isPlayerPro is 1.
        holder.setGone(R.id.ivProTag, scorer.isPlayerPro == 1)
        // profilePhoto must be non-null or this throws; a blank string shows the about drawable
        // instead of loading a URL.
        if (!scorer.profilePhoto!!.isBlank()) {
            val imgTeamLogo = holder.getView<SquaredImageView>(R.id.imgTeamLogo)
            Utils.setImageFromUrl(
                mContext,
                scorer.profilePhoto,
                imgTeamLogo,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        } else {
            holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
        }
        // Registered on every bind, even when the button ends up hidden below.
        holder.addOnClickListener(R.id.btnDelete)
        // The button shows only when the logged-in user is the creator and this row is another
        // user. Example: creatorId "7", loginUserId "7", scorer userId "9" shows it, while scorer
        // userId "7" hides it. Any other logged-in user sees it hidden on every row.
        if (loginUserId == creatorId) {
            if (creatorId == scorer.userId) {
                holder.setGone(R.id.btnDelete, false)
            } else {
                holder.setGone(R.id.btnDelete, true)
            }
        } else {
            holder.setGone(R.id.btnDelete, false)
        }
        // Outside multiple-selection mode the card style is never set here, so rows keep the
        // layout's own look.
        if (isMultipleSelection) {
            if (data[holder.adapterPosition].isSelected) {
                setSelectedStyle(holder)
            } else {
                setUnselectedStyle(holder)
            }
        }
    }
}
