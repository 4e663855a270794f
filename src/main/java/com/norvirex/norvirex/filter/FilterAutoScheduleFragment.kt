/*
 * Shows a list of FilterModel entries in a fast-scroll recycler view, lets the user check entries
 * and narrow the list by typing, and tells the hosting FilterAutoScheduleActivity whether this tab
 * has a selection. newInstance supplies the list, and onCreateView reads the tab arguments.
 * onViewCreated then builds the adapter through setData, and onActivityCreated attaches the search
 * watcher, so the adapter exists before any search runs. Search results hold the same FilterModel
 * objects as filteredModelList. The host must be a FilterAutoScheduleActivity, because it is cast
 * to that type without a check.
 */
package com.norvirex.norvirex.filter

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.ApplyFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.orhanobut.logger.Logger
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import java.util.Locale

class FilterAutoScheduleFragment : Fragment(), View.OnClickListener {


    /**
     * Stays null when setData finds an empty list, so every caller either checks for null or runs
     * only after the adapter was built.
     */
    var filterAdapter: FilterAdapter? = null
    var applyFilter: ApplyFilter? = null
    /**
     * Tab index passed to setActiveTab; the item-click callback has its own position parameter,
     * hence the this@ qualifier there.
     */
    private var position = 0
    private var filterType: FilterTabType? = null

    /**
     * Full, unsearched list: searches are built from it, and the adapter returns to it when the
     * query is shorter than two characters.
     */
    var filteredModelList = ArrayList<FilterModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.filter_fragment, container, false)
        // newInstance sets no arguments, so whoever creates the fragment must also supply a Bundle
        // with "position" and "filterType", or this throws.
        val args = arguments!!
        position = args.getInt("position")
        filterType = args.getSerializable("filterType") as FilterTabType?
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener(this);


        // Runs only after the layout manager is set, and needs the inflated view, so it cannot be
        // called before onCreateView returns.
        setData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        @Suppress("DEPRECATION")
        (requireView().findViewById<EditText>(R.id.edt_search)).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (filterAdapter != null) {
                    // Trimming drops leading and trailing characters up to a space, so " ab "
                    // becomes "ab", whose length of 2 is enough to start a search.
                    val eachString = requireView().findViewById<EditText>(R.id.edt_search).text.toString().trim { it <= ' ' }
                    // A single character such as "a" shows the full list instead of searching it.
                    if (eachString.length >= 2) {
                        // Matches against the trimmed text, the same text the length check
                        // measures.
                        filterAdapter!!.setNewData(filterModelsBySearch(eachString))
                        filterAdapter!!.notifyDataSetChanged()
                        return
                    } else {
                        filterAdapter!!.setNewData(filteredModelList)
                        filterAdapter!!.notifyDataSetChanged()
                        // The cross is enabled for one trimmed character and disabled when the
                        // trimmed text is empty; the search branch leaves the icon unchanged.
                        requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                        if (requireView().findViewById<EditText>(R.id.edt_search).text.toString().trim { it <= ' ' }.isEmpty())
                            requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                        return
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clearing the text fires afterTextChanged with empty text, which restores the full
            // list and disables the cross.
            R.id.img_tool_cross -> requireView().findViewById<EditText>(R.id.edt_search).setText("")
        }
    }

    /**
     * Unchecks every entry in the full list, zeroes the adapter count and marks the tab inactive;
     * does nothing if no adapter was built.
     */
    fun deselectAll() {
        if (filterAdapter != null) {
            for (i in 0..filteredModelList.size - 1) {
                filteredModelList.get(i).isCheck = false
            }
            filterAdapter!!.count = 0
            filterAdapter!!.notifyDataSetChanged()
            (activity as FilterAutoScheduleActivity).setActiveTab(position, false)
        }
    }

    /**
     * Case-insensitive substring match in the default locale that keeps list order, so "Ar"
     * matches "Mars" but "ra" does not.
     */
    private fun filterModelsBySearch(searchedString: String): ArrayList<FilterModel> {
        val sString = searchedString.lowercase(Locale.getDefault())
        val nProfiles = ArrayList<FilterModel>()
        for (model: FilterModel in filteredModelList) {
            val name = model.name.lowercase(Locale.getDefault())
            if (name.contains(sString))
                nProfiles.add(model)
        }
        return nProfiles
    }

    fun setData() {
        // With no entries, the recycler is hidden and the empty view shown, and filterAdapter
        // stays null.
        if (filteredModelList.size == 0) {
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.visibility = View.GONE
            emptyViewVisibility(true, "No filter data found")
        } else {
            emptyViewVisibility(false, "");
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.visibility = View.VISIBLE
            filterAdapter = FilterAdapter(activity, R.layout.raw_filter, filteredModelList, true, false)
            // Date formatting is switched on only for the DATE_TIME tab.
            filterAdapter!!.isDate = filterType == FilterTabType.DATE_TIME
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.setIndexbarHighLightTextColor(getString(R.string.bar_highlate_text_color));
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarHighLightTextVisibility(true);
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarTextColor(getString(R.string.bar_text_color));
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarColor(getString(R.string.index_bar_color));
            // The index bar is hidden for lists of up to 24 entries and kept visible from 25 on.
            if (filteredModelList.size < 25)
                requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarVisibility(false)
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setAdapter(filterAdapter)

            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).addOnItemTouchListener(object : OnItemClickListener() {
                // position here is an index into the list the adapter currently shows, which may
                // be a search result rather than the full list.
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    filterAdapter!!.setCheckItem(position)
                    (activity as FilterAutoScheduleActivity).setActiveTab(this@FilterAutoScheduleFragment.position, !Utils.isEmptyString(this@FilterAutoScheduleFragment.filterAdapter!!.checkedList))
                }
            })

            // One second after setup, reports the initial selection state to the activity, but
            // only if the fragment is still added.
            Handler().postDelayed(Runnable {
                if (isAdded() && getActivity() != null)
                    ((activity as FilterAutoScheduleActivity).setActiveTab(this@FilterAutoScheduleFragment.position, !Utils.isEmptyString(this@FilterAutoScheduleFragment.filterAdapter!!.checkedList)))
            }, 1000)
        }
    }

    /**
     * message is used only when the empty view is shown.
     */
    fun emptyViewVisibility(emptyViewVisibility: Boolean, message: String?) {
        if (!emptyViewVisibility) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.tournament_match_empty_card)
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = message
            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).visibility = View.GONE

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement ApplyFilter is only logged, leaving applyFilter null,
            // so resetAll requires a host that does implement it.
            applyFilter = context as ApplyFilter
        } catch (e: ClassCastException) {
            Logger.e("TAG", "must implement ApplyFilter")
        }

    }

    override fun onDetach() {
        applyFilter = null
        super.onDetach()
    }

    fun resetAll() {
        applyFilter!!.onResetClick()
    }

    companion object {
        /**
         * The list is stored as the same reference the caller passes, so unchecking entries here
         * changes the caller's FilterModel objects.
         */
        fun newInstance(filteredData: ArrayList<FilterModel>): FilterAutoScheduleFragment {
            val frag = FilterAutoScheduleFragment()
            frag.filteredModelList = filteredData
            return frag
        }
    }
}
