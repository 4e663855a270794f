/*
 * Shows a list of sort options passed in through the arguments, lets the user toggle at most one
 * selection, and on Done hands the selected model, or null, to a listener. onCreate finds the
 * listener, and onViewCreated reads the arguments and wires the buttons and row clicks.
 * setupFilterList then builds the nested adapter, seeded with the default value. The adapter holds
 * the selection state that both the click handler and row rendering read, and it redraws every row
 * on each toggle.
 */
package com.norvirex.norvirex.booking

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.TitleValueModel

/**
 * targetFragment and the single-argument getParcelableArrayList used below are deprecated platform
 * APIs.
 */
@Suppress("DEPRECATION")
class SortByDialogFragmentKt : DialogFragment() {

    private var sortByListener: SortByListener? = null

    private var filterDataList: ArrayList<TitleValueModel>? = null
    private var sortByAdapter: SortByAdapterKt? = null
    /**
     * Holds the preselected option's value read from the arguments, and seeds both selection
     * fields in setupFilterList.
     */
    internal var defaultSortBy = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // The listener is looked up in order: target fragment, then parent fragment, then
            // activity. A null host casts cleanly to the nullable type and falls through to the
            // next one. A non-null host that does not implement the interface throws, and the
            // exception is rethrown with a clearer message.
            sortByListener = targetFragment as SortByListener?
            if (sortByListener == null) {
                sortByListener = parentFragment as SortByListener?
                if (sortByListener == null) {
                    sortByListener = activity as SortByListener?
                }
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement SortByListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the dialog window's default background so only the inflated layout is drawn.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Cancels any pending ApiCallManager calls registered under these two tags each time the
        // dialog stops.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<View>(R.id.progressBar) as ProgressBar).visibility = View.GONE

        val args = arguments
        // The list, default and title are read only when both dialog_title and filter_data_list
        // are present. Without them filterDataList stays null and the non-null assertion in
        // setupFilterList throws.
        if (args != null) {
            if (args.containsKey("dialog_title")) {
                if (args.containsKey("filter_data_list")) {
                    filterDataList = args.getParcelableArrayList("filter_data_list")
                    // A missing selectedFilter gives null, and toString turns that into the text
                    // "null", so no row is preselected unless an item's value is literally "null".
                    defaultSortBy = args.getString("selectedFilter").toString()
                    requireView().findViewById<TextView>(R.id.tvTitle).text = args.getString("dialog_title", null)
                    if (args.containsKey("filterExtraNote")) {
                        // The info message is shown only when filterExtraNote exists and
                        // Utils.isEmptyString reports it non-empty. Otherwise it is hidden.
                        if (!Utils.isEmptyString(args.getString("filterExtraNote", ""))) {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).text =
                                    args.getString("filterExtraNote", "")
                        } else {
                            requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)

        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                    else -> {
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Forwards the tapped row's model to the adapter, which toggles the selection and
                // redraws.
                sortByAdapter?.onSortByClick(position, adapter!!.data[position] as TitleValueModel)
            }
        })

        // Cancel and the close icon only dismiss, so the listener is never called on those paths.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog!!.dismiss()
        }
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Passes null when nothing is selected. A preselected default counts as selected
            // until it is tapped off.
            sortByListener?.onSortByFilter(sortByAdapter?.selectedSortBy)
            dialog!!.dismiss()
        }
        // Must run after the arguments are parsed, because it reads filterDataList and
        // defaultSortBy.
        setupFilterList()
    }

    private fun setupFilterList() {
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        sortByAdapter = SortByAdapterKt(R.layout.raw_add_rounds, filterDataList!!)
        sortByAdapter?.selectedSortByValue = defaultSortBy
        // Picks the first model whose value equals the default. With two items of value "date",
        // both rows render highlighted, but Done returns only the first. With no match the model
        // is null.
        sortByAdapter?.selectedSortBy = filterDataList!!.firstOrNull { it.value == defaultSortBy }
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = sortByAdapter
    }

    /**
     * Both alert buttons only dismiss the alert, so the choice has no further effect in this
     * class.
     */
    fun deleteTeamConfirmation(trackerId: Int?) {
        val yesNoListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }
        Utils.showAlert(
                activity,
                getString(R.string.remove),
                getString(R.string.alert_msg_confirmed_remove_device),
                "YES",
                "NO",
                yesNoListener,
                true
        )
    }

    interface SortByListener {
        fun onSortByFilter(model: TitleValueModel?)
    }

    /**
     * The selection is tracked two ways. selectedSortByValue drives the highlight, and
     * selectedSortBy is the model returned on Done. Both are set together from the default
     * and changed together in onSortByClick.
     */
    class SortByAdapterKt(layoutResId: Int, data: List<TitleValueModel>) :
            BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {
        /**
         * The model returned on Done. It is null when nothing is selected.
         */
        var selectedSortBy: TitleValueModel? = null
        /**
         * The empty string means no selection. That means any row whose value is "" also renders
         * highlighted whenever nothing is selected.
         */
        var selectedSortByValue: String = ""

        private fun applySelectedStyle(holder: BaseViewHolder) {
            holder.getView<CardView>(R.id.card_view)
                    .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            holder.getView<CardView>(R.id.card_view).cardElevation = 10f
        }

        private fun applyUnselectedStyle(holder: BaseViewHolder) {
            holder.getView<CardView>(R.id.card_view).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            holder.getView<CardView>(R.id.card_view).cardElevation = 4f
        }

        /**
         * Toggle rule: with "price" selected, tapping "price" clears both fields, while tapping
         * "date" moves the selection to it. The tapped model must have a non-null value, or the
         * assertion below throws.
         */
        fun onSortByClick(position: Int, valueModel: TitleValueModel) {
            if (selectedSortByValue == valueModel.value) {
                selectedSortByValue = ""
                selectedSortBy = null
            } else {
                selectedSortByValue = valueModel.value!!
                selectedSortBy = valueModel
            }

            // Every row is rebound so that the previously highlighted row is restyled as well as
            // the new one.
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, filterModel: TitleValueModel) {
            holder.setText(com.norvirex.andhra.R.id.tvName, filterModel.title)

            // Rows are matched by value, not by model identity, so a row with a null value never
            // matches.
            if (selectedSortByValue == filterModel.value) {
                applySelectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)

            } else {
                applyUnselectedStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
     * saved does not throw. The transaction may then be lost on restore. Any other exception is
     * printed and swallowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                add(this@SortByDialogFragmentKt, tag)
                commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Sets no arguments, so the caller must supply dialog_title and filter_data_list before
         * showing.
         */
        fun newInstance(): SortByDialogFragmentKt {
            val fragment = SortByDialogFragmentKt()

            return fragment
        }
    }
}
