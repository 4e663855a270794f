package com.norvirex.norvirex.insights

import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.FilterTypeSelect

/**
 * Base of the team comparison fragment. It shows a card's filter options in a list anchored to
 * the card's filter icon and reports the chosen position back to the card.
 */
open class TeamFragment : Fragment() {

    companion object {
        /**
         * The filter options last shown, kept so the list opens again with the same options and
         * selection.
         */
        @JvmField
        var filters: ArrayList<FilterTypeSelect> = ArrayList()
    }

    /**
     * Shows filterList under anchorView with title as its heading. Picking an option marks it as
     * the selected one and calls listener.onApplyFilter with its position and fromType.
     */
    fun showFilters(
        filterList: ArrayList<FilterTypeSelect>,
        title: String,
        listener: InsightsFilter,
        fromType: String,
        anchorView: View
    ) {
        filters = filterList
        val popup = PopupMenu(requireContext(), anchorView)
        popup.menu.add(Menu.NONE, -1, 0, title).isEnabled = false
        filterList.forEachIndexed { index, filter ->
            val item = popup.menu.add(Menu.NONE, index, index + 1, filter.label)
            item.isCheckable = true
            item.isChecked = filter.filterSelect == index.toString()
        }
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId < 0) {
                return@setOnMenuItemClickListener false
            }
            filterList.forEachIndexed { index, filter ->
                if (index == item.itemId) {
                    filter.filterSelect = index.toString()
                    filter.selectedFilter = index.toString()
                } else {
                    filter.filterSelect = null
                    filter.selectedFilter = null
                }
            }
            listener.onApplyFilter(item.itemId, fromType)
            true
        }
        popup.show()
    }
}
