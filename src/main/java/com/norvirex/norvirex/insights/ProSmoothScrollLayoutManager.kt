/*
 * Lays out the activity's list vertically and makes smoothScrollToPosition scroll at a speed taken
 * from the activity's content settings.
 */
package com.norvirex.norvirex.insights

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ProSmoothScrollLayoutManager(private val activity: GoProABTestingActivityKtV2) : LinearLayoutManager(activity) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(activity) {
            // Milliseconds per pixel before scaling by density. With a null setting, 2.0 × 1000 −
            // 300 = 1700.
            private val scrollSpeedFactor = (activity.proContent?.featuresSectionScrollSpeed ?: 2.0f)*1000 - 300 // Adjust the factor to control the scroll speed

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // LinearSmoothScroller treats this as milliseconds per pixel, so a larger factor
                // scrolls more slowly. For example, 1700 / 440 dpi ≈ 3.86 ms per pixel.
                return scrollSpeedFactor / displayMetrics.densityDpi
            }
        }

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
