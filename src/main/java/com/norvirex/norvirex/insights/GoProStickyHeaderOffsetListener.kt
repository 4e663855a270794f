/*
 * Shows lnrStickyHeader once the app bar has moved away from its expanded position, and hides it
 * again near the top.
 */
package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout

import com.norvirex.norvirex.R
import com.google.android.material.appbar.AppBarLayout

class GoProStickyHeaderOffsetListener : AppBarLayout.OnOffsetChangedListener {
    lateinit var activity: GoProActivityKt
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The offset is 0 when the bar is fully expanded and negative as it collapses, so -21
        // shows the header and -20 hides it.
        if (Math.abs(verticalOffset) > 20) {
            activity.findViewById<LinearLayout>(R.id.lnrStickyHeader).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.lnrStickyHeader).visibility = View.GONE
        }
    }
}
