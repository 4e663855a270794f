/*
 * Lets the user subtract a number of runs from either the batting or the bowling team and returns
 * that choice to the calling screen. onCreate needs three parcelables in the intent extras, and
 * any missing one throws at startup. Checking a team radio button or editing the run field both
 * call updateRunChanges, which previews the new total. OK checks that the run field holds a whole
 * number and then calls showConfirmDialog. That method works out the figures again and, on
 * confirmation, sets RESULT_OK with "run", "teamId" and "extra_end_reason" before finishing.
 * Cancel and the home button finish without setting a result.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.andhra.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_panelty_run.*

class NegativeRunActivityKt : MultiLingualBaseActivity() {
    var adapter: FilterAdapter? = null
    // Set once in onCreate. Every preview and the confirmation read totalRun and fkTeamId from the
    // two scores.
    lateinit var match: Match
    lateinit var battinTeamDetail: MatchScore
    lateinit var bowlingTeamDetail: MatchScore

    private var filters: ArrayList<FilterModel>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_panelty_run)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F
        // The !! throws a NullPointerException if the extras or this key are missing.
        battinTeamDetail = intent.extras?.getParcelable("bat_match_detail")!!
        bowlingTeamDetail = intent.extras?.getParcelable("bowl_match_detail")!!
        match = intent.extras?.getParcelable("match")!!
        title = getString(com.norvirex.norvirex.R.string.title_negative_runs)
        tvTitle.text = getString(com.norvirex.norvirex.R.string.title_negative_run_team)
        tvTitleRuns.text = getString(com.norvirex.norvirex.R.string.how_many_negative_run)
        tvTitleReason.text = getString(com.norvirex.norvirex.R.string.reason_negative_run)

        etOther.hint=""

        recyclerViewReasons.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewReasons.isNestedScrollingEnabled = false
        // Both ids lead to the same refresh, and the refresh itself reads rbTeamA.isChecked to
        // pick the team. Any other checked id does nothing.
        rgTeams.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rbTeamA -> {
                        updateRunChanges()
                    }
                    R.id.rbTeamB -> {
                        updateRunChanges()
                    }
                }
            }
        })

        rbTeamA.text = Utils.getTeamName(match, battinTeamDetail) + "(Batting)"
        rbTeamB.text = Utils.getTeamName(match, bowlingTeamDetail) + "(Bowling)"
        // afterTextChanged runs on every edit, so the preview follows the typing, including when
        // the field is cleared.
        etRuns.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateRunChanges()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btnCancel.setOnClickListener {
            this.finish()
        }

        btnOk.setOnClickListener {
            // toIntOrNull rejects an empty field, non-numeric text and values outside the Int
            // range. The keyboard is then hidden so the error bar can be seen.
            if (etRuns.text.toString().toIntOrNull() == null) {
                Utils.hideKeyboard(this, etRuns)
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    getString(com.norvirex.norvirex.R.string.error_enter_negative_run)
                )
            } else {
                // Text that Utils.isEmptyString treats as empty is sent as an empty string;
                // otherwise the typed text is passed on unchanged.
                val reason = if (Utils.isEmptyString(etOther.text.toString())) "" else etOther.text.toString()
                showConfirmDialog(reason)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
    }

    // Builds the preview sentence from the chosen team and its new total. For example, totalRun
    // 150 with 5 typed gives "145 (150-5)".
    private fun updateRunChanges() {
        layDetail.visibility = View.VISIBLE
        // An empty or out-of-range run field hides only the preview; the detail layout stays visible.
        if (etRuns.text.toString().toIntOrNull() != null) {
            val teamNameList = java.util.ArrayList<String>()

            var runChanges: String
            var teamName: String
            // When neither button is checked, the else branch is taken, so the bowling team is
            // used.
            if (rbTeamA.isChecked) {
                teamName = Utils.getTeamName(match, battinTeamDetail)
                runChanges =
                    (battinTeamDetail.totalRun - etRuns.text.toString().toInt()).toString() + " (" + battinTeamDetail.totalRun + "-" + etRuns.text.toString() + ")"

            } else {
                teamName = Utils.getTeamName(match, bowlingTeamDetail)
                runChanges =
                    (bowlingTeamDetail.totalRun - etRuns.text.toString().toInt()).toString() + " (" + bowlingTeamDetail.totalRun + "-" + etRuns.text.toString() + ")"
            }

            // The team name and the run change string are also given to Utils.getSpanText as a
            // list, next to the formatted message.
            teamNameList.add(teamName)
            teamNameList.add(runChanges)

            // The reason field appears only once a valid run count is entered, and clearing the
            // count later does not hide it again.
            etOther.visibility = View.VISIBLE
            tvRunChanges.visibility = View.VISIBLE
            tvRunChanges.text = Utils.getSpanText(
                this,
                getString(com.norvirex.norvirex.R.string.update_penalty_run_msg_info, teamName, runChanges), teamNameList
            )
        } else {
            tvRunChanges.visibility = View.GONE
        }
    }

    // Works out the same team and run change as the preview, then asks for confirmation before
    // returning a result. The caller has already made sure the run field holds a whole number.
    private fun showConfirmDialog(reason: String) {
        // Both branches overwrite this, so the 0 is never returned.
        var teamId = 0
        val teamNameList = java.util.ArrayList<String>()
        var teamName: String
        var runChanges: String
        if (rbTeamA.isChecked) {
            teamId = battinTeamDetail.fkTeamId
            teamName = Utils.getTeamName(match, battinTeamDetail)
            runChanges =
                (battinTeamDetail.totalRun - etRuns.text.toString()
                    .toInt()).toString() + " (" + battinTeamDetail.totalRun + "-" + etRuns.text + ")"
        } else {
            teamId = bowlingTeamDetail.fkTeamId
            teamName = Utils.getTeamName(match, bowlingTeamDetail)
            runChanges =
                (bowlingTeamDetail.totalRun - etRuns.text.toString()
                    .toInt()).toString() + " (" + bowlingTeamDetail.totalRun + "-" + etRuns.text + ")"
        }
        // Only a click on a view with id btnAction returns a result. The run count is parsed again
        // at click time, so it is whatever the field holds at that moment.
        val okClickListener = View.OnClickListener {
            when (it.id) {
                R.id.btnAction -> {
                    Utils.hideSoftKeyboard(this)
                    val returnIntent = Intent()
                    // This is the number typed by the user, not the new total shown in the
                    // preview.
                    returnIntent.putExtra("run", etRuns.text.toString().toInt())
                    returnIntent.putExtra("teamId", teamId)
                    returnIntent.putExtra("extra_end_reason", reason)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        }

        teamNameList.add(teamName)
        teamNameList.add(runChanges)

        Utils.showAlertNew(
            this,
            getString(com.norvirex.norvirex.R.string.update_score),
            getString(com.norvirex.norvirex.R.string.update_penalty_run_msg, teamName, runChanges),
            "",
            false,
            3,
            getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
            getString(com.norvirex.norvirex.R.string.btn_cancel),
            okClickListener,
            false
        )
        // The preview under the form is refreshed with the same figures shown in the dialog.
        tvRunChanges.visibility = View.VISIBLE
        tvRunChanges.text = Utils.getSpanText(
            this,
            getString(com.norvirex.norvirex.R.string.update_penalty_run_msg_info, teamName, runChanges), teamNameList
        )
    }
}
