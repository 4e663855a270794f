/*
 * Shows a dialog with a title, a description and a list of filter options, and reports the chosen
 * option back to a host object that implements InsightsFilter. The caller fills the options, title
 * and description through newInstance, and can set the internal fields before the dialog is shown.
 * onCreate finds the host. onViewCreated fills the texts, builds the list adapter through
 * setupFilters and wires the buttons. A tap on a row updates the adapter's checked state. The
 * confirm button passes the adapter's selectionIndex together with filterType to the host, logs an
 * analytics event and then dismisses the dialog.
 */
package com.norvirex.norvirex.matches

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel

class IndividualMatchStartVerificationFragmentKt : DialogFragment() {

    /**
     * This can be set to null through newInstance. In that case setupFilters creates no adapter.
     */
    private var filters: ArrayList<FilterModel>? = ArrayList()
    internal var title: String = ""
    internal var description: String = ""
    private var filterAdapter: FilterAdapter? = null
    /**
     * This is the row index that is pre-checked in single-choice mode. The default of 0 checks the
     * first row, and any negative value leaves every row unchecked.
     */
    internal var defaultSelection: Int = 0
    /**
     * This value is passed back unchanged to onApplyFilter alongside the selection index, so the
     * host can tell which filter the selection applies to.
     */
    internal var filterType: String = ""

    private var insightsFilter: InsightsFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // The host is looked up in a fixed order: the target fragment first, then the parent
            // fragment, then the activity. Whichever one is found first must implement
            // InsightsFilter.
            insightsFilter = if (targetFragment != null) {
                targetFragment as InsightsFilter
            } else if (parentFragment != null) {
                parentFragment as InsightsFilter
            } else {
                activity as InsightsFilter;
            }
        } catch (e: ClassCastException) {
            // The cast failure is rethrown with a message, so the dialog cannot be created under a
            // host that cannot receive the result.
            throw ClassCastException("Calling Fragment must implement InsightsFilter");
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null && dialog!!.window != null) {
            // The window background is made transparent so that only the background of the
            // inflated layout is visible.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // The API calls registered under these two tags are cancelled before the fragment stops.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvDesc).text = description

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)
        requireView().findViewById<Button>(R.id.btnDone).text = getString(R.string.sure)

        // setupFilters has to run before any row can be tapped, because the click handler below
        // dereferences filterAdapter with !!.
        setupFilters()
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>,
                                           view: View,
                                           position: Int) {
                // In multi-selection mode a tap toggles the row. Otherwise the tap makes that row
                // the only checked one.
                if (filterAdapter!!.hasMultiSelection) {
                    filterAdapter!!.setCheckItem(position)
                } else {
                    filterAdapter!!.setSingleCheckItem(position)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancelClick(it)
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            onCloseClick(it)
        }


        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            onDoneClick(it)
        }
    }

    private fun onCancelClick(view: View) {
        try {
            // Any failure in analytics logging is only printed, so the dialog still dismisses.
            FirebaseHelper.getInstance(activity).logEvent("verify_player_cancel")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog?.dismiss()
    }

    private fun onCloseClick(view: View) {
        dialog!!.dismiss()
    }

    private fun onDoneClick(view: View) {

        insightsFilter?.let {
            // The host callback and the event both require a host and an adapter. If either is
            // missing, the dialog is simply dismissed with no result.
            filterAdapter?.let { adapter ->
                it.onApplyFilter(adapter.selectionIndex, filterType)

                try {
                    // The event is logged with the single pair ("selection", name of the filter at
                    // the selected index). The name is null if either the index or the list is
                    // null.
                    FirebaseHelper.getInstance(activity).logEvent("verify_player_sure", *arrayOf("selection", filterAdapter?.selectionIndex?.let { selected ->
                        filters?.get(selected)?.name
                    }))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        dialog?.dismiss()
    }

    private fun setupFilters() {
        val activity: FragmentActivity? = activity
        if (activity != null && filters != null) {
            requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            filterAdapter = FilterAdapter(activity, R.layout.raw_filter_radio, filters!!, false, false)
            // Preselection goes through single-check mode even when the adapter supports
            // multi-selection.
            if (defaultSelection >= 0) {
                filterAdapter!!.setSingleCheckItem(defaultSelection)
            }
            requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = filterAdapter
        }
    }

    companion object {

        fun newInstance(filters: ArrayList<FilterModel>?, title: String = "", description: String = "") =
            IndividualMatchStartVerificationFragmentKt().apply {
                this.filters = filters
                this.title = title
                this.description = description
            }
    }

    /**
     * The dialog is committed with commitAllowingStateLoss, so showing it after the host has saved
     * its state does not throw. Any other exception is printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
