/*
 * Binds one table row per stats map, each holding a nested horizontal list drawn by
 * PlayerStatsAdapterInsideKt over the shared headers. Row 0 is flagged as the header row. Every
 * cell gets a width worked out as a percentage of the screen width minus 60dp.
 */
package com.norvirex.norvirex.login

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.luck.picture.lib.R

class PlayerStatsAdapterTopKt(layoutResId: Int,val headers:ArrayList<String>?, private val statData: ArrayList<HashMap<String,String>>?) :
    BaseQuickAdapter<HashMap<String,String>, BaseViewHolder>(layoutResId, statData) {
    override fun convert(holder: BaseViewHolder, data: HashMap<String, String>) {

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // A new inner adapter is built on every bind, and it is marked as the header row only when
        // the holder's adapter position is 0.
        val dataAdapter = PlayerStatsAdapterInsideKt(com.norvirex.norvirex.R.layout.raw_player_stats_value_data, headers,data,(holder.adapterPosition==0))
        var wp = 0
        // headers is force-unwrapped, so a null list throws here, and an empty list would divide
        // by zero on the next line.
        val p = headers!!.size
        // The percentage is 102 divided by the header count, with integer division, and uses a
        // divisor of 6 from seven headers up. For example, 4 headers give 25 and 8 headers give
        // 17. With a 900px usable width, 25% is 900 * 25 / 100 = 225px per cell.
        if(p<7){
            wp = (102/(headers.size)).toInt()
        }else{
            wp = 102/6
        }
        // The 60dp is converted to pixels first; at density 3 it is 180px, so a 1080px screen
        // leaves 900px.
        val width = (mContext.resources.displayMetrics.widthPixels-Utils.convertDp2Pixels(mContext,60))
        val p1 = width.toFloat() * wp
        dataAdapter.width =(p1/100).toInt()
        recyclerView.adapter=dataAdapter
    }
}
