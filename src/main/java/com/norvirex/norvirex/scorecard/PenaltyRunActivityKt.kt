/*
 * Lets the scorer add penalty or bonus runs to one side of a match and hands that choice back to
 * the calling screen. The caller passes the batting and bowling MatchScore, the Match and a bonus
 * flag. Picking a team in rgTeams fills the reason list in penalty mode, or reveals the run and
 * reason fields in bonus mode. Each run edit or team change refreshes a preview line. OK checks
 * the run count and reason, then showConfirmDialog works out which team is credited and opens a
 * confirmation alert; confirming goes through onUpdateConfirmed, which sets RESULT_OK with the
 * runs, team id and reason and closes the screen.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_panelty_run.*

class PenaltyRunActivityKt : MultiLingualBaseActivity() {


    // Scores of the two sides, read once from the intent in onCreate; their fkTeamId and totalRun
    // feed the preview, the dialog and the result.
    lateinit var battinTeamDetail: MatchScore
    lateinit var bowlingTeamDetail: MatchScore
    lateinit var match: Match

    // Backing list for the reason adapter; the same list is cleared and refilled on every team
    // change, and a new FilterAdapter is built over it each time.
    var reasons: ArrayList<FilterModel>? = ArrayList()
    // Stays null until a team is picked in penalty mode, and onOkClicked treats null as no team
    // chosen yet.
    var adapter: FilterAdapter? = null
    // True puts the screen in bonus mode, where runs go to the checked team and the reason is free
    // text. False means penalty mode, where runs go to the side that is not checked and a reason
    // must come from the list.
    var isBonus: Boolean = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_panelty_run)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0.0f)
        // All four extras are required; if one is missing, the !! throws and the screen does not
        // open.
        battinTeamDetail = intent.extras?.getParcelable("bat_match_detail")!!
        bowlingTeamDetail = intent.extras?.getParcelable("bowl_match_detail")!!
        match = intent.extras?.getParcelable("match")!!
        isBonus = intent.extras?.getBoolean("extra_is_bonus")!!
        title = getString(if (isBonus) R.string.title_bonus_runs else R.string.penalty_runs)
        recyclerViewReasons.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewReasons.isNestedScrollingEnabled = false
        rgTeams.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, id ->
            onTeamSelected(id)
        })
        rbTeamA.text = Utils.getTeamName(match,battinTeamDetail) + "(Batting)"
        rbTeamB.text = Utils.getTeamName(match,bowlingTeamDetail) + "(Bowling)"

        if (isBonus) {
            tvTitle.text = getString(R.string.title_team_select_bonus_run)
            tvTitleRuns.text = getString(R.string.bonus_run)
            tvTitleReason.text = getString(R.string.reason_for_bonus)
            // In bonus mode the free-text reason field is shown from the start, because no reason
            // list is ever built.
            etOther.visibility = RelativeLayout.VISIBLE
        }
        etRuns.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateRunChanges()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        btnCancel.setOnClickListener {
            onCancelClicked(it)
        }
        btnOk.setOnClickListener {
            onOkClicked(it)
        }

        // The reason list has no adapter until a team is chosen, so these clicks only arrive after
        // onTeamSelected has built one.
        recyclerViewReasons.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>, view: View, position: Int) {


                if (adapter!!.hasMultiSelection) {
                    adapter!!.setCheckItem(position)
                } else {
                    adapter!!.setSingleCheckItem(position)
                }
                // The last row acts as the other choice: selecting it reveals etOther, and
                // onOkClicked then takes the typed text, or R.string.other_reason when blank,
                // instead of the row's name. With five reasons, position 4 shows the field and
                // positions 0 to 3 hide it.
                if (position == adapter!!.data.size - 1)
                    etOther.visibility = View.VISIBLE
                else
                    etOther.visibility = View.INVISIBLE

            }
        })


    }

    // Both branches rebuild the reasons before refreshing the preview, because the credited team
    // depends on which button is checked.
    private fun onTeamSelected(id: Int) {
        if (id == R.id.rbTeamA) {
            showBattingReasons()
            updateRunChanges()
        } else if (id == R.id.rbTeamB) {
            showBowlingReasons()
            updateRunChanges()
        }
    }

    private fun onCancelClicked(v: View) {
        finish()
    }

    private fun onOkClicked(v: View) {
        // toIntOrNull rejects empty text, non-digits and numbers beyond Int range, so every later
        // toInt on etRuns in this flow gets a parseable number.
        if (etRuns.text.toString().toIntOrNull() != null) {
            var reasonNewPenalty = ""

            // Bonus mode skips reason checks; the typed reason is passed on even when it is empty.
            if (isBonus) {
                reasonNewPenalty = etOther.text.toString();
                showConfirmDialog(reasonNewPenalty)
            } else {
                if (adapter != null) {

                    if (etOther.visibility == View.VISIBLE) {
                        reasonNewPenalty = if (Utils.isEmptyString(etOther.text.toString())) {
                            getString(R.string.other_reason)
                        } else {
                            etOther.text.toString()
                        }
                    } else {
                        // -1 is the value both show*Reasons methods set, so it means no row has
                        // been picked since the last team change.
                        if (adapter!!.selectionIndex == -1) {
                            Utils.hideKeyboard(this, etRuns)

                            showBottomErrorBar(getString(R.string.error_select_reason))

                        } else {
                            reasonNewPenalty = adapter!!.data[adapter!!.selectionIndex].name
                        }
                    }
                    // An error branch leaves the reason empty, which keeps the dialog from
                    // opening.
                    if (!Utils.isEmptyString(reasonNewPenalty)) {
                        showConfirmDialog(reasonNewPenalty)
                    }
                } else {
                    Utils.hideKeyboard(this, etRuns)

                    showBottomErrorBar(getString(R.string.error_select_team_for_penalty))
                }
            }
        } else {
            Utils.hideKeyboard(this, etRuns)
            showBottomErrorBar(getString(R.string.error_enter_penalty_run))
        }
    }

    // The listener is handed to the alert and sees clicks from its buttons; only the view with id
    // btnAction sends the result back, and any other view id does nothing here.
    private fun onUpdateConfirmed(teamID: Int, reasonNewPenalty: String, v: View) {
        if (v.id == R.id.btnAction) {
            Utils.hideSoftKeyboard(this)
            val returnIntent = Intent()
            // Reaching here means onOkClicked found a whole number in etRuns. The result carries the run
            // count, the credited team id and the reason under "extra_end_reason".
            returnIntent.putExtra("run", etRuns.text.toString().toInt())
            returnIntent.putExtra("teamId", teamID)
            returnIntent.putExtra("extra_end_reason", reasonNewPenalty)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }


    // Bonus mode only reveals the input area. Penalty mode loads the batting-side reasons and
    // resets the selection, so a pick made under the other team does not carry over.
    fun showBattingReasons() {
        if (isBonus) {
            layDetail.visibility = LinearLayout.VISIBLE
            etOther.visibility = RelativeLayout.VISIBLE
        } else {
            reasons?.clear()
            val penaltyReason = resources.getStringArray(R.array.penalty_reason_batting)
            for (i in penaltyReason.indices) {
                val filterModel = FilterModel()
                // Ids are 1-based positions stored as strings, so the third reason gets "3".
                filterModel.id = "" + (i + 1)
                filterModel.name = "" + penaltyReason[i].toString()
                filterModel.isCheck = false
                reasons?.add(filterModel)
            }
            adapter = FilterAdapter(this, R.layout.raw_filter_radio, reasons!!, false, false)
            adapter!!.selectionIndex = -1
            recyclerViewReasons.adapter = adapter
            layDetail.visibility = LinearLayout.VISIBLE
            etOther.visibility = RelativeLayout.INVISIBLE
        }
    }

    // Same steps as showBattingReasons, but with the bowling-side reason array.
    fun showBowlingReasons() {
        if (isBonus) {
            layDetail.visibility = LinearLayout.VISIBLE
            etOther.visibility = RelativeLayout.VISIBLE
        } else {
            reasons?.clear()
            val penaltyReason = resources.getStringArray(R.array.penalty_reason_bowling)
            for (i in penaltyReason.indices) {
                val filterModel = FilterModel()
                filterModel.id = "" + (i + 1)
                filterModel.name = "" + penaltyReason[i].toString()
                filterModel.isCheck = false
                reasons?.add(filterModel)
            }
            adapter = FilterAdapter(this, R.layout.raw_filter_radio, reasons!!, false, false)
            adapter!!.selectionIndex = -1
            recyclerViewReasons.adapter = adapter
            layDetail.visibility = LinearLayout.VISIBLE
            etOther.visibility = RelativeLayout.INVISIBLE
        }
    }

    // A penalty against the checked side credits the other side, while a bonus credits the checked
    // side; for example, rbTeamA with isBonus false gives bowlingTeamDetail's id. teamPoints shows
    // the new total and then the sum, so a totalRun of 120 with etRuns "5" gives "125 (120+5)".
    // The method also refreshes tvRunChanges with the same text.
    fun showConfirmDialog(reasonNewPenalty: String) {
        var teamId = 0;
        var teamName = ""
        var teamPoints = ""
        if (rbTeamA.isChecked) {

            if (isBonus) {
                teamId = battinTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match,battinTeamDetail)
                teamPoints =
                    "" + (battinTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + battinTeamDetail.totalRun + "+" + etRuns.text + ")"
            } else {
                teamId = bowlingTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match,bowlingTeamDetail)
                teamPoints =
                    "" + (bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + bowlingTeamDetail.totalRun + "+" + etRuns.text + ")"
            }
        } else {

            if (isBonus) {
                teamId = bowlingTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match,bowlingTeamDetail)
                teamPoints =
                    "" + (bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + bowlingTeamDetail.totalRun + "+" + etRuns.text + ")"

            } else {
                teamId = battinTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match,battinTeamDetail)
                teamPoints =
                    "" + (battinTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + battinTeamDetail.totalRun + "+" + etRuns.text + ")"
            }
        }


        // The lambda captures teamId and the reason at this point, so later edits to the fields do
        // not change the team or reason sent back; the run count, however, is read again from
        // etRuns on confirm.
        val listener = View.OnClickListener { v ->
            onUpdateConfirmed(teamId, reasonNewPenalty, v)
        }
        // These two strings are passed to Utils.getSpanText together with the message that
        // contains them.
        val taggingList = ArrayList<String>()
        taggingList.add(teamName)
        taggingList.add(teamPoints)
        Utils.showAlertNew(
            this,
            getString(R.string.update_score),
            getString(R.string.update_penalty_run_msg, teamName, teamPoints),
            "",
            false,
            3,
            getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel),
            listener,
            false
        )
        tvRunChanges.visibility = View.VISIBLE
        tvRunChanges.text = Utils.getSpanText(this, getString(R.string.update_penalty_run_msg_info, teamName, teamPoints), taggingList)
    }

    // This rebuilds the preview on every edit and team change, using the same team mapping as
    // showConfirmDialog. An empty or out-of-range run field hides the preview and skips the arithmetic.
    fun updateRunChanges() {
        val taggingList = ArrayList<String>()
        if (etRuns.text.toString().toIntOrNull() == null) {
            tvRunChanges.visibility = View.GONE
            return;
        }
        var teamName = ""
        var teamPoints = ""


        if (rbTeamA.isChecked) {
            if (isBonus) {
                teamName = Utils.getTeamName(match,battinTeamDetail)
                teamPoints =
                    "" + (battinTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + battinTeamDetail.totalRun + "+" + etRuns.text + ")"
            } else {
                teamName = Utils.getTeamName(match,bowlingTeamDetail)
                teamPoints =
                    "" + (bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + bowlingTeamDetail.totalRun + "+" + etRuns.text + ")"
            }
        } else {
            if (isBonus) {
                teamName = Utils.getTeamName(match,bowlingTeamDetail)
                teamPoints =
                    "" + (bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + bowlingTeamDetail.totalRun + "+" + etRuns.text + ")"

            } else {
                teamName = Utils.getTeamName(match,battinTeamDetail)
                teamPoints =
                    "" + (battinTeamDetail.totalRun + etRuns.text.toString().toInt()) + " (" + battinTeamDetail.totalRun + "+" + etRuns.text + ")"
            }
        }

        taggingList.add(teamName)
        taggingList.add(teamPoints)
        tvRunChanges.visibility = View.VISIBLE
        tvRunChanges.text = Utils.getSpanText(this, getString(R.string.update_penalty_run_msg_info, teamName, teamPoints), taggingList)
    }

    // Up navigation hides the keyboard before finishing, and it does not call setResult.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                Utils.hideSoftKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The lifecycle overrides only log the transition.
    override fun onPause() {
        super.onPause()
        Logger.d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")

    }

}
