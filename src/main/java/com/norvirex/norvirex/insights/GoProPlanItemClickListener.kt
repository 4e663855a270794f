/*
 * Selects the tapped plan by its position, keeping the plan list, the feature grid and the summary
 * views on GoProActivityKt in step.
 */
package com.norvirex.norvirex.insights

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class GoProPlanItemClickListener : OnItemClickListener() {
    /**
     * Has to be set before the first click, because reading an unset lateinit property throws.
     */
    lateinit var activity: GoProActivityKt
    override fun onSimpleItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int) {
        activity.planAdapter?.onPlanSelect(position)
        activity.proPlanFeaturesGridAdapter?.onPlanSelect(position)
        activity.bindPlanItem(activity.goProContent?.proPlanData!!.plans?.get(position))
    }
}
