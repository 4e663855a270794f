/*
 * Shows a team's profile insights screen with two ViewPager tabs: a team insights page and a
 * compare page. onCreate builds the tabs in setupViews, then calls getTeamProfileApi, either
 * directly or from the no-internet retry. Its response fills the header, creates the Team, and
 * hands it with the current filter strings to the selected tab's fragment through initFragment.
 * The filter strings are shared state: buildFilterValue packs them into a FilterValue for the
 * filter screen, and onActivityResult unpacks the returned one with loadFilterFromValue and pushes
 * it into the fragments again. onStop cancels pending requests, and onRestart re-sends an
 * unfinished profile request.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerTeamActivity
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class TeamInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Cached fragment references. A non-null value means the fragment has already received the
     * loaded team through setData, so initFragment skips it.
     */
    private var teamInsightsFragment: TeamInsightsFragment? = null
    private var compareTeamFragment: CompareTeamFragment? = null
    var team: Team? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var filterValue: FilterValue? = null
    private var titleText: SpannableString? = null
    internal var gson: Gson? = null
    internal var lastMatches: List<TeamLastMatches>? = null
    private var pagerAdapter: CommonPagerAdapter? = null
    var isSample: Boolean = false
    private var tournamentIds: String? = null
    private var years: String? = null
    private var ballTypes: String? = null
    private var matchFormats: String? = null
    private var overs: String? = null
    private var otherIds: String? = null
    private var groundIds: String? = null
    private var opponentTeamIds: String? = null
    internal var assoiciationId: String? = null
    internal var associationYearId: String? = null
    internal var itemFilter: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Count returned by the filter screen. updateFilterCount shows it on the filter badge, and
     * zero hides the badge.
     */
    var filterCount: Int = 0
    /**
     * Index of the current tab: 0 is team insights and 1 is compare, matching the order in which
     * setupViews adds the fragments.
     */
    private var tabPosition: Int = 0
    val RC_FILTER = 501
    /**
     * Held as text for the API call, but onFilterActivity parses it with toInt, so it must hold a
     * numeric id.
     */
    private var teamId: String = "0"
    internal var isShareOrSave: Boolean? = false
    /**
     * Set in onTabSelected so the filter menu item shows only on tab 0. onCreateOptionsMenu reads
     * it on every menu rebuild.
     */
    var isShowFilter: Boolean = true
    private var proFromTag: String? = ""
    internal lateinit var shareView: View
    private var profileDialog: Dialog? = null
    /**
     * True from the start of getTeamProfileApi until any response arrives. onStop reads it to hide
     * the dialog, and onRestart reads it to send the request again.
     */
    private var isProfileLoading: Boolean = false

    /**
     * Method to display help to switch between tab
     */
    fun displayTabHelp() {

        // The stored flag limits the tab help to a single showing. The check matters because
        // onCreateOptionsMenu calls this again on every invalidateOptionsMenu.
        val pref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        val showHelp = pref.getBoolean("pref_tab_help", false)
        if (showHelp) {
            return
        }

        try {
            // Runs one second later on this thread's looper. The flag is written only after
            // showShowcase has been called inside the delayed block.
            Handler().postDelayed({
                showShowcase(findViewById(R.id.tabLayout))
                val preferenceUtil = PreferenceUtil.getInstance(applicationContext, AppConstants.APP_PREF)
                preferenceUtil.putBoolean("pref_tab_help", true)
            }, 1000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps the "extra_selected_tab_name" extra case-insensitively, so "Compare" gives 1 and "team"
     * gives 0. A missing or unknown name returns the current tabPosition, which setupViews has
     * just set from the "position" extra.
     */
    fun readSelectedTabFromIntent(): Int {
        if (intent.hasExtra("extra_selected_tab_name")) {
            val selectedTabName = intent?.extras?.getString("extra_selected_tab_name", "")

            if (selectedTabName.equals("team", true)) {
                tabPosition = 0
                return tabPosition
            } else if (selectedTabName.equals("compare", true)) {
                tabPosition = 1
                return tabPosition
            }
        }
        return tabPosition
    }

    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
    }

    /**
     * Shows a progress dialog and keeps it in profileDialog so onStop can hide it. The request
     * uses the tag that onStop cancels, and tournamentIds is the only filter value it sends.
     */
    fun getTeamProfileApi() {
        val dialog: Dialog? = Utils.showProgress(this, true)
        profileDialog = dialog
        isProfileLoading = true
        ApiCallManager.enqueue("get_team_profile_insights", NorviRex.apiClient.getTeamProfileInsight(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            teamId,
            tournamentIds
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared before either branch, so onRestart does not resend once any response has
                // arrived.
                isProfileLoading = false
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("err $err")
                    showBottomErrorBar(this@TeamInsighsActivity, err.getMessage())
                    return
                } else {
                    Logger.d("get_player_profile_insights ${response!!.data}")
                    // The Gson JsonObject is converted to org.json through its text form. That
                    // object feeds the Team constructor, and its optString returns an empty string
                    // for missing keys.
                    val jsonObject: JsonObject = response.data as JsonObject
                    try {
                        val data = JSONObject(jsonObject.toString())
                        team = Team(data)
                        val teamName = data.optString("team_name")
                        setTeamTitle(teamName)
                        findViewById<TextView>(R.id.tvTitle).text = titleText
                        // Drops the time part of created_date, converting from the
                        // "yyyy-MM-dd'T'HH:mm:ss" pattern to "yyyy-MM-dd".
                        findViewById<TextView>(R.id.txtDOB).text = Utils.changeDateformate(
                            data.optString("created_date"),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd"
                        )
                        val imageUrl = data.optString("logo")
                        // An empty logo falls back to the placeholder drawable, blurred at 600 by
                        // 200.
                        if (Utils.isEmptyString(imageUrl)) {
                            Utils.setImageBlur(
                                this@TeamInsighsActivity,
                                "",
                                R.drawable.ic_placeholder_player,
                                null,
                                600,
                                200,
                                findViewById<SquaredImageView>(R.id.imgPlayer)
                            )
                        } else {
                            Utils.setImageFromUrl(
                                this@TeamInsighsActivity,
                                imageUrl,
                                findViewById<SquaredImageView>(R.id.imgPlayer),
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "m",
                                "team_logo/"
                            )
                        }
                        // Runs only after team has been assigned, so setData receives a non-null
                        // team and the fragment can stay cached.
                        initFragment(tabPosition)
                        findViewById<TextView>(R.id.txtTotalMatches).text = data.optString("total_matches")
                        findViewById<TextView>(R.id.txtTotalTournaments).text = data.optString("total_tournaments")
                        // Snapshots the current filter strings so that onFilterActivity opens the
                        // filter screen with the selections now in force.
                        buildFilterValue()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Called from the profile response, from tab selection and from the filter result. The runtime
     * type of the fragment at the given index decides which setData runs, and a fragment of any
     * other type only updates tabPosition.
     */
    fun initFragment(position: Int) {
        Logger.d(" position $position")
        tabPosition = position
        // Each fragment is cached once it has been given the loaded team while attached. Until
        // then the field is cleared again, so the next call retries setData.
        when (pagerAdapter!!.getFragment(position)) {
            is TeamInsightsFragment -> {
                if (teamInsightsFragment == null) {
                    teamInsightsFragment = pagerAdapter!!.getFragment(position) as TeamInsightsFragment?
                    if (null != teamInsightsFragment && teamInsightsFragment!!.isAdded) {
                        teamInsightsFragment!!.setData(
                            teamId,
                            tournamentIds,
                            years,
                            team, ballType = ballTypes,
                            opponentTeamIds = opponentTeamIds,
                            overs = overs, groundIds = groundIds,
                            matchFormats = matchFormats,
                            otherIds = otherIds
                        )
                    }
                    if (team == null || teamInsightsFragment?.isAdded != true) {
                        teamInsightsFragment = null
                    }
                }
            }
            is CompareTeamFragment -> {
                if (compareTeamFragment == null) {
                    compareTeamFragment = pagerAdapter!!.getFragment(position) as CompareTeamFragment
                    if (compareTeamFragment!!.isAdded) {
                        // The compare fragment gets the same filter strings under its own
                        // parameter names: years as year, matchFormats as matchInning and otherIds
                        // as otherFilterIds.
                        compareTeamFragment!!.setData(
                            team, teamId, tournamentIds, year = years, over = overs,
                            ballType = ballTypes, matchInning = matchFormats, groundId = groundIds,
                            opponentTeamId = opponentTeamIds, otherFilterIds = otherIds
                        )
                    }
                    if (team == null || !compareTeamFragment!!.isAdded) {
                        compareTeamFragment = null
                    }
                }
            }

        }
    }

    /**
     * The reverse of buildFilterValue. It needs a non-null filterValue and is called only from
     * onActivityResult, after that value is read from the result intent.
     */
    fun loadFilterFromValue() {
        tournamentIds = filterValue!!.tournamentIds
        groundIds = filterValue!!.groundIds
        assoiciationId = filterValue!!.associationIds
        overs = filterValue!!.overs
        ballTypes = filterValue!!.ballTypes
        matchFormats = filterValue!!.matchFormats
        years = filterValue!!.years
        opponentTeamIds = filterValue!!.opponentTeamIds
        otherIds = filterValue!!.otherIds
    }

    fun setupViews() {

        Utils.setImageFromUrl(this, "https://media.sportsapp.example/android_resources/team_profile_bg.png", findViewById<ImageView>(R.id.imgBg), false, false, -1, false, null, "", "")
        // In sample mode a note is shown and 36 dp is kept at the bottom of the pager. Otherwise
        // the note is hidden and the padding is zero.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.viewPager).setPadding(0, 0, 0, Utils.convertDp2Pixels(this@TeamInsighsActivity, 36))
        } else {
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewPager).setPadding(0, 0, 0, 0)
        }

        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        val fm = supportFragmentManager

        tabPosition = intent.getIntExtra("position", 0)
        // The fragments are added in a fixed order, team insights at index 0 and compare at index
        // 1. readSelectedTabFromIntent and onTabSelected depend on that order.
        pagerAdapter = CommonPagerAdapter(fm, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        pagerAdapter!!.addFragment(TeamInsightsFragment(), getString(R.string.team_insights))
        pagerAdapter!!.addFragment(CompareTeamFragment(), getString(R.string.team_compare))

        // Setting the limit to the page count keeps both pages alive. This keeps their fragments
        // added, which initFragment checks with isAdded before calling setData.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.viewPager).currentItem = readSelectedTabFromIntent()
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "

        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }

        try {
            // Records the visit with the "pro_from_tag" source. Any exception is caught, so a
            // logging failure does not stop setup.
            FirebaseHelper.getInstance(this).logEvent("pro_team_insights_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the Roboto Slab span across the whole name. getTeamProfileApi then puts titleText
     * into tvTitle.
     */
    fun setTeamTitle(teamName: String) {
        titleText = SpannableString(teamName)
        titleText!!.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, titleText!!.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for RC_FILTER that carries data is handled. Any other result keeps the
        // previous filter.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER && data != null) {
            filterCount = 0
            filterValue = data.getParcelableExtra("extra_filter_value")
            // getInt returns 0 when the count extra is missing, which hides the badge.
            filterCount = data.extras!!.getInt("extra_filter_count")
            loadFilterFromValue()
            if (filterCount > 0) {
                updateFilterCount(filterCount)
            } else {
                updateFilterCount(0)
            }
            invalidateOptionsMenu()
            // Clearing the cached fragments forces initFragment to fetch them again and push the new
            // filter values into them; without this reset the null check inside initFragment would
            // skip setData and the tabs would keep showing the old filter.
            teamInsightsFragment = null
            compareTeamFragment = null
            initFragment(findViewById<ViewPager>(R.id.viewPager).currentItem)
        }
    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller before closing with the slide animation. The home button
        // in onOptionsItemSelected does the same.
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_team_insights)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        teamId = "${intent.getStringExtra("teamId")}"
        gson = Gson()

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
        setupViews()
        // When offline, the app bar is collapsed and the no-internet view is shown. Its click
        // expands the bar again and retries the profile request.
        if (!Utils.isNetworkAvailable(this)) {

            findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false)
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container, View.OnClickListener {

                findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
                getTeamProfileApi()
            })
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            getTeamProfileApi()
        }
    }

    /**
     * Runs again after every invalidateOptionsMenu, from setupViews, onActivityResult and
     * onTabSelected. Each run rebinds filterCountView and restores the badge from the stored
     * filterCount.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        itemFilter = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        itemFilter!!.isVisible = isShowFilter
        val filter = menu.findItem(R.id.action_filter).actionView
        filterCountView = filter.findViewById(R.id.txtCount) as TextView
        updateFilterCount(filterCount)
        // The filter item uses a custom action view, whose clicks do not reach
        // onOptionsItemSelected, so the click is handled here.
        filter.setOnClickListener {

            findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
            onFilterActivity()
        }
        displayTabHelp()
        return true
    }

    fun onFilterActivity() {
        // Only signed-in users with isPro equal to 1 reach the filter screen, and everyone else is
        // sent to the pro plan screen. filterValue is null until buildFilterValue or
        // onActivityResult has run.
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            val intent = Intent(this, FilterPlayerTeamActivity::class.java)
            intent.putExtra("playerId", 0)
            intent.putExtra("teamId", teamId.toInt())
            intent.putExtra(AppConstants.EXTRA_IS_INSIGHTS_FILTER, true)
            intent.putExtra("extra_filter_value", filterValue)
            this.startActivityForResult(intent, RC_FILTER)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            openBottomSheetForBecomePro()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        // A profile request cancelled in onStop is sent again when the screen returns.
        if (isProfileLoading) {
            getTeamProfileApi()
        }
    }

    override fun onStop() {
        super.onStop()
        // The dialog is hidden only while a profile request is pending. All three request tags are
        // cancelled regardless, and onRestart later re-sends the profile request if it was cut
        // off.
        if (isProfileLoading) {
            Utils.hideProgress(profileDialog)
        }
        ApiCallManager.cancelCall("get_team_profile_insights")
        ApiCallManager.cancelCall("get_team_profile_insights_stat")
        ApiCallManager.cancelCall("team_filter_data")
    }

    /**
     * Keeps the pager in sync with the tapped tab and delivers data to that tab's fragment if it
     * has not received it yet. Choosing tab 1 collapses the app bar after 100 ms, and the filter
     * item stays visible only on tab 0.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        when (tab.position) {
            1 -> {
                scrollToolbarOnDelay()
            }
        }
        initFragment(tab.position)

        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
        isShowFilter = tab.position == 0
        invalidateOptionsMenu()
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "pro_team_insights_visit", "tabName", tab.text!!.toString().toUpperCase(),
                "teamId", teamId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Opens the pro plan screen with the team insights source tag and the skip flag set.
     */
    fun openBottomSheetForBecomePro() {
        val intent = Intent(this, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "TEAM_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    fun buildFilterValue() {
        filterValue = FilterValue()
        filterValue!!.tournamentIds = tournamentIds
        filterValue!!.associationIds = assoiciationId
        filterValue!!.ballTypes = ballTypes
        filterValue!!.overs = overs
        filterValue!!.matchFormats = matchFormats
        filterValue!!.groundIds = groundIds
        filterValue!!.years = years
        filterValue!!.opponentTeamIds = opponentTeamIds
        filterValue!!.otherIds = otherIds
    }

    /**
     * Uses a single builder at a time, hiding any previous one first. Tapping the language link
     * changes the guide language and rebuilds the showcase on the same view so the new strings
     * load. Tapping the target view only hides it.
     */
    fun showShowcase(view: View?) {
        if (view == null)
            return

        val listener= ShowcaseListener { resourceId, clickedView ->
            if (resourceId == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this@TeamInsighsActivity)
                hideShowCase()
                showShowcase(view)
            } else if (resourceId == view.id) {
                hideShowCase()
            }
        }
        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this,view)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.tab_help_title))
            .setDescription(Utils.getLocaleString(this, R.string.tab_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setHideOnTargetClick(view.id, listener)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, -4))
        showcaseViewBuilder!!.show()

    }

    /**
     * Collapses the app bar with animation after 100 ms.
     */
    fun scrollToolbarOnDelay() {
        Handler().postDelayed({
            val mAppBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
            mAppBarLayout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Applies the Roboto Slab span to every title set on the action bar. Without an action bar it
     * falls back to the default title handling.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val string = SpannableString(title)
            string.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = string
            Utils.findTextViewTitle(
                string.toString(), supportActionBar,
                this
            )
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has bound filterCountView. Because that method calls
     * this again with the stored filterCount, an earlier count is still shown. runOnUiThread lets
     * any thread call it. For example, a count of 3 shows "3" and a count of 0 hides the badge.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {

            runOnUiThread {

                if (count == 0) {
                    filterCountView?.visibility = View.GONE
                } else {
                    filterCountView?.visibility = View.VISIBLE
                    filterCountView?.text = count.toString()
                }
            }
        }
    }
}
