package com.norvirex.norvirex

import com.norvirex.norvirex.model.ProPlanItem

/**
 * Callback that receives the chosen pro plan item, which may be null.
 */
interface ProPlanSelectListener {
    fun onPlanSelect(baseProPlan: ProPlanItem?)
}
