/*
 * Lays out one stats row with one item per header string, each cell showing the statData value
 * stored under that header. Grid mode shows the header as a title beside its value. Otherwise a
 * cell shows only the value, at a fixed pixel width, styled as a header row or a data row. The
 * caller sets width and isGridView before the list is bound.
 */
package com.norvirex.norvirex.login

import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R

class PlayerStatsAdapterInsideKt(layoutResId: Int, headers: ArrayList<String>?,private val statData:HashMap<String,String>?,val isHeader:Boolean) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, headers) {
    /**
     * Width in pixels for each list-mode cell, applied to the cell's layout params; it stays 0
     * unless the owner sets it.
     */
    var width:Int=0
    var isGridView=false
    override fun convert(holder: BaseViewHolder, data: String) {

        if(isGridView){
            holder.setText(R.id.tvTitle,data)
            // A header with no entry in statData, or a null map, gives null, so the value view
            // gets null text.
            holder.setText(com.norvirex.norvirex.R.id.tvValue,statData?.get(data))
        }else{
            val tvTitle = holder.getView<com.norvirex.android.view.TextView>(R.id.tvTitle)
            val relMain = holder.getView<LinearLayout>(R.id.lnrData)
            // The existing layout params object is changed in place with the new width.
            val linearParams = relMain.layoutParams
            linearParams.width=width
            tvTitle.setText(statData?.get(data))
            // A header row uses 12sp semibold text on raw_background; a data row uses 15sp regular
            // text on white.
            if(isHeader) {
                tvTitle.setTextSize(12f)
                // A typeface is built from assets on every bind, with the asset path read from a
                // string resource.
                tvTitle.setTypeface(
                    Typeface.createFromAsset(
                        mContext.assets,
                        mContext.getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold)
                    )
                )
                holder.setBackgroundColor(R.id.lnrData,ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.raw_background))
            }else{
                tvTitle.setTextSize(15f)
                tvTitle.setTypeface(
                    Typeface.createFromAsset(
                        mContext.assets,
                        mContext.getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular)
                    )
                )
                holder.setBackgroundColor(R.id.lnrData,ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.white))
            }
        }

    }
}
