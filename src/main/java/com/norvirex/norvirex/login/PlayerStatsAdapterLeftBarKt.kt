/*
 * Binds the fixed left column of a stats table: each row is a map, and the cell shows the value
 * stored under the constructor's key.
 */
package com.norvirex.norvirex.login

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.TextView

class PlayerStatsAdapterLeftBarKt(layoutResId: Int, val key:String,private val statData: ArrayList<HashMap<String,String>>?) :
    BaseQuickAdapter<HashMap<String,String>, BaseViewHolder>(layoutResId, statData) {
    override fun convert(holder: BaseViewHolder, data: HashMap<String, String>) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)

        // The value "-1" is shown as the label "Test". A missing key gives null, which fails the
        // equals check and sets null text.
        if(data[key].equals("-1"))
            tvTitle.setText("Test")
        else
            tvTitle.setText(data[key])

        // Row 0 is the header row and gets 12sp text; every other row gets 14sp. Every row uses
        // the semibold font.
        if(holder.adapterPosition==0)
           tvTitle.setTextSize(12f)
        else
            tvTitle.setTextSize(14f)

            tvTitle.setTypeface(Typeface.createFromAsset(mContext.assets,mContext.getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold)))
            // Marking the view selected lets a marquee ellipsize, where the layout sets one,
            // scroll the text.
            tvTitle.isSelected=true

    }
}
