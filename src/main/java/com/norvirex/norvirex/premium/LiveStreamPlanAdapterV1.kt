/*
 * Shows plan cards in a quick-adapter list with single selection. setSingleCheckItem flags one
 * plan in the data, stores its index and object, and rebinds all rows. convert then styles each
 * row by comparing its adapter position with selectionIndex.
 */
package com.norvirex.norvirex.premium

import android.content.Context
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.LiveSteamPlan

class LiveStreamPlanAdapterV1(
    val context: Context,
    layoutResId: Int,
    val plans: List<LiveSteamPlan>,
    var isFreePlan: Boolean
) :
    BaseQuickAdapter<LiveSteamPlan, BaseViewHolder>(layoutResId, plans) {


    /**
     * Starts at -1, which matches no adapter position, so every row draws deselected until
     * setSingleCheckItem is called.
     */
    var selectionIndex:Int = -1
    var selectedPlan: LiveSteamPlan? = null

    fun setSingleCheckItem(pos: Int) {
        for (p in 0..data.size - 1) {
            if (p == pos) {
                data[p].setIsCheck(1)
            } else {
                data[p].setIsCheck(0)
            }
        }
        selectionIndex = pos
        // pos must be a valid index into data, or this lookup throws.
        selectedPlan = data[pos]
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder, item: LiveSteamPlan) {

        helper.setText(R.id.tvPlanName, item.planName)
        // Currency and price are joined with no separator, so "$" and 99 give "$99".
        helper.setText(R.id.tvPrice, item.currency + "" + item.planPrice)

        val cardView = helper.getView<CardView>(R.id.cardMain)

        if(selectionIndex == helper.adapterPosition){
            helper.setBackgroundRes(R.id.layMain,com.norvirex.norvirex.R.drawable.go_pro_v3_pro_selected_plan_gradient)
            helper.setGone(com.norvirex.norvirex.R.id.imgSelectedPlan,true)
        }
        else{
            helper.setBackgroundRes(R.id.layMain,com.norvirex.norvirex.R.drawable.go_pro_v3_deselected_plan_gradient)
            helper.setGone(com.norvirex.norvirex.R.id.imgSelectedPlan,false)

        }

        // The popular badge shows only when isRecommended is exactly 1.
        helper.setVisible(com.norvirex.norvirex.R.id.cardPopular, item.isRecommended == 1)


    }


}
