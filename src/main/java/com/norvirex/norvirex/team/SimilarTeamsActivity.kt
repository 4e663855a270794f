/*
 * Shows a paged list of existing teams whose name and city resemble the one the user is about to
 * create, and lets the user pick one of them instead. onCreate reads the name, city and context
 * values from the intent, wires up list taps, then fetches the first page. Later pages come
 * through onLoadMoreRequested, which reuses the page cursor kept in lastResponse and is gated by
 * the isLoading and isLoaded flags. A tap takes a path that depends on context: tournament
 * confirmation, a direct return, a server check when a current teamId was passed, or a local admin
 * test. Any path that cannot confirm the user's tie to the team falls through to getTeamPlayers,
 * which returns the team if the user is on its roster and otherwise opens a verification dialog.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.list_activity.*

import org.json.JSONArray
import org.json.JSONException

/**
 * Serves as its own load-more listener and as the language filter target, so both paging and a
 * language change re-enter loadSimilarTeams.
 */
class SimilarTeamsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, InsightsFilter {

    internal var btnDone: Button? = null
    private var teamAdapter: SearchTeamAdapter? = null
    /**
     * Latest successful page response. Its page info decides whether more pages exist and supplies
     * the nextPage and datetime cursor for the next request.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True while a page request is in flight; it blocks overlapping load-more requests.
     */
    private var isLoading: Boolean = false
    /**
     * Set once a response, successful or not, has been handled. While it is false the first-load
     * spinner may show and load-more is refused.
     */
    private var isLoaded: Boolean = false
    /**
     * Team already in context, or 0 when the intent carried none. A nonzero value drops that team
     * from the results and sends taps through checkTeamAdmin.
     */
    private var teamId: Int = 0
    private var tournamentId: Int = 0
    /**
     * When true, a tap asks for confirmation before the team is added to a tournament.
     */
    private var isTournamentMatch: Boolean = false
    private var fromSearch = false
    private var flagTrue: Boolean? = true
    private var flagFalse: Boolean? = false
    /**
     * Backing list handed to the adapter on first load; a refresh replaces its contents.
     */
    private val teams = ArrayList<Team>()
    private val players = ArrayList<Player>()
    private var query = ""
    private var note = ""
    internal var teamsId = ArrayList<String>()
    /**
     * Team ids the user is treated as already tied to; a match lets a tap return the team without
     * a roster check.
     */
    internal var teamIds: ArrayList<Int>? = ArrayList()

    private var teamName: String? = ""
    private var cityId: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        title = getString(R.string.similar_team_exists)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Extras must be read before the first load, because the request uses teamName and cityId
        // and parsing filters on teamId.
        readIntentExtras()
        setupViews()

        // Null page and datetime ask for the first page.
        loadSimilarTeams(null, null, false)
    }

    /**
     * Tournament path: after the user confirms, the team is returned at once if the user is its
     * admin-creator; otherwise the roster check runs in verification mode. Clicks on any other
     * alert button are ignored by this listener.
     */
    fun addTeamConfirmation(team: Team) {
        Utils.showAlertNew(this, getString(R.string.add_teams), getString(R.string.alert_msg_confirmed_add_team, team.name), "", true,
                3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener {

            if (it.id == R.id.btnAction) {
                if (!isCurrentUserTeamAdmin(team))
                    getTeamPlayers(team, true)
                else {
                    val intent = Intent()
                    intent.putExtra("Selected Team", team)
                    intent.putExtra("from_search", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }, false)

    }

    /**
     * Wires taps and the add button. The adapter itself is built later, when the first page
     * arrives.
     */
    private fun setupViews() {

        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Tapping the members label only shows the roster, with verification off, and does
                // not select the team.
                if (view!!.id == R.id.tvMembers) {
                    val team = teamAdapter!!.data[position] as Team
                    getTeamPlayers(team, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Ignores taps with a negative position or while the list is empty.
                if (adapter != null && adapter.data.size > 0 && position >= 0) {

                    val team = teamAdapter!!.data[position] as Team
                    // Checks in priority order: tournament context, then a search return, then the
                    // server check when a current team is set, and finally the local check.
                    if (isTournamentMatch) {
                        addTeamConfirmation(team)
                    } else if (fromSearch) {
                        val intent = Intent()
                        intent.putExtra("Selected Team", team)
                        intent.putExtra("from_search", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else if (teamId != 0) {
                        checkTeamAdmin(teamId, team, tournamentId)
                    } else {
                        // Admin-creators and teams listed in teamIds are returned at once; for
                        // anyone else the user must be found on the roster.
                        if (isCurrentUserTeamAdmin(team) || teamIds!!.contains(team.pk_teamID)) {
                            val intent = Intent()
                            intent.putExtra("Selected Team", team)
                            intent.putExtra("from_search", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            getTeamPlayers(team, true)
                        }
                    }

                }
            }
        })
        btnAddTeam.visibility = View.VISIBLE
        // Leaves through onBackPressed, so the result is RESULT_OK with no Selected Team extra;
        // only that missing extra tells it apart from a pick.
        btnAddTeam.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Asks the server about a match between teamId and the tapped team while a progress dialog
     * shows. The error or success outcome then decides how the team is returned.
     */
    private fun checkTeamAdmin(teamId: Int, team: Team, tournamentId: Int) {

        val dialog = Utils.showProgress(this, false)
        val checkUserCreateMatchRequest = CheckUserCreateMatchRequest(teamId, team.pk_teamID,0)
        ApiCallManager.enqueue("check_user_create_match", NorviRex.apiClient.checkUserCreateMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), checkUserCreateMatchRequest),
                object : CallbackAdapter() {

                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        Utils.hideProgress(dialog)
                        if (err != null) {
                            Logger.d("err " + err)
                            // Outside a tournament, the server's error message is shown and the
                            // user stays on the list to pick another team.
                            if (tournamentId == 0) {
                                Utils.showAlertNew(this@SimilarTeamsActivity, getString(R.string.msg_team_selection), err.message, "", true,
                                        3, getString(R.string.btn_another_team), "", null, false)
                            } else {
                                // Inside a tournament an error does not block: the same admin or
                                // teamIds check as an ordinary tap decides.
                                if (isCurrentUserTeamAdmin(team) || teamIds!!.contains(team.pk_teamID)) {
                                    val intent = Intent()
                                    intent.putExtra("Selected Team", team)
                                    intent.putExtra("from_search", true)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                } else {
                                    getTeamPlayers(team, true)
                                }


                            }
                        } else {
                            Logger.d("Response  " + response!!.getData())
                            // On success only the admin-creator test applies. teamIds is not
                            // consulted here, so teams listed there still go through the roster
                            // check.
                            if (isCurrentUserTeamAdmin(team)) {
                                val intent = Intent()
                                intent.putExtra("Selected Team", team)
                                intent.putExtra("from_search", true)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                getTeamPlayers(team, true)
                            }
                        }
                    }
                })
    }

    /**
     * Builds the note row shown above the list. It is inflated without a parent because the
     * adapter attaches it as a header.
     */
    private fun createHeaderView(): View {
        val lTitleNote = LayoutInflater.from(this).inflate(R.layout.raw_title_note, null)

        val tvTitle = lTitleNote.findViewById<TextView>(R.id.tvNote)
        tvTitle.text = Utils.getLocaleString(this, R.string.similar_team_note)
        tvTitle.visibility = View.VISIBLE
        return lTitleNote
    }

    /**
     * Fetches one page of similar teams by name and city, 12 per request. The first successful
     * response creates the adapter; later ones append, or replace when isRefresh is true. An error
     * ends loading and closes the screen if nothing has been shown yet.
     */
    private fun loadSimilarTeams(page: Long?, datetime: Long?, isRefresh: Boolean) {

        // The full-screen spinner shows only before anything has loaded; later pages rely on the
        // adapter's load-more footer.
        if (!isLoaded)
            progressBar.visibility = View.VISIBLE

        // Marking the list as not loaded and loading makes onLoadMoreRequested refuse new requests
        // until this callback clears both flags.
        isLoaded = false
        isLoading = true


        // The "my_team" tag is the one onDestroy cancels.
        ApiCallManager.enqueue("my_team", NorviRex.apiClient.getSimilarTeamsExists(Utils.udid(this), NorviRex.getApp().accessToken, teamName, cityId!!, page, datetime, 12),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        progressBar.visibility = View.GONE
                        if (err != null) {
                            isLoaded = true
                            isLoading = false
                            if (teamAdapter != null)
                                teamAdapter!!.loadMoreFail()

                            // A failed first load leaves nothing to pick, so the screen closes as
                            // if back were pressed, returning RESULT_OK.
                            if (teams.size == 0) {
                                onBackPressed()
                            }
                            return
                        }

                        lastResponse = response
                        Logger.d("JSON " + response)

                        try {
                            val jsonArray = response!!.jsonArray
                            val teamList = ArrayList<Team>()
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.getJSONObject(i)
                                    val team = Team(jsonObject)
                                    // Drops the team already in context from the suggestions.
                                    if (teamId != team.pk_teamID)
                                        teamList.add(team)
                                }
                            }

                            // A null adapter means either the first load or a language change
                            // (onApplyFilter clears it), so the layout manager, adapter and header
                            // are all rebuilt.
                            if (teamAdapter == null) {
                                teams.clear()
                                teams.addAll(teamList)

                                val linearLayoutManager = LinearLayoutManager(this@SimilarTeamsActivity, RecyclerView.VERTICAL, false)
                                rvList.layoutManager = linearLayoutManager

                                teamAdapter = SearchTeamAdapter(R.layout.raw_team_search, teams, this@SimilarTeamsActivity, true)
                                teamAdapter!!.setEnableLoadMore(true)


                                rvList.adapter = teamAdapter
                                teamAdapter!!.addHeaderView(createHeaderView())
                                teamAdapter!!.setOnLoadMoreListener(this@SimilarTeamsActivity, rvList)

                                // A response with no page info is the only page, so load-more
                                // closes at once with its end footer hidden.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    teamAdapter!!.loadMoreEnd(true)
                                }
                            } else {

                                if (isRefresh) {
                                    // A refresh empties both the adapter data and the backing list
                                    // before setNewData, then turns load-more back on.
                                    teamAdapter!!.data.clear()
                                    teams.clear()
                                    teams.addAll(teamList)
                                    teamAdapter!!.setNewData(teamList)
                                    teamAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // An append adds the rows and clears the footer's loading
                                    // state.
                                    teamAdapter!!.addData(teamList)
                                    teamAdapter!!.loadMoreComplete()
                                }


                                // A nextPage of 0 marks the last page. For example, a third page
                                // reporting nextPage 0 closes load-more.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    teamAdapter!!.loadMoreEnd(true)
                                }
                            }


                            // These flags are reset after a successful parse, and also in the
                            // catch blocks so a parse exception does not block further load-more
                            // requests.
                            isLoaded = true
                            isLoading = false
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            isLoaded = true
                            isLoading = false
                            // Uses a safe call because parsing can fail on a first load, before
                            // the adapter exists.
                            teamAdapter?.loadMoreFail()
                        } catch (e: Exception) {
                            // Any other failure during parsing or adapter setup gets the same
                            // recovery.
                            e.printStackTrace()
                            isLoaded = true
                            isLoading = false
                            teamAdapter?.loadMoreFail()
                        }


                    }
                })
    }

    /**
     * Fetches the team's roster. With isVarification true, the team is returned if the signed-in
     * user is on the roster; otherwise a TeamVerificationFragment opens with the roster. With it
     * false, the roster dialog opens either way.
     */
    fun getTeamPlayers(team: Team, isVarification: Boolean) {

        ApiCallManager.enqueue("getTeamPlayer",
                NorviRex.apiClient.getTeamPlayer( Utils.udid(this), NorviRex.getApp().accessToken,
                        team.pk_teamID.toString(), 0, 100),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        if (err != null) {
                            Logger.d("getTeamPlayer err " + err)
                            // The warning text depends on the verification mode and, in
                            // verification, on the tournament context.
                            if (isVarification) {

                                if (isTournamentMatch) {
                                    CommonUtilsKt.showBottomWarningBar(this@SimilarTeamsActivity,
                                            getString(R.string.not_team_player_add_tournament))
                                } else {
                                    CommonUtilsKt.showBottomWarningBar(this@SimilarTeamsActivity,
                                            getString(R.string.not_team_player_start_match))
                                }
                            } else {
                                CommonUtilsKt.showBottomWarningBar(this@SimilarTeamsActivity,
                                        getString(R.string.no_team_players))
                            }
                        } else {
                            // The Gson array is re-parsed with org.json so that Player can be
                            // built from JSONObjects.
                            val arr = response!!.getData() as JsonArray
                            try {
                                Logger.d("getTeamPlayer $arr")
                                val playerList = ArrayList<Player>()
                                val jsonArray = JSONArray(arr.toString())
                                var isPlayerFound = false
                                // The roster is searched for the signed-in user's id; if no user
                                // is signed in, the !! throws.
                                val userId = NorviRex.getApp().getCurrentUser()!!.userId
                                for (i in 0 until jsonArray.length()) {
                                    val `object` = jsonArray.getJSONObject(i)
                                    val player = Player(`object`, false)
                                    playerList.add(player)
                                    // In verification mode the loop stops at the first match, so
                                    // playerList is complete there only when the user was not found,
                                    // which is the only case where it is passed to the dialog.
                                    if (player.pkPlayerId == userId) {
                                        isPlayerFound = true
                                        if (isVarification) break
                                    }
                                }

                                if (isVarification) {
                                    if (isPlayerFound) {
                                        val intent = Intent()
                                        intent.putExtra("Selected Team", team)
                                        intent.putExtra("from_search", true)
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    } else {
                                        // Removes any dialog already shown under the verify tag in
                                        // the same transaction, so only one is on screen.
                                        // addToBackStack ties the new dialog to the back stack.
                                        val transaction = supportFragmentManager.beginTransaction()
                                        val previousSetPlayer = supportFragmentManager.findFragmentByTag(getString(R.string.verify))

                                        if (previousSetPlayer != null) {
                                            transaction.remove(previousSetPlayer)
                                        }
                                        transaction.addToBackStack(null)

                                        val dialog = TeamVerificationFragment.newInstance(team, playerList, isVarification)
                                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                        dialog.show(transaction, getString(R.string.verify))
                                    }

                                } else {
                                    // In roster-only mode the loop never breaks, so the dialog
                                    // always receives the full list.
                                    val transaction = supportFragmentManager.beginTransaction()
                                    val previousSetPlayer = supportFragmentManager.findFragmentByTag(getString(R.string.verify))

                                    if (previousSetPlayer != null) {
                                        transaction.remove(previousSetPlayer)
                                    }
                                    transaction.addToBackStack(null)

                                    val dialog = TeamVerificationFragment.newInstance(team, playerList, isVarification)
                                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                    dialog.show(transaction, getString(R.string.verify))
                                }


                            } catch (e: JSONException) {
                                // A malformed entry ends handling with no dialog and no result.
                                e.printStackTrace()
                            }

                        }
                    }
                })
    }

    // True when the team's creator is an admin of it and is the signed-in user
    private fun isCurrentUserTeamAdmin(team: Team?): Boolean {
        // Requires both the admin flag to equal 1 and the creator id to match the signed-in user.
        // A null team or no signed-in user throws.
        return team!!.isCreatorTeamAdmin   == 1 && team.fk_createdBy  ==  NorviRex.getApp().currentUser!!.userId
    }

    private fun readIntentExtras() {

        if (intent != null) {
            teamName = intent.extras?.getString("team_name")
            // A bundle without city_id gives 0 here. A missing bundle gives null, which the !! in
            // loadSimilarTeams rejects.
            cityId = intent.extras?.getInt("city_id")

            // Optional values keep their defaults, false and 0, when they are absent.
            if(intent.hasExtra("is_tournament_match"))
                isTournamentMatch = intent.extras!!.getBoolean("is_tournament_match")

            if(intent.hasExtra("teamId"))
                teamId = intent.extras!!.getInt("teamId")

            if(intent.hasExtra("tournament_id"))
                tournamentId = intent.extras!!.getInt("tournament_id")
        }
    }

    /**
     * Called by the adapter near the end of the list. It loads the next page only when no request
     * is in flight, a response has been handled, and the last response reports a next page.
     */
    override fun onLoadMoreRequested() {

        Logger.d("onLoadMoreRequested")
        if (!isLoading && isLoaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadSimilarTeams(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            // Otherwise, once a response has been handled, the footer is closed. While a load is
            // in flight nothing is done, since isLoaded is false then.
            if (isLoaded && teamAdapter != null)
                teamAdapter!!.loadMoreEnd(true)
        }

    }

    /**
     * Reuses the badge-info menu, hiding its info item and showing the language picker.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_bedge_info, menu)

        val itemInfo = menu.findItem(R.id.action_info)
        val itemMultiLang = menu.findItem(R.id.action_multilang)
        itemInfo.isVisible = false
        itemMultiLang.isVisible = true

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when {
            // Home and skip both leave through onBackPressed, returning RESULT_OK with no team.
            item.itemId == android.R.id.home -> onBackPressed()
            item.itemId == R.id.action_skip -> onBackPressed()
            item.itemId == R.id.action_multilang -> Utils.openMultiLanguagePopup(this)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after a language is chosen. It applies the language, then clears the adapter so the
     * next response rebuilds the list and header from the first page; a null languageType throws.
     */
    override fun onApplyFilter(languageType: Int?, languageCode: String?) {
        Utils.setMultiLang(this, languageType!!)
        teamAdapter = null
        loadSimilarTeams(null, null, false)
    }

    /**
     * Always returns RESULT_OK with an empty intent, so a real pick differs only by carrying the
     * Selected Team extra.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onStop() {
        ApiCallManager.cancelCall("search_player")
        ApiCallManager.cancelCall("search_team")
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels by tag the three requests this screen enqueues.
        ApiCallManager.cancelCall("my_team")
        ApiCallManager.cancelCall("getTeamPlayer")
        ApiCallManager.cancelCall("check_user_create_match")
        super.onDestroy()
    }
}
