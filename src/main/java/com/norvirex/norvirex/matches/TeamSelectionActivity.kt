/*
 * Hosts three tabs in a ViewPager (my teams, search, add), with tab taps and page swipes kept in
 * step by a listener in each direction. When a positive "tournament_id" is passed, it fetches that
 * tournament's teams and keeps their positive ids, exposed through getTournamentTeams. The first
 * tab's data load starts from a main-thread poll that retries every 500 ms until that fragment is
 * attached. When search hands over a team name through onAddTeamFromSearch, the pager switches to
 * the add tab and passes the name to it.
 */
package com.norvirex.norvirex.matches

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_team_selection.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Team picker of the start match form (team A or team B). Tabs: my teams, search, add a new team.
 * The fragments return the chosen team themselves ("Selected Team", plus the squad when one was
 * picked). For a tournament the ids of its teams are loaded, so search can show which teams
 * belong to it.
 */
class TeamSelectionActivity : MultiLingualBaseActivity(), TabLayout.OnTabSelectedListener,
    AddOrSearchTeamFragment.OnAddTeamFromSearchListener {

    /**
     * Null until setupTabs runs in onCreate.
     */
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Empty until the tournament call succeeds, and it stays empty when there is no tournament or
     * the call fails.
     */
    private val tournamentTeams = ArrayList<Int>()
    /**
     * 0 when the extra is absent, and then no tournament teams are loaded.
     */
    private var tournamentId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val title = intent.getStringExtra("activity_title")
        // A missing or empty "activity_title" falls back to the default select-teams title.
        setTitle(if (Utils.isEmptyString(title)) getString(R.string.select_teams) else title)
        tournamentId = intent.getIntExtra("tournament_id", 0)
        setupTabs()
        if (tournamentId > 0) {
            loadTournamentTeams()
        }
    }

    fun getTournamentTeams(): ArrayList<Int> = tournamentTeams

    private fun loadTournamentTeams() {
        ApiCallManager.enqueue("get_tournament_teams_for_selection",
            NorviRex.apiClient.getTournamentTeam(Utils.udid(this), NorviRex.getApp().accessToken, tournamentId),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A failed call is only logged, and the id list keeps its previous contents.
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    try {
                        // The Gson array is re-parsed as org.json so that each row can be turned
                        // into a Team.
                        val array = JSONArray((response!!.data as JsonArray).toString())
                        // Cleared only after the array has parsed, so a reply that cannot be read
                        // as an array keeps the old ids.
                        tournamentTeams.clear()
                        for (i in 0 until array.length()) {
                            val id = Team(array.getJSONObject(i)).pk_teamID
                            // Ids of 0 or less are skipped.
                            if (id > 0) tournamentTeams.add(id)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        val myTeams = MyTeamsFragment()
        adapter!!.addFragment(myTeams, Utils.getLocaleString(this, R.string.fr_my_teams))
        adapter!!.addFragment(AddOrSearchTeamFragment(), Utils.getLocaleString(this, R.string.search))
        adapter!!.addFragment(AddTeamFragmentKt(), Utils.getLocaleString(this, R.string.btn_title_add))
        // Keeps all three pages alive, so getFragment can find each one, including the add tab in
        // onAddTeamFromSearch.
        pager.offscreenPageLimit = adapter!!.count
        pager.adapter = adapter
        tabLayout.setupWithViewPager(pager)
        // Swiping moves the selected tab, and onTabSelected moves the pager when a tab is tapped.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(this)
        // MyTeamsFragment loads only when asked, once the pager has attached it.
        loadMyTeamsWhenAttached()
    }

    private fun loadMyTeamsWhenAttached() {
        // Checks every 500 ms on the main thread until page 0 is an attached MyTeamsFragment; it
        // stops as soon as the screen is finishing or destroyed.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            val f = adapter?.getFragment(0)
            if (f is MyTeamsFragment && f.isAdded) {
                f.setTeamsData(false)
            } else {
                // Not attached yet, so it schedules another check 500 ms later.
                loadMyTeamsWhenAttached()
            }
        }, 500)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onAddTeamFromSearch(name: String?) {
        // Does nothing until the pager adapter exists.
        val a = adapter ?: return
        // Finds the add tab by its type, shows it and passes the searched name to it; with no such
        // tab, nothing happens.
        for (i in 0 until a.count) {
            val fr = a.getFragment(i)
            if (fr is AddTeamFragmentKt) {
                pager.currentItem = i
                fr.onAddTeamClick(name)
                return
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The keyboard is hidden before finishing; no result is set here.
        Utils.hideSoftKeyboard(this)
        finish()
        Utils.activityChangeAnimationSlide(this, false)
    }
}
