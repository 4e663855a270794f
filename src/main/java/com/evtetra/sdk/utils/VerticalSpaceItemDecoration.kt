/*
 * Adds a bottom gap between list rows, measured against the adapter's current item count.
 */
package com.evtetra.sdk.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [verticalSpace] pixels below every row but the last.
 */
internal class VerticalSpaceItemDecoration(private val verticalSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // NO_POSITION covers views that have no adapter position; with 3 items, positions 0 and 1
        // get the space and position 2 (count - 1) gets none.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = verticalSpace
        }
    }
}
