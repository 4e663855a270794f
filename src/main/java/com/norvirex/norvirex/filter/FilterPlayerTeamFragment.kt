/*
 * Shows one tab of a filter screen as a fast-scroll list of FilterModel entries that the user can
 * check, narrow by typing a search term, or clear. The tab's position comes from the arguments
 * bundle in onCreateView, then onViewCreated builds the adapter through setData, and
 * onActivityCreated hooks the search box after that. Item clicks, deselectAll and a delayed
 * refresh each tell FilterPlayerTeamActivity, via setActiveTab, whether this tab has a selection.
 * Between onAttach and onDetach the host context is held as ApplyFilter for resetAll.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.ApplyFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.orhanobut.logger.Logger
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import java.util.Locale

class FilterPlayerTeamFragment : Fragment(), View.OnClickListener {

    /**
     * Tab index read in onCreateView and passed to setActiveTab so the activity knows which tab to
     * mark.
     */
    private var position: Int = 0
    var filterAdapter: FilterAdapter? = null
    var applyFilter: ApplyFilter? = null
    /**
     * Full data set; the adapter shows either this list or a search subset built from it, and
     * deselectAll clears check flags on it in place.
     */
    var filteredModelList: ArrayList<FilterModel> = ArrayList()

    companion object {
        fun newInstance(filteredData: ArrayList<FilterModel>): FilterPlayerTeamFragment {
            val fragHome = FilterPlayerTeamFragment()
            // Stores the caller's list object itself, so later changes to check flags are visible
            // through the caller's reference too.
            fragHome.filteredModelList = filteredData
            return fragHome
        }
    }

    /**
     * Case-insensitive substring match on name, using the default locale, keeping list order; "Ro"
     * becomes "ro" and matches "Rome" and "Pirro". The result is a new list holding the same
     * FilterModel objects.
     */
    fun filterBySearch(searchStr: String): ArrayList<FilterModel> {
        val value = searchStr.toLowerCase(Locale.getDefault())
        val filterModels = ArrayList<FilterModel>()
        for (filterModel in filteredModelList) {
            if (filterModel.name.toLowerCase(Locale.getDefault()).contains(value)) {
                filterModels.add(filterModel)
            }
        }
        return filterModels
    }

    fun resetAll() {
        // Throws NullPointerException if the host did not implement ApplyFilter (onAttach only
        // logs that) or after onDetach.
        applyFilter!!.onResetClick()
    }

    fun deselectAll() {

        // Does nothing when setData never created an adapter, which happens when the list was
        // empty.
        if(filterAdapter != null){
            for(i in 0 until filteredModelList.size) {
                filteredModelList.get(i).check = false
            }
            filterAdapter!!.count = 0
            filterAdapter!!.notifyDataSetChanged()

            // Assumes the host is FilterPlayerTeamActivity, otherwise the cast throws; marks this
            // tab as having no selection.
            val activity = getActivity() as FilterPlayerTeamActivity
            activity.setActiveTab(position, false)
        }
    }

    /**
     * Only the empty branch sets the image, title and detail; with isEmpty false the container is
     * just hidden and message is ignored.
     */
    fun emptyViewVisibility(isEmpty: Boolean, message: String) {
        if (!isEmpty){
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }else{
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.tournament_match_empty_card)
            requireView().findViewById<TextView>(R.id.tvTitle).text = message
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Runs after onViewCreated, so filterAdapter already exists when the list was non-empty;
        // otherwise the watcher below does nothing.
        requireView().findViewById<EditText>(R.id.edt_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (filterAdapter != null) {
                    // Trimming drops every char up to space; "ab" filters the list, while "a "
                    // trims to "a", length 1, and shows the full list.
                    if (requireView().findViewById<EditText>(R.id.edt_search).text.toString().trim { it <= ' ' }.length >= 2) {
                        filterAdapter!!.setNewData(filterBySearch(requireView().findViewById<EditText>(R.id.edt_search).text.toString().trim { it <= ' ' }))
                        filterAdapter!!.notifyDataSetChanged()
                    } else {
                        // Below two characters the full list comes back and the clear icon looks
                        // enabled; it switches to disabled only when the trimmed text is empty.
                        filterAdapter!!.setNewData(filteredModelList)
                        filterAdapter!!.notifyDataSetChanged()
                        requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)

                        if (requireView().findViewById<EditText>(R.id.edt_search).text.toString()
                                        .trim { it <= ' ' }.isEmpty()
                        ) {
                            requireView().findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_disabled)
                        }
                    }
                }

            }
        })

    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is only logged, leaving applyFilter null.
            applyFilter = context as ApplyFilter
        } catch (e: ClassCastException) {
            Logger.e("TAG", "must implement ApplyFilter")
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Clearing the text fires afterTextChanged, which restores the full list and disables
            // the clear icon.
            R.id.img_tool_cross -> requireView().findViewById<EditText>(R.id.edt_search).setText("")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.filter_fragment, container, false)
        // Throws if the fragment has no arguments bundle; a missing "position" key yields 0.
        position = arguments!!.getInt("position")
        return view
    }

    override fun onDetach() {
        // Released so the fragment stops referencing the host after detaching.
        applyFilter = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener(this)
        setData()
    }

    fun setData() {

        // With no data the list is hidden and no adapter is made, so search and deselectAll have
        // no effect.
        if (filteredModelList.size == 0) {
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.visibility = View.GONE
            emptyViewVisibility(true, "No filter data found")
        } else {
            emptyViewVisibility(false,"")
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.visibility = View.VISIBLE
            filterAdapter = FilterAdapter(activity, R.layout.raw_filter, filteredModelList,true,false)
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter)?.setIndexbarHighLightTextColor(getString(R.string.bar_highlate_text_color))
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarHighLightTextVisibility(true)
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarTextColor(getString(R.string.bar_text_color))
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarColor(getString(R.string.index_bar_color))

            // Index bar hidden for short lists, for example 24 entries hides it and 25 keeps it.
            if(filteredModelList.size < 25){
                requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).setIndexBarVisibility(false)
            }

            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).adapter = filterAdapter
            requireView().findViewById<IndexFastScrollRecyclerView>(R.id.recycle_filter).addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {

                    // i indexes the adapter's current data, which may be the search subset rather
                    // than filteredModelList.
                    filterAdapter!!.setCheckItem(i)

                    val activity = getActivity() as FilterPlayerTeamActivity
                    // The tab is marked active when Utils.isEmptyString reports checkedList as
                    // non-empty.
                    activity.setActiveTab(position, !Utils.isEmptyString(filterAdapter!!.checkedList))
                }
            })
            // Refreshes the tab state one second later; updateActiveTab checks isAdded first, so a
            // fragment that has left by then does nothing.
            Handler().postDelayed({ updateActiveTab() }, 1000)
        }
    }

    /**
     * Sets the tab's active state from the adapter's checkedList at the time it runs, without
     * needing a click.
     */
    private fun updateActiveTab() {
        if (isAdded && activity != null) {
            val activity = getActivity() as FilterPlayerTeamActivity
            activity.setActiveTab(position, !Utils.isEmptyString(filterAdapter!!.checkedList))
        }
    }
}
