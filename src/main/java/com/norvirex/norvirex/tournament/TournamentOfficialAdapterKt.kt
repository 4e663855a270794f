/*
 * Shows MatchOfficials as cards and tracks at most one selected card by position. setSelection
 * records or clears the choice and then calls notifyDataSetChanged, which re-runs convert for
 * every row. convert picks applySelectedStyle or applyUnselectedStyle by comparing selectedPos
 * with the row's layoutPosition. When hasAddDeleteOption is set, row 0 is drawn as an add tile.
 * creatorId and loginUserId are assigned from outside and decide the delete button's visibility.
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
import com.norvirex.norvirex.model.MatchOfficials

class TournamentOfficialAdapterKt(layoutResId: Int, data: List<MatchOfficials>, mContext: Activity, private var hasAddDeleteOption: Boolean) : BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutResId, data) {
    var selectedOfficial: MatchOfficials? = null
    /**
     * -1 means no card is selected, and selectedOfficial is then null.
     */
    var selectedPos = -1
    internal var creatorId: String = ""
    internal var loginUserId: String = ""
    override fun convert(holder: BaseViewHolder, scorer: MatchOfficials?) {
        // A null item throws here, so every entry in data must be non-null.
        with(scorer!!) {
            holder.setText(R.id.tvTeamName, name)
            holder.setGone(R.id.ivProTag, false)
            if (!profilePhoto.isBlank()) {
                val userLogo = holder.getView<SquaredImageView>(R.id.imgTeamLogo)
                Utils.setImageFromUrl(mContext, profilePhoto, userLogo, true, true, -1, false, null, "m", "services_media/")
            } else {
                holder.setImageResource(R.id.imgTeamLogo, R.drawable.about)
            }
            holder.addOnClickListener(R.id.btnDelete)
            // Both ids start as "", so they match until the host assigns them.
            if (loginUserId == creatorId) {
                holder.setGone(R.id.btnDelete, true);
            } else {
                holder.setGone(R.id.btnDelete, false);
            }
            // This runs after the photo branch, so on row 0 the add icon replaces any logo set
            // above.
            if (hasAddDeleteOption) {
                if (holder.layoutPosition == 0) {
                    holder.setImageResource(R.id.imgTeamLogo, R.drawable.add_icon_square)
                    holder.setGone(R.id.btnDelete, false)
                } else {
                    holder.addOnClickListener(R.id.btnDelete)
                }
            }
            // Both styles set background, elevation and marker visibility, so a recycled card
            // always loses the previous row's look.
            if (selectedPos == holder.layoutPosition) {
                applySelectedStyle(holder)
            } else {
                applyUnselectedStyle(holder)
            }
        }
    }


    fun applyUnselectedStyle(holder: BaseViewHolder) {
        // The item layout's root view must be a CardView, or this cast throws.
        val sItemCard: CardView = holder.itemView as CardView
        sItemCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        holder.getView<View>(R.id.imgSelected).visibility = View.GONE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        sItemCard.cardElevation = 4.0f
    }

    fun applySelectedStyle(holder: BaseViewHolder) {
        val sItemCard: CardView = holder.itemView as CardView
        sItemCard.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        holder.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        sItemCard.cardElevation = 10.0f
    }


    /**
     * Choosing the current position clears the selection; any other position replaces it. For
     * example, with selectedPos at 2, calling setSelection(2) gives -1 and null, and
     * setSelection(3) gives 3 and data[3]. A position outside data throws.
     */
    fun setSelection(position: Int) {
        if (selectedPos == position) {
            selectedPos = -1
            selectedOfficial = null
        } else {
            selectedPos = position
            selectedOfficial = data[position]
        }
        notifyDataSetChanged()
    }
}
