/*
 * Shows each OverlayItem as a name label with an icon above it.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R

class OverlayItemAdapter(context: Context, data: List<OverlayItem>?) : BaseQuickAdapter<OverlayItem, BaseViewHolder>(
    R.layout.raw_overlay_option, data) {
    var context: Context = context

    override fun convert(helper: BaseViewHolder, item: OverlayItem) {

        helper.setText(com.norvirex.andhra.R.id.tvName, item.name)
        // Registering tvName as a child click lets the host's child-click listener receive taps on
        // the label.
        helper.addOnClickListener(com.norvirex.andhra.R.id.tvName)

        var tvName: TextView=helper.getView(com.norvirex.andhra.R.id.tvName)
        // The resource name is turned into a drawable id and placed in the top compound slot, so
        // the icon sits above the text.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0,Utils
            .getResourceFromName(mContext, item.resourceName), 0, 0)


    }

}
