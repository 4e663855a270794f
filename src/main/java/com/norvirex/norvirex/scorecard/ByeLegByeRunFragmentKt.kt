/*
 * Shows a bottom sheet for recording runs scored as byes or leg byes and passes the chosen value
 * back to MatchScoreCardActivity. newInstance stores the ball type and keeper name in the
 * arguments, onCreate copies them into fields, and onViewCreated calls setupViews, which picks the
 * title, the views and the boundary rule from the ball type. A run chip list fills etRun, either
 * with the chip's value or, for the "+" chip, by revealing etRun for typed input, while a text
 * watcher and the checkbox listener keep the boundary tick in line with that number. Done reads
 * etRun, requires a non-zero value and calls displayRun; keeper views are shown only for byes, and
 * setKeeper refreshes them.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.RunSelectionAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.bye_legbye_run_dialog.*

class ByeLegByeRunFragmentKt : BottomSheetDialogFragment() {
    // Null until setupRunsRecycler runs; setKeeper dereferences it with !!, so the run list must
    // have been set up first.
    var runSelectionAdapter: RunSelectionAdapter? = null
    var keeperName: String? = ""
    // Holds the ball type from the arguments; setupViews compares it with "run_type_LBW" and
    // "run_type_BYE", and onDoneClicked forwards it unchanged to displayRun.
    var ballTypeNew: String? = ""
    // Chip labels for RunSelectionAdapter: indices 0 to 3 hold "1" to "4" and index 4 holds "+",
    // which the click handler treats as custom entry.
    var runsDataSet = arrayListOf<String>()

    companion object {
        // Stores both values under the keys that onCreate reads back; null values are stored as
        // they are.
        fun newInstance(ballTye: String?, keeperName: String?): ByeLegByeRunFragmentKt? {
            val fragment = ByeLegByeRunFragmentKt()
            val args = Bundle()
            args.putString("ball_type", ballTye)
            args.putString("extra_keeper_name", keeperName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their empty-string defaults, so setupViews matches
        // neither ball type.
        if (arguments != null) {
            ballTypeNew = requireArguments().getString("ball_type")
            keeperName = requireArguments().getString("extra_keeper_name")
        }
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bye_legbye_run_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        // Any other ball type leaves the title, run list and keeper views untouched and adds no
        // text watcher.
        if (ballTypeNew == "run_type_LBW") {
            tvTitle.text =
                getString(R.string.leg_bye_title)
            etRun.setText("")
            // etRun stays hidden until the "+" chip is picked, but it still carries the selected
            // run as text for onDoneClicked.
            etRun.visibility = View.GONE
            etRun.setSelectAllOnFocus(true)

            setupRunsRecycler()

            etRun.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                    // Empty text is skipped, so clearing the field for "+" leaves the checkbox as
                    // it is.
                    if (!Utils.isEmptyString(etRun.text.toString())) {
                        val numRun = etRun.text.toString().toInt()

                        // Leg byes count both 4 and 6 as a boundary: typing "6" shows and ticks
                        // the checkbox, "3" hides and clears it, and "0" leaves it unchanged.
                        when (numRun) {
                            4, 6 -> {
                                cbBoundary.visibility = View.VISIBLE
                                cbBoundary.isChecked = true
                            }
                            0 -> {
                                // do nothing
                            }
                            else -> {
                                cbBoundary.visibility = View.GONE
                                cbBoundary.isChecked = false
                            }
                        }
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                }

            })


        } else if (ballTypeNew == "run_type_BYE") {
            tvTitle.text =
                getString(R.string.bye_title)
            etRun.setText("")
            etRun.visibility = View.GONE

            setupRunsRecycler()

            //bye view will change keeper
            tvKeeperName.visibility = View.VISIBLE
            ivWK.visibility = View.VISIBLE
            tvChangeKeeper.visibility = View.VISIBLE

            // With no keeper the link offers to set one; setKeeper later switches between this
            // text and the change text.
            if (Utils.isEmptyString(keeperName)) {
                tvChangeKeeper.setText(R.string.set_keeper)
            }

            tvKeeperName.text = if (!Utils.isEmptyString(keeperName)) keeperName else ""

            etRun.setSelectAllOnFocus(true)

            etRun.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                    if (!Utils.isEmptyString(etRun.text.toString())) {
                        val numRun = etRun.text.toString().toInt()

                        // Byes treat only 4 as a boundary, so "6" falls to the else branch and
                        // hides and clears the checkbox.
                        when (numRun) {
                            4 -> {
                                cbBoundary.visibility = View.VISIBLE
                                cbBoundary.isChecked = true
                            }
                            0 -> {
                                // do nothing
                            }
                            else -> {
                                cbBoundary.visibility = View.GONE
                                cbBoundary.isChecked = false
                            }
                        }
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                }
            })

        }

        // Registered after the watchers, so ticks made by a watcher also pass through
        // onBoundaryCheckChanged, where a run of 4 or 6 keeps the tick.
        cbBoundary.setOnCheckedChangeListener { buttonView, isChecked ->
            onBoundaryCheckChanged(buttonView, isChecked)
        }

        btnDone.setOnClickListener {
            onDoneClicked(it)
        }

        btnCancel.setOnClickListener {
            onCancelClicked(it)
        }

        tvChangeKeeper.setOnClickListener {
            onChangeKeeperClicked(it)
        }
    }

    // Fills the chip list, hooks its clicks and selects the first chip, so etRun starts with that
    // chip's run value.
    fun setupRunsRecycler() {
        recyclerviewRuns.visibility = View.VISIBLE
        runsDataSet.add("1")
        runsDataSet.add("2")
        runsDataSet.add("3")
        runsDataSet.add("4")
        runsDataSet.add("+")

        runSelectionAdapter = RunSelectionAdapter(activity, R.layout.raw_select_run_scoring, runsDataSet)
        recyclerviewRuns.adapter = runSelectionAdapter

        // Every click clears the boundary tick; position 4 is the "+" chip, which reveals an empty
        // etRun for a typed value, while other positions hide etRun and copy the adapter's
        // selected run into it, which the watcher then checks.
        recyclerviewRuns.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                runSelectionAdapter?.setSelection(position)
                cbBoundary.visibility = View.GONE
                cbBoundary.isChecked = false
                if (position == 4) {
                    recyclerviewRuns.scrollToPosition(4)
                    etRun.visibility = View.VISIBLE
                    etRun.setText("")
                } else {
                    etRun.visibility = View.GONE
                    etRun.setText(runSelectionAdapter?.selectedRun)
                }
            }
        })

        // default position
        runSelectionAdapter?.setSelection(0)
        etRun.visibility = View.GONE
        // Set before any watcher is added, so this first value does not touch the checkbox.
        etRun.setText(runSelectionAdapter?.selectedRun)
    }

    // Only ticking is checked: an empty field or a run other than 4 or 6 undoes the tick and moves
    // focus and keyboard to etRun, with the toast shown only while the checkbox is visible;
    // unticking needs no check.
    private fun onBoundaryCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (etRun.text.toString().equals("", ignoreCase = true)
                || (etRun.text.toString().toInt() != 4 && etRun.text.toString().toInt() != 6)
            ) {
                if (cbBoundary.visibility == View.VISIBLE) {
                    Utils.showToast(
                        activity,
                        requireActivity().getString(R.string.no_ball_boundary_check),
                        Toast.LENGTH_LONG,
                        false
                    )
                }
                cbBoundary.isChecked = false
                etRun.requestFocus()
                Utils.showKeyboard(activity, etRun)
            } else {
                // Setting the state it already has does not fire the listener again, so this does
                // not recurse.
                cbBoundary.isChecked = true
            }
        }
    }

    private fun onDoneClicked(it: View) {
        Utils.hideKeyboard(activity, it)
        // An empty field counts as 0, which is refused below with a toast.
        val runs = if (etRun.text.toString().equals("", ignoreCase = true)) 0 else etRun.text.toString().toInt()

        if (runs != 0) {
            // The last displayRun flag is true only when the box is ticked and the run is 4 or 6;
            // "4" ticked gives displayRun(type, "4", false, false, true), while "3" gives false
            // even if ticked.
            if (cbBoundary.isChecked && (runs == 4 || runs == 6)) {
                (activity as MatchScoreCardActivity).displayRun(
                    ballTypeNew,
                    runs.toString(),
                    false,
                    false,
                    true
                )
            } else {
                (activity as MatchScoreCardActivity).displayRun(
                    ballTypeNew,
                    runs.toString(),
                    false,
                    false,
                    false
                )
            }
            // The sheet closes only after a run was sent; a zero run keeps it open.
            dialog!!.dismiss()
        } else {
            Utils.showToast(
                activity,
                requireActivity().getString(R.string.bye_run_non_zero),
                Toast.LENGTH_LONG,
                false
            )
        }
    }

    private fun onCancelClicked(view: View) {
        Utils.hideKeyboard(activity, view)
        dialog!!.dismiss()
    }

    // Keeper choice is handed to the activity; the cast throws if the sheet is hosted by any other
    // activity.
    private fun onChangeKeeperClicked(it: View) {
        (activity as MatchScoreCardActivity).selectWicketKeeper()
    }

    // Updates the keeper label and link text, then re-applies the run: with "+" selected etRun is
    // shown and cleared, so a typed value must be entered again, otherwise etRun gets the
    // adapter's selected run back.
    fun setKeeper(wickerKeeper: Player) {
        Logger.d("name ${wickerKeeper.name} player name ${wickerKeeper.playerName}")
        this.keeperName = wickerKeeper.name
        tvKeeperName.text = keeperName
        if (runSelectionAdapter!!.selectedPos == 4) {
            etRun.visibility = View.VISIBLE
            etRun.setText("")
        } else {
            etRun.setText(runSelectionAdapter!!.selectedRun)
        }

        if (Utils.isEmptyString(keeperName)) {
            tvChangeKeeper.setText(R.string.set_keeper)
        } else {
            tvChangeKeeper.setText(R.string.change_link)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
