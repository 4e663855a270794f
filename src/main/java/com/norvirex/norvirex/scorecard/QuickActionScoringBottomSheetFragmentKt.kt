/*
 * Shows a bottom sheet of quick scoring actions for the match scorecard screen. onCreateView
 * inflates the layout and onViewCreated wires the click listeners once the view exists. A click
 * forwards its view id to the host's applyQuickAction and then closes the sheet. An extra group of
 * options is made visible and wired only when the app reports a Bluetooth connection at the moment
 * the view is created.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class QuickActionScoringBottomSheetFragmentKt : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Takes no arguments and sets no bundle, so every instance starts the same.
         */
        fun newInstance(): QuickActionScoringBottomSheetFragmentKt {
            return QuickActionScoringBottomSheetFragmentKt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.quick_action_bottom_sheet_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupClickListeners uses requireView, which throws until onCreateView has returned a
        // view, so it runs from this point.
        setupClickListeners()
    }

    fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.tvDropCatch).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvRunSavedMissed).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvScorecard).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvEvent).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChangeKeeper).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMatchSettings).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChangeScorer).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChangeSquad).setOnClickListener(this)
        // Checked once per view creation; if the connection changes while the sheet is open, the
        // options are not updated. When it is false, the six views below get no listener and
        // layBluetoothOptions keeps the visibility set in the layout.
        if (NorviRex.getApp().isBluetoothConnected) {
            requireView().findViewById<LinearLayout>(R.id.layBluetoothOptions).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTournamentName).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvTeamNames).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvBattersName).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvBattingScore).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvTargetScore).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvBowlerScore).setOnClickListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // If the sheet is detached or hosted by a different activity, the click is ignored and the
        // sheet stays open. A null view passes a null id to applyQuickAction.
        if (isAdded && activity is MatchScoreCardActivity) {
            (activity as MatchScoreCardActivity).applyQuickAction(v?.id)
            // The sheet closes only after the action has been handed to the activity.
            dialog?.dismiss()
        }
    }
}
