/*
 * Builds a table in which each item is one row's map of header key to value. Each row hosts a
 * nested PerformanceByMatchInningAdapterInsideKt over the shared headers. The row at adapter
 * position 0 is styled as the header, and the nested adapter stays in list mode because isGridView
 * is never set.
 */
package com.norvirex.norvirex.login

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.luck.picture.lib.R

class PerformanceByMatchInningAdapterTopKt(
    layoutResId: Int,
    val headers: ArrayList<String>?,
    private val statData: ArrayList<HashMap<String, String>>?
) :
    BaseQuickAdapter<HashMap<String, String>, BaseViewHolder>(layoutResId, statData) {


    override fun convert(holder: BaseViewHolder, statDataItem: HashMap<String, String>) {

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        holder.setBackgroundColor(
            com.norvirex.andhra.R.id.lnrMain,
            ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.pie_text)
        )

        val adapterStatValue = PerformanceByMatchInningAdapterInsideKt(
            com.norvirex.norvirex.R.layout.raw_player_stats_value_data,
            headers, statDataItem, (holder.adapterPosition == 0)
        )
        // Each cell gets 102 / size percent of the screen width minus 60dp, with size capped at 5.
        // With 4 headers, a 1080 px screen and 180 px for 60dp, width is 25 and each cell is 225
        // px. headers must be non-null and non-empty.
        val width = if (headers?.size!! < 6) {
            val size = headers.size
            (102 / size)
        } else {
            (102 / 5)
        }


        adapterStatValue.width =
            (mContext.resources.displayMetrics.widthPixels - Utils.convertDp2Pixels(
                mContext,
                60
            )) * width / 100
        recyclerView.adapter = adapterStatValue
    }

}
