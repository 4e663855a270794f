/*
 * Shows a filter dialog where the user picks an innings from a spinner and then one row from a
 * list of bowling types or batting hands, and sends the choice back to the target fragment.
 * onViewCreated reads the arguments, fills the innings spinner through setupLists, wires the
 * buttons and then calls populateBowlingTypes. populateBowlingTypes rebuilds bowlingTypeData from
 * filterDataList for the selected innings and puts it in rvBatsman, and it runs again whenever the
 * spinner changes. Done and Clear both report through AnalysisFilterPlayer.onApplyFilter, and each
 * of them closes the dialog.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.FilterPlayerAdapterKt

import kotlinx.android.synthetic.main.dialog_filter_graph_data.*

class OutBetweenFilterDialogFragmentKt : DialogFragment() {
    // Mixed Parcelable items (OutTypeGraph, OutBetweenGraph, WagonWheelDataItem) from which
    // populateBowlingTypes takes the list rows; other types are ignored.
    private var filterDataList: ArrayList<Parcelable?>?=null
    private var adapter: FilterAdapter?=null
    private var listener: AnalysisFilterPlayer?=null
    internal var title: String = ""
    // Passed back unchanged in every onApplyFilter call so the caller can tell which filter was
    // applied.
    internal var filterType: String = ""
    // Id of the row to preselect; it is reset to -1 on an innings change, and -1 matches the id of
    // the leading All row.
    internal var bowlingTypeId: Int = -1
    internal var bowlId: Int = -1
    internal var isBattingType: Boolean = false
    // Spinner index applied before the first populateBowlingTypes, so the first list is already
    // filtered by this innings.
    internal var defaultInning: Int = 0
    private var batsmanAdapter: FilterPlayerAdapterKt?=null
    private var bowlerAdapter: FilterPlayerAdapterKt?=null
    internal var paymentDetails: PaymentDetails?=null
    // Innings options; their names fill both the spinner and list, so index i in the spinner is
    // entry i here.
    internal var filterInningsData: ArrayList<FilterModel> = ArrayList()
    // Rows shown in rvBatsman; it is cleared and rebuilt on each populateBowlingTypes call, with
    // the All row always at index 0.
    internal var bowlingTypeData: ArrayList<FilterModel> = ArrayList()

    companion object {
        // Returns a dialog with no arguments; the caller must set dialog_title, filter_data_list
        // and filter_data (filterType, selectedFilter, selectedFilterBatId, selectedFilterBowlId,
        // isBatsman and filterExtraNote are optional) and a target fragment that implements
        // AnalysisFilterPlayer.
        fun newInstance(): OutBetweenFilterDialogFragmentKt {
            return OutBetweenFilterDialogFragmentKt()
        }
    }

    fun deleteTeamConfirmation(trackerId: Int?) {
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()

                DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
            }
        }

        Utils.showAlert(activity, getString(R.string.remove), getString(R.string.alert_msg_confirmed_remove_device), "YES", "NO", onClickListener, true)
    }

    // Maps a batting hand to its filter id
    fun battingHandCode(battingHand: String?): String {
        // The match ignores case, so "rhb" gives "1" and "LHB" gives "2", while null or any other
        // text gives "0".
        return when {
            battingHand.equals("RHB", true) -> "1"
            battingHand.equals("LHB", true) -> "2"
            else -> "0"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // Casting to a nullable type lets a missing target fragment leave listener null, so
            // the button handlers then send nothing; a target of the wrong type is rethrown with a
            // clearer message.
            listener = targetFragment as AnalysisFilterPlayer?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the inflated layout supply the only visible
        // background.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Pending requests with these tags are cancelled so they do not finish after the dialog
        // has stopped.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        progressBar.visibility = View.GONE
        // The setup runs only when both the title and the data list are supplied;
        // populateBowlingTypes at the end of this method still iterates filterDataList, so that
        // argument must be present.
        if (arguments != null && arguments?.containsKey("dialog_title")!! && arguments?.containsKey("filter_data_list")!!) {
            title = arguments!!.getString("dialog_title", null)
            filterDataList = arguments?.getParcelableArrayList("filter_data_list")
            // The !! makes filter_data required, and an empty list would also break the list[0]
            // label used by Done and Clear.
            filterInningsData = arguments?.getParcelableArrayList("filter_data")!!
            // The string template turns a missing filterType into the text "null" rather than a
            // null value.
            filterType = "${arguments!!.getString("filterType")}"
            defaultInning = arguments!!.getInt("selectedFilter")
            // Bundle.getInt returns 0 for an absent key, so an unset id preselects id "0" rather
            // than the All row.
            bowlingTypeId = arguments!!.getInt("selectedFilterBatId")
            bowlId = arguments!!.getInt("selectedFilterBowlId")
            moreFilter.visibility = View.VISIBLE

            // isBatsman defaults to true, which labels the list as bowling styles; false switches
            // to batting styles and sets isBattingType, so WagonWheelDataItem rows then come from
            // batting hand.
            if (arguments!!.getBoolean("isBatsman", true)) {
                tvListOne.text = getString(R.string.title_bowling_style)
            } else {
                tvListOne.text = getString(R.string.title_batting_style)
                isBattingType = true
            }
            tvListTwo.visibility = View.GONE
            tvTitle.text = title

            rvBatsman.isNestedScrollingEnabled = false
            rvBowler.visibility = View.GONE

            setupLists()

            // The info message is shown only when the note exists and is not empty; otherwise its
            // view is hidden.
            if (arguments!!.containsKey("filterExtraNote") && !Utils.isEmptyString(arguments!!.getString("filterExtraNote", ""))) {
                tvInfoMsg.visibility = View.VISIBLE
                tvInfoMsg.text = arguments!!.getString("filterExtraNote", "")
            } else {
                tvInfoMsg.visibility = View.GONE
            }
        }

        rvFilters.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view1: View,
                                           position: Int) {
                this@OutBetweenFilterDialogFragmentKt.adapter?.setCheckItem(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?,
                                          position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }
        })

        // Clear resets the filter by sending innings 0, ids "-1" and the first innings name as the
        // label.
        btnCancel.setOnClickListener {
            val t = SpannableString(list[0])
            listener?.onApplyFilter(0, "-1", "-1", filterType, t)
            dialog!!.dismiss()
        }

        btnClose.setOnClickListener {
            dialog!!.dismiss()
        }
        btnDone.setOnClickListener {
            var t: SpannableString

            // With innings index 0 the label is the first innings name; otherwise it is the name
            // of the selected row, or of row 0 (All) when the adapter is null. For example, at
            // index 2 with "Spin" selected at position 1, the label is built from "Spin".
            t = if (spinnerInnings.getSelectedIndex() == 0) {
                SpannableString(list[0])
            } else {
                // The scratch list is cleared first so the label holds only the current row name
                // and not names from earlier taps.
                spannableString.clear()
                spannableString.add(bowlingTypeData[batsmanAdapter?.selectedPlayerIndex ?: 0].name)
                Utils.getSpanText(activity, "", spannableString)
            }

            listener?.onApplyFilter(spinnerInnings.getSelectedIndex(), "${batsmanAdapter?.selectedPlayerId ?: ""}", "${bowlerAdapter?.selectedPlayerId ?: ""}", filterType, t)
            dialog!!.dismiss()
        }

        // The default innings is set before the list is built, so the rows below match that
        // innings.
        spinnerInnings.setSelectedIndex(defaultInning)
        populateBowlingTypes()

    }

    fun populateBowlingTypes() {
        // The list starts from scratch each time, so rows from an earlier innings choice never
        // carry over.
        bowlingTypeData.clear()
        val obj = PlayerDataItem((-1), (-1), if (isBattingType) "All" else "All bowlers")
        // The All row uses id -1 and is the only row created with true; every data row below is
        // created with false.
        bowlingTypeData.add(FilterModel("${obj.playerId}", obj.playerName!!, true))

        // Each item is matched by its runtime type. The isBattingType WagonWheelDataItem branch
        // comes before the plain one, so in batting mode wagon wheel items give batting hands and
        // never bowling types. Spinner index 0 accepts every innings, indexes 1 to 4 accept only
        // items whose inning equals the index, and any other index adds nothing.
        for (i in 0 until filterDataList!!.size) {
            if (filterDataList!![i] is OutTypeGraph) {
                val data: OutTypeGraph = filterDataList!![i] as OutTypeGraph
                // Items with an empty name add no row.
                if (!Utils.isEmptyString(data.bowlingTypeName)) {
                    val model = FilterModel(data.bowlingTypeId.toString(), data.bowlingTypeName, false)
                    if (spinnerInnings.getSelectedIndex() == 0) {
                        // The contains check skips a model when an equal FilterModel is already
                        // listed, so the first occurrence decides the order. For example, at index
                        // 2 with items (inning 1, "Pace") and (inning 2, "Spin") twice, the rows
                        // are All bowlers and Spin.
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 1 && data.inning!=null && data.inning == 1) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 2 && data.inning!=null && data.inning == 2) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 3 && data.inning!=null && data.inning == 3) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 4 && data.inning!=null && data.inning == 4) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    }
                }

            } else if (filterDataList!![i] is OutBetweenGraph) {

                val data: OutBetweenGraph = filterDataList!![i] as OutBetweenGraph
                if (!Utils.isEmptyString(data.bowlingTypeName)) {
                    val model = FilterModel(data.bowlingTypeId.toString(), data.bowlingTypeName, false)
                    if (spinnerInnings.getSelectedIndex() == 0) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 1 && data.inning!=null && data.inning == 1) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 2 && data.inning!=null && data.inning == 2) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 3 && data.inning!=null && data.inning == 3) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 4 && data.inning!=null && data.inning == 4) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    }
                }

            } else if ((filterDataList!![i] is WagonWheelDataItem) && isBattingType) {
                val data: WagonWheelDataItem = filterDataList!![i] as WagonWheelDataItem
                if (!Utils.isEmptyString(data.battingHand)) {
                    // The ids come from battingHandCode, so RHB and LHB rows get "1" and "2" and
                    // any other hand gets "0".
                    val model = FilterModel(battingHandCode(data.battingHand), data.battingHand, false)
                    if (spinnerInnings.getSelectedIndex() == 0) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 1 && data.inning!=null && data.inning == 1) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 2 && data.inning!=null && data.inning == 2) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 3 && data.inning!=null && data.inning == 3) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 4 && data.inning!=null && data.inning == 4) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    }
                }

            } else if (filterDataList!![i] is WagonWheelDataItem) {

                val data: WagonWheelDataItem = filterDataList!![i] as WagonWheelDataItem
                if (!Utils.isEmptyString(data.bowlingTypeName)) {
                    val model = FilterModel(data.bowlingTypeId.toString(), data.bowlingTypeName, false)
                    if (spinnerInnings.getSelectedIndex() == 0) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 1 && data.inning!=null && data.inning == 1) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 2 && data.inning!=null && data.inning == 2) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 3 && data.inning!=null && data.inning == 3) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    } else if (spinnerInnings.getSelectedIndex() == 4 && data.inning!=null && data.inning == 4) {
                        if (!bowlingTypeData.contains(model))
                            bowlingTypeData.add(model)
                    }
                }

            }
        }
        rvBatsman.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // A new adapter and layout manager are made on every rebuild, so selection state from the
        // old list is lost apart from the id set on the next line.
        batsmanAdapter = FilterPlayerAdapterKt(R.layout.raw_add_rounds, bowlingTypeData, activity!!, false)
        // Carries the preselection into the new adapter; after a spinner change this is "-1", the
        // All row.
        batsmanAdapter?.selectedPlayerId = "$bowlingTypeId"
        rvBatsman.adapter = batsmanAdapter
    }

    val list: ArrayList<String> = ArrayList()

    val spannableString: ArrayList<String> = ArrayList()

    // This appends to list without clearing it, so it relies on running once per view.
    fun setupLists() {

        for (i in 0 until filterInningsData.size) {
            list.add(filterInningsData[i].name)
        }

        spinnerInnings.setItems(list)
        // Changing the innings drops the chosen row (back to -1, All) and rebuilds the rows for
        // the new innings.
        spinnerInnings.setOnItemSelectedListener { view, position, id, item ->
            bowlingTypeId = -1

            populateBowlingTypes()
        }

        rvBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view1: View,
                                           position: Int) {
                // Passes the tapped row and its FilterModel to the adapter, which keeps the
                // selection that Done later reads.
                batsmanAdapter?.onFilterModelClick(position, adapter!!.data[position] as FilterModel)
            }
        })

        rvBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view1: View,
                                           position: Int) {
                bowlerAdapter?.onFilterModelClick(position, adapter!!.data[position] as FilterModel)
            }
        })
    }

    // commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
    // where a plain commit would throw; any other failure is only printed.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft  = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
