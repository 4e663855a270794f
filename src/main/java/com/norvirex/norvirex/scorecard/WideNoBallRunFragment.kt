/*
 * Shows a bottom-sheet dialog for entering the extra runs scored off a no-ball or a wide. onCreate
 * reads the ball type, keeper name, match and batting score from the arguments written by
 * newInstance. setupRunViews then sets the labels, loads the base penalty runs for the match, and
 * attaches a watcher that shows base plus typed runs and toggles the boundary and bye options.
 * Done checks the choices, reports them to the hosting MatchScoreCardActivity through displayRun
 * and dismisses. The host is cast to MatchScoreCardActivity on Done, on settings and on item tap,
 * so any other host throws ClassCastException there.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.RunSelectionAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.wide_noball_run_dialog.*

class WideNoBallRunFragmentKt : BottomSheetDialogFragment() {
    // Chooses the no-ball or wide branch in setupRunViews and in Done. The wide literal is
    // compared with its trailing space, so callers must pass it exactly. Any other value leaves
    // the labels and watcher unset, and Done then dismisses without calling displayRun.
    private var ballType: String? = ""
    private var keeperName: String? = ""
    var runSelectionAdapter: RunSelectionAdapter? = null
    var runsDataSet = ArrayList<String>()
    private var match: Match? = null
    private var matchScore: MatchScore? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones newInstance writes, or the fields keep their defaults.
        arguments?.let {
            ballType = it.getString("ball_type")
            keeperName = it.getString("extra_keeper_name")
            match = it.getParcelable("match")
            matchScore = it.getParcelable("bat_match_detail")
        }
        // Applied in onCreate so the style is set before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.wide_noball_run_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation because setupRunViews reaches the views through the synthetic
        // accessors.
        setupRunViews()

    }

    fun setupRunViews() {
        if (ballType == "run_type_NB") {
            tvRunType.text = getString(R.string.nb_run)
            tvTitle.text = getString(R.string.title_nb)
            etRun.setText("0")
            var runs = 1
            // The base no-ball runs come from a per-match preference key. The fixed 1 is used only
            // when the special rule is ignored and the no-ball run is ignored for this match.
            // match!! throws if no match was passed.
            runs = if (!Utils.isIgnoreSpecialRule(match, matchScore)) {
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                    .getInteger("pref_no_ball_runs-${match!!.pkMatchId}")
            } else {
                if (!Utils.isIgnoreForNoBallRun(match!!.pkMatchId)) {
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .getInteger("pref_no_ball_runs-${match!!.pkMatchId}")
                } else {
                    1
                }
            }

            // Shows the base runs as the single chip the user can tap to reach the settings.
            showRunSelection(runs)
            tvRun.text = runs.toString()
            // Captured by the watcher as the fixed base that typed runs are added to.
            var initialRunNb = runs
            etRun.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (!Utils.isEmptyString(etRun.text.toString())) {
                        var run = etRun.text.toString().toInt()
                        // Any nonzero entry reveals the bye choices. 4 or 6 shows the boundary box
                        // and pre-checks it. For example, base 1 and entry 4 give a total of 5
                        // with the boundary checked.
                        if (run != 0) {
                            layBye.visibility = View.VISIBLE
                            if (run == 4 || run == 6) {
                                //show boundary check
                                cbBoundary.visibility = View.VISIBLE
                                cbBoundary.isChecked = true

                            } else {
                                cbBoundary.visibility = View.GONE
                                cbBoundary.isChecked = false
                            }
                        } else {
                            // Zero runs hides and clears the boundary and all three bye choices,
                            // so no stale flag reaches Done.
                            cbBoundary.visibility = View.GONE
                            cbBoundary.isChecked = false
                            layBye.visibility = View.GONE
                            layBye.clearCheck()
                            cbLegBye.isChecked = false
                            cbBye.isChecked = false
                            cbFromBat.isChecked = false
                        }
                        tvRun.text = (initialRunNb + run).toString()
                    } else {
                        // Empty input shows only the base runs and clears the bye choices, but
                        // leaves the boundary box as it was.
                        tvRun.text = initialRunNb.toString()
                        cbLegBye.isChecked = false
                        cbBye.isChecked = false
                        cbFromBat.isChecked = false
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        } else if (ballType == "run_type_WIDE ") {
            tvRunType.text = getString(R.string.wd_run)
            tvTitle.text = getString(R.string.title_wide)
            cbBoundary.visibility = View.GONE
            cbBoundary.isChecked = false
            etRun.setText("0")
            var runs = 1
            // Same choice as the no-ball branch, using the wide preference key and the
            // wide-specific ignore check.
            runs = if (!Utils.isIgnoreSpecialRule(match, matchScore)) {
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                    .getInteger("pref_wide_ball_runs-${match!!.pkMatchId}")
            } else {
                if (!Utils.isIgnoreForWideBallRun(match!!.pkMatchId)) {
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .getInteger("pref_wide_ball_runs-${match!!.pkMatchId}")
                } else {
                    1
                }
            }
            tvRun.text = runs.toString()
            showRunSelection(runs)
            var initialRun = runs
            etRun.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (!Utils.isEmptyString(etRun.text.toString())) {
                        var run = etRun.text.toString().toInt()
                        if (run != 0) {
                            if (run == 4) {
                                //show boundary check
                                cbBoundary.visibility = View.VISIBLE
                                cbBoundary.isChecked = true
                            } else {
                                cbBoundary.visibility = View.GONE
                                cbBoundary.isChecked = false
                            }
                        }
                        // For example, base 1 and entry 2 show 3. An entry of 0 leaves the
                        // boundary box untouched.
                        tvRun.text = (initialRun + run).toString()
                    } else {
                        tvRun.text = initialRun.toString()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        }

        // Reacts only to checking. A check stays only when the field holds 4 or 6. Otherwise it is
        // undone and focus returns to the run field. The toast is shown only while the box is
        // visible.
        cbBoundary.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!etRun.text.toString().equals("", true) && (etRun.text.toString().toInt() == 4 || etRun.text.toString().toInt() == 6)) {
                    cbBoundary.isChecked = true
                } else {
                    if (cbBoundary.visibility == View.VISIBLE)
                        Utils.showToast(activity, requireActivity().getString(R.string.no_ball_boundary_check), 1, false)
                    cbBoundary.isChecked = false
                    etRun.requestFocus()
                    Utils.showKeyboard(activity, etRun)
                }
            }
        }

        btnDone.setOnClickListener { view ->
            Utils.hideKeyboard(activity, view)
            // An empty field counts as 0 runs.
            val runs = if (etRun.text.toString().equals("", true)) {
                0
            } else {
                etRun.text.toString().toInt()
            }

            when (ballType) {
                "run_type_NB" -> {
                    // A no-ball with extra runs needs one of bye, leg bye or from bat selected.
                    // Returning keeps the dialog open so the user can fix it.
                    if (runs > 0 && !cbBye.isChecked && !cbLegBye.isChecked && !cbFromBat.isChecked) {
                        Utils.showToast(
                            activity,
                            requireActivity().getString(R.string.error_bye_legbye_frombat),
                            1,
                            false
                        )
                        return@setOnClickListener
                    } else if (cbBye.isChecked && runs == 0) {
                        Utils.showToast(
                            activity,
                            requireActivity().getString(R.string.bye_run_non_zero),
                            1,
                            false
                        )
                        return@setOnClickListener
                    } else if (cbBoundary.isChecked && (runs == 4 || runs == 6)) {
                        (activity as MatchScoreCardActivity).displayRun(
                            ballType,
                            runs.toString(),
                            cbBye.isChecked, cbLegBye.isChecked, true
                        )

                    } else {
                        (activity as MatchScoreCardActivity).displayRun(
                            ballType,
                            runs.toString(),
                            cbBye.isChecked,
                            cbLegBye.isChecked, false
                        )
                    }

                }
                "run_type_WIDE " -> {
                    // For a wide, the bye flag is true whenever runs are above 0, and leg bye is
                    // always false. A checked boundary with 4 also sets the boundary flag.
                    if (cbBoundary.isChecked && runs == 4) {
                        (activity as MatchScoreCardActivity).displayRun(
                            ballType,
                            runs.toString(),
                            true,
                            false, true
                        )
                    } else {
                        (activity as MatchScoreCardActivity).displayRun(
                            ballType,
                            runs.toString(),
                            runs > 0,
                            false, false
                        )

                    }

                }
            }
            // Dismisses only after displayRun has been called. dialog!! requires the fragment to
            // be shown as a dialog.
            dialog!!.dismiss()
        }

        btnCancel.setOnClickListener { view ->
            Utils.hideKeyboard(activity, view)
            dialog!!.dismiss()
        }

        // Passes the ball type so the activity opens the matching extra-run setting, then closes
        // this sheet.
        ivSettings.setOnClickListener { view ->
            (activity as MatchScoreCardActivity).openSettingForExtraRun(ballType)
            dialog!!.dismiss()
        }


    }

    // Appends to runsDataSet rather than replacing it, builds a new adapter over it and selects
    // position 0. Tapping any entry triggers the settings icon's click handler.
    fun showRunSelection(run: Int) {

        recyclerviewRuns.visibility = View.VISIBLE
        runsDataSet.add(run.toString())
        runSelectionAdapter =
            RunSelectionAdapter(activity, R.layout.raw_select_run_scoring, runsDataSet)
        recyclerviewRuns.adapter = runSelectionAdapter
        runSelectionAdapter!!.setSelection(0)
        recyclerviewRuns.addOnItemTouchListener(object : OnItemClickListener() {
            public override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, i: Int) {
                ivSettings.callOnClick()
            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Packs the parameters under the same keys that onCreate reads back.
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        fun newInstance(
            ballTye: String?,
            keeperName: String?,
            match: Match?,
            battingTeamMatchDetail: MatchScore?
        ): WideNoBallRunFragmentKt? =
            WideNoBallRunFragmentKt().apply {
                arguments = Bundle().apply {
                    putString("ball_type", ballTye)
                    putString("extra_keeper_name", keeperName)
                    putParcelable("match", match)
                    putParcelable("bat_match_detail", battingTeamMatchDetail)
                }
            }
    }

    // Relies on runSelectionAdapter being set, which happens only after a matching ball type has
    // run showRunSelection. Otherwise runSelectionAdapter!! throws. Writing to etRun fires the
    // watcher, so the total and the boundary and bye options are recomputed.
    fun setKeeper(wickerKeeper: Player) {
        Logger.d("name ${wickerKeeper.name} player name ${wickerKeeper.playerName}")
        keeperName = wickerKeeper.name
        tvKeeperName.text = keeperName
        // Selected position 4 clears the field for free entry. Any other position copies that
        // entry's run value into the field.
        if (runSelectionAdapter!!.selectedPos == 4) {
            etRun.visibility = View.VISIBLE
            etRun.setText("")
        } else
            etRun.setText(runSelectionAdapter!!.selectedRun)
        // An empty keeper name offers to set one. Otherwise the label offers to change it.
        if (Utils.isEmptyString(keeperName)) {
            tvChangeKeeper.setText(R.string.set_keeper)
        } else {
            tvChangeKeeper.setText(R.string.change_link)
        }

    }
}
