/*
 * Cube-style ViewPager transform: each page rotates about its edge facing the current page, 45
 * degrees per page of offset.
 */
package com.norvirex.android.util

import android.view.View
import androidx.viewpager.widget.ViewPager

class CubeTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        view.cameraDistance = (view.width * 10).toFloat()
        view.pivotX = if (position < 0) view.width.toFloat() else 0f
        view.pivotY = view.height * 0.5f
        view.rotationY = 45f * position
    }

}
