/*
 * Binds each PlayerDetail row by writing the player's name with a trailing comma into tvName,
 * underlining it and colouring it. Edited players are shown in green and all others in black. The
 * Context passed to the constructor is kept only so that these colour resources can be resolved.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.PlayerDetail

class BatsmanEditScorecardAdapterKt(mContext: Context, layoutResId: Int, data: List<PlayerDetail>?) : BaseQuickAdapter<PlayerDetail, BaseViewHolder>(layoutResId, data) {

    internal var context: Context = mContext

    /**
     * The playerDetail argument is force-unwrapped, so every item in the adapter's data must be
     * non-null. For example, a player named Rahul is shown as "Rahul,".
     */
    override fun convert(helper: BaseViewHolder, playerDetail: PlayerDetail?) {
        helper.setText(R.id.tvName, playerDetail!!.playerName + ",")

        val txtName: TextView = helper.getView(R.id.tvName)
        // OR-ing the flag adds the underline while keeping whatever paint flags the TextView
        // already has. Setting the flag again on a holder that is already underlined changes
        // nothing.
        txtName.setPaintFlags(txtName.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        // Both branches set a colour on every bind. A recycled holder that showed an edited player
        // would otherwise keep its green text when it is reused for an unedited one.
        val color = if (playerDetail.isEdited) {
            com.norvirex.norvirex.R.color.green_background_color
        } else {
            com.norvirex.norvirex.R.color.black_text
        }
        helper.setTextColor(R.id.tvName, ContextCompat.getColor(context, color))
    }
}
