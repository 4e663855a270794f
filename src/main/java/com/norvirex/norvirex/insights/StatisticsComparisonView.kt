package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norvirex.norvirex.R

/**
 * Header row of a two-player statistics comparison: one cell per player, each with a background
 * image and the player's label.
 */
class StatisticsComparisonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val images = ArrayList<ImageView>()
    private val labels = ArrayList<TextView>()

    init {
        orientation = HORIZONTAL
        for (i in 0..1) {
            val cell = FrameLayout(context)
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            cell.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            val label = TextView(context)
            label.gravity = Gravity.CENTER
            label.setTextColor(Color.WHITE)
            cell.addView(label, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            images.add(image)
            labels.add(label)
        }
    }

    /**
     * Sets the header height in pixels and fills the cell of player index (0 first, any other
     * value second) with its background image, when given, and label.
     */
    fun setHeight(height: Int, index: Int?, headerBg: String?, value: String) {
        val params = layoutParams
        if (params != null) {
            params.height = height
            layoutParams = params
        } else {
            minimumHeight = height
        }
        val cell = if (index == 0) 0 else 1
        labels[cell].text = value
        if (!headerBg.isNullOrEmpty()) {
            Glide.with(context).load(headerBg).placeholder(R.drawable.profile_placeholder).into(images[cell])
        }
    }
}
