/*
 * Shows a bottom-sheet menu built from a JSON array string and reports which entry the user picks.
 * newInstance stores the string, and onViewCreated runs two steps in order. First it attaches the
 * row-click listener, then populateOptions parses each array element with Gson into listOptions
 * and binds that list to the RecyclerView. Both steps depend on the same listOptions: a tapped
 * row's position is used as an index into it, and the chosen model is passed to NewsFeedActivity
 * before the sheet is dismissed.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MoreOptionModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.json.JSONArray

class MoreOptionMenuBottomSheetFragmentKt : BottomSheetDialogFragment() {

    /**
     * Raw JSON array text, set only through newInstance; while it is null, populateOptions adds
     * nothing and no adapter is attached.
     */
    internal var data: String? = null
    /**
     * Parsed options in JSON array order; the click handler reads it by adapter position, so it
     * must stay aligned with the rows the adapter shows.
     */
    var listOptions = ArrayList<MoreOptionModel>()

    companion object {
        fun newInstance(data: String): MoreOptionMenuBottomSheetFragmentKt {
            val fragment = MoreOptionMenuBottomSheetFragmentKt()
            fragment.data = data
            return fragment
        }
    }

    // Parses the JSON option list and shows it in the menu.
    fun populateOptions() {
        data?.also {
            // JSONArray's constructor throws JSONException on malformed text, and nothing here
            // catches it.
            val jsonArray = JSONArray(it)

            with(Gson()) {
                for (i in 0 until jsonArray.length()) {
                    // Each element is turned back into a string and parsed by Gson, so an array of
                    // three objects adds three models in array order.
                    listOptions.add(fromJson(jsonArray.getJSONObject(i).toString(), MoreOptionModel::class.java))
                }
            }

            // An empty array leaves the RecyclerView without an adapter, so the sheet shows no
            // rows.
            if (listOptions.size > 0) {
                val morePlayersAdapter = MoreOptionMenuAdapterKt(R.layout.raw_more_option, listOptions, activity)
                requireView().findViewById<RecyclerView>(R.id.recyclerViewMenu).adapter = morePlayersAdapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.more_option_menu_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setItemClickListener()

        // Both calls use requireView, so they can only run once onCreateView has returned the
        // inflated layout.
        populateOptions()
    }

    fun setItemClickListener() {
        this.requireView().findViewById<RecyclerView>(R.id.recyclerViewMenu).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val model = listOptions[position]

                Logger.d("ITEM TYPE " + model.type)

                with(activity) {
                    // The selection is forwarded and the sheet dismissed only when the host is
                    // NewsFeedActivity; under any other host a tap is just logged and the sheet
                    // stays open.
                    if (this != null && this is NewsFeedActivity) {
                        this.moreOptionItemSelect(model)
                        dialog?.dismiss()
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
