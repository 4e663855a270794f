package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.WatchHighlight

/**
 * Highlight videos of the watch tab. setLock swaps the play icon for a lock icon (free limit
 * reached by a non-pro user); the list shows the change once items are rebound.
 */
class WatchHighlightAdapterKt(private val context: Context, layoutResId: Int, data: MutableList<WatchHighlight>?, private var isLock: Boolean) :
    BaseQuickAdapter<WatchHighlight, BaseViewHolder>(layoutResId, data) {

    fun setLock(lock: Boolean) {
        isLock = lock
    }

    override fun convert(holder: BaseViewHolder, item: WatchHighlight) {
        val title = StringBuilder(item.playerName ?: "")
        if (!Utils.isEmptyString(item.summary)) {
            if (title.isNotEmpty()) title.append(" - ")
            title.append(item.summary)
        }
        holder.setText(R.id.tvTitle, title.toString())
        holder.setImageResource(R.id.ivPlay, if (isLock) R.drawable.ic_lock_white else R.drawable.ic_play_white)
        Utils.setImageFromUrl(context, item.thumbnailUrl, holder.getView<ImageView>(R.id.ivThumbnail), true, true, -1, false, null, "", "")
    }
}
