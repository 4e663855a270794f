/*
 * Binds FilterModel items as legend rows with a title and a background chosen from the item's id.
 * Selection is single-choice: onItemClick clears the isCheck flag on every item and then sets it
 * on the tapped one. convert does not read isCheck; it only sets the title and picks the
 * background.
 */
package com.norvirex.norvirex.booking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.FilterModel

class LegendsAdapter(layoutResId: Int, data: List<FilterModel>?) :
    BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Position must be a valid index into data, otherwise the lookup throws. reset already calls
     * notifyDataSetChanged, so the extra notifyItemChanged only re-binds the tapped row again.
     */
    fun onItemClick(position: Int) {
        reset()
        data[position].isCheck = true
        notifyItemChanged(position)
    }

    fun reset() {
        for (i in 0 until data.size) {
            data[i].isCheck = false
        }
        notifyDataSetChanged()
    }


    public override fun convert(helper: BaseViewHolder, item: FilterModel) {
        helper.setText(R.id.tvTitle, item.name)

        // Id "0" gets a green border-only drawable, "1" green, "2" red and "3" light orange. Any
        // other id sets no background.
        when (item.id) {

            "0" -> {
                helper.setBackgroundRes(
                    com.norvirex.norvirex.R.id.lnrLegend,
                    com.norvirex.norvirex.R.drawable.border_background_green_border_no_padding
                )
            }

            "1" -> {
                helper.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_green)
            }

            "2" -> {
                helper.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_red)
            }

            "3" -> {
                helper.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_light_orange)
            }


        }
        helper.getView<TextView>(R.id.tvTitle)
    }
}
