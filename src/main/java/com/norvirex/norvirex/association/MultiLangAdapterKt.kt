/*
 * Shows each FilterModel's name in a list row and highlights the one row whose layout position
 * equals selectionIndex with a green background and active icon. setPlayerSelect moves that index
 * and redraws every row, since convert picks the style only when a row is bound.
 */
package com.norvirex.norvirex.association

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel

class MultiLangAdapterKt(layoutResId: Int, data: List<FilterModel>, mContext: Activity) : BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first row shows as selected before any call to setPlayerSelect.
     */
    var selectionIndex = 0
    override fun convert(holder: BaseViewHolder, searchResult: FilterModel?) {

        holder.setText(R.id.tvLangName, searchResult?.name)
        // Both branches set a style because a recycled row view keeps the look it had before.
        if(selectionIndex == holder.layoutPosition)
            applySelectedStyle(holder.itemView)
        else
            applyUnselectedStyle(holder.itemView)

    }

   fun applyUnselectedStyle(rootView: View) {
        (rootView.findViewById<View>(R.id.rlMainData) as RelativeLayout).setBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
        rootView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.player_selectore)
    }

   fun applySelectedStyle(rootView: View) {
        (rootView.findViewById<View>(R.id.rlMainData) as RelativeLayout).setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_75_opacity))
        rootView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.player_selection_active)
    }
    fun setPlayerSelect(mPlayerSelect: Int) {
        selectionIndex = mPlayerSelect
        // Redraws every row so that both the old and the new selected rows rebind.
        notifyDataSetChanged()
    }
}
