/*
 * Maps taps on the three child views of a plan row to plan indexes 0, 1 and 2. Each tap updates
 * the plan adapter, the feature grid and the summary views on GoProActivityKt. activity must be
 * assigned before the first click.
 */
package com.norvirex.norvirex.insights

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R

class GoProPlanItemChildClickListener : OnItemClickListener() {
    lateinit var activity: GoProActivityKt
    override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            i: Int) {
        // The clicked view's id alone picks the plan index, and the row position i is not used. An
        // id other than the three handled does nothing.
        when (view?.id) {
            R.id.lnrRawOne -> {
                activity.planAdapter?.onPlanSelect(0)
                activity.proPlanFeaturesGridAdapter?.onPlanSelect(0)
                activity.bindPlanItem(activity.goProContent?.proPlanData!!.plans?.get(0))
            }
            R.id.lnrRawTwo -> {
                activity.planAdapter?.onPlanSelect(1)
                activity.proPlanFeaturesGridAdapter?.onPlanSelect(1)
                activity.bindPlanItem(activity.goProContent?.proPlanData!!.plans?.get(1))
            }
            R.id.lnrRawThree -> {
                activity.planAdapter?.onPlanSelect(2)
                activity.proPlanFeaturesGridAdapter?.onPlanSelect(2)
                activity.bindPlanItem(activity.goProContent?.proPlanData!!.plans?.get(2))
            }
        }
    }

    override fun onSimpleItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int) {
    }
}
