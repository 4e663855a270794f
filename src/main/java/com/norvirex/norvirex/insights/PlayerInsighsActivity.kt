/*
 * onCreate reads the extras and builds the three tab fragments. It then requests the player's
 * filter data, or, when offline, shows a retry view whose click repeats that request. The response
 * fills playerInsights and the filter lists, and initFragment then pushes playerId and the current
 * FilterValue into the tab on screen; the compare tab gets the whole playerInsights instead of
 * playerId. Each later tab switch and each accepted filter result calls initFragment again, so a
 * tab gets data only when it is shown and only if it is already added. filterValue and filterCount
 * travel to and from FilterPlayerTeamActivity as intent extras.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerTeamActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Player insights (Pro): batting, bowling and compare tabs for one player ("playerId" extra).
 *
 * The player's filter options (ball types, match innings, overs, pitch types, teams) are loaded
 * once here and read by the tab fragments through the public lists below. The filter screen is
 * only open to Pro users; others are sent to the plan screen. "isSample" shows the sample note.
 */
class PlayerInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Its playerId is set in onCreate before the request, so a tab filled before the response
     * still gets the right id. The response later adds the name, photo and batting hand.
     */
    var playerInsights: PlayerInsights = PlayerInsights()

    /** The player these insights are for; the pages read the player id from it. */
    val mAppInsightInstance: PlayerInsights
        get() = playerInsights
    /**
     * Null means no filter, and initFragment then passes null for every filter argument. The
     * filter screen's result replaces this value as a whole.
     */
    var filterValue: FilterValue? = FilterValue()
    /**
     * Number of active filters shown on the menu badge. A value of 0 hides the badge.
     */
    var filterCount: Int = 0
    lateinit var appBarLayout: AppBarLayout

    // Filter options of this player. Two names for the same list are kept because the batting and
    // bowling fragments read them under different names.
    var ballTypesModel: ArrayList<FilterModel> = ArrayList()
    var playerMatchTypeModel: ArrayList<FilterModel> = ArrayList()
    var oversModel: ArrayList<FilterModel> = ArrayList()
    var pitchTypeFilters: ArrayList<FilterModel> = ArrayList()
    var teams: ArrayList<FilterModel> = ArrayList()
    /**
     * Each alias getter reads the live field. After getPlayerFilterData assigns a new list, the
     * alias returns that new list, not the one it returned earlier.
     */
    val E: ArrayList<FilterModel> get() = playerMatchTypeModel
    val I: ArrayList<FilterModel> get() = oversModel
    val ballTypeFilters: ArrayList<FilterModel> get() = ballTypesModel
    val matchInningFilters: ArrayList<FilterModel> get() = playerMatchTypeModel
    val overFilters: ArrayList<FilterModel> get() = oversModel
    val oversFilters: ArrayList<FilterModel> get() = oversModel
    val arrBallTypes: ArrayList<FilterModel> get() = ballTypesModel
    val arrMatchTypes: ArrayList<FilterModel> get() = playerMatchTypeModel
    val arrOvers: ArrayList<FilterModel> get() = oversModel
    val arrPitchTypes: ArrayList<FilterModel> get() = pitchTypeFilters
    val teamFilterList: ArrayList<FilterModel> get() = teams

    var isSample: Boolean = false
    private var playerId: Int = 0
    /**
     * Source of the visit, sent with the analytics event. It is an empty string when the extra is
     * missing.
     */
    private var proFromTag: String? = ""
    private var pagerAdapter: CommonPagerAdapter? = null
    /**
     * The count badge inside the filter item's action view. It stays null until the options menu
     * is built, so updateFilterCount does nothing before then.
     */
    private var filterCountView: TextView? = null
    /**
     * The tab most recently given data. The response handler fills this tab, so the user sees data
     * on the tab they are already on.
     */
    private var tabPosition = 0
    /**
     * Request code checked in onActivityResult, so only the filter screen's result is applied.
     */
    private val RC_FILTER = 502

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_insights)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appBarLayout = findViewById(R.id.app_bar_layout)
        // Becomes 0 when the extra is missing, and the request is still sent with that id.
        playerId = intent.getIntExtra("playerId", 0)
        playerInsights.playerId = playerId
        proFromTag = intent.getStringExtra("pro_from_tag") ?: ""
        isSample = intent.getBooleanExtra("isSample", false)
        findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = if (isSample) View.VISIBLE else View.GONE
        // The pager is set up before the request, so the adapter exists by the time the response
        // calls initFragment.
        setupViews()
        // When offline, the app bar collapses and a retry view is shown. Its click expands the bar
        // again and repeats the request.
        if (!Utils.isNetworkAvailable(this)) {
            appBarLayout.setExpanded(false)
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                appBarLayout.setExpanded(true)
                getPlayerFilterData()
            })
        } else {
            findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            getPlayerFilterData()
        }
        try {
            // Analytics errors are caught, so a logging failure does not stop the screen from
            // opening.
            FirebaseHelper.getInstance(this).logEvent("pro_player_insights_visit", "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupViews() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter!!.addFragment(BattingInsightsFragment(), getString(R.string.batting))
        pagerAdapter!!.addFragment(BowlingInsightsFragment(), getString(R.string.bowling))
        pagerAdapter!!.addFragment(ComparePlayerFragment(), getString(R.string.compare_insights_tab))
        // The limit equals the page count (3), so every page is kept alive and stays added. A page
        // the user has left can therefore still take data from initFragment.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(this)
        // The starting tab comes from the "position" extra and defaults to 0 (batting). It is also
        // the tab that initFragment fills once the data arrives.
        tabPosition = intent.getIntExtra("position", 0)
        viewPager.currentItem = tabPosition
    }

    /** Loads the player's name, photo and filter options, then gives the tabs their data. */
    fun getPlayerFilterData() {
        // The progress dialog is hidden first on every response path, including errors.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_player_filter_insight", NorviRex.apiClient.getPlayerFilterInsight(
            Utils.udid(this), NorviRex.getApp().accessToken, playerId
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                // On error the filter lists keep their previous contents and no tab is given data.
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@PlayerInsighsActivity, err.message)
                    return
                }
                // The Gson body is re-parsed as org.json so the opt* calls can give defaults for
                // missing keys. A cast or parse failure ends the callback silently, with the
                // progress already hidden.
                val data = try {
                    JSONObject((response!!.data as JsonObject).toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // Falls back to "player_name" when "name" is absent, and gives an empty string
                // when both keys are missing.
                playerInsights.name = data.optString("name", data.optString("player_name"))
                playerInsights.profilePhoto = data.optString("profile_photo")
                playerInsights.battingHand = data.optString("batting_hand")
                findViewById<TextView>(R.id.tvTitle).text = playerInsights.name
                if (!Utils.isEmptyString(playerInsights.profilePhoto)) {
                    Utils.setImageFromUrl(this@PlayerInsighsActivity, playerInsights.profilePhoto, findViewById<ImageView>(R.id.imgPlayer),
                        true, true, -1, false, null, "m", "user_profile/")
                }
                // Each list is replaced by a new object, and the alias getters above return the
                // new lists from now on.
                ballTypesModel = parseFilters(data.optJSONArray("ball_type"))
                playerMatchTypeModel = parseFilters(data.optJSONArray("match_inning"))
                oversModel = parseFilters(data.optJSONArray("overs"))
                pitchTypeFilters = parseFilters(data.optJSONArray("pitch_type"))
                teams = parseFilters(data.optJSONArray("teams"))
                // Only the remembered tab is filled here. The other tabs get data when they are
                // selected.
                initFragment(tabPosition)
            }
        })
    }

    /**
     * Turns a filter array into unselected FilterModel options. A null array, such as an absent
     * key, gives an empty list, and entries that are not objects are skipped. For example,
     * [{"id":"1","name":"T20"}, 5] gives one option with id "1" and name "T20". A missing id or
     * name becomes an empty string.
     */
    private fun parseFilters(array: JSONArray?): ArrayList<FilterModel> {
        val list = ArrayList<FilterModel>()
        if (array == null) return list
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            list.add(FilterModel(item.optString("id"), item.optString("name"), false))
        }
        return list
    }

    /** Passes the player and the current filter to the fragment of the given tab. */
    fun initFragment(position: Int) {
        // Remembered so that the response handler fills this same tab.
        tabPosition = position
        // Pro only when the current user's isPro equals 1. A null current user counts as not Pro.
        val isPro = NorviRex.getApp().currentUser?.isPro == 1
        val f = filterValue
        // With a null adapter, or a fragment not yet added, nothing is pushed. That tab is filled
        // on its next selection or on the next filter result.
        when (val fragment = pagerAdapter?.getFragment(position)) {
            is BattingInsightsFragment -> if (fragment.isAdded) fragment.setData(playerId, f?.teamIds, f?.tournamentIds, f?.ballTypes,
                f?.matchFormats, f?.overs, f?.years, isPro, f?.groundIds, f?.opponentTeamIds, f?.otherIds, f?.pitchTypeIds)
            is BowlingInsightsFragment -> if (fragment.isAdded) fragment.setData(playerId, f?.teamIds, f?.tournamentIds, f?.ballTypes,
                f?.matchFormats, f?.overs, f?.years, isPro, f?.groundIds, f?.opponentTeamIds, f?.otherIds, f?.pitchTypeIds)
            is ComparePlayerFragment -> if (fragment.isAdded) fragment.setData(playerInsights, f?.teamIds, f?.tournamentIds, f?.ballTypes,
                f?.matchFormats, f?.overs, f?.years, isPro, f?.groundIds, f?.opponentTeamIds, f?.otherIds, f?.pitchTypeIds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // The shared menu includes search, which this screen hides, so only the filter action is
        // visible.
        menu.findItem(R.id.action_search).isVisible = false
        val filter = menu.findItem(R.id.action_filter).actionView
        filterCountView = filter?.findViewById<TextView>(R.id.txtCount)
        // Applies any count that was set before the menu existed.
        updateFilterCount(filterCount)
        filter?.setOnClickListener { onFilterActivity() }
        return true
    }

    /** Only signed-in Pro users open the filter; everyone else goes to the plan screen. */
    fun onFilterActivity() {
        // The guest check comes first, so currentUser is read only for signed-in users.
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            val intent = Intent(this, FilterPlayerTeamActivity::class.java)
            intent.putExtra("playerId", playerId)
            intent.putExtra("teamId", 0)
            intent.putExtra(AppConstants.EXTRA_IS_INSIGHTS_FILTER, true)
            // The current filter goes along so the filter screen opens with it, and the edited
            // filter comes back under the same key.
            intent.putExtra("extra_filter_value", filterValue)
            startActivityForResult(intent, RC_FILTER)
        } else {
            val intent = Intent(this, ActivityChooseProPlan::class.java)
            intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
            intent.putExtra("is_skip_screen", true)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one for another request, leaves the current filter untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER && data != null) {
            // If the extra is missing, filterValue becomes null, which initFragment treats as no
            // filter.
            filterValue = data.getParcelableExtra("extra_filter_value")
            filterCount = data.getIntExtra("extra_filter_count", 0)
            updateFilterCount(filterCount)
            // Only the visible tab gets the new filter now. The other tabs pick it up when they
            // are selected.
            initFragment(findViewById<ViewPager>(R.id.viewPager).currentItem)
        }
    }

    fun updateFilterCount(count: Int) {
        val view = filterCountView ?: return
        // A count of 0 hides the badge. Any other value, for example 3, shows "3".
        view.visibility = if (count == 0) View.GONE else View.VISIBLE
        view.text = count.toString()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Keeps the pager in step with the tab, then fills that tab.
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        initFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Returns RESULT_OK to the caller whether or not a filter was used, then closes with the
        // slide transition.
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same tag that getPlayerFilterData passes to enqueue. The two strings must match
        // for the cancel to reach that request.
        ApiCallManager.cancelCall("get_player_filter_insight")
    }
}
