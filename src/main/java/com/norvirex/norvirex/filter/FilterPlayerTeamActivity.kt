/*
 * Loads the filter options for a player or a team from the API, shows each option list as a tab
 * backed by a FilterPlayerTeamFragment, and returns the checked ids to the calling screen.
 * onCreate reads the ids and mode flags from the intent and then calls getPlayerFilterDataNew.
 * That method enqueues the request with a callback that is given this activity. The option lists
 * are shared state: setupViewPager builds one page per list, and applySelectedIds later reads each
 * entry's isCheck flag to fill the FilterValue that is sent back through setResult. playerId and
 * isInsightsFilter together choose both the request and which tabs appear, and in what order.
 */
package com.norvirex.norvirex.filter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkAllowProFeature
import com.norvirex.norvirex.ApplyFilter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import java.util.Locale
import kotlinx.android.synthetic.main.activity_matches.*

class FilterPlayerTeamActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    View.OnClickListener, ApplyFilter {

    // Zero selects the team layouts in setupViewPager. Bundle.getInt returns 0 when the key is
    // missing, so an intent without "playerId" falls into team mode.
    var playerId: Int = 0
    // Read only by the team requests, which are used when playerId is not above zero.
    var teamId: Int = 0
    var isFromPlayerProfile: Boolean = false
    var isInsightsFilter: Boolean = false
    // True only when the caller asked for it and checkAllowProFeature passes. It turns the reset
    // button into a save-for-public button, shows the reset menu item and schedules the one-time
    // guide.
    var enableSaveFilter: Boolean = false
    var associationYearId: String? = null
    // Received from the intent and updated in place by applySelectedIds before being returned.
    // When it is null, every ?. assignment is skipped and the result carries null.
    var filterValue: FilterValue? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var filterPagerAdapter: CommonPagerAdapter? = null
    // Total number of checked entries across all lists. applySelectedIds zeroes it and
    // joinCheckedIds increments it, so it is only accurate right after applySelectedIds runs.
    var filterCount = 0

    // Every list starts empty, and setupViewPager and applySelectedIds read them later; the !!
    // uses in setupViewPager assume none of them is ever set to null.
    var matchInningsList: ArrayList<FilterModel>? = ArrayList()
    var ballTypesList: ArrayList<FilterModel>? = ArrayList()
    var teams: ArrayList<FilterModel>? = ArrayList()
    var tournaments: ArrayList<FilterModel>? = ArrayList()
    var oversList: ArrayList<FilterModel>? = ArrayList()
    var yearsList: ArrayList<FilterModel>? = ArrayList()
    var tournamentCategories: ArrayList<FilterModel>? = ArrayList()
    var grounds: ArrayList<FilterModel>? = ArrayList()
    var opponentTeams: ArrayList<FilterModel>? = ArrayList()
    var others: ArrayList<FilterModel>? = ArrayList()
    var associations: ArrayList<FilterModel>? = ArrayList()
    var matchCategories: ArrayList<FilterModel>? = ArrayList()
    var pitchTypes: ArrayList<FilterModel>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matches)
        ButterKnife.bind(this)

        //setup toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Filter "
        layoutNoInternet.visibility = View.GONE
        // intent.extras!! throws if the activity is started with no extras at all, so callers must
        // always pass a bundle.
        playerId = intent.extras!!.getInt("playerId")
        teamId = intent.extras!!.getInt("teamId")
        if (intent.hasExtra("extra_enable_save_filter")) {
            // Both conditions must hold: a caller's request alone does not enable saving when
            // checkAllowProFeature refuses it.
            enableSaveFilter =
                intent.extras!!.getBoolean("extra_enable_save_filter") && checkAllowProFeature(
                    this
                )
        }

        if (intent.hasExtra("is_player_profile")) {
            isFromPlayerProfile = intent.extras!!.getBoolean("is_player_profile")
        }

        if (intent.hasExtra(AppConstants.EXTRA_IS_INSIGHTS_FILTER)) {
            isInsightsFilter = intent.extras!!.getBoolean(AppConstants.EXTRA_IS_INSIGHTS_FILTER)
        }

        filterValue = intent.extras!!.getParcelable("extra_filter_value")
        tabLayoutMatches.tabGravity = TabLayout.GRAVITY_FILL
        // The no-internet view is shown here, but the filter request below is still sent.
        if (!Utils.isNetworkAvailable(this@FilterPlayerTeamActivity)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab)
        }

        btnApplyFilter.visibility = View.VISIBLE
        btnApplyFilter.setOnClickListener(this)
        // In save mode the same button and layout act as "save for public" rather than "reset
        // all", and onClick branches on enableSaveFilter to match.
        btnResetFilter.text =
            getString(if (enableSaveFilter) R.string.btn_save_for_public else R.string.reset_all)

        layReset.visibility = View.VISIBLE
        btnResetFilter.setOnClickListener(this)
        layReset.setOnClickListener(this)

        if (enableSaveFilter) {
            showFilterGuideDelayed(layReset)
            // Adds the pro badge to the end of the button text, only in save mode.
            btnResetFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_svg_pro, 0)
        }

        // Tabs are not built here; the callback handed to the request is responsible for that once
        // the lists are filled.
        getPlayerFilterDataNew()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        // Reset moves to the menu only in save mode, because the bottom button then saves instead
        // of resetting. The filter action is always hidden on this screen.
        menu.findItem(R.id.action_reset).isVisible = enableSaveFilter
        menu.findItem(R.id.action_filter).isVisible = false
        return true
    }

    // The ApplyFilter callbacks are left empty; apply and reset are handled by onClick and
    // onOptionsItemSelected instead.
    override fun onApplyFilter(filterIds: String) {

    }

    override fun onCloseClick() {

    }

    override fun onResetClick() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reset -> {
                resetFilter()
            }

            android.R.id.home -> onBackPressed()
        }

        // The superclass result is returned even after the item has been handled here.
        return super.onOptionsItemSelected(item)
    }

    // Called once the filter lists have been parsed from the response: builds the tabs and pages
    // for them.
    fun bindFilterData() {
        setupViewPager()
    }

    // Adds pages in a fixed order for each of four cases: team or player, each with insights on or
    // off. Each page's bundle stores its type and its index, which is the adapter count just
    // before it is added. Example: in team insights mode with empty grounds, YEARS gets 0, OVERS 1
    // and TOURNAMENT 2. Optional tabs (grounds, opponents, others, pitch types, associations,
    // match categories) are added only when their list is non-empty.
    fun setupViewPager() {
        val fragmentManager = supportFragmentManager
        // tabCount is read before any tab exists, so it reflects the TabLayout's state at this
        // moment, not the number of pages added below.
        filterPagerAdapter = CommonPagerAdapter(fragmentManager, tabLayoutMatches.tabCount)

        if (playerId == 0) {
            if (isInsightsFilter) {
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(yearsList!!),
                    createTabBundle(FilterTabType.YEARS, filterPagerAdapter!!.count),
                    getString(R.string.year)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(oversList!!),
                    createTabBundle(FilterTabType.OVERS, filterPagerAdapter!!.count),
                    getString(R.string.overs)
                )
                if (grounds!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(grounds!!),
                        createTabBundle(FilterTabType.GROUND, filterPagerAdapter!!.count),
                        getString(R.string.grounds)
                    )
                }
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(tournaments!!),
                    createTabBundle(FilterTabType.TOURNAMENT, filterPagerAdapter!!.count),
                    getString(R.string.title_tournament)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(ballTypesList!!),
                    createTabBundle(FilterTabType.BALL_TYPE, filterPagerAdapter!!.count),
                    getString(R.string.tab_ball_type)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(matchInningsList!!),
                    createTabBundle(FilterTabType.INNINGS, filterPagerAdapter!!.count),
                    getString(R.string.match_type)
                )
                if (others!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(others!!),
                        createTabBundle(FilterTabType.OTHERS, filterPagerAdapter!!.count),
                        getString(R.string.others)
                    )
                }
            } else {
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(oversList!!),
                    createTabBundle(FilterTabType.OVERS, filterPagerAdapter!!.count),
                    getString(R.string.overs)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(ballTypesList!!),
                    createTabBundle(FilterTabType.BALL_TYPE, filterPagerAdapter!!.count),
                    getString(R.string.tab_ball_type)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(matchInningsList!!),
                    createTabBundle(FilterTabType.INNINGS, filterPagerAdapter!!.count),
                    getString(R.string.match_type)
                )

                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(yearsList!!),
                    createTabBundle(FilterTabType.YEARS, filterPagerAdapter!!.count),
                    getString(R.string.year)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(tournaments!!),
                    createTabBundle(FilterTabType.TOURNAMENT, filterPagerAdapter!!.count),
                    getString(R.string.title_tournament)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(tournamentCategories!!),
                    createTabBundle(FilterTabType.TOURNAMENT_CATEGORY, filterPagerAdapter!!.count),
                    getString(R.string.tournament_catgory)
                )
            }
        } else {
            // Player insights is the only case with a pitch-type tab. Its opponent and ground tabs
            // come before tournaments and years.
            if (isInsightsFilter) {
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(oversList!!),
                    createTabBundle(FilterTabType.OVERS, filterPagerAdapter!!.count),
                    getString(R.string.overs)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(ballTypesList!!),
                    createTabBundle(FilterTabType.BALL_TYPE, filterPagerAdapter!!.count),
                    getString(R.string.tab_ball_type)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(matchInningsList!!),
                    createTabBundle(FilterTabType.INNINGS, filterPagerAdapter!!.count),
                    getString(R.string.match_type)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(teams!!),
                    createTabBundle(FilterTabType.TEAMS, filterPagerAdapter!!.count),
                    getString(R.string.title_teams)
                )
                if (opponentTeams!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(opponentTeams!!),
                        createTabBundle(FilterTabType.OPPONENT_TEAM, filterPagerAdapter!!.count),
                        getString(R.string.title_opponent)
                    )
                }
                if (grounds!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(grounds!!),
                        createTabBundle(FilterTabType.GROUND, filterPagerAdapter!!.count),
                        getString(R.string.grounds)
                    )
                }
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(tournaments!!),
                    createTabBundle(FilterTabType.TOURNAMENT, filterPagerAdapter!!.count),
                    getString(R.string.title_tournament)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(yearsList!!),
                    createTabBundle(FilterTabType.YEARS, filterPagerAdapter!!.count),
                    getString(R.string.year)
                )
                if (others!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(others!!),
                        createTabBundle(FilterTabType.OTHERS, filterPagerAdapter!!.count),
                        getString(R.string.others)
                    )
                }
                if (pitchTypes!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(pitchTypes!!),
                        createTabBundle(FilterTabType.PITCH_TYPE, filterPagerAdapter!!.count),
                        getString(R.string.pitch_type)
                    )
                }
            } else {
                // The plain player case is the only one that can show associations and match
                // categories. It always ends with the tournament category tab.
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(oversList!!),
                    createTabBundle(FilterTabType.OVERS, filterPagerAdapter!!.count),
                    getString(R.string.overs)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(ballTypesList!!),
                    createTabBundle(FilterTabType.BALL_TYPE, filterPagerAdapter!!.count),
                    getString(R.string.tab_ball_type)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(matchInningsList!!),
                    createTabBundle(FilterTabType.INNINGS, filterPagerAdapter!!.count),
                    getString(R.string.match_type)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(yearsList!!),
                    createTabBundle(FilterTabType.YEARS, filterPagerAdapter!!.count),
                    getString(R.string.year)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(teams!!),
                    createTabBundle(FilterTabType.TEAMS, filterPagerAdapter!!.count),
                    getString(R.string.title_teams)
                )
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(tournaments!!),
                    createTabBundle(FilterTabType.TOURNAMENT, filterPagerAdapter!!.count),
                    getString(R.string.title_tournament)
                )
                if (grounds!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(grounds!!),
                        createTabBundle(FilterTabType.GROUND, filterPagerAdapter!!.count),
                        getString(R.string.grounds)
                    )
                }
                if (opponentTeams!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(opponentTeams!!),
                        createTabBundle(FilterTabType.OPPONENT_TEAM, filterPagerAdapter!!.count),
                        getString(R.string.title_opponent)
                    )
                }
                if (others!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(others!!),
                        createTabBundle(FilterTabType.OTHERS, filterPagerAdapter!!.count),
                        getString(R.string.others)
                    )
                }
                if (associations!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(associations!!),
                        createTabBundle(FilterTabType.ASSOCIATIONS, filterPagerAdapter!!.count),
                        getString(R.string.associations)
                    )
                }
                if (matchCategories!!.size > 0) {
                    filterPagerAdapter!!.addFragmentWithBundle(
                        FilterPlayerTeamFragment.newInstance(matchCategories!!),
                        createTabBundle(FilterTabType.MATCH_CATEGORY, filterPagerAdapter!!.count),
                        getString(R.string.match_category)
                    )
                }
                filterPagerAdapter!!.addFragmentWithBundle(
                    FilterPlayerTeamFragment.newInstance(tournamentCategories!!),
                    createTabBundle(FilterTabType.TOURNAMENT_CATEGORY, filterPagerAdapter!!.count),
                    getString(R.string.tournament_catgory)
                )
            }
        }
        // A limit equal to the page count keeps every page alive off screen, so resetFilter can
        // reach each page's fragment without it being destroyed.
        pagerMatches.offscreenPageLimit = filterPagerAdapter!!.count
        tabLayoutMatches.setupWithViewPager(pagerMatches)
        pagerMatches.adapter = filterPagerAdapter
        // Tabs follow swipes through the page-change listener, and pager position follows tab taps
        // through onTabSelected, so both directions stay in sync.
        pagerMatches.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches))
        tabLayoutMatches.addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        pagerMatches.currentItem = tab.position

        // Analytics are logged only in player insights mode. The tab text is uppercased with the
        // default locale, and any failure is printed and ignored so tab switching never breaks.
        if (!isInsightsFilter || playerId <= 0) return
        try {
            FirebaseHelper.getInstance(this)
                .logEvent("player_insights_filter", "tabName", "${tab.text}".uppercase(Locale.getDefault()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    // The guide appears once: showSaveFilterShowcase sets the preference flag after showing it,
    // and this check stops later schedules. It runs 1.5 s after the call, on the looper of the
    // calling thread.
    fun showFilterGuideDelayed(filterView: View?) {
        val baseActivity = this
        val pref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        if (pref.getBoolean("pref_key_save_player_filter", false)) return

        Handler().postDelayed({
            showSaveFilterShowcase(baseActivity, filterView)
        }, 1500L)
    }

    // The "filterType" and "position" keys are what the page fragment is given alongside its list.
    fun createTabBundle(type: FilterTabType, index: Int): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("filterType", type)
        bundle.putInt("position", index)
        return bundle
    }

    // Clears the selections on every page through its fragment. Pages whose fragment or
    // filterAdapter is null are skipped.
    fun resetFilter() {
        if (filterPagerAdapter != null) {
            for (pos in 0 until filterPagerAdapter!!.count) {
                val pager = filterPagerAdapter!!.getFragment(pos) as FilterPlayerTeamFragment?
                if (pager != null && pager.filterAdapter != null) {
                    pager.deselectAll()
                }
            }
        }
    }

    // Sorts the list in place so that checked entries come first, then unchecked ones, each group
    // ordered by name ignoring case, and returns the same instance. Example: [b✓, A, c✓, D] sorts
    // to [A, b✓, c✓, D], the checked pass yields [c, b], re-sorting gives [b, c], and appending
    // the rest gives [b, c, A, D]. An empty list is returned untouched.
    fun getFinalSortedData(list: ArrayList<FilterModel>): ArrayList<FilterModel> {
        if (list.size > 0) {

            //sort list before show in list
            getSortedList(list)

            val tempList = ArrayList<FilterModel>()
            // The loop walks backwards so that removeAt does not shift entries that have not been
            // visited yet.
            for (i in list.indices.reversed()) {
                if (list[i].isCheck) {
                    tempList.add(list[i])
                    list.removeAt(i)
                }
            }

            //sort again selected list with name
            getSortedList(tempList)

            tempList.addAll(list)
            list.clear()
            list.addAll(tempList)
        }
        return list
    }

    // Sorts in place by name, ignoring case, and returns the same list. Entries with equal names
    // keep their relative order.
    fun getSortedList(modelArrayList: ArrayList<FilterModel>): ArrayList<FilterModel> {
        modelArrayList.sortWith { filterModel, t1 ->
            filterModel.name.compareTo(
                t1.name,
                true
            )
        }
        return modelArrayList
    }

    // Builds a comma-separated string of the checked entries' ids, in list order. It returns null
    // for a null or empty list and when nothing is checked. As a side effect it adds one to
    // filterCount per checked entry. Example: ids 4✓, 7, 9✓ give "4,9" and add 2.
    fun joinCheckedIds(arrayList: ArrayList<FilterModel>?): String? {
        var ids: String? = null
        if (arrayList != null && arrayList.size > 0) {
            for (f in arrayList) {
                if (f.isCheck) {
                    filterCount++
                    ids = if (Utils.isEmptyString(ids)) {
                        f.id
                    } else {
                        "$ids,${f.id}"
                    }

                }
            }
            Logger.d("IDS $ids")
        }
        return ids
    }

    // Rewrites all thirteen FilterValue id fields on every call. Lists with no tab or no checked
    // entries overwrite their field with null. filterCount must be zeroed first because
    // joinCheckedIds only adds to it.
    fun applySelectedIds() {
        filterCount = 0
        filterValue?.tournamentIds = joinCheckedIds(tournaments)
        filterValue?.teamIds = joinCheckedIds(teams)
        filterValue?.ballTypes = joinCheckedIds(ballTypesList)
        filterValue?.matchFormats = joinCheckedIds(matchInningsList)
        filterValue?.years = joinCheckedIds(yearsList)
        filterValue?.overs = joinCheckedIds(oversList)
        filterValue?.tournamentCategories = joinCheckedIds(tournamentCategories)
        filterValue?.associationIds = joinCheckedIds(associations)
        filterValue?.matchCategories = joinCheckedIds(matchCategories)
        filterValue?.groundIds = joinCheckedIds(grounds)
        filterValue?.opponentTeamIds = joinCheckedIds(opponentTeams)
        filterValue?.otherIds = joinCheckedIds(others)
        filterValue?.pitchTypeIds = joinCheckedIds(pitchTypes)
    }

    // Finishes without calling setResult, so the caller receives the default cancelled result and
    // the unchanged filter it already holds.
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Collects the checked ids, then returns the filter and the count with RESULT_OK.
            R.id.btnApplyFilter -> {
                applySelectedIds()
                Utils.hideSoftKeyboard(this)
                val intent = Intent()
                intent.putExtra("extra_filter_value", filterValue)
                intent.putExtra("extra_filter_count", filterCount)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }

            // The button and its surrounding layout are both wired to this branch in onCreate.
            R.id.btnResetFilter, R.id.layReset -> {
                //check enable save filter
                if (enableSaveFilter) {
                    // Ids are collected before the paywall check, so filterValue is already
                    // updated even when the paywall returns early.
                    applySelectedIds()
                    // The paywall blocks only when the premium settings exist, savePlayerFilter is
                    // 1, and the user is a guest or not pro. In every other case, including
                    // missing settings, saving goes ahead.
                    if (NorviRex.getApp().premiumFeaturesSetting != null) {
                        val savePlayerFilter =
                            NorviRex.getApp().premiumFeaturesSetting.savePlayerFilter
                        if (savePlayerFilter != null && savePlayerFilter == 1) {
                            if (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser.isPro != 1) {
                                val fragment = PayWallGoProBottomSheetFragmentKt.newInstance("player_filter")
                                fragment.show(supportFragmentManager, fragment.tag)
                                return
                            }
                        }
                    }

                    val intent = Intent()
                    intent.putExtra("extra_filter_value", filterValue)
                    intent.putExtra("extra_filter_count", filterCount)
                    // This extra is what separates a save-for-public result from a plain apply
                    // result.
                    intent.putExtra("extra_save_for_public", true)
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
                } else {
                    // Outside save mode, the button clears all selections and the screen stays
                    // open.
                    resetFilter()
                }
            }
        }
    }

    // Chooses one of three requests: player insights; player filters, which also pass the app
    // config's child association ids (possibly null); or the team filter, which both team branches
    // call identically. The progress dialog is handed to the callback, and the call is enqueued
    // under the key "player_filter_data".
    fun getPlayerFilterDataNew() {
        val pDialog = Utils.showProgress(this, true)

        val call =
            if (playerId > 0) {
                if (isInsightsFilter) NorviRex.apiClient.getPlayerFilterInsight(
                    Utils.udid(this@FilterPlayerTeamActivity),
                    NorviRex.getApp().accessToken,
                    playerId
                )
                else NorviRex.apiClient.getPlayerFilterNew(
                    Utils.udid(this@FilterPlayerTeamActivity),
                    NorviRex.getApp().accessToken,
                    playerId,
                    NorviRex.getApp().yourAppConfig?.childAssociationIds
                )
            } else {
                if (isInsightsFilter) NorviRex.apiClient.getTeamFilter(
                    Utils.udid(this@FilterPlayerTeamActivity),
                    NorviRex.getApp().accessToken,
                    teamId
                )
                else NorviRex.apiClient.getTeamFilter(
                    Utils.udid(this@FilterPlayerTeamActivity),
                    NorviRex.getApp().accessToken,
                    teamId
                )
            }
        ApiCallManager.enqueue("player_filter_data", call, PlayerFilterDataCallback(pDialog, this))
    }

    // Does nothing for a null target. Any existing guide is hidden before a new one is built, so
    // only one is shown at a time. The same listener handles taps on the language label and on the
    // target view, and any failure while building the guide is printed and ignored.
    fun showShowcase(filterView: View?) {
        if (filterView == null) return

        try {
            //Setup showcase listener
            val showcaseListener =
                ShowcaseListener { showcaseAction, id ->
                    onShowcaseAction(this@FilterPlayerTeamActivity, filterView, showcaseAction, id)
                }
            hideShowCase()
            showcaseViewBuilder = ShowcaseViewBuilder(this@FilterPlayerTeamActivity, filterView)
            showcaseViewBuilder!!.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(this@FilterPlayerTeamActivity, R.string.public_profile_help_title))
                .setDescription(
                    Utils.getLocaleString(
                        this@FilterPlayerTeamActivity,
                        R.string.save_filter_help_detail
                    )
                )
                .setLanguage(Utils.getLocaleString(this@FilterPlayerTeamActivity, R.string.guide_language))
                .setShowcaseMargin(Utils.convertDp2Pixels(this@FilterPlayerTeamActivity, 4))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(filterView.id, showcaseListener)
            showcaseViewBuilder!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    // Reaches into the TabLayout's child views (strip, then tab, then its second child) to set the
    // bottom indicator drawable. A wrong index or an unexpected view type throws, and the
    // exception is silently ignored.
    fun setActiveTab(tabPosition: Int, isActive: Boolean) {
        try {
            val tabLayoutChild = tabLayoutMatches.getChildAt(0) as LinearLayout
            val tab = tabLayoutChild.getChildAt(tabPosition) as LinearLayout
            val tabTextView = tab.getChildAt(1) as TextView
            if (isActive) {
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.shape_active_tab
                )
            } else {
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.shape_normal_tab
                )
            }
            tabTextView.compoundDrawablePadding = Utils.convertDp2Pixels(this, 2)
        } catch (e: Exception) {
        }
    }

    // Index of the page currently shown in the pager.
    val currentItem: Int
        get() = pagerMatches.currentItem

    companion object {
        /**
         * The preference is written even when showShowcase returned early for a null view or
         * failed, so the guide is not retried.
         */
        private fun showSaveFilterShowcase(
            filterPlayerTeamActivity: FilterPlayerTeamActivity,
            view: View?
        ) {
            filterPlayerTeamActivity.showShowcase(view)
            val pref = PreferenceUtil.getInstance(
                filterPlayerTeamActivity.applicationContext,
                AppConstants.APP_PREF
            )
            pref.putBoolean("pref_key_save_player_filter", true)
        }

        /**
         * A tap on the language label switches the guide language and rebuilds the guide so its
         * texts reload in that language. A tap on the target view only hides the guide.
         */
        private fun onShowcaseAction(
            filterPlayerTeamActivity: FilterPlayerTeamActivity,
            filterView: View,
            showcaseAction: Int,
            view: View
        ) {
            when (showcaseAction) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(filterPlayerTeamActivity)
                    filterPlayerTeamActivity.hideShowCase()
                    filterPlayerTeamActivity.showShowcase(filterView)
                }

                filterView.id -> filterPlayerTeamActivity.hideShowCase()
            }
        }
    }

}
