package com.norvirex.norvirex.insights

import com.norvirex.norvirex.BaseActivity

/**
 * Base for the insights screens that open a comparison with the two teams passed in
 * AppConstants.EXTRA_TEAM. Comparison fragments check for it to skip card analytics and to name
 * both teams in the share text.
 */
open class InsightsActivity : BaseActivity()
