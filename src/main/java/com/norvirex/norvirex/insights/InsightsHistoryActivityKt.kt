/*
 * Shows the user's previously explored insights in a tabbed pager of players, teams, matches and
 * tournaments. It picks the tab set from a trial flag in the launching intent and from the current
 * user's pro status. onCreate checks connectivity, then either calls setupTabs at once or leaves
 * it to the no-internet view's callback. setupTabs fills the adapter, links the pager and tabs,
 * and half a second later initializes the first page. After that, initFragment sets up each page
 * when its tab is selected, and the four fragment fields record which pages are done so none is
 * loaded twice.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPopUps
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class InsightsHistoryActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Created in setupTabs, and every later use dereferences it with !!, so initFragment and
    // onTabSelected must not run before setupTabs has.
    internal var adapter: CommonPagerAdapter? = null
    // Stays null until initFragment sets up the page, and initFragment uses that as its only-once
    // guard. playerViewed and teamViewed share a type and are told apart only by pager position, 0
    // and 1.
    var playerViewed: PlayerViewedFragmentKt? = null
    var teamViewed: PlayerViewedFragmentKt? = null
    var matchesViewed: MatchesInsightsViewedFragment? = null
    var tournamentViewed: TournamentInsightsViewedFragmentKt? = null
    internal var tabCount = 0
    internal var tournamentId: Int = 0
    var isTrial = false

    fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)

        val sessionManager = NorviRex.getApp().currentUser

        // In trial mode all four tabs are shown to anyone; otherwise the players and teams tabs
        // need isPro == 1. For example, a non-pro user launched without the extra gets only
        // matches and tournament, with the tab strip hidden.
        if (intent.hasExtra("extra_is_trial") && intent.getBooleanExtra("extra_is_trial", false)) {
            title = getString(R.string.explore_cric_insights)
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            isTrial = true
            tabLayout.visibility = View.VISIBLE
            adapter!!.addFragment(PlayerViewedFragmentKt(), getString(R.string.fr_association_players))
            adapter!!.addFragment(PlayerViewedFragmentKt(), getString(R.string.title_teams))
            adapter!!.addFragment(MatchesInsightsViewedFragment(), getString(R.string.tab_title_matches))
            adapter!!.addFragment(TournamentInsightsViewedFragmentKt(), getString(R.string.tournament))
        } else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            isTrial = false
            if (sessionManager != null && sessionManager.isPro == 1) {
                tabLayout.visibility = View.VISIBLE
                adapter!!.addFragment(PlayerViewedFragmentKt(), getString(R.string.fr_association_players))
                adapter!!.addFragment(PlayerViewedFragmentKt(), getString(R.string.title_teams))
            } else {
                tabLayout.visibility = View.GONE
            }
            // These are added after the optional pro tabs, so matches sits at index 2 when there
            // are four tabs and at index 0 when there are two.
            adapter!!.addFragment(MatchesInsightsViewedFragment(), getString(R.string.tab_title_matches))
            adapter!!.addFragment(TournamentInsightsViewedFragmentKt(), getString(R.string.tournament))
        }

        // This links pager and tabs both ways: a swipe moves the tab indicator, and a tab
        // selection reaches onTabSelected, which moves the pager and initializes the page.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // Setting the limit to the page count keeps every page alive, so a fragment held in one of
        // the fields stays attached after its tab is left.
        pager.offscreenPageLimit = adapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // Runs 500 ms later on this thread's looper. Page 0 is initialized here because no tab
        // selection has done it. A trial launch with popup data then shows the pro popup, and a
        // non-trial launch flagged fromMatch jumps to index 2, the matches tab. The visibility
        // check skips that jump in the two-tab layout, which has no index 2.
        Handler().postDelayed({
            initFragment(0)
            if(isTrial){
                if (intent.hasExtra("extra_popup_data")) {
                    showProPopup()
                }
            }else{
            if (tabLayout.visibility == View.VISIBLE && intent.hasExtra("fromMatch") && intent.getBooleanExtra("fromMatch", false)) {
                pager.setCurrentItem(2)
            }
            }
        }, 500)
    }

    fun showProPopup() {
        // The parcel may be absent, and every field is read with ?., so a missing extra gives null
        // title, text and button labels rather than a crash.
        val proPopups: ProPopUps? = intent.getParcelableExtra("extra_popup_data")
        Utils.showConfirmAlertCustom(this, proPopups?.title, proPopups?.description, proPopups?.positiveButton, proPopups?.negativeButton, false, View.OnClickListener {
            // Both dialog buttons only close the dialog
            it.id
        }, true)
    }

    fun initFragment(position: Int) {
        // Dispatch is by the fragment's type, and for the shared player/team type also by
        // position; a position with no matching branch does nothing.
        val item = adapter!!.getFragment(position)

        when (item) {
            is PlayerViewedFragmentKt -> {
                when (position) {
                    0 -> {
                        if (playerViewed == null) {
                            playerViewed = adapter!!.getFragment(position) as PlayerViewedFragmentKt?
                            if (playerViewed != null) {
                                if(isTrial){
                                    // Trial pages get setTrialData and real pages get
                                    // setFilterType; the player page passes true and the team page
                                    // false.
                                    playerViewed!!.setTrialData("PLAYER".toLowerCase(), true)
                                }else{
                                playerViewed!!.setFilterType("PLAYER".toLowerCase(), isFiltered = true)
                                }
                            }
                        }
                    }
                    1 -> {
                        if (teamViewed == null) {
                            teamViewed = adapter!!.getFragment(position) as PlayerViewedFragmentKt?
                            if (teamViewed != null) {
                                if(isTrial){
                                    teamViewed!!.setTrialData("TEAM".toLowerCase(), false)
                                }else{
                                teamViewed!!.setFilterType("TEAM".toLowerCase(), isFiltered = false)
                                }
                            }
                        }
                    }
                }
            }
            is MatchesInsightsViewedFragment -> {
                // Matches and tournament pages are matched by class, not position, so the same
                // branch serves both the two-tab and the four-tab layout.
                if (matchesViewed == null) {
                    matchesViewed = adapter!!.getFragment(position) as MatchesInsightsViewedFragment?
                    if (matchesViewed != null) {
                        if(isTrial){
                            matchesViewed!!.setTrialData(null, null, false)
                        }else{
                        matchesViewed!!.getMyMatches(null, null, false)
                    }
                }
            }
            }
            is TournamentInsightsViewedFragmentKt -> {
                if (tournamentViewed == null) {
                    tournamentViewed = adapter!!.getFragment(position) as TournamentInsightsViewedFragmentKt?
                    if (tournamentViewed != null) {
                        if(isTrial){
                            tournamentViewed!!.setTrialData(null, null, false)
                        }else{
                        tournamentViewed!!.getTournamentInsightsHistory(null, null,false)
                        }
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)

        title = getString(R.string.profile_explored_past)
        supportActionBar!!.elevation = 0.0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Without a connection the app bar is collapsed and the no-internet view is shown. The
        // callback passed to loadNoInternetConnectionView expands the bar again and builds the
        // tabs, so setupTabs is not called directly on this path.
        if (!Utils.isNetworkAvailable(this)) {
            app_bar_layout.setExpanded(false)
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet,
                    com.norvirex.andhra.R.id.mainLayoutForTab) {
                app_bar_layout.setExpanded(true)
                setupTabs()
            }
        } else {
            layoutNoInternet.visibility = View.GONE
            setupTabs()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow closes the activity, and the superclass result is still returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // tab is dereferenced with !!, so a null tab throws. Tapping the tab that is already
        // selected calls onTabReselected instead, which does nothing.
        pager.currentItem = tab!!.position
        initFragment(tab.position)
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The whole title, from 0 to its length, is wrapped in the font named by
            // font_roboto_slab_regular. onCreate sets the title after setSupportActionBar, so it
            // takes this branch; before an action bar exists, the plain title goes to the default
            // implementation.
            val str = SpannableString(title)
            str.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            supportActionBar!!.title = str
            Utils.findTextViewTitle(str.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
