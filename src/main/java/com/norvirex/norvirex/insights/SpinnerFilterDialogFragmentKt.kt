/*
 * Shows a dialog where the user picks an innings and a batsman and bowler pair to filter match
 * graph data, then hands the choice back to the target fragment. onViewCreated reads the title,
 * the WagonWheelData and the preselected innings and player ids from the arguments, and
 * populateInningsList fills the spinner from the match info. populatePlayerLists then rebuilds
 * both player adapters, first from onViewCreated and again on every spinner selection. Done
 * reports the spinner index, the selected ids and a label through onApplyFilter, Cancel reports
 * index 0 with "-1" ids, and Close only dismisses.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.scorecard.FilterPlayerAdapterKt
import kotlinx.android.synthetic.main.dialog_filter_graph_data.view.*

class SpinnerFilterDialogFragmentKt : DialogFragment() {
    // Spinner index taken from the "selectedFilter" argument, which is 0 when that key is absent;
    // it is applied before the first populatePlayerLists call.
    internal var defaultInning: Int = 0
    internal var paymentDetails: PaymentDetails? = null
    private var filterAdapter: FilterAdapter? = null
    private var batsmanAdapter: FilterPlayerAdapterKt? = null
    private var bowlerAdapter: FilterPlayerAdapterKt? = null
    // The target fragment cast to the result callback; it stays null when no target fragment is
    // set, and then the buttons dismiss without reporting anything.
    private var filterListener: AnalysisFilterPlayer? = null
    internal var filterGraphData: WagonWheelData? = null
    internal var title: String = ""
    internal var filterType: String = ""
    // Preselected player ids, turned into strings for the adapters; -1 matches the "All players"
    // row, and both are forced back to -1 for the both-teams innings.
    internal var batId: Int = -1
    internal var bowlId: Int = -1
    // teamAPlayer backs the batsman list and teamBPlayer the bowler list; index 0 of each is
    // always the "All players" row.
    internal var teamAPlayer: ArrayList<FilterModel> = ArrayList()
    internal var teamBPlayer: ArrayList<FilterModel> = ArrayList()
    // Spinner labels, appended to but never cleared, so populateInningsList must run only once;
    // Cancel and Done also reuse the first entry as the label for the both-teams choice.
    val list = arrayListOf<String>()
    // Player names passed to Utils.getSpanText together with the combined "A vs B" label.
    val spannableString = ArrayList<String>()


    companion object {
        fun newInstance() = SpinnerFilterDialogFragmentKt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)

        try {
            // A target fragment of the wrong type is rethrown as a ClassCastException with a
            // clearer message.
            filterListener = targetFragment as AnalysisFilterPlayer?
        }
        catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window's default background so only the inflated layout is drawn.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().progressBar.visibility = View.GONE

        // Both keys are required; without them no fields are read and the spinner stays empty, yet
        // populatePlayerLists still runs and lists only the "All players" rows.
        if (arguments != null && arguments!!.containsKey("dialog_title") && arguments!!.containsKey(
                "filter_data_list"
            )
        ) {


            title = arguments!!.getString("dialog_title", null)
            filterGraphData = arguments!!.getParcelable("filter_data_list")
            // A missing key becomes the literal text "null" here, because toString is called on a
            // nullable String.
            filterType = arguments?.getString("filterType").toString()
            defaultInning = arguments!!.getInt("selectedFilter")
            // getInt returns 0 for a missing key, so an absent id would preselect player id "0"
            // rather than "All players".
            batId = arguments!!.getInt("selectedFilterBatId")
            bowlId = arguments!!.getInt("selectedFilterBowlId")

            requireView().moreFilter.visibility = View.VISIBLE
            requireView().tvTitle.text = title

            // Stops the two lists from scrolling on their own so they move with the surrounding
            // layout.
            requireView().rvBatsman.isNestedScrollingEnabled = false
            requireView().rvBowler.isNestedScrollingEnabled = false

            populateInningsList()
        }

        requireView().rvFilters.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                filterAdapter?.setCheckItem(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when (view!!.id) {
                }
            }
        })

        requireView().btnCancel.setOnClickListener {
            // Cancel resets the filter: index 0, "-1" ids for all players, and the first spinner
            // label, or an empty string if the spinner list is empty.
            val text = SpannableString(list.firstOrNull() ?: "")
            filterListener?.onApplyFilter(0, "-1", "-1", filterType, text)
            dialog!!.dismiss()
        }

        requireView().btnClose.setOnClickListener {
            // Closes without calling the listener, so the previous filter stays in place.
            dialog!!.dismiss()
        }

        requireView().btnDone.setOnClickListener {


            val text: SpannableString
            // Index 0 is the both-teams entry, so its spinner label is used and no player names
            // are built.
            if (requireView().spinnerInnings.selectedIndex == 0) {

                text = SpannableString(list.firstOrNull() ?: "")
            } else {

                spannableString.clear()
                // A null adapter falls back to row 0, "All players"; for example, batsman row 2
                // with bowler row 0 gives "<batsman> vs All players".
                spannableString.add(teamAPlayer[batsmanAdapter?.selectedPlayerIndex ?: 0].name)
                spannableString.add(teamBPlayer[bowlerAdapter?.selectedPlayerIndex ?: 0].name)
                text = Utils.getSpanText(
                    activity,
                    "${teamAPlayer[batsmanAdapter?.selectedPlayerIndex ?: 0].name} vs ${
                        teamBPlayer[bowlerAdapter?.selectedPlayerIndex ?: 0].name
                    }",
                    spannableString
                )
            }
            // Ids fall back to an empty string when an adapter is null.
            filterListener?.onApplyFilter(
                requireView().spinnerInnings.selectedIndex,
                batsmanAdapter?.selectedPlayerId ?: "",
                bowlerAdapter?.selectedPlayerId ?: "",
                filterType,
                text
            )
            dialog!!.dismiss()
        }

        // Must be set before populatePlayerLists, which reads selectedIndex to decide which team
        // bats.
        requireView().spinnerInnings.selectedIndex = defaultInning
        populatePlayerLists()
    }

    fun populatePlayerLists() {
        // Both lists are rebuilt from scratch and the adapters recreated, so the selection is
        // restored from batId and bowlId only.
        teamAPlayer.clear()
        teamBPlayer.clear()

        val item = PlayerDataItem(-1, -1, "All players")
        teamAPlayer.add(FilterModel(item.playerId.toString(), item.playerName!!, true))
        teamBPlayer.add(FilterModel(item.playerId.toString(), item.playerName!!, true))

        // A missing graph data object or player list leaves only the "All players" rows.
        val players = filterGraphData?.playerData ?: arrayListOf()
        // Indexes 0 and 3 are the "both teams" entries, which have no player filter
        if (requireView().spinnerInnings.selectedIndex == 0 || requireView().spinnerInnings.selectedIndex == 3) {
            batId = -1
            bowlId = -1
        } else {
            players.forEach { playerDataItem ->
                if ((requireView().spinnerInnings.selectedIndex == 1) || requireView().spinnerInnings.selectedIndex == 4) {
                    // A missing match info compares against team id 0.
                    if (playerDataItem.teamId == (filterGraphData?.matchInfo?.teamAId ?: 0))
                        teamAPlayer.add(FilterModel(playerDataItem.playerId.toString(), playerDataItem.playerName + if (playerDataItem.battingHand.isNullOrBlank()) "" else " " + "(${playerDataItem.battingHand})", false))
                    else
                        teamBPlayer.add(FilterModel(playerDataItem.playerId.toString(), playerDataItem.playerName + if (playerDataItem.bowlingTypeCode.isNullOrBlank()) "" else " " + "(${playerDataItem.bowlingTypeCode})", false))
                } else {
                    // Indexes 2 and 5 are the team B innings, so team B members are listed as
                    // batsmen and the rest as bowlers.
                    if (playerDataItem.teamId == (filterGraphData?.matchInfo?.teamBId ?: 0))
                        teamAPlayer.add(FilterModel(playerDataItem.playerId.toString(), playerDataItem.playerName + if (playerDataItem.battingHand.isNullOrBlank()) "" else " " + "(${playerDataItem.battingHand})", false))
                    else
                        teamBPlayer.add(FilterModel(playerDataItem.playerId.toString(), playerDataItem.playerName + if (playerDataItem.bowlingTypeCode.isNullOrBlank()) "" else " " + "(${playerDataItem.bowlingTypeCode})", false))
                }
            }
        }
        requireView().rvBatsman.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        batsmanAdapter =
            FilterPlayerAdapterKt(R.layout.raw_add_rounds, teamAPlayer, activity!!, false)
        // The selection is set as a string id, so "-1" selects the "All players" row.
        batsmanAdapter?.selectedPlayerId = batId.toString()
        requireView().rvBatsman.adapter = batsmanAdapter

        if (requireView().rvBowler != null) {
            requireView().rvBowler.layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        bowlerAdapter =
            FilterPlayerAdapterKt(R.layout.raw_add_rounds, teamBPlayer, activity!!, false)
        bowlerAdapter?.selectedPlayerId = bowlId.toString()
        requireView().rvBowler?.adapter = bowlerAdapter
    }

    // Shows a yes/no alert in which either button only dismisses the alert.
    fun deleteTeamConfirmation(trackerId: Int?) {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }

        Utils.showAlert(
            activity, getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "YES",
            "NO", dialogClickListener, true
        )
    }

    fun populateInningsList() {
        filterGraphData?.let {
            // Unless the match info reports inning 1, six labels are built (both teams, team A,
            // team B for each innings) with both-teams at indexes 0 and 3; otherwise only three
            // labels are built.
            if (filterGraphData!!.matchInfo!!.inning == null || filterGraphData!!.matchInfo?.inning != 1) {
                list.add(getString(R.string.both_teams) + " 1st innings")
                list.add("${filterGraphData!!.matchInfo?.teamAName!!} 1st innings")
                list.add("${filterGraphData!!.matchInfo?.teamBName!!} 1st innings")
                list.add(getString(R.string.both_teams) + " 2nd innings")
                list.add("${filterGraphData!!.matchInfo?.teamAName!!} 2nd innings")
                list.add("${filterGraphData!!.matchInfo?.teamBName!!} 2nd innings")
            } else {
                list.add(getString(R.string.both_teams))
                list.add("${filterGraphData!!.matchInfo?.teamAName!!}")
                list.add("${filterGraphData!!.matchInfo?.teamBName!!}")
            }

            // A selection change rebuilds both player lists for the chosen innings.
            requireView().spinnerInnings.setItems(list)
            requireView().spinnerInnings.setOnItemSelectedListener { _, _, _, _ ->
                populatePlayerLists()
            }

            requireView().rvBatsman.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    // Forwards the tapped row and its FilterModel so the adapter can update its
                    // selected index and id, which Done later reads.
                    batsmanAdapter?.onFilterModelClick(position, adapter!!.data[position] as FilterModel)
                }
            })

            requireView().rvBowler.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    bowlerAdapter?.onFilterModelClick(position, adapter!!.data[position] as FilterModel)
                }
            })
        }
    }

    // Commits while allowing state loss, so the dialog can be added after the activity has saved
    // its state without throwing; any other exception is only printed.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
