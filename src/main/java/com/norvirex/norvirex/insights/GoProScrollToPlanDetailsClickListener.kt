/*
 * Scrolls the screen to lnrPlanDetails whenever any item is tapped, going through the activity's
 * delayed scroll; activity must be set before the first tap.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R

class GoProScrollToPlanDetailsClickListener : OnItemClickListener() {
    lateinit var activity: GoProActivityKt
    override fun onSimpleItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int) {
        activity.postScrollToView(activity.findViewById<LinearLayout>(R.id.lnrPlanDetails))
    }
}
