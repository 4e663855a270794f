/*
 * Runs a screen where the user creates a group in one round of a tournament, or edits an existing
 * group, by naming it, picking a round and selecting teams from a grid. In create mode onCreate
 * calls loadRounds, which keeps only rounds whose hasGroup is 1 and then calls loadTeams; in
 * update mode initFromIntent fixes the round to the group's own and calls loadTeams directly. The
 * round text is turned into roundId through the parallel lists roundsList and roundsIds. The add
 * button runs validateInput and then addGroupToTournament, which sends the selected team ids and
 * finishes with RESULT_OK. The add-rounds and add-teams screens are started for result, and
 * onActivityResult reloads rounds or teams when they return.
 */
package com.norvirex.norvirex.tournament

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.Utils.finishActivitySlide
import com.norvirex.android.util.Utils.getLocaleString
import com.norvirex.android.util.Utils.hideKeyboard
import com.norvirex.android.util.Utils.hideProgress
import com.norvirex.android.util.Utils.isNameValid
import com.norvirex.android.util.Utils.setMultiLang
import com.norvirex.android.util.Utils.showToast
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.norvirex.norvirex.model.Team
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_groups.*

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call

/**
 * Implements InsightsFilter so that the language popup opened by the change-language link or the
 * info flow reports the chosen language back through onApplyFilter.
 */
class AddGroupActivityKt : MultiLingualBaseActivity(), InsightsFilter {
    /**
     * Holds the current progress dialog; each showProgress call replaces it, and every
     * hideProgress call acts on whatever it holds at that moment, so loadRounds can leave a dialog
     * open for loadTeams to close.
     */
    internal var dialog: Dialog? = null
    /**
     * Set from the "tournament_id" extra in initFromIntent and passed to every API call and
     * sub-screen.
     */
    internal var tournamentId: Int = 0
    /**
     * Zero means no valid round is chosen; set by onRoundItemSelected, or from groupModel in
     * update mode.
     */
    internal var roundId: Int = 0
    internal var teamAdapter: MyTeamsAdapterKt? = null
    internal var groupModel: GroupsModelKt? = null
    /**
     * Becomes true when the intent carries "hasGroups"; it changes the labels, skips loadRounds,
     * pre-selects the group's teams and picks the success toast.
     */
    private var isUpdate: Boolean = false
    /**
     * Tells onApplyFilter whether the language choice followed the info menu item, which shows the
     * alert again, or the change-language link, which refreshes the screen texts.
     */
    private var infoRequested = false
    /**
     * Request codes that onActivityResult uses to tell which sub-screen returned.
     */
    private val addRoundsRequestCode = 234
    private val addTeamsRequestCode = 13
    /**
     * "0" for a new group; update mode replaces it with the group's id, or with "" when that id is
     * null.
     */
    internal var groupId = "0"

    /**
     * roundsIds and roundsList are parallel: roundsList[i] names the round whose id is
     * roundsIds[i], so both are cleared and filled together.
     */
    internal var roundsIds = ArrayList<Int>()
    internal var roundsList = ArrayList<String>()
    /**
     * Full team list behind the grid; search results are copies filtered from it, and on a
     * team-load error a placeholder with pk_teamID -1 is put at index 0.
     */
    internal var teamDataSet = ArrayList<Team>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_groups)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.add_groups)

        // Must run before loadRounds because it sets tournamentId; in update mode it also fills
        // the round lists and starts loadTeams itself.
        initFromIntent()

        // Only create mode fetches rounds; update mode keeps the single round taken from the
        // group.
        if (isUpdate.not()) {
            loadRounds()
        }
        setupListeners()
    }

    private fun setupListeners() {
        tvLangChange.setOnClickListener { onLangChangeClick(it) }
        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val team: Team = adapter!!.data[position] as Team
                // The first item may be the placeholder that opens the add-teams screen
                if (position == 0 && team.pk_teamID == -1 && team.name.equals(getString(R.string.add_teams), true)) {
                    addTeams()
                } else {
                    teamAdapter!!.onTeamClick(position, team)
                }
            }
        })
        btnAdd.setOnClickListener { onAddClick(it) }

        atRound.setOnFocusChangeListener { view, hasFocus -> onRoundFocusChange(view, hasFocus) }
        atRound.setOnClickListener { showRoundDropdown(it) }
        atRound.setOnItemClickListener { parent, view, position, id -> onRoundItemSelected(parent, view, position, id) }
        // Every edit of the round field runs the match again, so typed text equal to a round name
        // (ignoring case) counts as picking it, and any other text resets roundId to 0.
        atRound.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                onRoundItemSelected(null, null, -1, -1)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        ivCross.setOnClickListener { onClearSearchClick(it) }
        // onTextChanged filters the grid on each keystroke; afterTextChanged hides the keyboard
        // once the field is empty.
        edSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (Utils.isEmptyString(edSearch.text.toString())) {
                    hideKeyboard(this@AddGroupActivityKt, edSearch)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterTeams()
            }
        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishActivitySlide(this)
            }

            R.id.action_info -> {
                // Set before the alert so that a language picked from there shows the alert again
                // in onApplyFilter.
                infoRequested = true
                showInfoAlert()
            }
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    private fun showInfoAlert() {
        // Also called from onApplyFilter, so the alert appears again after a language change made
        // while infoRequested was true.
        Utils.showAlertNew(this, "2131887763", "2131886178",
                "", true, 4, getString(R.string.btn_ok), "", null, true)
    }

    /**
     * Builds one {team_id, name} object per returned team and sends them all in one call; for
     * example two teams give a two-element array, and an empty list still sends an empty array.
     */
    private fun addSelectedTeams(selectedTeams: java.util.ArrayList<Team>) {
        var teamsJsonArr = JsonArray()
        for (index in 0 until selectedTeams.size) {
            var jsonObj = JsonObject()
            jsonObj.addProperty("team_id", selectedTeams[index].pk_teamID)
            jsonObj.addProperty("name", selectedTeams[index].name)
            teamsJsonArr.add(jsonObj)
        }

        addTeamsToTournament(teamsJsonArr)
    }

    /**
     * Applies the typeface span over the whole title when an action bar exists; the update-mode
     * title in initFromIntent is set on the action bar directly and does not pass through here.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableTitle = SpannableString(title)
            spannableTitle.setSpan(
                    TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0,
                    spannableTitle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(spannableTitle)
            Utils.findTextViewTitle(spannableTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    private fun onAddClick(view: View) {
        if (validateInput()) {
            addGroupToTournament()
        }
    }

    /**
     * Resolves roundId by matching the chosen text against roundsList, ignoring case. If nothing
     * matches, roundId becomes 0. validateInput rejects only 0.
     */
    private fun onRoundItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reset first so that text matching no entry leaves 0. Example: roundsList ["Round 1",
        // "Final"] with roundsIds [11, 12]: "final" gives 12, "Fin" gives 0.
        roundId = 0
        var i = 0
        while (i < roundsList.size) {
            if (atRound.text.toString().equals(roundsList[i], true)) {
                roundId = roundsIds[i]
                // Stops at the first match, so with duplicate names the earlier round's id wins.
                break
            }
            i++
        }
    }

    /**
     * Case-insensitive substring match in the default locale; e.g. "ar" keeps "Warriors" and
     * "Stars". When there is no adapter yet or the list is empty, it returns teamDataSet itself
     * rather than a copy.
     */
    private fun searchTeams(): java.util.ArrayList<Team> {
        if (teamAdapter != null && teamDataSet.size > 0) {
            val filteredModelList = java.util.ArrayList<Team>()
            for (i in 0 until teamDataSet.size) {
                val text = teamDataSet[i].name.lowercase(Locale.getDefault())
                // The filter text is read again for each team, but it is the same value on every
                // pass.
                val filter = edSearch.text.toString().lowercase(Locale.getDefault())
                if (text.contains(filter)) {
                    filteredModelList.add(teamDataSet[i])
                }
            }
            return filteredModelList
        }
        return teamDataSet
    }

    private fun onClearSearchClick(view: View) {
        // Clearing the field fires the edSearch watcher, which restores the full list and hides
        // the cross.
        edSearch.setText("")
        if (Utils.isEmptyString(edSearch.text.toString())) {
            hideKeyboard(this@AddGroupActivityKt, edSearch)
        }
    }

    /**
     * A non-empty query shows the filtered copy with the clear cross; an empty one puts back the
     * full list and hides the cross. Nothing happens before setTeamsAdapter has created the
     * adapter.
     */
    private fun filterTeams() {
        if (teamAdapter != null) {
            if (edSearch.text.toString().isNotEmpty()) {
                teamAdapter?.setNewData(searchTeams())
                ivCross.visibility = View.VISIBLE
            } else {
                teamAdapter?.setNewData(teamDataSet)
                ivCross.visibility = View.GONE
            }
        }
    }

    private fun onLangChangeClick(view: View) {
        // the picker's answer is for this link, not for an info alert shown earlier
        infoRequested = false
        Utils.openMultiLanguagePopup(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK returns are handled; a cancelled sub-screen leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == addRoundsRequestCode) {
                // loadRounds runs again, and on success it also reloads the teams.
                loadRounds()
            } else if (requestCode == addTeamsRequestCode) {
                // The "from_search" check comes first, so a result that has both keys is treated
                // as a single team.
                if (data != null && data!!.hasExtra("from_search")) {
                    val bundle = data.extras
                    // Under "Selected Team" this branch expects one Parcelable team, while the
                    // next branch expects a Serializable list.
                    val selectedTeam: Team = bundle!!.getParcelable("Selected Team") as Team
                    var teamsJsonArr = JsonArray()
                    var jsonObj = JsonObject()
                    jsonObj.addProperty("team_id", selectedTeam.pk_teamID)
                    jsonObj.addProperty("name", selectedTeam.name)
                    teamsJsonArr.add(jsonObj)
                    addTeamsToTournament(teamsJsonArr)
                } else if (data != null && data!!.hasExtra("Selected Team")) {
                    val bundle = data.extras
                    val selectedTeams: ArrayList<Team> = bundle!!.getSerializable("Selected Team") as ArrayList<Team>
                    addSelectedTeams(selectedTeams)
                } else {
                    // An OK result with neither key just refreshes the team grid.
                    loadTeams()
                }

                // The "isSelectTeam" flag is written after every OK return from the add-teams
                // screen, whichever branch ran.
                val preferenceUtil = PreferenceUtil.getInstance(this@AddGroupActivityKt, AppConstants.APP_PREF)
                preferenceUtil!!.putBoolean("isSelectTeam", true)
            }
        }
    }

    /**
     * Sends only team_id for each team the adapter reports as selected, unlike the add-teams
     * payloads that also carry name; it needs teamAdapter to be non-null.
     */
    private fun buildSelectedTeamsJson(): JsonArray {
        val teamsArray: JsonArray = JsonArray()
        val selectedTeams = teamAdapter!!.selectedTeams

        for (index in 0 until selectedTeams.size) {
            val jsonObj = JsonObject()
            jsonObj.addProperty("team_id", selectedTeams[index].pk_teamID)
            teamsArray.add(jsonObj)
        }

        return teamsArray
    }

    /**
     * Reached by tapping the placeholder item; its result comes back to onActivityResult under
     * addTeamsRequestCode.
     */
    fun addTeams() {
        val intent = Intent(this@AddGroupActivityKt, AddTeamsInTournamentActivityKt::class.java)
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("is_tournament_match", true)
        startActivityForResult(intent, addTeamsRequestCode)
    }

    /**
     * Shows a progress dialog and fetches the tournament's rounds. On error code 23010 an alert
     * whose action button opens the add-rounds screen is shown; any other error gets a bottom bar.
     * Either error path closes the dialog.
     */
    private fun loadRounds() {
        val call: Call<JsonObject> = NorviRex.apiClient.getTournamentRound(Utils.udid(this@AddGroupActivityKt),
                NorviRex.getApp().accessToken, tournamentId)
        dialog = Utils.showProgress(this@AddGroupActivityKt, true)

        ApiCallManager.enqueue("getAllRounds", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    if (err.code == 23010) {
                        Utils.showAlertNew(this@AddGroupActivityKt, getString(R.string.add_rounds), err.message,
                                "", false, 4, getString(R.string.btn_ok), "",
                                { view: View ->
                                    if (view.id == com.norvirex.andhra.R.id.btnAction) {
                                        val intent1 = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                                        intent1.putExtra("tournament_id", tournamentId)
                                        intent1.putExtra("extra_tournament_rounds", ArrayList<Any>())
                                        startActivityForResult(intent1, addRoundsRequestCode)
                                    }
                                }, false)
                    } else {
                        showBottomErrorBar(this@AddGroupActivityKt, err.message)
                    }
                    hideProgress(dialog)
                    return
                }

                val blockElement = response!!.data as JsonArray
                Logger.d("getAllRounds $blockElement")
                try {
                    // Cleared before refilling so that a reload after returning from add-rounds
                    // does not duplicate entries; on a JSONException the lists keep whatever was
                    // added before the failure.
                    roundsIds.clear()
                    roundsList.clear()
                    val jsonArray = JSONArray(blockElement.toString())
                    for (index in 0 until jsonArray.length()) {
                        val round = Round(jsonArray.getJSONObject(index))
                        // Only rounds whose hasGroup is 1 can receive a group.
                        if (round.hasGroup == 1) {
                            roundsList.add(round.roundName)
                            roundsIds.add(round.roundId)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (roundsList.size > 0) {
                    // The same adapter feeds both the spinner and the autocomplete field; the
                    // dialog stays open because loadTeams closes it.
                    val adapter = ArrayAdapter(this@AddGroupActivityKt,
                            R.layout.raw_spinner_item, com.norvirex.andhra.R.id.tvName, roundsList)
                    spRounds.adapter = adapter
                    atRound.setAdapter(adapter)
                    loadTeams()
                } else {
                    val msg = getString(R.string.error_round_added)
                    showBottomErrorBar(this@AddGroupActivityKt, msg)
                    // With no eligible rounds the add-rounds screen opens at once, and an OK
                    // return runs loadRounds again.
                    val intent1 = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                    intent1.putExtra("tournament_id", tournamentId)
                    intent1.putExtra("extra_tournament_rounds", ArrayList<Any>())
                    startActivityForResult(intent1, addRoundsRequestCode)
                    hideProgress(dialog)
                }
            }
        })
    }

    /**
     * Shows no dialog of its own and closes whatever dialog is current.
     */
    private fun loadTeams() {

        ApiCallManager.enqueue("getAllRounds", NorviRex.apiClient.getTournamentTeam(Utils.udid(this@AddGroupActivityKt),
                NorviRex.getApp().accessToken, tournamentId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    hideProgress(dialog)
                    val listener = DialogInterface.OnClickListener { dialog, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss()
                            setResult(RESULT_CANCELED)
                            finish()
                        }
                    }
                    val team = Team()
                    team.pk_teamID = -1
                    team.name = getString(R.string.add_teams).uppercase(Locale.getDefault())
                    team.teamLogoUrl = ""
                    // The placeholder sits at index 0 with id -1 and the upper-cased add_teams
                    // label; the grid's tap handler matches exactly these, and it compares the
                    // name ignoring case because of this upper-casing.
                    teamDataSet.add(0, team)
                    setTeamsAdapter(true)
                    // With only the placeholder there is nothing to submit, so the add button is
                    // hidden until a later load succeeds.
                    btnAdd.visibility = View.GONE
                    val message = getString(R.string.add_teams_message)
                    showBottomWarningBar(this@AddGroupActivityKt, "", message)
                    return
                }

                tvTeams.visibility = View.GONE
                val blockElement = response!!.data as JsonArray
                Logger.d("getAllRounds $blockElement")
                try {
                    // Clearing also drops a placeholder left by an earlier failed load.
                    teamDataSet.clear()
                    val jsonArray = JSONArray(blockElement.toString())

                    for (index in 0 until jsonArray.length()) {
                        val team = Team(jsonArray.getJSONObject(index))
                        var selectedTeam = team
                        // In update mode, a fetched team whose pk_teamID is in the group is
                        // replaced by the group's own entry, marked selected. Example: fetched
                        // team 7 and group teams [7, 9] put groupModel.teams[0] into the grid, so
                        // the grid and the adapter's selectedTeams (set in setTeamsAdapter) hold
                        // the same objects.
                        if (isUpdate) {
                            for (i in 0 until groupModel?.teams!!.size) {
                                if (groupModel!!.teams[i].pk_teamID == team.pk_teamID) {
                                    groupModel!!.teams[i].isSelected = true
                                    selectedTeam = groupModel!!.teams[i]
                                }
                            }
                        }

                        teamDataSet.add(selectedTeam)
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Shows the button that the error path hid, and rebuilds the grid without the
                // add-team option.
                btnAdd.visibility = View.VISIBLE
                setTeamsAdapter(false)
                hideProgress(dialog)
            }
        })
    }

    /**
     * Sends the given team array with the tournament id as a string, then reloads teams so the
     * grid includes the new ones.
     */
    private fun addTeamsToTournament(teamsJsonArr: JsonArray) {
        Logger.d("teams IDS $teamsJsonArr")
        val request = AddTeamsToTournamentRequestKt(teamsJsonArr, tournamentId.toString())
        dialog = Utils.showProgress(this, true)
        var call = NorviRex.apiClient.addTeamsToTournament(Utils.udid(this@AddGroupActivityKt),
                NorviRex.getApp().accessToken, request)
        ApiCallManager.enqueue("add_tournament_team", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is closed first, whatever the outcome of the call.
                hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@AddGroupActivityKt, err.message)
                    hideProgress(dialog)
                    return
                }
                val element = response?.data as JsonArray
                Logger.d("add_tournament_team JSON $element")
                loadTeams()
            }

        })
    }

    /**
     * Checks run in order and the first failure shows its message and returns false: no rounds
     * (which also opens the add-rounds screen), empty round text, round text matching no round,
     * empty or invalid group name, no teams, then no selected teams.
     */
    private fun validateInput(): Boolean {
        when {
            roundsList.size == 0 -> {
                val message = getString(R.string.please_add_round_first)
                showBottomErrorBar(this@AddGroupActivityKt, message)
                val intent1 = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                intent1.putExtra("tournament_id", tournamentId)
                intent1.putExtra("extra_tournament_rounds", ArrayList<Any>())
                startActivityForResult(intent1, addRoundsRequestCode)
                return false
            }
            atRound.text.isEmpty() -> {
                ilRounds.error = getString(R.string.select_round_star)
                return false
            }
            // Catches text that is non-empty but resolves to no round, e.g. a partly typed name.
            roundId == 0 -> {
                ilRounds.error = getString(R.string.select_valid_round)
                return false
            }
            edtGroup.text.isEmpty() -> {
                ilGroup.error = getString(R.string.enter_group_name)
                return false
            }
            !isNameValid(edtGroup.text.toString()) -> {
                ilGroup.error = getString(R.string.error_please_valid_name)
                scrollToEditView(edtGroup)
                edtGroup.requestFocus()
                val message = getString(R.string.error_please_valid_name)
                showBottomErrorBar(this@AddGroupActivityKt, message)
                return false
            }
            teamDataSet.size == 0 -> {
                val message = getString(R.string.please_add_teams_first)
                showBottomErrorBar(this@AddGroupActivityKt, message)
                return false
            }
            // When the adapter exists and has selections, this branch ends without returning and
            // control reaches the success path below.
            teamAdapter != null -> {
                if (teamAdapter!!.selectedTeams.size == 0) {
                    val message = getString(R.string.msg_select_teams)
                    showBottomErrorBar(this@AddGroupActivityKt, message)
                    return false
                }
            }
        }

        // Only the group field's error is cleared here; the round field's error stays until it is
        // set again.
        ilGroup.error = ""
        return true
    }

    /**
     * One request covers both create and update; they differ only in groupId, which is "0" for a
     * new group. On success it shows a toast matching the mode, sets RESULT_OK and closes the
     * screen; on error it shows the message and stays open.
     */
    private fun addGroupToTournament() {
        val request =
                AddGroupToTournamentRequestKt(tournamentId, roundId, edtGroup.text.toString(), groupId, buildSelectedTeamsJson())

        val call: Call<JsonObject> = NorviRex.apiClient.addTournamentGroup(Utils.udid(this@AddGroupActivityKt),
                NorviRex.getApp().accessToken, request)
        dialog = Utils.showProgress(this@AddGroupActivityKt, true)

        ApiCallManager.enqueue("getAllRounds", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@AddGroupActivityKt, err.message)
                    hideProgress(dialog)
                    return
                } else {
                    if (isUpdate) {
                        showToast(applicationContext, "Group updated successfully", 2, false)
                    } else {
                        showToast(applicationContext, "Group added successfully", 2, false)
                    }
                    hideProgress(dialog)
                    setResult(RESULT_OK)
                    finishActivitySlide(this@AddGroupActivityKt)
                }
            }
        })
    }

    /**
     * Builds a new adapter over the same teamDataSet list each time. With more than one team in
     * update mode, selected teams sort first: compareValues(team2.isSelected, team1.isSelected)
     * orders true before false, so [A unselected, B selected] becomes [B, A], and teams with equal
     * flags keep their relative order.
     */
    private fun setTeamsAdapter(isAddTeamOption: Boolean) {
        if (teamDataSet.size > 0) {
            tvTeams.visibility = View.VISIBLE
            if (isUpdate && teamDataSet.size > 1) {
                teamDataSet.sortWith { team1, team2 -> compareValues(team2.isSelected, team1.isSelected) }
            }
            teamAdapter = MyTeamsAdapterKt(R.layout.raw_team_data_grid_activity, teamDataSet, true)
            rvTeams.adapter = teamAdapter
            teamAdapter?.isAddTeamOption = isAddTeamOption
            if (isUpdate) {
                // Points the adapter's selection at the group's own team list, whose entries
                // loadTeams already put into the grid.
                teamAdapter!!.selectedTeams = groupModel!!.teams
            }
            // The search bar appears only with more than 9 teams: 10 teams show it, 9 hide it.
            viewSearch.visibility = if (teamDataSet.size > 9) View.VISIBLE else View.GONE
        } else {
            val msg = "Please add teams first"
            showBottomErrorBar(this@AddGroupActivityKt, msg)
            tvTeams.visibility = View.GONE
        }
    }

    /**
     * Applies the chosen language, then either shows the info alert again and clears the flag, or
     * refreshes the localized screen texts.
     */
    override fun onApplyFilter(integer: Int?, type: String?) {
        setMultiLang(this, integer!!)
        if (infoRequested) {
            showInfoAlert()
            infoRequested = false
        } else {
            updateLocaleTexts()
        }
    }

    /**
     * Reads tournament_id as an Int and sets up a three-column grid. When the "hasGroups" extra
     * carries a group, the round lists hold only that group's round, the spinner and autocomplete
     * are disabled so the round cannot change, roundId comes from the group, and teams load at
     * once.
     */
    private fun initFromIntent() {
        val bundle = intent.extras
        tournamentId = bundle?.get("tournament_id") as Int
        btnAdd.visibility = View.VISIBLE
        val layoutManager = GridLayoutManager(this, 3)
        rvTeams.layoutManager = layoutManager
        rvTeams.setNestedScrollingEnabled(false)
        updateLocaleTexts()

        if (intent.hasExtra("hasGroups")) {
            btnAdd.text = getString(R.string.title_update)
            supportActionBar!!.title = getString(R.string.update_group)
            isUpdate = true
            groupModel = intent.extras?.getParcelable("hasGroups")
            // A null group id becomes "" here, not the "0" used for new groups.
            groupId = groupModel?.groupId ?: ""
            edtGroup.setText(groupModel?.groupName)
            edtGroup.setSelection(edtGroup.text.length)

            roundsList.clear()
            roundsIds.clear()
            roundsList.add(groupModel?.roundName ?: "")
            roundsIds.add(groupModel?.roundId ?: 0)

            val adapter = ArrayAdapter(this@AddGroupActivityKt,
                    R.layout.raw_spinner_item, com.norvirex.andhra.R.id.tvName, roundsList)
            spRounds.adapter = adapter
            spRounds.isEnabled = false
            atRound.setAdapter(adapter)
            atRound.isEnabled = false
            atRound.setText(groupModel?.roundName)
            roundId = groupModel?.roundId ?: 0
            loadTeams()
        }

        atRound.threshold = 0
    }

    /**
     * Run once from initFromIntent and again after each language change that did not come from the
     * info alert.
     */
    private fun updateLocaleTexts() {
        tvLangChange.text = getLocaleString(this, R.string.change_language)
        tvNoteTitle.text = getLocaleString(this, R.string.important_notes)
        tvNote1.text = getLocaleString(this, R.string.important_notes_1)
        tvNote2.text = getLocaleString(this, R.string.important_notes_2)
        tvNote3.text = getLocaleString(this, R.string.important_notes_3)
        ilRounds.hint = getLocaleString(this, R.string.select_round_star)
    }

    /**
     * Opening the dropdown on focus and on click shows the round list without any typing.
     */
    private fun onRoundFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            (view as AutoCompleteTextView).showDropDown()
        }
    }

    private fun showRoundDropdown(view: View) {
        (view as AutoCompleteTextView).showDropDown()
    }

    private fun scrollToEditView(editView: View) {
        // post queues the scroll on the UI thread, so it runs after the current validation
        // handling has finished.
        nestedScrollView.post(Runnable { scrollToView(editView) })
    }

    /**
     * Sets the vertical scroll offset to the view's bottom coordinate within its parent.
     */
    private fun scrollToView(view: View) =
            nestedScrollView.scrollTo(0, view.bottom)
}
