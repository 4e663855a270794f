/*
 * Shows a list of options taken from the arguments, lets the user check exactly one, and reports
 * the checked index on Done. onCreate resolves the listener once, before any view exists.
 * onViewCreated then copies the arguments into the fields, builds the FilterAdapter over
 * filterData and preselects the starting index. Row taps only move the check inside the adapter,
 * and nothing is reported until Done; Cancel and Close dismiss without calling the listener.
 */
package com.norvirex.norvirex.insights

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel

/**
 * Single-choice filter dialog for the insight graphs.
 *
 * Arguments: "dialog_title", "filterType" (tag handed back to the caller), "filter_data"
 * (ArrayList of FilterModel options) and "selectedFilter" (index checked when it opens).
 * Done reports the checked index and the filterType through InsightsFilter.onApplyFilter to the
 * target fragment, else the parent fragment, else the host activity, whichever implements it.
 */
class FilterDialogFragmentKt : DialogFragment() {
    private var filterAdapter: FilterAdapter? = null
    private var filterListener: InsightsFilter? = null
    private var filterType: String? = null
    /**
     * Index that is checked when the dialog opens, and the value reported when the adapter gives
     * no selection; it is 0 when the argument is absent.
     */
    private var selectedFilter: Int = 0
    /**
     * Filled before the adapter is built; because it is a val, it is the same instance the adapter
     * receives.
     */
    private val filterData = ArrayList<FilterModel>()

    companion object {
        @JvmStatic
        fun newInstance() = FilterDialogFragmentKt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        // The first match wins: the target fragment, then the parent fragment, then the activity.
        // If none matches, Done still dismisses but reports nothing. The suppression covers the
        // deprecated targetFragment.
        @Suppress("DEPRECATION")
        filterListener = when {
            targetFragment is InsightsFilter -> targetFragment as InsightsFilter
            parentFragment is InsightsFilter -> parentFragment as InsightsFilter
            activity is InsightsFilter -> activity as InsightsFilter
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The options arrive in the arguments, so there is nothing to wait for.
        view.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        val args = arguments
        if (args != null) {
            view.findViewById<TextView>(R.id.tvTitle)?.text = args.getString("dialog_title", "")
            filterType = args.getString("filterType")
            selectedFilter = args.getInt("selectedFilter", 0)
            val list: ArrayList<FilterModel>? = args.getParcelableArrayList("filter_data")
            // Cleared first so that a view rebuilt for the same fragment does not list every
            // option twice.
            filterData.clear()
            if (list != null) filterData.addAll(list)
        }
        val rvFilters = view.findViewById<RecyclerView>(R.id.rvFilters)
        rvFilters.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        filterAdapter = FilterAdapter(activity, R.layout.raw_filter, filterData, false, false)
        rvFilters.adapter = filterAdapter
        // Out-of-range start indexes are ignored: with three options, selectedFilter 5 leaves
        // nothing checked, and an empty list never preselects anything.
        if (selectedFilter in filterData.indices) {
            filterAdapter!!.setSingleCheckItem(selectedFilter)
        }
        rvFilters.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                filterAdapter?.setSingleCheckItem(position)
            }
        })

        view.findViewById<View>(R.id.btnDone)?.setOnClickListener {
            // Reports the adapter's current single check; the opening index is used only when the
            // adapter yields none.
            val index = filterAdapter?.selectionIndex ?: selectedFilter
            filterListener?.onApplyFilter(index, filterType)
            dismiss()
        }
        view.findViewById<View>(R.id.btnCancel)?.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btnClose)?.setOnClickListener { dismiss() }
    }
}
