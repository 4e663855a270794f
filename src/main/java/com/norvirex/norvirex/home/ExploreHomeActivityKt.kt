/*
 * Hosts an explore screen in one of three modes, chosen by an intent extra: a single looking-for
 * page, or a two-page pager with matches at index 0 and tournaments at index 1. Each mode keeps a
 * FilterValue, the string fields split out of it, and a badge count. setData seeds these with the
 * user's default city. onActivityResult copies a FilterValue returned by the filter screen back
 * into the fields and pushes them into the visible fragment. initFragment binds each fragment the
 * first time its page is visited and may load a banner ad. Showcase guides point out the filter
 * and search actions, each shown at most once per preference flag, and a top card animates its
 * margins and corner radius when hideViews and showViews run.
 */
package com.norvirex.norvirex.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkAllowToDisplayAds
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.HidingScrollListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.MatchesLiveFragment
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ads.AdsManager
import com.norvirex.norvirex.ads.OnAdListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterCommonActivity
import com.norvirex.norvirex.lookingfor.LookingForFragmentKt
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.matches.StartMatchActivityNew
import com.norvirex.norvirex.matches.StartMatchSelectionActivity
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.tournament.TournamentFilterActivity
import com.norvirex.norvirex.tournament.TournamentFragment
import com.norvirex.norvirex.tournament.TournamentOnboardingActivityKt
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_tournament.*
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

/**
 * Registers itself as the tab listener in setupTabs. Only onTabSelected does any work; the
 * unselected and reselected callbacks are empty.
 */
class ExploreHomeActivityKt : MultiLingualBaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * When true, onTabSelected hides the top card in every mode instead of filling in its text; it
     * starts false.
     */
    private var hideTopCard = false
    /**
     * Read from the "EXTRA_DEEPLINK_FEED_ID" extra. When true, onBackPressed sets RESULT_OK before
     * finishing so the caller can tell this screen was closed.
     */
    private var deepLinkFeed = false
    /**
     * Read from the "extra_status" extra. When positive, setData uses it as the tournament status
     * id and adds one to filterCount.
     */
    private var contentStatus: Int = 0
    /**
     * Action view of the filter menu item. It is assigned in onCreateOptionsMenu and stays null
     * until the menu is built, and it is the target of every filter showcase.
     */
    var filterView: View? = null
    var adsManager: AdsManager? = null
    /**
     * Filter state sent to the filter screen for the tournament page; a successful result replaces
     * it with the returned object.
     */
    var filterValueTournament: FilterValue? = null
    /**
     * Filter state for the matches page, built in setData and replaced by applyFilterResult.
     */
    var filterValueMatch: FilterValue? = null
    /**
     * Filter state for the looking-for page; resetFilter swaps it for an empty instance.
     */
    var filterValueLooking: FilterValue? = null
    /**
     * Pager adapter holding one page in LOOKING mode or two pages (matches, tournaments) in the
     * other modes; getFragment(position) is how every method reaches a page.
     */
    var tournamentListPager: CommonPagerAdapter? = null
    /**
     * Count badge inside filterView. It is null until onCreateOptionsMenu runs, and
     * updateFilterCount does nothing while it is null.
     */
    var txtViewCount: TextView? = null
    /**
     * Cached page fragments, assigned on the first initFragment call for their page; the null
     * check there decides whether initial filter data is pushed.
     */
    var lookingForFragmentKt: LookingForFragmentKt? = null
    var allTournaments: TournamentFragment? = null
    var matchesLiveFragment: MatchesLiveFragment? = null

    /**
     * Flat match filter fields that MatchesLiveFragment.setData takes. matchStatusIds starts at
     * "1", and applyFilterResult restores "1" when a result leaves it empty.
     */
    private var matchCityIds: String? = null
    private var matchBallTypes: String? = null
    private var matchFormats: String? = null
    private var matchStatusIds: String? = "1"

    /**
     * Flat tournament filter fields passed to TournamentFragment.setFilterData. setDefaultCity
     * fills tournamentCityIds, and the open-tournament extra or contentStatus fills
     * tournamentStatusIds.
     */
    private var tournamentCityIds: String? = null
    private var tournamentStatusIds: String? = null
    private var tournamentBallTypes: String? = null
    private var tournamentCategories: String? = null
    private var tournamentMatchFormats: String? = null

    /**
     * Flat looking-for filter fields. setDefaultCity sets lookingCityIds; a posted item sets
     * lookingTypeId; resetFilter clears all three.
     */
    private var lookingCityIds: String? = null
    private var lookingTypeId: String? = null
    private var lookingBallTypes: String? = null

    @JvmField
    var lookingForFilterCount: Int = 0
    /**
     * Badge count for the matches page. It starts at 1 and applyFilterResult overwrites it with
     * the count the filter screen returns. It also drives the "+ N more" suffix in
     * getMatchCityLabel.
     */
    var liveFilterCount: Int = 1
    /**
     * Badge count for the tournament page. setDefaultCity adds 1 for the default city, and the
     * open-tournament extra and contentStatus can add more before the first menu build.
     */
    var filterCount: Int = 0
    /**
     * The default city id resolved in setDefaultCity.
     */
    var cityId: Int = 0
    var showcaseViewBuilder: ShowcaseViewBuilder? = null

    /**
     * Overwritten in setupTabs from the "Content Type" extra before any page is added; LOOKING
     * here is only the initial value.
     */
    var containerContentType: ContentType = ContentType.LOOKING
    /**
     * Looking-for header pieces computed by updateLookingHeader and passed to
     * LookingForFragmentKt.setSpannedTextForFilter.
     */
    var headerTitle = ""
    var headerTitleCity = ""

    /**
     * Routes hide and show scroll events to the top-card animations in hideViews and showViews.
     */
    val hidingScrollListener = object : HidingScrollListener() {
        override fun onHide() {
            hideViews()
        }

        override fun onShow() {
            showViews()
        }
    }

    /**
     * LOOKING builds one page. MATCHES and TOURNAMENT build the same two pages and differ only in
     * the page selected at start (see getPagerCurrentPosition).
     */
    enum class ContentType {
        LOOKING,
        MATCHES,
        TOURNAMENT
    }

    companion object {
        /**
         * Request code that onActivityResult uses to recognise results from the filter screen
         * started in onFilterActivity.
         */
        val RC_FILTER = 501

        /**
         * Zero hides the badge; any other value is shown as its decimal text, so 3 shows "3". It
         * is a no-op when the badge view is null.
         */
        private fun updateCountView(i: Int, activity: ExploreHomeActivityKt) {
            if (i == 0) {
                activity.txtViewCount?.visibility = View.GONE
            } else {
                activity.txtViewCount?.visibility = View.VISIBLE
                activity.txtViewCount?.text = i.toString()
            }
        }
    }

    /**
     * Java-style accessor returning the same value as the public lookingForFilterCount field.
     */
    fun getLookingForFilterCount(): Int {
        return lookingForFilterCount
    }

    /**
     * The layout must be inflated before the synthetic view properties (cardTop, layoutNoInternet)
     * are touched. setupTabs runs before setupListeners, and it ends by calling setData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament)
        cardTop.visibility = View.VISIBLE
        layoutNoInternet.visibility = View.GONE

        setupTabs()
        setupListeners()
    }

    /**
     * Reads the intent extras, fills the adapter for the chosen mode, wires the tab strip to the
     * pager and then calls setData, which depends on the pages existing.
     */
    private fun setupTabs() {
        setSupportActionBar(toolbar)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each extra is read only when present, so a missing key keeps the field's default.
        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) {
            deepLinkFeed = intent.extras?.getBoolean("EXTRA_DEEPLINK_FEED_ID") ?: false
        }

        if (intent != null && intent.hasExtra("extra_status")) {
            contentStatus = intent.extras?.getInt("extra_status") ?: 0
        }

        tabLayoutTournament.tabGravity = TabLayout.GRAVITY_FILL
        tabLayoutTournament.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayoutTournament.addOnTabSelectedListener(this)

        val fragmentManager: FragmentManager = supportFragmentManager
        // The adapter is created before any page is added; addFragment and addFragmentWithBundle
        // fill it according to the mode.
        tournamentListPager = CommonPagerAdapter(fragmentManager, tabLayoutTournament.tabCount)

        // The caller must put a ContentType under this key. The cast decides which pages are
        // created and how every later method interprets the current pager index.
        containerContentType = intent.extras?.get("Content Type") as ContentType
        when (containerContentType) {
            ContentType.LOOKING -> {
                title = getString(R.string.looking)
                // A single page needs no tab strip, so the strip is hidden and pager index 0 is
                // always the looking-for page.
                tabLayoutTournament.visibility = View.GONE
                tournamentListPager?.addFragment(
                    LookingForFragmentKt(),
                    getString(R.string.looking).uppercase(Locale.getDefault())
                )
            }

            ContentType.MATCHES, ContentType.TOURNAMENT -> {
                tournamentListPager?.addFragment(
                    MatchesLiveFragment(),
                    getString(R.string.tab_title_matches).uppercase(Locale.getDefault())
                )
                // The tournament page receives "position" = 1 in its arguments, matching its index
                // in the pager.
                val bundle = Bundle()
                bundle.putInt("position", 1)
                tournamentListPager?.addFragmentWithBundle(
                    TournamentFragment(),
                    bundle,
                    getString(R.string.title_tournament).uppercase(Locale.getDefault())
                )
            }
        }

        // offscreenPageLimit is set to the page count so that both pages stay created. This lets
        // getFragment at index 0 or 1 return a live fragment when a filter result arrives.
        tabLayoutTournament.setupWithViewPager(pagerTournament)
        pagerTournament.offscreenPageLimit = tournamentListPager?.count ?: 0
        pagerTournament.adapter = tournamentListPager
        // Keeps the tab indicator in step when the user swipes the pager instead of tapping a tab.
        pagerTournament.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament))

        // setData needs the adapter and pager already wired, so it runs last.
        setData()
    }

    /**
     * Order matters here. It selects the start page, applies the open-tournament preset, then
     * setDefaultCity, then builds each FilterValue from the fields, and finally schedules fragment
     * binding. Example with the open-tournament flag and extra_status 3: filterCount goes 0 to 2
     * from the preset, 3 from the city, and 4 from the status.
     */
    fun setData() {
        pagerTournament.currentItem = getPagerCurrentPosition()

        // The open-tournament preset sets status "2" and the first tournament category and counts
        // them as two filters. updateFilterCount has no effect until the menu exists, so
        // invalidateOptionsMenu makes onCreateOptionsMenu apply the count.
        if (intent.hasExtra("extra_is_show_open_tournament")) {
            val flag = intent.extras!!.getBoolean("extra_is_show_open_tournament")
            if (flag) {
                filterCount = 0
                tournamentStatusIds = "2"
                tournamentCategories = resources.getStringArray(R.array.tournament_category)[0]
                filterCount++
                filterCount++
                if (filterCount > 0) {
                    updateFilterCount(filterCount)
                } else {
                    updateFilterCount(0)
                }
                invalidateOptionsMenu()
            }
        }

        // Must run before the FilterValues are built so the default city id lands in the
        // tournament and looking-for filters; the match filter gets no city.
        setDefaultCity()

        // Each FilterValue is created only when still null, so a value already set is kept.
        if (filterValueTournament == null) {
            filterValueTournament = FilterValue()
            val filterValue = filterValueTournament!!
            filterValue.cityIds = tournamentCityIds
            filterValue.tournamentCategories = tournamentCategories

            // A positive contentStatus replaces any status set by the open-tournament preset, for
            // example "2" becomes "3" when extra_status is 3.
            if (contentStatus > 0) {
                tournamentStatusIds = contentStatus.toString()
                filterCount += 1
            }

            filterValue.statusIds = tournamentStatusIds
            filterValue.ballTypes = tournamentBallTypes
            filterValue.matchFormats = tournamentMatchFormats
        }

        // matchCityIds is still null at this point, so the match filter starts with only status
        // "1".
        if (filterValueMatch == null) {
            filterValueMatch = FilterValue()
            val filterValue = filterValueMatch!!
            filterValue.cityIds = matchCityIds
            filterValue.matchFormats = matchFormats
            filterValue.statusIds = matchStatusIds
            filterValue.ballTypes = matchBallTypes
        }

        if (filterValueLooking == null) {
            filterValueLooking = FilterValue()
            val filterValue = filterValueLooking!!
            filterValue.cityIds = lookingCityIds
            filterValue.lookingTypeId = lookingTypeId
            filterValue.ballTypes = lookingBallTypes
        }

        // initFragment skips a fragment whose activity is null, so binding and the filter help are
        // deferred by 500 ms after the adapter is attached.
        Handler().postDelayed({
            initFragment(pagerTournament.currentItem)
            displayFilterHelp()
        }, 500)
    }

    /**
     * Maps the mode to the start page: LOOKING and MATCHES open page 0, and TOURNAMENT opens page
     * 1.
     */
    fun getPagerCurrentPosition(): Int {
        return when (containerContentType) {
            ContentType.LOOKING, ContentType.MATCHES -> 0
            ContentType.TOURNAMENT -> 1
        }
    }

    /**
     * Takes the logged-in user's cityId and falls back to the "pref_city_id" preference when there
     * is no current user. The same id becomes the tournament and looking-for city filter.
     * filterCount is incremented, while lookingForFilterCount is assigned 1 outright.
     */
    private fun setDefaultCity() {
        val cityId: Int = NorviRex.getApp().currentUser?.cityId
            ?: PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_city_id")
        this.cityId = cityId
        tournamentCityIds = cityId.toString()
        filterCount++
        lookingCityIds = this.cityId.toString()
        lookingForFilterCount = 1
    }

    /**
     * Acts only on RESULT_OK for RC_FILTER with non-null data. The fragment on the current page
     * must be attached; then applyFilterResult refreshes the fields and the fragment is cast by
     * mode and page index and receives them.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_FILTER && data != null) {
                tournamentListPager?.let { viewPager ->
                    val fragment = viewPager.getFragment(pagerTournament.currentItem)
                    fragment?.takeIf { it.activity != null }?.let {
                        applyFilterResult(data, pagerTournament.currentItem)
                        // In LOOKING mode page 0 is a LookingForFragmentKt. In the other modes
                        // page 0 is MatchesLiveFragment and page 1 is TournamentFragment, which
                        // the casts below depend on.
                        when (containerContentType) {
                            ContentType.LOOKING -> {
                                (it as LookingForFragmentKt).setData(
                                    lookingCityIds,
                                    lookingTypeId,
                                    lookingBallTypes,
                                    true,
                                    true
                                )
                                // The header must be recomputed from the new count and type before
                                // it is passed to the fragment.
                                updateLookingHeader()
                                it.setSpannedTextForFilter(headerTitle, headerTitleCity)
                            }

                            ContentType.MATCHES, ContentType.TOURNAMENT -> {
                                if (pagerTournament.currentItem == 0) {
                                    (it as MatchesLiveFragment).setData(
                                        matchCityIds,
                                        matchBallTypes,
                                        matchFormats,
                                        matchStatusIds
                                    )
                                    // The match label reads liveFilterCount, which
                                    // applyFilterResult has just replaced.
                                    it.setSpannedTextForFilter(getMatchCityLabel())
                                } else if (pagerTournament.currentItem == 1) {
                                    (it as TournamentFragment).setFilterData(
                                        tournamentCityIds,
                                        tournamentBallTypes,
                                        tournamentStatusIds,
                                        tournamentCategories,
                                        tournamentMatchFormats
                                    )
                                    it.setSpannedTextForFilter(getTournamentCityLabel())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the mode's or page's FilterValue with the returned "extra_filter_value" parcelable
     * and its count with "extra_filter_count", then copies the fields out with the matching load
     * method. The result must carry extras, because extras is dereferenced with !!.
     */
    private fun applyFilterResult(data: Intent, position: Int) {
        when (containerContentType) {
            ContentType.LOOKING -> {
                lookingForFilterCount = 0
                filterValueLooking = data.getParcelableExtra("extra_filter_value")
                lookingForFilterCount = data.extras!!.getInt("extra_filter_count")
                loadLookingFilter()
                refreshLookingFilter()
            }

            ContentType.MATCHES, ContentType.TOURNAMENT -> {
                when (position) {
                    0 -> {
                        // The count is cleared first and then overwritten from the result extras.
                        liveFilterCount = 0
                        filterValueMatch = data.getParcelableExtra("extra_filter_value")
                        liveFilterCount = data.extras!!.getInt("extra_filter_count")

                        loadMatchFilter()

                        // The matches page works with a single status. An empty result becomes
                        // "1", and a list keeps its first entry, so "1,3" becomes "1".
                        if (Utils.isEmptyString(matchStatusIds)) {
                            matchStatusIds = "1"
                        } else if (matchStatusIds!!.contains(",")) {
                            matchStatusIds = matchStatusIds!!.split(",")[0]
                        }

                        if (liveFilterCount > 0) {
                            updateFilterCount(liveFilterCount)
                        } else {
                            updateFilterCount(0)
                        }
                    }

                    // Tournament results replace filterCount outright, dropping any count from the
                    // default city or presets.
                    1 -> {
                        filterCount = 0
                        filterValueTournament = data.getParcelableExtra("extra_filter_value")
                        filterCount = data.extras!!.getInt("extra_filter_count")
                        loadTournamentFilter()
                        if (filterCount > 0) {
                            updateFilterCount(filterCount)
                        } else {
                            updateFilterCount(0)
                        }
                    }
                }
            }
        }

        // Rebuilds the menu so onCreateOptionsMenu re-applies the badge for the current page.
        invalidateOptionsMenu()
    }

    /**
     * Copies the looking-for FilterValue into the flat fields; filterValueLooking must be non-null
     * here.
     */
    private fun loadLookingFilter() {
        lookingCityIds = filterValueLooking!!.cityIds
        lookingTypeId = filterValueLooking!!.lookingTypeId
        lookingBallTypes = filterValueLooking!!.ballTypes
    }

    /**
     * Copies the tournament FilterValue into the five flat fields that
     * TournamentFragment.setFilterData takes.
     */
    private fun loadTournamentFilter() {
        tournamentCityIds = filterValueTournament!!.cityIds
        tournamentBallTypes = filterValueTournament!!.ballTypes
        tournamentStatusIds = filterValueTournament!!.statusIds
        tournamentCategories = filterValueTournament!!.tournamentCategories
        tournamentMatchFormats = filterValueTournament!!.matchFormats
    }

    /**
     * Copies the match FilterValue into the flat fields; applyFilterResult normalises
     * matchStatusIds afterwards.
     */
    private fun loadMatchFilter() {
        matchCityIds = filterValueMatch!!.cityIds
        matchBallTypes = filterValueMatch!!.ballTypes
        matchStatusIds = filterValueMatch!!.statusIds
        matchFormats = filterValueMatch!!.matchFormats
    }

    /**
     * Runs again after every invalidateOptionsMenu. Each run looks up the filter action view and
     * its badge, hooks the click to onFilterClicked and shows the count that belongs to the
     * current mode and page.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        filterView = menu.findItem(R.id.action_filter).actionView
        val searchItem = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_info).isVisible = false
        menu.findItem(R.id.action_filter).isVisible =
            containerContentType != ContentType.LOOKING
        searchItem.isVisible = true

        // The badge is this app's TextView type; the cast requires the filter action layout to
        // contain one with id txtCount.
        txtViewCount = filterView?.findViewById<View>(R.id.txtCount) as TextView
        filterView?.setOnClickListener { onFilterClicked() }
        // LOOKING hides search and shows lookingForFilterCount. The other modes show
        // liveFilterCount on page 0 and filterCount on page 1.
        when (containerContentType) {
            ContentType.LOOKING -> {
                menu.findItem(R.id.action_search).isVisible = false
                updateFilterCount(lookingForFilterCount)
            }

            ContentType.MATCHES, ContentType.TOURNAMENT -> {
                if (pagerTournament.currentItem == 0) {
                    updateFilterCount(liveFilterCount)
                } else if (pagerTournament.currentItem == 1) {
                    updateFilterCount(filterCount)
                }
            }
        }
        return true
    }

    /**
     * Does nothing until onCreateOptionsMenu has set the badge. The update is posted through
     * runOnUiThread, so it can be called from callbacks off the main thread.
     */
    fun updateFilterCount(count: Int) {
        if (txtViewCount != null) {
            runOnUiThread { updateCountView(count, this) }
        }
    }

    /**
     * Home goes through onBackPressed so the deep-link result is still set. Search passes
     * "matches" or "tournaments" according to the pager page. Both cases still return the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        } else if (id == R.id.action_search) {
            val searchIntent = Intent(this, GlobalSearchActivityV1::class.java)
            if (pagerTournament.currentItem == 0) {
                searchIntent.putExtra("extra_search_type", "matches")
            } else if (pagerTournament.currentItem == 1) {
                searchIntent.putExtra("extra_search_type", "tournaments")
            }
            startActivity(searchIntent)
            Utils.activityChangeAnimationBottom(this, true)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Moves the pager, binds the page's fragment through initFragment and then updates the top
     * card. Matches shows start-match text, tournaments shows registration text, and LOOKING hides
     * the card. The tab text is logged as an analytics event, and any exception from logging is
     * caught so tab switching still works.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        pagerTournament.currentItem = tab.position
        initFragment(tab.position)
        if (hideTopCard) {
            cardTop.visibility = View.GONE
        } else {
            when (containerContentType) {
                ContentType.MATCHES, ContentType.TOURNAMENT -> {
                    if (pagerTournament.currentItem == 0) {
                        // The button text set here decides nothing by itself; btnRegister's click
                        // handler chooses its action from the current page.
                        tvTopTitle.text = getString(R.string.start_match_msg)
                        btnRegister.text = getString(R.string.menu_start_a_match)
                        cardTop.visibility = View.VISIBLE
                        title = getString(R.string.all_matches)
                    } else if (pagerTournament.currentItem == 1) {
                        cardTop.visibility = View.VISIBLE
                        tvTopTitle.text = getString(R.string.tournament_host_mesg)
                        btnRegister.text = getString(R.string.register)
                        title = getString(R.string.all_tournaments)
                    }
                }

                else -> {
                    cardTop.visibility = View.GONE
                }
            }
        }

        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "explore_button_click",
                    "tabName",
                    tab.text.toString().uppercase(Locale.getDefault())
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A deep-linked launch reports RESULT_OK. Finishing goes through Utils.finishActivitySlide so
     * the slide transition is applied.
     */
    override fun onBackPressed() {
        Logger.d("")
        if (deepLinkFeed) {
            setResult(RESULT_OK)
        }
        Utils.finishActivitySlide(this)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Runs only when the page fragment exists and is attached. On the first visit it caches the
     * fragment and pushes the current filter fields. Each later visit only re-runs its filter
     * help. For pages 0 and 1 it also sets up the banner ad, then rebuilds the menu so the badge
     * matches the page.
     */
    fun initFragment(position: Int) {
        val fragment: Fragment? = tournamentListPager?.getFragment(position)
        if (fragment != null && fragment.activity != null) {
            when (containerContentType) {
                ContentType.LOOKING -> {
                    // Initial data is pushed once, with both boolean flags false; onActivityResult
                    // and onLookingPostAdded later push with flags set.
                    if (lookingForFragmentKt == null) {
                        lookingForFragmentKt = fragment as LookingForFragmentKt?
                        lookingForFragmentKt!!.setData(
                            lookingCityIds,
                            lookingTypeId,
                            lookingBallTypes,
                            false,
                            false
                        )
                    }

                    // The looking-for page has no banner, so the ad container is hidden and the
                    // pager padding cleared.
                    lnrAdView.visibility = View.GONE
                    pagerTournament.setPadding(0, 0, 0, 0)
                    refreshLookingFilter()
                }

                ContentType.MATCHES, ContentType.TOURNAMENT -> {
                    if (position == 0) {
                        if (matchesLiveFragment == null) {
                            matchesLiveFragment = fragment as MatchesLiveFragment
                            // The first bind uses the four-argument setData ending in true, while
                            // onActivityResult passes matchStatusIds in that position.
                            matchesLiveFragment!!.setData(
                                matchCityIds,
                                matchBallTypes,
                                matchFormats,
                                true
                            )
                            matchesLiveFragment!!.setSpannedTextForFilter(getMatchCityLabel())
                        }
                        matchesLiveFragment?.displayFilterHelp()
                    } else if (position == 1) {
                        if (allTournaments == null) {
                            allTournaments = fragment as TournamentFragment
                            allTournaments!!.setFilterData(
                                tournamentCityIds,
                                tournamentBallTypes,
                                tournamentStatusIds,
                                tournamentCategories,
                                tournamentMatchFormats
                            )
                            allTournaments!!.setSpannedTextForFilter(getTournamentCityLabel())
                        }
                        allTournaments?.displayFilterHelp()
                    }
                    // The ad shows only when checkAllowToDisplayAds passes, the ads settings exist
                    // and admobBannerExplore equals 1. The 65 dp bottom padding keeps pager
                    // content above the banner, and every other case hides the ad container.
                    if (position == 0 || position == 1) {
                        if (checkAllowToDisplayAds(this) && NorviRex.getApp().appAdsSetting != null) {
                            if (NorviRex.getApp().appAdsSetting.admobBannerExplore != null && NorviRex.getApp().appAdsSetting.admobBannerExplore == 1) {
                                initExploreAd(getString(R.string.admob_banner_explore))
                                pagerTournament.setPadding(
                                    0,
                                    0,
                                    0,
                                    Utils.convertDp2Pixels(this, 65)
                                )
                            } else {
                                lnrAdView.visibility = View.GONE
                            }
                        } else {
                            lnrAdView.visibility = View.GONE
                        }
                    }
                }
            }
        }
        invalidateOptionsMenu()
    }

    /**
     * Page 0 is the looking-for fragment only in LOOKING mode, and the unconditional cast relies
     * on that. The badge is updated even when the header is not.
     */
    private fun refreshLookingFilter() {
        if (pagerTournament.currentItem == 0) {
            updateLookingHeader()
            val fragment = tournamentListPager?.getFragment(pagerTournament.currentItem)
            (fragment as LookingForFragmentKt).setSpannedTextForFilter(headerTitle, headerTitleCity)
        }

        updateFilterCount(lookingForFilterCount)
    }

    /**
     * A count of 0 gives the generic "today" title and the location placeholder. Otherwise the
     * title is the selected type's name when a type id is set, and the city part comes from
     * getLookingCityLabel.
     */
    private fun updateLookingHeader() {
        if (lookingForFilterCount == 0) {
            headerTitle = getString(R.string.today_post_in, "")
            headerTitleCity = getString(R.string.location_in_square)
        } else {
            if (!Utils.isEmptyString(filterValueLooking?.lookingTypeId)) {
                // When a type id is present, lookingTypeName must also be present, because it is
                // dereferenced with !!.
                headerTitle = filterValueLooking?.lookingTypeName!!
            } else {
                headerTitle = getString(R.string.today_post_in, "")
            }
            headerTitleCity = getLookingCityLabel()
        }
    }

    /**
     * Only the first city id is looked up, and the rest of the count becomes a suffix. Example:
     * filterCount 3 with ids "12,40" and city 12 named X gives "X + 2 more". If the name comes
     * back blank, the result is the placeholder plus " + 3 more". The ids must be numeric for
     * toInt.
     */
    private fun getTournamentCityLabel(): String {
        var headerTitleCity: String
        if (filterCount == 0) {
            headerTitleCity = getString(R.string.location_in_square)
        } else {
            val splitTournamentCityIds = tournamentCityIds?.split(",")
            var cityName = ""
            if (!splitTournamentCityIds.isNullOrEmpty()) {
                cityName = NorviRex.getApp().database.getCityFromId(splitTournamentCityIds[0].toInt())
            }
            headerTitleCity =
                if (cityName.isBlank()) getString(R.string.location_in_square) + " + " + filterCount + " more" else cityName + (if (filterCount > 1) " + " + (filterCount - 1) + " more" else "")
        }
        return headerTitleCity
    }

    /**
     * Same rules as the tournament label, using liveFilterCount and matchCityIds. With the
     * starting values (count 1, no city ids) the name stays empty, so the label is the placeholder
     * plus " + 1 more".
     */
    private fun getMatchCityLabel(): String {
        var headerTitleCity: String
        if (liveFilterCount == 0) {
            headerTitleCity = getString(R.string.location_in_square)
        } else {
            val splitTournamentCityIds = matchCityIds?.split(",")
            var cityName = ""
            if (!splitTournamentCityIds.isNullOrEmpty()) {
                cityName = NorviRex.getApp().database.getCityFromId(splitTournamentCityIds[0].toInt())
            }
            headerTitleCity =
                if (cityName.isBlank()) getString(R.string.location_in_square) + " + " + liveFilterCount + " more" else cityName + (if (liveFilterCount > 1) " + " + (liveFilterCount - 1) + " more" else "")
        }
        return headerTitleCity
    }

    /**
     * Has no zero-count branch and is reached only from updateLookingHeader when the count is
     * non-zero. Example: count 2 and ids "5" naming city Y gives "Y + 1 more".
     */
    private fun getLookingCityLabel(): String {
        val splitLookingCityIds = lookingCityIds?.split(",")
        var cityName = ""
        if (!splitLookingCityIds.isNullOrEmpty()) {
            cityName =
                NorviRex.getApp().database.getCityFromId(splitLookingCityIds[0].toInt())
        }
        Logger.d("selectedCity $cityName")
        return if (cityName.isBlank()) getString(R.string.location_in_square) + " + " + lookingForFilterCount + " more" else cityName + (if (lookingForFilterCount > 1) " + " + (lookingForFilterCount - 1) + " more" else "")
    }

    /**
     * Every branch replaces the initial intent with FilterCommonActivity, so the filter screen
     * gets the current FilterValue, a filterType key and a title. Any non-zero page counts as
     * tournaments. The result comes back to onActivityResult under RC_FILTER.
     */
    fun onFilterActivity() {
        var intent: Intent = Intent(this, TournamentFilterActivity::class.java)
        when (containerContentType) {
            ContentType.LOOKING -> {
                intent = Intent(this, FilterCommonActivity::class.java)
                intent.putExtra("extra_filter_value", filterValueLooking)
                intent.putExtra("filterType", "LOOKING_FOR")
                intent.putExtra("activity_title", getString(R.string.looking_filter_title))
            }

            ContentType.MATCHES, ContentType.TOURNAMENT -> {
                intent = Intent(this, FilterCommonActivity::class.java)
                if (pagerTournament.currentItem == 0) {
                    intent.putExtra("extra_filter_value", filterValueMatch)
                    intent.putExtra("filterType", "ALL_MATCHES")
                    intent.putExtra("activity_title", getString(R.string.matches_filte_title))
                } else {
                    intent.putExtra("extra_filter_value", filterValueTournament)
                    intent.putExtra("filterType", "ALL_TOURNAMENT")
                    intent.putExtra("activity_title", getString(R.string.tournament_filte_title))
                }
            }
        }
        startActivityForResult(intent, RC_FILTER)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Shown at most once. It returns at once when "pref_filter_help" is set. Otherwise it expands
     * the app bar, waits 700 ms, shows the showcase and then stores the flag.
     */
    fun displayFilterHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .getBoolean("pref_filter_help", false)
        ) {
            return
        }
        try {
            app_bar_layout.setExpanded(true, true)

            Handler().postDelayed({
                showFilterShowcase(filterView)
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    .putBoolean("pref_filter_help", true)
            }, 700)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike displayFilterHelp, this ignores the preference flag and shows the showcase on every
     * call.
     */
    fun highlightFilter() {
        val view = filterView
        if (view != null) {
            showFilterShowcase(view)
        }
    }

    /**
     * Only one showcase exists at a time, because the previous builder is hidden and replaced.
     * Tapping the language label switches the guide language and rebuilds the showcase so the text
     * appears in the new language, and tapping the target hides it.
     */
    private fun showFilterShowcase(view: View?) {
        if (view == null) {
            return
        }
        val showcaseListener = ShowcaseListener { id, view1 ->
            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                showcaseViewBuilder!!.hide()
                showFilterShowcase(filterView)
            } else if (id == view.id) {
                showcaseViewBuilder!!.hide()
            }
        }

        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(0)
            setTitle(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.filter))
            setDescription(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.filter_help))
            setLanguage(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            addClickListenerOnView(view.id, showcaseListener)
            setShowcaseMargin(Utils.convertDp2Pixels(this@ExploreHomeActivityKt, 4))
            show()
        }
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * This shows the search title and description text at the search action.
     */
    fun showSearchHelp() {
        // Returns silently when the toolbar holds no view with the search id.
        val view = toolbar.findViewById<View>(R.id.action_search) ?: return
        // The language tap re-shows the search guide through showSearchShowcase, which builds the
        // same showcase again.
        val showcaseListener = ShowcaseListener { id, view1 ->
            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                showcaseViewBuilder?.hide()
                showSearchShowcase(view)
            } else if (id == view.id) {
                showcaseViewBuilder?.hide()
            }
        }

        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(0)
            setTitle(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.search))
            setDescription(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.search_help))
            setLanguage(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            addClickListenerOnView(view.id, showcaseListener)
            setShowcaseMargin(Utils.convertDp2Pixels(this@ExploreHomeActivityKt, 4))
            show()
        }
    }

    /**
     * Same configuration as showSearchHelp; a language switch calls this method again on the same
     * view to rebuild it.
     */
    private fun showSearchShowcase(view: View?) {
        if (view == null) {
            return
        }

        val showcaseListener = ShowcaseListener { id, _ ->
            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                showcaseViewBuilder!!.hide()
                showSearchShowcase(view)
            } else if (id == view.id) {
                showcaseViewBuilder!!.hide()
            }
        }

        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(0)
            setTitle(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.search))
            setDescription(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.search_help))
            setLanguage(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            addClickListenerOnView(view.id, showcaseListener)
            setShowcaseMargin(Utils.convertDp2Pixels(this@ExploreHomeActivityKt, 4))
            show()
        }
    }

    /**
     * The flag is stored before the showcase is built, so the guide is marked as seen even if
     * filterView is null and nothing appears.
     */
    private fun showLookingFilterHelp() {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            .putBoolean("pref_key_looking_filter_help", true)
        showLookingFilterShowcase(filterView)
    }

    private fun showMatchFilterHelp() {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            .putBoolean("pref_key_match_filter_help", true)
        showMatchFilterShowcase(filterView)
    }

    /**
     * Differs from showFilterShowcase in the shape value, a -4 dp margin, the match_filter_detail
     * description and registering the target through setHideOnTargetClick.
     */
    private fun showLookingFilterShowcase(view: View?) {
        if (view == null) {
            return
        }
        val showcaseListener = ShowcaseListener { id, view1 ->
            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                hideShowCase()
                showLookingFilterShowcase(view)
            } else if (id == view.id) {
                hideShowCase()
            }
        }

        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(1)
            setTitle(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.filter))
            setDescription(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.match_filter_detail))
            setLanguage(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            setHideOnTargetClick(view.id, showcaseListener)
            setShowcaseMargin(Utils.convertDp2Pixels(this@ExploreHomeActivityKt, -4))
            show()
        }
    }

    /**
     * Configured exactly like showLookingFilterShowcase; only the preference key stored by its
     * caller differs.
     */
    private fun showMatchFilterShowcase(view: View?) {
        if (view == null) {
            return
        }
        val showcaseListener = ShowcaseListener { id, view1 ->
            if (id == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)
                hideShowCase()
                showMatchFilterShowcase(view)
            } else if (id == view.id) {
                hideShowCase()
            }
        }

        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(1)
            setTitle(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.filter))
            setDescription(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.match_filter_detail))
            setLanguage(Utils.getLocaleString(this@ExploreHomeActivityKt, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            setHideOnTargetClick(view.id, showcaseListener)
            setShowcaseMargin(Utils.convertDp2Pixels(this@ExploreHomeActivityKt, -4))
            show()
        }
    }

    /**
     * Shown at most once per "pref_key_looking_filter_help"; the showcase follows 100 ms later.
     */
    fun displayLookingFilterHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .getBoolean("pref_key_looking_filter_help", false)
        ) {
            return
        }
        try {
            Handler().postDelayed({ showLookingFilterHelp() }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown at most once per "pref_key_match_filter_help", after a 100 ms delay, without expanding
     * the app bar.
     */
    fun displayMatchTournamentFilterHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .getBoolean("pref_key_match_filter_help", false)
        ) {
            return
        }
        try {
            Handler().postDelayed({ showMatchFilterHelp() }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as displayFilterHelp for the search action, under "pref_key_search_help":
     * expand the bar, wait 700 ms, show, then store the flag.
     */
    fun displaySearchHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .getBoolean("pref_key_search_help", false)
        ) {
            return
        }
        try {
            app_bar_layout.setExpanded(true, true)

            Handler().postDelayed({
                showSearchShowcase(toolbar.findViewById<View>(R.id.action_search))
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    .putBoolean("pref_key_search_help", true)
            }, 700)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Over 400 ms, shrinks all four card margins from 8 dp to 0 and the corner radius from 4 dp to
     * 0. At interpolatedTime 0.5 the margin is 4 dp. Each frame installs fresh RelativeLayout
     * params, replacing whatever params the card had.
     */
    fun hideViews() {
        val margin = Utils.convertDp2Pixels(this, 8)
        val a: Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                val layoutParams1 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams1.setMargins(
                    (margin * (1.0 - interpolatedTime)).toInt(),
                    (margin * (1.0 - interpolatedTime)).toInt(),
                    (margin * (1.0 - interpolatedTime)).toInt(),
                    (margin * (1.0 - interpolatedTime)).toInt()
                )
                cardTop.layoutParams = layoutParams1
                cardTop.radius = (Utils.dp2px(resources, 4f) * (1.0 - interpolatedTime)).toFloat()
            }
        }
        a.duration = 400
        cardTop.startAnimation(a)
    }

    /**
     * Reverse of hideViews. Left, top and right margins grow from 0 to 8 dp while the bottom
     * margin stays 0, and the radius grows to 4 dp.
     */
    fun showViews() {
        val margin = Utils.convertDp2Pixels(this, 8)
        val a: Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                val layoutParams1 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams1.setMargins(
                    (margin * interpolatedTime).toInt(),
                    (margin * interpolatedTime).toInt(),
                    (margin * interpolatedTime).toInt(),
                    0
                )
                cardTop.layoutParams = layoutParams1
                cardTop.radius = Utils.dp2px(resources, 4f) * interpolatedTime
            }
        }
        a.duration = 400
        cardTop.startAnimation(a)
    }

    /**
     * Reveals the content and hides the offline layout only when a network is available; otherwise
     * nothing changes.
     */
    private fun onRetry() {
        if (Utils.isNetworkAvailable(this)) {
            mainLayoutForTab.visibility = View.VISIBLE
            layoutNoInternet.visibility = View.GONE
        }
    }

    /**
     * Wires the retry, contact and top-card buttons. Each action that needs an account starts with
     * the guest check.
     */
    private fun setupListeners() {
        btnRetry.setOnClickListener {
            onRetry()
        }
        btn_contact.setOnClickListener {
            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(this, getString(R.string.please_login_msg))
                return@setOnClickListener
            }
            val onClickListener = View.OnClickListener { v ->
                if (v.id == com.norvirex.andhra.R.id.btnAction) {
                    startActivity(Intent(this, TournamentRegistrationActivity::class.java))
                    try {
                        FirebaseHelper.getInstance(this)
                            .logEvent("register_tournament")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            Utils.showAlertNew(
                this,
                "2131890289",
                "2131890386",
                "",
                false,
                3,
                getString(R.string.register),
                getString(R.string.btn_cancel),
                onClickListener,
                true
            )
        }

        // The top-card button follows the current page. Page 0 starts a match and logs the source
        // as the top bar, and any other page starts tournament registration.
        btnRegister.setOnClickListener {
            if (pagerTournament.currentItem == 0) {
                startMatchFromMatchesTab()
                try {
                    FirebaseHelper.getInstance(this)
                        .logEvent("start_a_match", "source", "EXPLORE_TOP_BAR")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                registerTournament()
            }
        }
    }

    /**
     * A progress dialog stays up until the call returns and is hidden first on every response. An
     * API error goes straight to StartMatchActivityNew. Otherwise the response data is parsed as a
     * JSON array of tournaments. A non-empty list opens StartMatchSelectionActivity with it, and
     * an empty list opens StartMatchActivityNew. A JSONException is only printed, so the user
     * stays on this screen.
     */
    private fun fetchScorerTournaments() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get-tournaments-by-scorer",
            NorviRex.apiClient.getTournamentByScorer(
                Utils.udid(this),
                NorviRex.getApp().accessToken
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")

                        val intent = Intent(this@ExploreHomeActivityKt, StartMatchActivityNew::class.java)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@ExploreHomeActivityKt, true)
                        return
                    }
                    try {
                        val jsonArray = JSONArray(response!!.data.toString())
                        val tournaments = ArrayList<TournamentModel>()
                        var i = 0
                        val len = jsonArray.length()
                        while (i < len) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            tournaments.add(TournamentModel(jsonObject))
                            i++
                        }
                        if (tournaments.size > 0) {
                            val intent = Intent(this@ExploreHomeActivityKt, StartMatchSelectionActivity::class.java)
                            intent.putParcelableArrayListExtra("tournaments", tournaments)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ExploreHomeActivityKt, true)
                        } else {
                            val intent = Intent(this@ExploreHomeActivityKt, StartMatchActivityNew::class.java)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ExploreHomeActivityKt, true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Guests get a login warning and no request is made.
     */
    fun startMatchFromMatchesTab() {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }
        fetchScorerTournaments()
    }

    /**
     * Does nothing until the adapter exists.
     */
    fun setCurrentPosition(position: Int) {
        if (tournamentListPager != null && pagerTournament != null) {
            pagerTournament?.setCurrentItem(position)
        }
    }

    /**
     * Both branches end in onFilterActivity, which selects the FilterValue by mode and page.
     */
    fun onFilterClicked() {
        when (containerContentType) {
            ContentType.LOOKING -> {
                openLookingFilter()
            }

            ContentType.MATCHES, ContentType.TOURNAMENT -> {
                onFilterActivity()
            }
        }
    }

    private fun openLookingFilter() {
        onFilterActivity()
    }

    /**
     * Guests are stopped with a login warning. Others have the event logged, with logging errors
     * caught, and are sent to tournament onboarding.
     */
    fun registerTournament() {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }
        try {
            FirebaseHelper.getInstance(this).logEvent("register_tournament")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = Intent(this, TournamentOnboardingActivityKt::class.java)
        startActivity(intent)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * ViewPager clamps the requested index 3 to its last page, so in the two-page layout the
     * tournament page is selected. The tournament status becomes "2" and the badge count is reset
     * to 1, dropping earlier counts. The new fields are pushed to the current page's fragment,
     * which must be a TournamentFragment.
     */
    fun setUpcomingTournament() {
        setCurrentPosition(3)
        tournamentStatusIds = "2"
        filterCount = 0
        filterCount++
        if (filterCount > 0) {
            updateFilterCount(filterCount)
        } else {
            updateFilterCount(0)
        }
        invalidateOptionsMenu()
        if (tournamentListPager != null) {
            val fragment = tournamentListPager?.getFragment(pagerTournament.currentItem)
            fragment?.let {
                if (it.activity != null) {
                    (it as TournamentFragment).setFilterData(
                        tournamentCityIds,
                        tournamentBallTypes,
                        tournamentStatusIds,
                        tournamentCategories,
                        tournamentMatchFormats
                    )
                }
            }
        }
    }

    /**
     * Adopts the posted item's type as the filter and counts it as one more filter. The fragment
     * is taken from the current page if it is not cached yet and is then reloaded with both flags
     * true.
     */
    private fun onLookingPostAdded(response: LookingPostAddPopUp?) {
        lookingTypeId = response?.typeId
        lookingForFilterCount++
        refreshLookingFilter()

        if (lookingForFragmentKt == null) {
            lookingForFragmentKt = tournamentListPager?.getFragment(
                pagerTournament.currentItem
            ) as LookingForFragmentKt?
            lookingForFragmentKt?.setData(lookingCityIds, lookingTypeId, lookingBallTypes, true, true)
        } else {
            lookingForFragmentKt?.setData(lookingCityIds, lookingTypeId, lookingBallTypes, true, true)
        }
    }

    /**
     * Clears the count before refreshing the header, so the header falls back to the defaults. All
     * looking-for fields are then nulled, including the default city, and an empty FilterValue is
     * sent to the filter screen next time. The fragment reloads with the flags true and false.
     */
    fun resetFilter() {
        lookingForFilterCount = 0
        refreshLookingFilter()
        lookingCityIds = null
        lookingTypeId = null
        lookingBallTypes = null
        filterValueLooking = null
        if (filterValueLooking == null) {
            filterValueLooking = FilterValue()
            val filterValue = filterValueLooking!!
            filterValue.cityIds = lookingCityIds
            filterValue.lookingTypeId = lookingTypeId
            filterValue.ballTypes = lookingBallTypes
        }
        lookingForFragmentKt?.setData(lookingCityIds, lookingTypeId, lookingBallTypes, true, false)
    }

    /**
     * Public entry point that forwards a posted looking-for item to onLookingPostAdded.
     */
    fun showLookingRelavant(response: LookingPostAddPopUp) {
        onLookingPostAdded(response)
    }

    /**
     * Repeats the ad-setting checks made in initFragment. Every qualifying call creates a new
     * AdsManager that replaces the previous one. The load and fail callbacks are empty, so a
     * failed load leaves the layout as it is.
     */
    fun initExploreAd(unitId: String?) {
        if (checkAllowToDisplayAds(this) && NorviRex.getApp().appAdsSetting != null) {
            if (NorviRex.getApp().appAdsSetting.admobBannerExplore != null && NorviRex.getApp().appAdsSetting.admobBannerExplore == 1) {
                adsManager = AdsManager(
                    this,
                    tvRemoveAds,
                    "REMOVE_ADS_EXPLORE"
                )
                adsManager?.showBannerAds(
                    this,
                    lnrAdView,
                    lnrAdHolder,
                    bannerView,
                    unitId,
                    object : OnAdListener {
                        override fun onAdLoaded() {
                        }

                        override fun onAdFail() {
                        }
                    }
                )
            }
        }
    }
}
