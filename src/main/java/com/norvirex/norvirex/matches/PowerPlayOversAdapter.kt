/*
 * Binds a list of power-play overs. Each row shows its over number, and its background colour
 * reflects whether the over is in the power play or is disabled. The adapter also lets callers
 * toggle an over and read back all selected overs as a comma-separated string.
 */
package com.norvirex.norvirex.matches

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PowerPlayOver

class PowerPlayOversAdapter(private val context: Context, layoutResId: Int, private val mDataArray: List<PowerPlayOver>) :
        BaseQuickAdapter<PowerPlayOver, BaseViewHolder>(layoutResId, mDataArray) {


    fun getSelectedOvers():String {
        var selectedOvers = ""
        // For example, if overs 1, 2 and 3 are present and only overs 1 and 3 have isPowerPlay ==
        // 1, the result is "1,3". If no over is selected, the result is an empty string.
        for (i in 0 until mData.size) {
            if (mData[i].isPowerPlay == 1) {
                if (selectedOvers.isEmpty()) {
                    selectedOvers = mData[i].over.toString()
                } else {
                    selectedOvers += ",${mData[i].over}"
                }
            }
        }
        return selectedOvers
    }

    fun setSelection(isSelected: Boolean, position: Int) {
        // The caller passes in the row's current state, so true clears the flag and false sets it.
        // The whole list is then redrawn.
        mData[position].isPowerPlay = if (isSelected) 0 else 1
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PowerPlayOver) {
        holder.setText(R.id.tvOver, "${item.over}")
        // The power-play colour takes priority over the disabled colour, so an over that is both
        // selected and disabled shows as green.
        if (item.isPowerPlay == 1) {
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.header_green))
        } else if (item.isDisable == 1) {
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.background_color))
        } else {
            holder.setBackgroundColor(R.id.tvOver, ContextCompat.getColor(context, R.color.white))
        }
    }


}
