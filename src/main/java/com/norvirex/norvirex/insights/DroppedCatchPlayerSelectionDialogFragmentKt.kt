/*
 * Shows a bottom-sheet picker for choosing one player, and for run-related filter types also a run
 * count from one to six, then hands the choice to a PlayerSelectionListener. The fragment's
 * arguments decide the title, the selection type and which team and match squad is loaded from the
 * app database. onViewCreated reads arguments first, then wires listeners and the run list, and
 * finally binds the player list to the loaded data. A search box filters the shown players by
 * name, and "load more" appends more team players marked as substitutes. Done validates the picks
 * and calls the listener before dismissing; Cancel dismisses without calling it.
 */
package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.PlayerSelectionListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import com.norvirex.norvirex.search.RunSelectionAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DroppedCatchPlayerSelectionDialogFragmentKt : BottomSheetDialogFragment() {

    /**
     * Resolved once in onCreate and used only by onDoneClick; stays null if no host implements the
     * interface.
     */
    private var listener: PlayerSelectionListener? = null

    internal var selectionAdapter: PlayerSelectionAdapter? = null
    internal var runSelectionAdapter: RunSelectionAdapter? = null
    internal var playerDataSet: ArrayList<Player>? = ArrayList()
    internal var runsDataSet: ArrayList<String> = ArrayList()

    private var teamId: Int? = 0
    private var matchId: Int? = 0
    /**
     * Starts as "dropped_catch" and is replaced by the "filterType" argument; the radio group can
     * later switch it to "runs_missed" or "runs_saved".
     */
    var selectionType: String? = "dropped_catch"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fragment styling
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)

        // resolve the selection listener from the target fragment, parent fragment or activity
        try {
            // A non-null host that does not implement the interface makes its cast throw rather
            // than fall through to the next candidate, so a target fragment, if set, must
            // implement it.
            listener = (targetFragment as PlayerSelectionListener?)
                ?: (parentFragment as PlayerSelectionListener?)
                ?: (activity as PlayerSelectionListener?)
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.dialog_dropped_catch_player_selection, container,
        false
    )

    override fun onStop() {
        // Cancels these two named calls through ApiCallManager before the fragment stops.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupPlayerList, because the adapter is built from whatever list
        // playerDataSet holds at that moment.
        readArguments()
        setupListeners()
        setupPlayerList()
    }

    private fun readArguments() {
        // Nothing is loaded unless both "dialog_title" and "filterType" are present; otherwise the
        // player list stays the empty list the field starts with.
        arguments?.apply {
            if (containsKey("dialog_title")) {
                if (containsKey("filterType")) {
                    selectionType = getString("filterType")
                    view!!.findViewById<TextView>(R.id.tvTitle).setText(getString("dialog_title", ""))
                    if (selectionType.equals("runs_saved_missed") || selectionType.equals("runs_saved") || selectionType.equals("runs_missed")) {
                        view!!.findViewById<RadioGroup>(R.id.rgSavedOrMissed).visibility = View.VISIBLE
                        // The listener is attached before the buttons are checked below, so if the
                        // group reports the check, "runs_saved_missed" becomes "runs_missed" right
                        // away.
                        view!!.findViewById<RadioGroup>(R.id.rgSavedOrMissed).setOnCheckedChangeListener { group, checkedId ->
                            when (checkedId) {
                                R.id.rbMissed -> {
                                    selectionType = "runs_missed"

                                }
                                R.id.rbSaved -> {
                                    selectionType = "runs_saved"
                                }
                            }
                        }
                        view!!.findViewById<RadioButton>(R.id.rbMissed).isChecked =
                            selectionType.equals("runs_missed") || selectionType.equals(
                                "runs_saved_missed"
                            )
                        view!!.findViewById<RadioButton>(R.id.rbSaved).isChecked =
                            selectionType.equals("runs_saved")
                    } else {
                        // Other types hide the run section and the Saved option; the player click
                        // listener makes the run section visible again once a player is picked.
                        view!!.findViewById<LinearLayout>(R.id.lnrRunsMissedSaved).visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.recyclerviewRuns).visibility = View.GONE
                        view!!.findViewById<RadioButton>(R.id.rbMissed).isChecked = true
                        view!!.findViewById<RadioButton>(R.id.rbSaved).visibility = View.GONE
                    }

                    // Bundle.getInt yields 0 for a missing key, so an absent team or match id
                    // reaches the query as 0.
                    teamId = if (containsKey("teamId")) getInt("teamId") else 0
                    matchId = getInt("match_id")
                    playerDataSet = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(
                        teamId!!, matchId ?: -1, "", false
                    )
                }
            }
        }
    }

    private fun setupPlayerList() {
        // The adapter receives the playerDataSet list, which is the same list onLoadMoreClick
        // appends to before calling notifyDataSetChanged.
        selectionAdapter =
            PlayerSelectionAdapter(activity, R.layout.raw_verify_team_player, playerDataSet, true)
        view!!.findViewById<RecyclerView>(R.id.rvSelectedPlayer).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rvSelectedPlayer).adapter = selectionAdapter
    }

    private fun updatePlayerList() {
        if (selectionAdapter != null) {
            // A non-empty query shows the filtered list and the clear icon; an empty one restores
            // the full list and hides the icon.
            if (view!!.findViewById<EditText>(R.id.edSearch).text.toString().isNotEmpty()) {
                selectionAdapter!!.setNewData(getFilteredData())
                view!!.findViewById<ImageView>(R.id.ivCross).visibility = View.VISIBLE
            } else {
                selectionAdapter!!.setNewData(playerDataSet)
                view!!.findViewById<ImageView>(R.id.ivCross).visibility = View.GONE
            }

        }
    }

    /**
     * Matches case-insensitively on a substring, so the query "ab" keeps "Abdul". When the adapter
     * is null or the list is empty, it returns playerDataSet itself rather than a new list.
     */
    fun getFilteredData(): ArrayList<Player>? {
        val items = ArrayList<Player>()
        if (selectionAdapter != null && playerDataSet!!.size > 0) {
            for (i in 0 until playerDataSet!!.size) {
                val name: String = playerDataSet!!.get(i).name.toLowerCase()
                val matched = name.contains(
                    view!!.findViewById<EditText>(R.id.edSearch).text.toString().toLowerCase()
                )
                if (matched) {
                    items.add(playerDataSet!!.get(i))
                }
            }
            return items
        }
        return playerDataSet
    }

    /**
     * Commits with state loss allowed, so the dialog can still be added after the host has saved
     * its state; any exception is printed and the dialog is not shown.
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupListeners() {
        view!!.findViewById<Button>(R.id.btnCancel).setOnClickListener { onCancelClick(it) }
        view!!.findViewById<Button>(R.id.btnDone).setOnClickListener { onDoneClick(it) }
        view!!.findViewById<ImageView>(R.id.ivCross).setOnClickListener { onClearClick(it) }
        view!!.findViewById<EditText>(R.id.edSearch).addTextChangedListener(object :
            TextWatcher {
            // Hides the keyboard once the field becomes empty, for example after the clear icon is
            // tapped.
            override fun afterTextChanged(s: Editable) {
                if (Utils.isEmptyString(view!!.findViewById<EditText>(R.id.edSearch).text?.toString())
                ) {
                    Utils.hideKeyboard(activity, view!!.findViewById<EditText>(R.id.edSearch))
                }
            }

            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Refilters on every keystroke.
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                updatePlayerList()
            }
        })

        view!!.findViewById<RecyclerView>(R.id.rvSelectedPlayer).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {

                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Marks the tapped position as the selected player and reveals the run section.
                selectionAdapter?.setSelection(position)
                this@DroppedCatchPlayerSelectionDialogFragmentKt.view!!.findViewById<LinearLayout>(R.id.lnrRunsMissedSaved).visibility = View.VISIBLE
                this@DroppedCatchPlayerSelectionDialogFragmentKt.view!!.findViewById<RecyclerView>(R.id.recyclerviewRuns).visibility = View.VISIBLE
            }
        })

        view!!.findViewById<RecyclerView>(R.id.recyclerviewRuns).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                runSelectionAdapter?.setSelection(position)
            }
        })

        // The run choices are fixed at one to six and are kept as strings; onDoneClick converts
        // the chosen one to a number.
        runsDataSet.add("1")
        runsDataSet.add("2")
        runsDataSet.add("3")
        runsDataSet.add("4")
        runsDataSet.add("5")
        runsDataSet.add("6")
        runSelectionAdapter = RunSelectionAdapter(activity, R.layout.raw_select_run_scoring, runsDataSet)
        view!!.findViewById<RecyclerView>(R.id.recyclerviewRuns).adapter = runSelectionAdapter

        view!!.findViewById<TextView>(R.id.tvLoadMore).setOnClickListener { onLoadMoreClick(it) }
    }

    private fun onLoadMoreClick(view: View) {

        // Shows the search card, then builds a comma-separated string of the ids already listed;
        // ids 4, 9 and 12 give "4,9,12", with no comma after the last one.
        this.view!!.findViewById<CardView>(R.id.viewSearch).visibility = View.VISIBLE
        var playerIds = ""
        for (i in 0 until playerDataSet!!.size) {
            playerIds += if (i == playerDataSet!!.size - 1) {
                playerDataSet?.get(i)?.pkPlayerId
            } else {
                playerDataSet?.get(i)?.pkPlayerId.toString() + ","
            }
        }
        val db = NorviRex.getApp().database
        val playersLoadMore = db.getPlayersFromTeamId(teamId!!, playerIds)
        for (i in playersLoadMore.indices) {
            // Each player returned for the team is flagged as a substitute before it is added to
            // the shared list.
            playersLoadMore[i].substitute = true
            playerDataSet?.add(playersLoadMore[i])
        }
        // Hiding the link means players can be loaded this way only once per view.
        this.view!!.findViewById<TextView>(R.id.tvLoadMore).visibility = View.GONE
        selectionAdapter?.notifyDataSetChanged()
    }

    fun deleteTeamConfirmation(trackerId: Int?) {
        val onYes = DialogInterface.OnClickListener { dialog, which ->
            onConfirmClick(dialog, which)
        }
        Utils.showAlert(
            activity, getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device), "YES",
            "NO", onYes, true
        )
    }

    private fun onClearClick(view: View) {
        // Clearing the text fires the search watcher, which restores the full list and hides this
        // icon.
        this.view!!.findViewById<EditText>(R.id.edSearch).setText("")
        if (Utils.isEmptyString(this.view!!.findViewById<EditText>(R.id.edSearch).text.toString())
        ) {
            Utils.hideKeyboard(activity, this.view!!.findViewById<EditText>(R.id.edSearch))
        }
    }

    private fun onCancelClick(view: View) {
        // Closes the sheet without notifying the listener.
        dialog!!.dismiss()
    }

    private fun onDoneClick(view: View) {
        if (validate()) {
            Utils.hideKeyboard(activity, this.view!!.findViewById<EditText>(R.id.edSearch))
            listener?.onPlayerSelect(
                selectionType,
                selectionAdapter?.selectedPlayer,
                runSelectionAdapter?.selectedRun.let {
                    if (it.isNullOrEmpty()) {
                        0
                    } else {
                        it.toIntOrNull()
                    }
                }
            )
            dialog!!.dismiss()

        }
    }

    /**
     * A player is always required; for the three run types a non-blank run is required as well.
     * Each failure shows a long toast and returns false.
     */
    fun validate(): Boolean {
        if (selectionAdapter?.selectedPlayer == null) {
            Utils.showToast(
                activity, getString(R.string.select_player_face_off),
                Toast.LENGTH_LONG, false
            )
            return false
        } else if (selectionType.equals("runs_saved") || selectionType.equals(
                "runs_missed"
            ) || selectionType.equals(
                "runs_saved_missed"
            )
        ) {
            if (runSelectionAdapter?.selectedRun == null || runSelectionAdapter?.selectedRun.isNullOrBlank()) {
                Utils.showToast(
                    activity, getString(R.string.please_enter_runs_saved_missed),
                    Toast.LENGTH_LONG, false
                )
                return false
            }
        }
        return true
    }

    private fun onConfirmClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // Either button only closes the alert.
            DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
        }
    }

    companion object {
        /**
         * Sets no arguments, so the caller must supply "dialog_title", "filterType" and the ids
         * before showing the dialog, or no players are loaded.
         */
        fun newInstance(): DroppedCatchPlayerSelectionDialogFragmentKt {
            return DroppedCatchPlayerSelectionDialogFragmentKt()
        }
    }
}
