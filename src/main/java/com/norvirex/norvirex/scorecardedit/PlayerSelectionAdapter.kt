/*
 * Shows players as cards, with at most one of them drawn as selected. selectedPos holds the layout
 * position of the chosen row, with -1 meaning none. convert picks which look to apply on each
 * bind, and this adapter never changes selectedPos itself, so callers must set it and refresh the
 * rows.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

import java.util.ArrayList

class PlayerSelectionAdapter(layoutId: Int, data: ArrayList<Player>, mActivity: Activity) : BaseQuickAdapter<Player, BaseViewHolder>(layoutId, data) {
    /**
     * The layout position of the selected row; any negative value means no row is selected.
     */
    var selectedPos = -1
    internal var mActivity: Activity = mActivity

    /**
     * Draws the normal, unchosen look with low elevation.
     */
    fun markUnselected(v: View) {
        val card = v.findViewById<CardView>(R.id.card_view)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        v.findViewById<View>(R.id.imgSelected).visibility = View.GONE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.GONE
        card.cardElevation = 4f
    }

    /**
     * Mirrors markUnselected: it uses the green background, shows the selection badge and its
     * background, and raises elevation from 4 to 10.
     */
    fun markSelected(v: View) {
        val card = v.findViewById<CardView>(R.id.card_view)
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        v.findViewById<View>(R.id.imgSelected).visibility = View.VISIBLE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        card.cardElevation = 10f
    }

    override fun convert(holder: BaseViewHolder, player: Player) {
        holder.setText(R.id.tvPlayerName,player.name)
        // A null photo uses the placeholder drawable; any other value, including an empty string,
        // is passed to the URL loader.
        if (player.photo == null) {
            holder.setImageResource(R.id.imgPlayer,R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, player.photo,holder.getView<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/")

        }
        // Every bind applies one of the two looks explicitly, so a recycled view cannot keep an
        // earlier selection.
        if (selectedPos >= 0) {
            if (selectedPos == holder.layoutPosition) {
                markSelected(holder.convertView)
            } else {
                markUnselected(holder.convertView)
            }
        } else {
            markUnselected(holder.convertView)
        }
    }


}
