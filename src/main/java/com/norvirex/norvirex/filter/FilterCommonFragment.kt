/*
 * Lists one filter tab's models and lets the user check them. onCreateView reads the tab index,
 * type and selection mode from the arguments. onViewCreated wires the recycler, the clear button
 * and the search watcher, then setData builds a FilterAdapter over filterModels, which newInstance
 * must already have set. Item taps toggle checks through the adapter and then tell the hosting
 * FilterCommonActivity whether this tab has anything checked. Search only swaps the adapter's data
 * for a subset of the same model objects, so checks made while searching still land on the shared
 * list.
 */
package com.norvirex.norvirex.filter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import java.util.Locale

/**
 * One tab of FilterCommonActivity. It shows the list handed to [newInstance] — the activity's own
 * list, so check marks set here are what the activity applies — with a search box (two characters
 * or more) and an A-Z index for long lists. Arguments: "position" (tab index), "filterType" and
 * "extra_is_multiple_selection" (default true; false allows one checked item).
 */
class FilterCommonFragment : Fragment(), View.OnClickListener {

    /**
     * Stays null until setData finds a non-empty list, so search, deselectAll and reportActive do
     * nothing before then, or at all for an empty tab.
     */
    var filterAdapter: FilterAdapter? = null
    var filterModels: ArrayList<FilterModel> = ArrayList()
    private var position = 0
    /**
     * Null if the argument is missing; only DATE_TIME changes anything, by putting the adapter in
     * date mode.
     */
    private var filterType: FilterTabType? = null
    private var isMultipleSelection = true

    companion object {
        @JvmStatic
        fun newInstance(filterModels: ArrayList<FilterModel>): FilterCommonFragment {
            val fragment = FilterCommonFragment()
            // The list reference itself is kept, so check marks set here show on the caller's
            // list. No arguments are set here; the caller must add them, as requireArguments in
            // onCreateView throws without them.
            fragment.filterModels = filterModels
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.filter_fragment, container, false)
        val args = requireArguments()
        position = args.getInt("position")
        filterType = args.getSerializable("filterType") as FilterTabType?
        isMultipleSelection = args.getBoolean("extra_is_multiple_selection", true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).layoutManager = LinearLayoutManager(activity)
        view.findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener(this)
        view.findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = onSearchChanged(s.toString())
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        setData()
    }

    private fun onSearchChanged(text: String) {
        val adapter = filterAdapter ?: return
        val clear = requireView().findViewById<ImageView>(R.id.img_tool_cross)
        // The trimmed text decides: "a " trims to one character and shows the full list, while
        // "ab" filters.
        if (text.trim().length >= 2) {
            adapter.setNewData(filterModelsBySearch(text.trim()))
        } else {
            adapter.setNewData(filterModels)
        }
        adapter.notifyDataSetChanged()
        // The icon is enabled for any non-blank text, including a single character that does not
        // filter yet.
        clear.setImageResource(if (text.trim().isEmpty()) R.drawable.ic_clear_disabled else R.drawable.ic_clear_enabled)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_tool_cross) {
            // Clearing the text fires the watcher, which restores the full list and the disabled
            // icon.
            requireView().findViewById<EditText>(R.id.edt_search).setText("")
        }
    }

    /** Unchecks every item of this tab. */
    fun deselectAll() {
        val adapter = filterAdapter ?: return
        // Walks the full list, not the adapter's possibly filtered data, so items hidden by a
        // search are unchecked too; the tab is then reported inactive directly.
        for (model in filterModels) {
            model.isCheck = false
        }
        adapter.count = 0
        adapter.notifyDataSetChanged()
        (activity as? FilterCommonActivity)?.setActiveTab(position, false)
    }

    private fun filterModelsBySearch(searched: String): ArrayList<FilterModel> {
        // Both sides are lowercased with the default locale; a null name counts as empty and so
        // never matches a query of two or more characters. For example, "Ro" matches "Royal XI".
        val query = searched.lowercase(Locale.getDefault())
        val result = ArrayList<FilterModel>()
        for (model in filterModels) {
            if ((model.name ?: "").lowercase(Locale.getDefault()).contains(query)) {
                result.add(model)
            }
        }
        return result
    }

    private fun setData() {
        val view = requireView()
        val recycler = view.findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)
        // With no data the search bar and list are hidden and the method returns before the
        // adapter exists, leaving filterAdapter null.
        if (filterModels.isEmpty()) {
            recycler.visibility = View.GONE
            view.findViewById<View>(R.id.rel_top)?.visibility = View.GONE
            emptyViewVisibility(true, getString(R.string.misc2_no_filter_data))
            return
        }
        emptyViewVisibility(false, "")
        recycler.visibility = View.VISIBLE
        // only long lists get the search box
        view.findViewById<View>(R.id.rel_top)?.visibility = if (filterModels.size > 10) View.VISIBLE else View.GONE
        val adapter = FilterAdapter(activity, R.layout.raw_filter, filterModels, isMultipleSelection, false)
        adapter.isDate = filterType == FilterTabType.DATE_TIME
        filterAdapter = adapter
        recycler.setIndexbarHighLightTextColor(getString(R.string.bar_highlate_text_color))
        recycler.setIndexBarHighLightTextVisibility(true)
        recycler.setIndexBarTextColor(getString(R.string.bar_text_color))
        recycler.setIndexBarColor(getString(R.string.index_bar_color))
        // The A-Z bar shows only for 25 items or more; 24 hides it.
        if (filterModels.size < 25) {
            recycler.setIndexBarVisibility(false)
        }
        recycler.adapter = adapter
        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>?, itemView: View, itemPosition: Int) {
                // Every tap, in either mode, is followed by a report so the tab underline follows
                // the check state.
                if (isMultipleSelection) {
                    adapter.setCheckItem(itemPosition)
                } else {
                    adapter.setSingleCheckItem(itemPosition)
                }
                reportActive()
            }
        })
        // Reporting once at setup underlines a tab whose list already arrives with checked items.
        reportActive()
    }

    private fun reportActive() {
        // The tab counts as active when the adapter's checkedList is not empty by
        // Utils.isEmptyString.
        val adapter = filterAdapter ?: return
        (activity as? FilterCommonActivity)?.setActiveTab(position, !Utils.isEmptyString(adapter.checkedList))
    }

    private fun emptyViewVisibility(visible: Boolean, message: String?) {
        val view = requireView()
        if (!visible) {
            view.findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.tournament_match_empty_card)
            view.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = message
            view.findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }
}
