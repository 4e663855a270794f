/*
 * Shows a leaderboard screen with two pages of TableToppersFragmentKt, one built with "LEATHER"
 * and one with "TENNIS". Each page gets a shared set of filters, a per-page promotional banner, an
 * optional ad banner and a share action. onCreate first derives country, state and city filters
 * from the user's city. It then fetches the filter options from the API, and the response parses
 * them, picks the defaults and calls initViews to build the pager. initFragment pushes the current
 * filters into a page's fragment the first time that page is shown. The filter screen's result
 * replaces the filters and clears the cached fragment references so they are pushed again.
 */
package com.norvirex.norvirex.sidemenu

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ads.AdsManager
import com.norvirex.norvirex.ads.OnAdListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.TableTopperFilterActivity
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.State
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_ch_leader_board.*
import org.json.JSONException

/**
 * Implements the tab listener so tab changes drive initFragment, and InsightsFilter so
 * onApplyFilter can be called back into this screen.
 */
class TableToppersActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener,
    InsightsFilter {
    /**
     * Location filters, filled by loadLocationFilters and replaced wholesale by the filter screen
     * result; each stays null when its lookup finds nothing.
     */
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    private var shareUrl: String? = null
    private var initDate: String? = null
    private var initOvers: String? = null
    private var overs: String? = null
    /**
     * Index of the page opened first, taken from the "position" extra; 0 (leather) when the extra
     * is absent.
     */
    private var initPosition = 0

    /**
     * Holds both fragments, built in initViews; it stays null until the filter fetch succeeds, and
     * onRestart uses that null to retry the fetch.
     */
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Keeps the progress dialog shown during the fetch so onStop can hide it.
     */
    private var filterDialog: Dialog? = null
    /**
     * Cached fragment references. A null value means the fragment has not yet been given the
     * current filters, so initFragment fetches it and calls setFilterType again.
     */
    internal var leatherBall: TableToppersFragmentKt? = null
    internal var tennisBall: TableToppersFragmentKt? = null
    internal var tabCount = 0
    internal var tournamentId = 0
    internal var txtViewCount: TextView? = null
    /**
     * Currently selected values. They start as the entries marked is_default in the API response
     * and are later replaced by the filter screen result.
     */
    var yearFilter: FilterModel? = null
    var typeFilter: FilterModel? = null
    var timeFilter: FilterModel? = null
    var monthFilter: FilterModel? = null
    var overSlotFilter: FilterModel? = null
    /**
     * Option lists sent to the filter screen. Each successful fetch appends to them, and nothing
     * in this class clears them.
     */
    private val typeFilters = ArrayList<FilterModel>()
    private val timeFilters = ArrayList<FilterModel>()
    private val monthFilters = ArrayList<FilterModel>()
    private val yearFilters = ArrayList<FilterModel>()
    private val overSlotFilters = ArrayList<FilterModel>()
    /**
     * Banner image and click target per page, supplied by the fragments through
     * setLeatherBallBanner and setTennisBallBanner; an empty image URL hides the banner.
     */
    private var leatherBallBannerUrl = ""
    private var leatherBallRedirectUrl = ""
    private var tennisBallBannerUrl = ""
    private var tennisBallRedirectUrl = ""
    /**
     * Request code that onActivityResult matches to recognise the filter screen's result.
     */
    val RC_FILTER = 501
    var isQuiz = true

    /**
     * The order matters: location filters must exist before the fetch, because the fetch's
     * response builds the pager and the delayed initFragment pushes these filters into the
     * fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ch_leader_board)
        setSupportActionBar(toolbar)
        title = getString(R.string.title_table_toppers)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        loadLocationFilters()
        // Views are not built here but only inside the fetch response; without a signed-in user
        // the fetch returns early and the pager is never created.
        getTableTopperFilter(false)
    }

    /**
     * Resolves the city id from the signed-in user, or from the "pref_city_id" preference when
     * there is none. It builds city, country and state filters from the database records for that
     * city and links them through parentId. For example, city 12 in state 5 of country 1 gives
     * state.parentId = 1 and city.parentId = 5.
     */
    private fun loadLocationFilters() {
        var currentUserCityId: Int
        val user = NorviRex.getApp().currentUser
        if (user != null) {
            currentUserCityId = user.cityId
        } else {
            val s = PreferenceUtil.getInstance(this@TableToppersActivityKt, AppConstants.APP_PREF)
            currentUserCityId = s!!.getInteger("pref_city_id")
        }
        val mCityDetail: City? =
            NorviRex.getApp().database.getCityFromCityId(currentUserCityId)
        if (mCityDetail != null) {
            cityFilter = FilterModel()
            cityFilter!!.id = mCityDetail.pkCityId.toString()
            cityFilter?.name = mCityDetail.cityName.toString()
        }
        val mCountry: Country? =
            NorviRex.getApp().database.getCountryFromCity((mCityDetail)
                ?: NorviRex.getApp().database.getCityFromCityId(currentUserCityId))
        if (mCountry != null) {
            countyFilter = FilterModel()
            countyFilter!!.id = (mCountry!!.pk_CountryId.toString())
            countyFilter?.name = (mCountry!!.countryName.toString())
        }

        val mState: State? =
            NorviRex.getApp().database.getStateFromCity((mCityDetail)
                ?: NorviRex.getApp().database.getCityFromCityId(currentUserCityId))
        if (mState != null) {
            stateFilter = FilterModel()
            stateFilter!!.id = (mState!!.pkStateId.toString())
            // A missing country gives the state a parentId of 0.
            stateFilter?.parentId = (countyFilter?.id?.toInt() ?: 0)
            stateFilter?.name = (mState!!.stateName.toString())
            // The city's parentId is set only when a state was found; with no city record the safe
            // call does nothing.
            cityFilter?.parentId = (stateFilter?.id?.toInt() ?: 0)
        }
        // Analytics failures are caught and printed so logging can never stop the screen from
        // loading.
        try {
            FirebaseHelper.getInstance(this@TableToppersActivityKt).logEvent("tabletopper_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Launch extras are read only when "extra_init_date" is present, so a bare intent always opens
     * the first page. Fragments are added leather first and tennis second. That index order is
     * relied on by initFragment, shareTopper and the banner click, which all map 0 to leather and
     * 1 to tennis.
     */
    fun initViews() {
        if (intent.hasExtra("extra_init_date")) {
            initDate = intent.extras?.getString("extra_init_date")
            overs = intent.extras?.getString("overs")
            initOvers = intent.extras?.getString("overs")
            initPosition = intent.extras?.getInt("position") ?: 0
        }

        layoutNoInternet.visibility = View.GONE

        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        adapter!!.addFragment(
            TableToppersFragmentKt
                .newInstance("LEATHER"), getString(R.string.leather_ball)
        )
        adapter!!.addFragment(
            TableToppersFragmentKt
                .newInstance("TENNIS"), getString(R.string.tennis_ball)
        )
        // Keeps the tab indicator in step with swipes; setupWithViewPager then rebuilds the tabs
        // from the adapter's page titles.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // Setting the limit to the page count keeps both fragments alive, so the cached
        // leatherBall and tennisBall references keep pointing at live fragments.
        pager.offscreenPageLimit = adapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // The click target follows the visible page, not the page whose banner was loaded last.
        ivBanner.setOnClickListener {
            if (pager.currentItem == 0) {
                Utils.openDefaultAppBrowser(this, leatherBallRedirectUrl)
            } else {
                Utils.openDefaultAppBrowser(this, tennisBallRedirectUrl)
            }
            try {
                FirebaseHelper.getInstance(this).logEvent("table_topper_banner_tap")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // initFragment runs 500 ms later instead of inline. If the adapter has no fragment at that
        // index yet, the nullable cast leaves the reference null and that page receives no filters
        // until it is selected again.
        Handler().postDelayed({
            initFragment(initPosition)
            pager.currentItem = initPosition
        }, 500)
    }

    /**
     * Filters are pushed only when the cached reference is null, so switching back to a tab does
     * not reload it. The banner, however, is reapplied on every call from the stored URL for that
     * page. Positions other than 0 and 1 change nothing except the ad setup.
     */
    fun initFragment(position: Int) {
        when (position) {
            0 -> {
                if (leatherBall == null) {
                    leatherBall = adapter!!.getFragment(position) as TableToppersFragmentKt?
                    leatherBall?.setFilterType(
                        typeFilter,
                        timeFilter,
                        monthFilter,
                        yearFilter,
                        overSlotFilter,
                        countyFilter,
                        stateFilter,
                        cityFilter
                    )
                }
                if (!Utils.isEmptyString(leatherBallBannerUrl)) {
                    ivBanner.visibility = View.VISIBLE
                    Utils.setImageFromUrl(
                        this,
                        leatherBallBannerUrl,
                        ivBanner,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                } else ivBanner.visibility = View.GONE
            }
            1 -> {
                if (tennisBall == null) {
                    tennisBall = adapter!!.getFragment(position) as TableToppersFragmentKt?
                    tennisBall?.setFilterType(
                        typeFilter,
                        timeFilter,
                        monthFilter,
                        yearFilter,
                        overSlotFilter,
                        countyFilter,
                        stateFilter,
                        cityFilter
                    )
                }
                if (!Utils.isEmptyString(tennisBallBannerUrl)) {
                    ivBanner.visibility = View.VISIBLE
                    Utils.setImageFromUrl(
                        this,
                        tennisBallBannerUrl,
                        ivBanner,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                } else ivBanner.visibility = View.GONE
            }
        }
        // Runs on every tab selection and filter result, creating a new AdsManager each time.
        initTableTopperAd()
    }

    fun initTableTopperAd() {
        // An ad is shown only when ads are allowed, an ads setting exists and
        // admobBannerTableTopper equals exactly 1; null or any other value skips it.
        if (CommonUtilsKt.checkAllowToDisplayAds(this) && NorviRex.getApp()
                .appAdsSetting != null
        ) {
            val admobBannerTableTopper = NorviRex.getApp().appAdsSetting.admobBannerTableTopper
            if (admobBannerTableTopper != null && admobBannerTableTopper == 1) {
                val adsManager =
                    AdsManager(
                        this@TableToppersActivityKt,
                        tvRemoveAds,
                        "REMOVE_ADS_TABLE_TOPPER"
                    )
                adsManager.showBannerAds(
                    this,
                    lnrAdView,
                    lnrAdHolder,
                    bannerView,
                    getString(R.string.admob_banner_table_topper),
                    object : OnAdListener {
                        override fun onAdLoaded() {
                            try {
                                // Posting defers the read until after layout so the heights are
                                // measured. The bottom padding is the holder height plus the
                                // banner height plus the converted 4 dp. For example, 100 px plus
                                // 150 px plus 8 px gives 258 px, which keeps the list clear of the
                                // ad.
                                lnrAdHolder.post {
                                    mainLayoutForTab.setPadding(
                                        0,
                                        0,
                                        0,
                                        lnrAdHolder.height +
                                            bannerView.height + Utils.convertDp2Pixels(
                                            this@TableToppersActivityKt,
                                            4
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // On failure the padding is left unchanged.
                        override fun onAdFail() {}
                    })
            }
        }
    }

    /**
     * Takes the image and message from the fragment of the visible page. If that fragment
     * reference is still null, or it returns no bitmap, nothing is shared and no message is shown.
     * The share sheet opens 200 ms later, and any exception is printed and swallowed.
     */
    private fun shareTopper() {
        try {
            var bitmap: Bitmap? = null
            var shareText: String? = ""
            if (pager.currentItem == 1 && tennisBall != null) {
                bitmap = tennisBall?.getShareBitmap()
                shareText = tennisBall?.shareMessage
            } else if (pager.currentItem == 0) {
                if (leatherBall != null) {
                    bitmap = leatherBall?.getShareBitmap()
                    shareText = leatherBall?.shareMessage
                }
            }
            // The bitmap is captured in the closure, so the delayed share uses the image taken at
            // the time of the tap.
            bitmap?.let { it ->
                Handler().postDelayed({
                    Utils.startShare(
                        this@TableToppersActivityKt,
                        it,
                        "image/*",
                        "Share Via",
                        shareText,
                        true,
                        getString(
                            R.string.title_daily_top_performers
                        ),
                        getString(
                            R.string.title_daily_top_performers
                        )
                    )
                }, 200)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On API 23 and above, an already granted write permission shares at once. Otherwise an
     * explanation dialog is shown whose action button requests the permission with code 102, and
     * the answer arrives in onRequestPermissionsResult. Older versions share directly.
     */
    private fun checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareTopper()
                return
            }

            val clickListener =
                View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }

            Utils.showNewPermission(
                this@TableToppersActivityKt,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                clickListener, false
            )
        } else shareTopper()
    }

    /**
     * The analytics call is wrapped so a logging failure never blocks the dialog.
     */
    private fun showInfoDialog() {
        try {
            FirebaseHelper.getInstance(this).logEvent("tabletopper_action", "action", "Info")
        } catch (e: java.lang.Exception) {
        }
        Utils.showAlertNew(
            this@TableToppersActivityKt,
            getString(R.string.title_table_toppers),
            getString(
                R.string.info_msg_table_topper
            ),
            "",
            true,
            4,
            getString(R.string.btn_ok),
            "",
            null,
            false
        )
    }

    /**
     * Only an OK result carrying data for RC_FILTER is used. The keys read here must match those
     * written in onFilterActivity, and a key missing from the result sets that filter to null.
     * Clearing both references makes the current page reload now and the other page reload when it
     * is next selected.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_FILTER && data != null) {
                countyFilter = data.extras?.getParcelable<FilterModel>("extra_country_id")
                stateFilter = data.extras?.getParcelable<FilterModel>("extra_state_id")
                cityFilter = data.extras?.getParcelable<FilterModel>("city_id")

                timeFilter = data.extras?.getParcelable<FilterModel>("extra_selected_time")
                typeFilter = data.extras?.getParcelable<FilterModel>("extra_selected_type")
                monthFilter = data.extras?.getParcelable<FilterModel>("extra_selected_month")
                yearFilter = data.extras?.getParcelable<FilterModel>("yearSelected")
                overSlotFilter = data.extras?.getParcelable<FilterModel>("overSlotSelected")
                tennisBall = null
                leatherBall = null
                initFragment(pager.currentItem)
            }
        }
    }

    /**
     * Both share and filter actions are made visible each time the menu is built;
     * invalidateOptionsMenu in onTabSelected rebuilds it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        menu.findItem(R.id.action_share).isVisible = true
        menu.findItem(R.id.action_filter_simple).isVisible = true
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * The super call's result is returned for every item, including the ones handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_filter_simple -> onFilterActivity()

            R.id.action_share -> {
                shareUrl = "https://share.example/table-topper"
                shareUrl = shareUrl!!.replace(" ", "-")
                // Sharing always goes through the permission check, which decides whether to share
                // immediately or ask first.
                checkStoragePermission()

                try {
                    FirebaseHelper.getInstance(this).logEvent("tabletopper_action", "action", "Share")
                } catch (e: java.lang.Exception) {
                }
            }

            R.id.action_info ->
                showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * isOpenFilter chooses what happens after a successful load: true opens the filter screen,
     * false builds the pager. The call is tagged "getGlobalLeaderboardFilter" so onStop can cancel
     * it by that name. On an API error only an error bar is shown, and the pager is not built.
     */
    fun getTableTopperFilter(isOpenFilter: Boolean) {
        app_bar_layout.visibility = View.VISIBLE
        // The app bar is made visible before this check, so it shows even when no fetch happens.
        if (NorviRex.getApp().currentUser == null) return
        val pDialog = Utils.showProgress(this@TableToppersActivityKt, true)
        filterDialog = pDialog
        ApiCallManager.enqueue("getGlobalLeaderboardFilter", NorviRex.apiClient.getTableTopperFilter(
                Utils.udid(this@TableToppersActivityKt),
                NorviRex.getApp().accessToken
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(pDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(
                            this@TableToppersActivityKt,
                            err!!.message
                        )
                        return
                    }
                    try {
                        val main = response?.jsonObject
                        Logger.d("getGlobalLeaderboardFilter $main")
                        if (main != null) {
                            try {

                                // Each of the five arrays, type, time, month, year and over_slot,
                                // is parsed the same way: "text" becomes the name, "value" becomes
                                // the id, and is_default equal to 1 marks the default. For
                                // example, {"text":"All","value":"0","is_default":1} becomes a
                                // checked item named All and is stored as typeFilter. If several
                                // entries are marked, the last one wins; if none is, the selection
                                // keeps its previous value.
                                val typeArray = main.optJSONArray("type")
                                if (typeArray != null && typeArray.length() > 0) {
                                    for (i in 0 until typeArray.length()) {
                                        val item = FilterModel()
                                        item.name = (typeArray.optJSONObject(i).optString("text"))
                                        item.id = (typeArray.optJSONObject(i).optString("value"))
                                        item.isCheck = (typeArray.optJSONObject(i)
                                            .optInt("is_default") == 1)
                                        typeFilters.add(item)
                                        if (item.isCheck) {
                                            typeFilter = item
                                        }
                                    }
                                }

                                val timeArray = main.optJSONArray("time")
                                if (timeArray != null && timeArray.length() > 0) {
                                    for (i in 0 until timeArray.length()) {
                                        val item = FilterModel()
                                        item.name = (timeArray.optJSONObject(i).optString("text"))
                                        item.id = (timeArray.optJSONObject(i).optString("value"))
                                        item.isCheck = (timeArray.optJSONObject(i)
                                            .optInt("is_default") == 1)
                                        timeFilters.add(item)
                                        if (item.isCheck) {
                                            timeFilter = item
                                        }
                                    }
                                }

                                val monthArray = main.optJSONArray("month")
                                if (monthArray != null && monthArray.length() > 0) {
                                    for (i in 0 until monthArray.length()) {
                                        val item = FilterModel()
                                        item.name = (monthArray.optJSONObject(i).optString("text"))
                                        item.id = (monthArray.optJSONObject(i).optString("value"))
                                        item.isCheck = (monthArray.optJSONObject(i)
                                            .optInt("is_default") == 1)
                                        monthFilters.add(item)
                                        if (item.isCheck) {
                                            monthFilter = item
                                        }
                                    }
                                }

                                val yearArray = main.optJSONArray("year")
                                if (yearArray != null && yearArray.length() > 0) {
                                    for (i in 0 until yearArray.length()) {
                                        val item = FilterModel()
                                        item.name = (yearArray.optJSONObject(i).optString("text"))
                                        item.id = (yearArray.optJSONObject(i).optString("value"))
                                        item.isCheck = (yearArray.optJSONObject(i)
                                            .optInt("is_default") == 1)
                                        yearFilters.add(item)
                                        if (item.isCheck) {
                                            yearFilter = item
                                        }
                                    }
                                }

                                val overSlotArray = main.optJSONArray("over_slot")
                                if (overSlotArray != null && overSlotArray.length() > 0) {
                                    for (i in 0 until overSlotArray.length()) {
                                        val item = FilterModel()
                                        item.name = (overSlotArray.optJSONObject(i).optString("text"))
                                        item.id = (overSlotArray.optJSONObject(i).optString("value"))
                                        item.isCheck = (overSlotArray.optJSONObject(i)
                                            .optInt("is_default") == 1)
                                        overSlotFilters.add(item)
                                        if (item.isCheck) {
                                            overSlotFilter = item
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // This runs even when the response has no JSON object, so the pager is
                        // built with whatever filters already exist.
                        if (isOpenFilter) {
                            onFilterActivity()
                        } else initViews()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Cancelling the call by its tag means a response that has not yet arrived never builds the
     * views. onRestart relies on the adapter still being null to start the fetch again.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getGlobalLeaderboardFilter")
        Utils.hideProgress(filterDialog)
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (adapter == null) {
            getTableTopperFilter(false)
        }
    }

    /**
     * When all five option lists are empty the options are fetched first, and that fetch calls
     * back here with the loaded lists. Otherwise every list and selection, plus the three location
     * filters, is passed to the filter screen under the keys onActivityResult reads back.
     */
    fun onFilterActivity() {
        if (monthFilters.size == 0 && overSlotFilters.size == 0 && timeFilters.size == 0 && yearFilters.size == 0 && typeFilters.size == 0) {
            getTableTopperFilter(true)
        } else {
            val intent = Intent(this, TableTopperFilterActivity::class.java)
            intent.putExtra("year", yearFilters)
            intent.putExtra("yearSelected", yearFilter)
            intent.putExtra("extra_months", monthFilters)
            intent.putExtra("extra_selected_month", monthFilter)
            intent.putExtra("overSlot", overSlotFilters)
            intent.putExtra("overSlotSelected", overSlotFilter)
            intent.putExtra("extra_time_filter", timeFilters)
            intent.putExtra("extra_selected_time", timeFilter)
            intent.putExtra("extra_type_filter", typeFilters)
            intent.putExtra("extra_selected_type", typeFilter)
            intent.putExtra("extra_country_id", countyFilter)
            intent.putExtra("extra_state_id", stateFilter)
            intent.putExtra("city_id", cityFilter)
            startActivityForResult(intent, RC_FILTER)
            try {
                FirebaseHelper.getInstance(this).logEvent("tabletopper_action", "action", "Filter")
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Applies the slab typeface span to the whole title. onCreate sets the title after
     * setSupportActionBar, so the action bar branch is taken there; the plain super call is used
     * only when no action bar exists.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Moves the pager, initializes that page's fragment and banner, and rebuilds the menu. It then
     * logs the tab text upper-cased in the default locale; tab is assumed non-null.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
        initFragment(tab.position)
        invalidateOptionsMenu()
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "tabletopper_tab_visit",
                "tabName",
                tab.text.toString().uppercase(Locale.getDefault())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unselecting or reselecting a tab needs no work, because initFragment already ran when the
     * tab was selected.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * languageId must be non-null because of the forced unwrap. The language is applied before the
     * info dialog is shown.
     */
    override fun onApplyFilter(languageId: Int?, type: String?) {
        Utils.setMultiLang(this, languageId!!)
        showInfoDialog()
    }

    /**
     * Returns RESULT_OK to the caller on every back press, then finishes with the slide
     * transition.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    /**
     * Stores the URLs for later tab switches and banner clicks. It then updates the single shared
     * ivBanner immediately, whatever page is visible; initFragment reapplies the right page's
     * banner on the next switch.
     */
    fun setLeatherBallBanner(bannerUrl: String, redirectionUrl: String) {
        leatherBallBannerUrl = bannerUrl
        leatherBallRedirectUrl = redirectionUrl
        if (!Utils.isEmptyString(leatherBallBannerUrl)) {
            ivBanner.visibility = View.VISIBLE
            Utils.setImageFromUrl(
                this@TableToppersActivityKt,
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
        } else ivBanner.visibility = View.GONE
    }

    /**
     * Same as the leather setter but for page 1; because both setters draw into the one ivBanner,
     * whichever is called last is what shows until the next tab switch.
     */
    fun setTennisBallBanner(bannerUrl: String, redirectionUrl: String) {
        tennisBallBannerUrl = bannerUrl
        tennisBallRedirectUrl = redirectionUrl
        if (!Utils.isEmptyString(tennisBallBannerUrl)) {
            ivBanner.visibility = View.VISIBLE
            Utils.setImageFromUrl(
                this@TableToppersActivityKt,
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
        } else ivBanner.visibility = View.GONE
    }

    /**
     * Handles only request code 102. It rechecks the permission itself instead of reading
     * grantResults, sharing when granted and showing an error bar otherwise.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareTopper()
            } else {
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    getString(R.string.permission_not_granted)
                )
            }
        }
    }
}
