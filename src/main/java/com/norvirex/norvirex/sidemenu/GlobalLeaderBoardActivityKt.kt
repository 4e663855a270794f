/*
 * Shows a global leaderboard with two ball-type pages, leather and tennis, in a ViewPager, and
 * loads the filter options from the server before it builds those pages. On create it first sets
 * country, state and city filters from the user's city, then calls the filter API. The response
 * fills the batting, bowling, fielding, year and over-slot option lists and picks a default for
 * each, then either builds the pager or opens the filter screen. Each page fragment gets the
 * current filter set once, through initFragment. A filter-screen result replaces the lists and
 * selections, clears both cached fragments and re-initialises the visible page. The stat-type list
 * and selection in use depend on the inner tab that the visible page reports.
 */
package com.norvirex.norvirex.sidemenu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.viewpager.widget.ViewPager
import com.lanbeto.ads.banner.BannerView
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkAllowToDisplayAds
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ads.AdsManager
import com.norvirex.norvirex.ads.OnAdListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.TeamFragment
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.DailyTopPerformersFragmentKt
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * Acts as its own TabLayout listener, so selecting a tab moves the pager and initialises that
 * page's fragment.
 */
class GlobalLeaderBoardActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    private var shareUrl: String? = null
    /**
     * Null until setupViewPager runs. The API error path checks it so the pager is built at most
     * once from there, and every fragment lookup goes through it.
     */
    internal var adapter: CommonPagerAdapter? = null
    var teamsArround: TeamFragment? = null
    /**
     * Cached page fragments, set by initFragment the first time each page is initialised. Null
     * means that page has not yet received the current filters, so the next initFragment call for
     * it hands them over.
     */
    var leatherBallFragment: GlobalLeaderBoardBallTypeFragmentKt? = null
    var tennisBallFragment: GlobalLeaderBoardBallTypeFragmentKt? = null
    /**
     * Page index initialised after the pager is built. It is read from the "position" intent extra
     * in setupViewPager and stays 0 otherwise.
     */
    internal var position: Int = 0
    internal var tournamentId: Int = 0
    internal var txtViewCount: TextView? = null
    /**
     * Selected stat type for each inner tab. Indices 0, 1 and 2 map to batting, bowling and
     * fielding here, in getCurrentTypeFilter and in onActivityResult.
     */
    var leaderBoardBattingTypeFilter: FilterModel? = null
    var leaderBoardBowlingTypeFilter: FilterModel? = null
    var leaderBoardFieldingTypeFilter: FilterModel? = null
    /**
     * On an API error these become id "-1". On success they become the entry flagged as default or
     * the one matching a saved preference.
     */
    var yearFilter: FilterModel? = null
    var overSlotFilter: FilterModel? = null
    /**
     * Built from the user's city in loadLocationFilters and replaced by the filter screen's
     * result. countyFilter holds the country.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    /**
     * Matched in onActivityResult to recognise results coming back from the filter screen.
     */
    private val filterRequestCode = 5
    var isQuiz: Boolean = true
    /**
     * Filled from the filter API and passed to the filter screen. Each successful response appends
     * to these lists rather than replacing them.
     */
    private var yearList = ArrayList<FilterModel>()
    private var overSlotList = ArrayList<FilterModel>()
    private var battingTypeList = ArrayList<FilterModel>()
    private var bowlingTypeList = ArrayList<FilterModel>()
    private var fieldingTypeList = ArrayList<FilterModel>()
    internal var showFilter = true
    /**
     * Stored by setBanner. A banner tap opens redirectionUrl.
     */
    private var bannerUrl: String? = ""
    private var redirectionUrl: String? = ""
    private var source: String? = ""

    /**
     * Location filters are built before the API call, so they are already set when the pages
     * receive their filters. When offline, the retry callback of the no-internet view runs the
     * same fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ch_leader_board)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.global_leaderboard)
        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // country, state, city, source
        loadLocationFilters()
        //load data
        if (!Utils.isNetworkAvailable(this)) {
            // Hidden while offline. getGlobalLeaderboardFilter makes it visible again when it
            // runs.
            findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.GONE
            loadNoInternetConnectionView(
                R.id.layoutNoInternet,
                R.id.mainLayoutForTab
            ) {
                getGlobalLeaderboardFilter(false)
            }
        } else {
            getGlobalLeaderboardFilter(false)
        }
        // The listener is attached at once. Until setBanner stores a non-empty redirection URL, a
        // tap only logs the event.
        setupBannerClick()
    }

    /***
     * when banner image clicks, opens redirectionUrl (if redirectionUrl not empty)
     */
    private fun onBannerClick(view: View) {
        if (!Utils.isEmptyString(redirectionUrl)) {
            Utils.openDefaultAppBrowser(this@GlobalLeaderBoardActivityKt, redirectionUrl)
        }

        // The analytics event is logged whether or not a URL was opened. Any exception from
        // logging is printed and not rethrown.
        try {
            FirebaseHelper.getInstance(this).logEvent("leaderboard_banner_tap")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from the delayed post in setupViewPager and initialises the page whose index was taken
     * from the intent.
     */
    private fun initFragmentDelayed() {
        initFragment(position)
    }

    private fun onFilterClick(view: View) {
        onFilterActivity()
    }

    /**
     * Hands the bitmap and text to the share helper as an image share, with the leaderboard title
     * string used for both title arguments.
     */
    private fun shareContent(bitmap: Bitmap?, shareText: String?) {
        Utils.startShare(
            this@GlobalLeaderBoardActivityKt,
            bitmap,
            "image/*",
            "Share Via",
            shareText,
            true,
            getString(R.string.global_leaderboard),
            getString(R.string.global_leaderboard)
        )
    }

    /**
     * Only the button with id btnAction asks for storage permission. Request code 102 is matched
     * in onRequestPermissionsResult, which shares if the permission is granted.
     */
    private fun onPermissionClick(view: View) {
        if (view.id == R.id.btnAction) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                102
            )
        }
    }

    /**
     * Hides the badge at zero so no "0" is shown. txtViewCount comes from onCreateOptionsMenu, and
     * updateFilterCount checks it before calling here.
     */
    private fun updateFilterCountView(count: Int) {
        if (count == 0) {
            txtViewCount!!.visibility = View.GONE
        } else {
            txtViewCount!!.visibility = View.VISIBLE
            txtViewCount!!.text = count.toString()
        }
    }

    /***
     * Get the filters from server and set the default filters,
     * then open the filter screen or set up the pager
     *
     */
    private fun getGlobalLeaderboardFilter(isOpenFilter: Boolean) {
        // Shown again first because the offline path hid it before this retry.
        findViewById<AppBarLayout>(R.id.app_bar_layout).visibility = View.VISIBLE
        // With no logged-in user nothing is fetched, so neither the pager nor the filter screen is
        // opened.
        if (NorviRex.getApp().currentUser == null)
            return
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getGlobalLeaderboardFilter",
            NorviRex.apiClient.getGlobalLeaderboardFilter(
                Utils.udid(this),
                NorviRex.getApp().accessToken
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The progress dialog is closed before either branch, so it closes on both
                    // error and success.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        showBottomErrorBar(this@GlobalLeaderBoardActivityKt, err.message)
                        // The fallback selections give the pages a year, an over slot and one stat
                        // type per tab. The option lists stay empty, so a later filter tap runs
                        // the fetch again.
                        yearFilter = FilterModel("-1", "All Time", false)
                        overSlotFilter = FilterModel("-1", "All", false)
                        leaderBoardBattingTypeFilter = FilterModel("MR", "Most runs", false)
                        leaderBoardBowlingTypeFilter = FilterModel("MW", "Most wickets", false)
                        leaderBoardFieldingTypeFilter = FilterModel("MD", "Most dismissal", false)

                        // Builds the pager only if none exists yet. A failed fetch started from
                        // the filter button leaves the current pager in place and opens no screen.
                        if (adapter == null)
                            setupViewPager()
                        return
                    }
                    try {
                        val jsonObject = response?.jsonObject
                        Logger.d("getGlobalLeaderboardFilter $jsonObject")
                        if (jsonObject != null) {
                            try {
                                // Each entry becomes a FilterModel, with its name from "text" and
                                // its id from "value". Entry 0 becomes the batting default. For
                                // example, if entry 0 has value "MR", leaderBoardBattingTypeFilter
                                // is that model. A missing or empty array leaves the previous
                                // selection unchanged.
                                jsonObject.optJSONArray("batting")?.run {
                                    if (length() > 0) {
                                        for (i in 0 until length()) {
                                            val filters = FilterModel()
                                            filters.name = optJSONObject(i).optString("text")
                                            filters.id = optJSONObject(i).optString("value")
                                            filters.setCheck(false)
                                            battingTypeList.add(filters)
                                            if (i == 0) leaderBoardBattingTypeFilter = filters

                                        }
                                    }
                                }
                                // Same as batting: entry 0 becomes the bowling default.
                                jsonObject.optJSONArray("bowling")?.run {
                                    if (length() > 0) {
                                        for (i in 0 until length()) {
                                            val filters = FilterModel()
                                            filters.name = optJSONObject(i).optString("text")
                                            filters.id = optJSONObject(i).optString("value")
                                            filters.setCheck(false)
                                            bowlingTypeList.add(filters)
                                            if (i == 0) leaderBoardBowlingTypeFilter = filters

                                        }
                                    }
                                }
                                // Same as batting: entry 0 becomes the fielding default.
                                jsonObject.optJSONArray("fielding")?.run {
                                    if (length() > 0) {
                                        for (i in 0 until length()) {
                                            val filters = FilterModel()
                                            filters.name = optJSONObject(i).optString("text")
                                            filters.id = optJSONObject(i).optString("value")
                                            filters.setCheck(false)
                                            fieldingTypeList.add(filters)
                                            if (i == 0) leaderBoardFieldingTypeFilter = filters
                                        }
                                    }
                                }
                                // An entry is selected if its id equals the saved
                                // "key_ch_leader_board_default_year" preference (ignoring case) or
                                // if its is_default is 1. The loop keeps overwriting yearFilter,
                                // so the last match wins. For example, with entries "-1"
                                // (is_default 1) then "a", and "a" saved, the result is "a". If
                                // nothing matches, the previous value stays.
                                jsonObject.optJSONArray("year")?.run {
                                    if (length() > 0) {
                                        for (i in 0 until length()) {
                                            val filters = FilterModel()
                                            filters.name = optJSONObject(i).optString("text")
                                            filters.id = optJSONObject(i).optString("value")
                                            filters.setCheck(optJSONObject(i).optInt("is_default") == 1)
                                            yearList.add(filters)
                                            if (filters.id.equals(
                                                    PreferenceUtil.getInstance(
                                                        this@GlobalLeaderBoardActivityKt,
                                                        AppConstants.APP_PREF
                                                    )
                                                        .getString("key_ch_leader_board_default_year"), true
                                                ) || filters.isCheck()
                                            )
                                                yearFilter = filters

                                        }
                                    }
                                }

                                // Same rule as the year loop, using the saved
                                // "key_ch_leader_board_default_over" preference and the over
                                // slot's is_default.
                                jsonObject.optJSONArray("over_slot")?.run {
                                    if (length() > 0) {
                                        for (i in 0 until length()) {
                                            val filters = FilterModel()
                                            filters.name = optJSONObject(i).optString("text")
                                            filters.id = optJSONObject(i).optString("value")
                                            filters.setCheck(optJSONObject(i).optInt("is_default") == 1)
                                            overSlotList.add(filters)
                                            if (filters.id.equals(
                                                    PreferenceUtil.getInstance(
                                                        this@GlobalLeaderBoardActivityKt,
                                                        AppConstants.APP_PREF
                                                    )
                                                        .getString("key_ch_leader_board_default_over"), true
                                                ) || filters.isCheck()
                                            )
                                                overSlotFilter = filters
                                        }
                                    }
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: JSONException) {
                        // On this outer parse failure the method returns, so neither the pager nor
                        // the filter screen opens.
                        e.printStackTrace()
                        return
                    }

                    try {
                        // isOpenFilter is true when a filter tap found no options loaded yet, so
                        // the screen opens now that they exist. Otherwise this is the startup or
                        // retry load, and the pager is built.
                        if (isOpenFilter)
                            onFilterActivity()
                        else
                            setupViewPager()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Returns the batting filter data  if current position is 0, bowling data if the current position is 1
     * and fielding data if the current position is 2
     */
    private fun getCurrentTypeList(): ArrayList<FilterModel> {
        // The index is the inner tab of the visible page, not the pager position. Any index
        // outside 0–2 gives a new empty list.
        when (getCurrentTabIndex()) {
            0 -> return battingTypeList

            1 -> return bowlingTypeList

            2 -> return fieldingTypeList
        }
        return arrayListOf()
    }

    /**
     * Same mapping as getCurrentTypeList. It returns null outside 0–2, and also while the
     * selection has not been filled yet.
     */
    private fun getCurrentTypeFilter(): FilterModel? {
        when (getCurrentTabIndex()) {
            0 -> return leaderBoardBattingTypeFilter

            1 -> return leaderBoardBowlingTypeFilter

            2 -> return leaderBoardFieldingTypeFilter
        }
        return null
    }

    /**
     * Builds the default country, state and city filters from the user's city and logs the visit source
     */
    private fun loadLocationFilters() {
        // city id from the current user, else from preferences
        val model = NorviRex.getApp().currentUser
        // The logged-in user's cityId is used when present. Otherwise the saved "pref_city_id"
        // preference is used, and the preference instance is asserted non-null with !!.
        val cityPrefId = if (model != null)
            model.cityId
        else
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
                .getInteger("pref_city_id")
        // A null city leaves cityFilter unset. Country and state are then looked up again with the
        // same id.
        val city = NorviRex.getApp().database.getCityFromCityId(cityPrefId)
        if (city != null) {
            cityFilter = FilterModel()
            cityFilter?.id = city.pkCityId.toString()
            cityFilter?.name = city.cityName.toString()
        }

        // get country from city or from db
        val country = NorviRex.getApp().database.getCountryFromCity(
            city ?: NorviRex.getApp().database.getCityFromCityId(cityPrefId)
        )
        if (country != null) {
            countyFilter = FilterModel()
            countyFilter?.id = country.pk_CountryId.toString()
            countyFilter?.name = country.countryName.toString()
        }

        // get state from city or from db
        val state = NorviRex.getApp().database.getStateFromCity(
            city ?: NorviRex.getApp().database.getCityFromCityId(cityPrefId)
        )
        if (state != null) {
            stateFilter = FilterModel()
            stateFilter?.id = state.pkStateId.toString()
            // The state's parent is the country id, or 0 when no country was found. The city's
            // parent is set only here, so it stays unset when no state is found.
            stateFilter?.parentId = countyFilter?.id?.toInt() ?: 0
            stateFilter?.name = state.stateName.toString()
            cityFilter?.parentId = stateFilter?.id?.toInt() ?: 0
        }

        // The visit source comes from the "isFromSource" extra and stays "" when that extra is
        // absent.
        if (intent.hasExtra("isFromSource"))
            source = intent.getStringExtra("isFromSource")
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "ch_leaderboard_visit",
                    "source",
                    source
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /***
     * Initialize the viewpager with tab layout, the tabs are leather ball and tennis ball
     *
     */
    private fun setupViewPager() {
        findViewById<AppBarLayout>(R.id.app_bar_layout).elevation = 0F
        // Reading the extra here, before the delayed initFragment, makes the requested page the
        // one that gets its filters first.
        if (intent != null && intent.hasExtra("position"))
            position = intent.extras?.getInt("position", 0)!!
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The tab count is read before the tabs are bound, so it reflects the layout at this
        // moment. The fragments are then added in order: index 0 is leather and index 1 is tennis.
        // initFragment and shareLeaderboard depend on this order.
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED

        adapter?.addFragment(
            GlobalLeaderBoardBallTypeFragmentKt.newInstance("LEATHER"),
            getString(R.string.leather_ball)
        )
        adapter?.addFragment(
            GlobalLeaderBoardBallTypeFragmentKt.newInstance("TENNIS"),
            getString(R.string.tennis_ball)
        )

        val pager = findViewById<ViewPager>(R.id.pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // Setting the limit to the page count keeps both page fragments alive, so the cached
        // leather and tennis references keep pointing at live fragments while the user swipes.
        pager.offscreenPageLimit = adapter!!.count
        tabLayout.setupWithViewPager(pager)
        // Registered after setupWithViewPager, so tab taps reach onTabSelected as well as the
        // pager binding.
        tabLayout.addOnTabSelectedListener(this)
        // The first page is initialised 500 ms later, not at once. If getFragment still returns
        // null then, the cached field stays null and the next selection of that tab tries again.
        Handler().postDelayed({ initFragmentDelayed() }, 500)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Moves the pager, then initialises the page. A page seen for the first time gets the
        // filters; a cached page only refreshes its banner.
        findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
        initFragment(tab.position)
    }

    /**
     * Called when tab is reselected. Can be null.
     *
     * @param tab The tab that was reselected.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * Called when tab is unselected. Can be null.
     *
     * @param tab The tab that was unselected.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /***
     * Share ch-leaderboard screen
     */
    fun shareLeaderboard() {
        // Only two cases are captured: page 1 with a cached tennis fragment, or page 0 with a
        // cached leather fragment. Any other case leaves the bitmap null, and nothing is shared.
        // When a bitmap exists, the share runs 200 ms later. Exceptions are printed and not
        // rethrown.
        try {
            val fragment: GlobalLeaderBoardBallTypeFragmentKt?
            var shareMessage: String? = ""
            var bitmap: Bitmap? = null
            val pager = findViewById<ViewPager>(R.id.pager)
            if (pager.currentItem == 1 && tennisBallFragment != null) {
                fragment = tennisBallFragment
                bitmap = tennisBallFragment?.getShareBitmap()
                shareMessage = tennisBallFragment?.shareMessage
            } else {
                if (pager.currentItem == 0) {
                    fragment = leatherBallFragment
                    if (fragment != null) {
                        bitmap = leatherBallFragment?.getShareBitmap()
                        shareMessage = leatherBallFragment?.shareMessage
                    }
                }
            }
            if (bitmap != null) {
                Handler().postDelayed({
                    shareContent(bitmap, shareMessage)
                }, 200)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***
     * show the banner image and keep redirectionUrl to open on tap on banner
     */
    fun setBanner(bannerUrl: String?, redirectionUrl: String?) {
        // Both values are stored even when bannerUrl is empty. In that case the image view is
        // hidden, and a tap would still open a non-empty redirectionUrl if the view were visible.
        this.bannerUrl = bannerUrl
        this.redirectionUrl = redirectionUrl
        val ivBanner = findViewById<AppCompatImageView>(R.id.ivBanner)
        if (!Utils.isEmptyString(bannerUrl)) {
            ivBanner.visibility = View.VISIBLE
            Utils.setImageFromUrl(
                this@GlobalLeaderBoardActivityKt,
                bannerUrl,
                ivBanner,
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        } else
            ivBanner.visibility = View.GONE
    }

    /**
     * Set title by calling supportActionBar.setTitle if supportActionBar is not null,
     * otherwise the default title handling is used.
     *
     * @param title Title to set
     */
    override fun setTitle(title: CharSequence?) {
        // Runs on the title assignment in onCreate, after setSupportActionBar, so the action bar
        // is available there. The whole title gets the font span named by
        // font_roboto_slab_regular.
        if (supportActionBar != null) {
            val tv = SpannableString(title)
            tv.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, tv.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = tv

            Utils.findTextViewTitle(tv.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    private fun shareWithPermission() {
        // Below API 23 runtime permissions do not exist, so the screen is shared directly. On
        // newer versions it shares if the permission is already granted; otherwise it shows the
        // explanation dialog, whose action button requests the permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareLeaderboard()
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareLeaderboard()
        } else {
            Utils.showNewPermission(
                this, R.drawable.files_graphic, getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener {
                    onPermissionClick(it)
                }, false
            )
        }
    }

    private fun setupBannerClick() {
        findViewById<AppCompatImageView>(R.id.ivBanner).setOnClickListener(View.OnClickListener {
            onBannerClick(it)
        })
    }

    /**
     * txtViewCount exists only after this inflation, so updateFilterCount does nothing before the
     * menu is created. The badge starts at 0, which hides it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        menu.findItem(R.id.action_share).isVisible = true
        menu.findItem(R.id.action_filter).isVisible = true
        val menuItem = menu.findItem(R.id.action_filter).actionView
        txtViewCount = menuItem.findViewById<View>(R.id.txtCount) as TextView

        // The filter item uses a custom action view, so its taps arrive here and not in
        // onOptionsItemSelected.
        menuItem.setOnClickListener {
            onFilterClick(it)
        }
        updateFilterCount(0)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Activity result for the filter data passing
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is read under the same extra keys that onFilterActivity sent, so the two must
        // match. The stat-type list and selection go to whichever inner tab is showing now. The !!
        // assertions make a result that lacks a list extra throw.
        if (resultCode == Activity.RESULT_OK && requestCode == filterRequestCode) {
            data?.let {
                when (getCurrentTabIndex()) {
                    0 -> battingTypeList = it.extras?.getParcelableArrayList("leaderboardType")!!

                    1 -> bowlingTypeList = it.extras?.getParcelableArrayList("leaderboardType")!!

                    2 -> fieldingTypeList = it.extras?.getParcelableArrayList("leaderboardType")!!

                }
                when (getCurrentTabIndex()) {
                    0 -> leaderBoardBattingTypeFilter = it.extras?.getParcelable("leaderboardTypeSelected")

                    1 -> leaderBoardBowlingTypeFilter = it.extras?.getParcelable("leaderboardTypeSelected")

                    2 -> leaderBoardFieldingTypeFilter = it.extras?.getParcelable("leaderboardTypeSelected")

                }
                yearList = it.extras?.getParcelableArrayList("year")!!
                yearFilter = it.extras?.getParcelable("yearSelected")
                overSlotList = it.extras?.getParcelableArrayList("overSlot")!!
                overSlotFilter = it.extras?.getParcelable("overSlotSelected")

                countyFilter = it.extras?.getParcelable("extra_country_id")
                stateFilter = it.extras?.getParcelable("extra_state_id")
                cityFilter = it.extras?.getParcelable("city_id")

                // Clearing both caches makes initFragment hand the new filters to the visible page
                // now. The other page gets them the next time its tab is selected.
                leatherBallFragment = null
                tennisBallFragment = null
                initFragment(findViewById<ViewPager>(R.id.pager).currentItem)
            }
        }
    }

    fun onFilterActivity() {
        // When the batting, bowling, fielding and year lists are all empty, the options were never
        // loaded. The fetch then runs with isOpenFilter true, and its callback opens this screen.
        if (battingTypeList.size == 0 && bowlingTypeList.size == 0 && fieldingTypeList.size == 0 && yearList.size == 0) {
            getGlobalLeaderboardFilter(true)
        } else {
            val intent = Intent(this, CHLeaderBoardFilterActivity::class.java)
            // Only the visible tab's stat list is sent, together with child_position, which tells
            // the screen which tab it is editing.
            intent.putExtra("leaderboardType", getCurrentTypeList())
            intent.putExtra("leaderboardTypeSelected", getCurrentTypeFilter())
            intent.putExtra("child_position", getCurrentTabIndex())
            intent.putExtra("year", yearList)
            intent.putExtra("yearSelected", yearFilter)
            intent.putExtra("overSlot", overSlotList)
            intent.putExtra("overSlotSelected", overSlotFilter)

            intent.putExtra("extra_country_id", countyFilter)
            intent.putExtra("extra_state_id", stateFilter)
            intent.putExtra("city_id", cityFilter)

            startActivityForResult(intent, filterRequestCode)
        }
    }

    /**
     * Home goes through onBackPressed, so the back event is logged. Share sets shareUrl and checks
     * storage permission before capturing. Info opens the feature page in the in-app browser.
     * Every item is also passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.action_share -> {
                shareUrl = "https://leaderboard.example/ch-leaderboard"

                shareUrl = "https://leaderboard.example/ch-leaderboard".replace(" ", "-")
                shareWithPermission()
            }

            R.id.action_info -> Utils.openInAppBrowser(
                this@GlobalLeaderBoardActivityKt,
                GlobalConstant.BASE_URL + "/feature-info/ch-leaderboard"
            )


        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 102 comes from onPermissionClick. The permission is checked again here instead
        // of reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            )
                shareLeaderboard()
            else
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
        }
    }

    /**
     * The activity finishes first, then the count is logged. The visible page fragment is cast,
     * and if any step throws, the exception is printed and nothing is logged. When no list is
     * found, size is null and the logged value is the text "null".
     */
    override fun onBackPressed() {
        // log the number of cricketers on the current page
        Utils.finishActivityBottom(this)
        try {
            val fragment =
                adapter?.getFragment(findViewById<ViewPager>(R.id.pager).currentItem) as DailyTopPerformersFragmentKt?
            val size = fragment?.mvpPlayers?.size
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "ch_leaderboard_visit_back",
                    "no_of_cricketers",
                    "$size"
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***
     * Get current tab(batting, bowling, fielding)
     *
     */
    fun getCurrentTabIndex(): Int = (adapter?.getFragment(findViewById<ViewPager>(R.id.pager).currentItem) as GlobalLeaderBoardBallTypeFragmentKt?)?.getCurrentTabPosition() ?: 0
        ?: 0

    /**
     * Does nothing until the menu has created txtViewCount. The update is posted to the UI thread
     * so callers on other threads can use this method. Inside run, this is the count.
     */
    fun updateFilterCount(count: Int) {
        count.takeIf { txtViewCount != null }?.run {

            this@GlobalLeaderBoardActivityKt.runOnUiThread {
                updateFilterCountView(count = this)
            }
        }
    }

    override fun onStop() {
        ApiCallManager.cancelCall("get_team_profile")
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels using the same tag passed to ApiCallManager.enqueue in
        // getGlobalLeaderboardFilter.
        ApiCallManager.cancelCall("getGlobalLeaderboardFilter")
        super.onDestroy()
    }

    /**
     * The first call for a page takes its fragment from the adapter and passes all eight filters.
     * Later calls only refresh that page's banner. Indices other than 0 and 1 do nothing. For
     * example, after a filter result both caches are null, so initFragment(1) reads the tennis
     * fragment again and resends the filters.
     */
    fun initFragment(position: Int) {
        when (position) {
            0 -> {
                if (leatherBallFragment == null) {
                    leatherBallFragment =
                        adapter?.getFragment(position) as GlobalLeaderBoardBallTypeFragmentKt?
                    leatherBallFragment?.setFilterType(
                        leaderBoardBattingTypeFilter,
                        leaderBoardBowlingTypeFilter,
                        leaderBoardFieldingTypeFilter,
                        yearFilter,
                        overSlotFilter,
                        countyFilter,
                        stateFilter,
                        cityFilter
                    )
                } else
                    leatherBallFragment?.setCurrentTabBanner()
            }
            1 -> {
                if (tennisBallFragment == null) {
                    tennisBallFragment =
                        adapter?.getFragment(position) as GlobalLeaderBoardBallTypeFragmentKt?
                    tennisBallFragment?.setFilterType(
                        leaderBoardBattingTypeFilter,
                        leaderBoardBowlingTypeFilter,
                        leaderBoardFieldingTypeFilter,
                        yearFilter,
                        overSlotFilter,
                        countyFilter,
                        stateFilter,
                        cityFilter
                    )
                } else
                    tennisBallFragment?.setCurrentTabBanner()
            }
        }
    }

    fun initLeaderBoardAd() {
        // Returns early when ads are not allowed. It also does nothing when the settings object is
        // null or admobBannerChLeaderBoard is not 1.
        if (!checkAllowToDisplayAds())
            return

        NorviRex.getApp().appAdsSetting?.run {
            if (admobBannerChLeaderBoard == 1) {
                val adsManager = AdsManager(
                    this@GlobalLeaderBoardActivityKt,
                    findViewById<TextView>(R.id.tvRemoveAds),
                    "REMOVE_ADS_CH_LEADER_BOARD"
                )
                adsManager.showBannerAds(
                    this@GlobalLeaderBoardActivityKt,
                    findViewById<LinearLayout>(R.id.lnrAdView),
                    findViewById<LinearLayout>(R.id.lnrAdHolder),
                    findViewById<BannerView>(R.id.bannerView),
                    getString(R.string.admob_banner_ch_leader_board),
                    object : OnAdListener {
                        override fun onAdLoaded() {
                            try {
                                // Posting to the holder means its height is read after layout. The
                                // main layout's bottom padding becomes the holder height plus the
                                // banner height plus 4 dp, so the tab content ends above the ad.
                                findViewById<LinearLayout>(R.id.lnrAdHolder).post {
                                    findViewById<RelativeLayout>(R.id.mainLayoutForTab).setPadding(
                                        0,
                                        0,
                                        0,
                                        findViewById<LinearLayout>(R.id.lnrAdHolder).height + findViewById<BannerView>(R.id.bannerView).height + Utils.convertDp2Pixels(
                                            this@GlobalLeaderBoardActivityKt,
                                            4
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onAdFail() {
                            // do nothing
                        }
                    })
            }
        }
    }
}
