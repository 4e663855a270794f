/*
 * Renders one row of a statistics table with one cell per header key, and each cell's text comes
 * from statData under that key. In grid mode a cell shows the key and its value. Otherwise it
 * shows only the value, at a fixed width and font, coloured by isHeader so that a header row
 * stands apart. width and isGridView are plain fields that the owner sets before the list binds.
 */
package com.norvirex.norvirex.login

import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.TextView

class PerformanceByMatchInningAdapterInsideKt(
    layoutResId: Int,
    headers: ArrayList<String>?,
    private val statData: HashMap<String, String>?,
    val isHeader: Boolean
) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, headers) {

    var width: Int = 0
    var isGridView = false

    override fun convert(holder: BaseViewHolder, data: String) {
        if (isGridView) {
            holder.setText(R.id.tvTitle, data)
            holder.setText(R.id.tvValue, statData?.get(data))
        } else {
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)

            // The width is written into the row's existing layout params, so the default 0 is
            // applied unless the owner assigns width first.
            val layoutParams = holder.getView<LinearLayout>(R.id.lnrData).layoutParams
            layoutParams.width = width
            tvTitle.text = statData?.get(data)
            tvTitle.textSize = 12F
            // The typeface is loaded from assets on every bind, using the file name held in the
            // string resource.
            tvTitle.typeface = Typeface.createFromAsset(
                mContext.assets,
                mContext.getString(R.string.font_sourcesans_pro_regular)
            )
            if (isHeader) {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_72797f))
                holder.setBackgroundColor(
                    R.id.lnrData,
                    ContextCompat.getColor(mContext, R.color.pie_text)
                )
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                holder.setBackgroundColor(
                    R.id.lnrData,
                    ContextCompat.getColor(
                        mContext,
                        R.color.dark_bold_text
                    )
                )
            }
        }
    }


}
