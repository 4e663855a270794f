/*
 * Binds each PlayerHighlight to a row with a formatted title, a thumbnail loaded from its URL and
 * a play or lock icon chosen by the adapter-wide isLock flag.
 */
package com.norvirex.norvirex.login

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.PlayerHighlight

class PlayerHighlightAdapterKt(mContext: Context, layoutResId: Int, data: MutableList<PlayerHighlight>?, isLock: Boolean) :
    BaseQuickAdapter<PlayerHighlight, BaseViewHolder>(layoutResId, data) {

    var selectedPosition = 0
    /**
     * Holds the constructor's Context, which the thumbnail load uses.
     */
    internal var context:Context
    var isLock:Boolean
    init {
        this.context = mContext
        this.isLock = isLock
    }

    /**
     * Title reads "<summary> vs <opponentTeam> dd-MM-yyyy", with the date converted from an
     * ISO-like timestamp.
     */
    private fun formatTitle(data: PlayerHighlight): String {
        return "${data.summary} vs ${data.opponentTeam} ${
            Utils.changeDateformate(
                data.matchDate,
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"
            )
        }"
    }

    override fun convert(holder: BaseViewHolder, data: PlayerHighlight) {

        holder.setText(R.id.tvTitle, formatTitle(data))

        // isLock applies to every row, and a change to it shows only after the rows are bound
        // again.
        holder.setImageResource(R.id.ivPlay,if (isLock){R.drawable.ic_lock_white}else{R.drawable.ic_play_white})

        Utils.setImageFromUrl(
            context,
            data.thumbnailUrl,
            holder.getView<ImageView>(R.id.ivThumbnail),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
    }
}
