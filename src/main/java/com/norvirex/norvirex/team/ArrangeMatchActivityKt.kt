/*
 * Shows three tabs in a ViewPager: teams around the user, challenges received and challenges sent.
 * It also runs the filter flow for the first tab. Each tab's fragment is fetched from the adapter
 * once and cached in a field; setting a field back to null makes initFragment set that tab up
 * again. The filter icon first loads options through getGroundsByCity, then opens
 * AssociationFilterActivity. The result is turned into comma-joined id strings that are handed to
 * the TeamFragment. A showcase guide moves from the filter icon to the search action through
 * showcaseListener.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.norvirex.android.text.style.TypefaceSpan
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationFilterActivity
import com.norvirex.norvirex.login.TeamFragment
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import org.json.JSONException

class ArrangeMatchActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {
    internal var adapter: CommonPagerAdapter? = null

    /**
     * Each reference is null until initFragment first runs for its tab, and stays cached
     * afterwards. Nulling one is the only way to make initFragment set that fragment up again.
     */
    var teamsArround: TeamFragment? = null
    var challengesForYou: ChallengesListFragmentKt? = null
    var yourChallenges: ChallengesListFragmentKt? = null
    var searchTeamForArrangeMatchFragment: SearchTeamForArrangeMatchFragment? = null

    /**
     * Tab to open first, read from the "position" intent extra in setupViewPager; 0 when the extra
     * is missing.
     */
    internal var position = 0
    internal var tournamentId = 0
    /**
     * Number of checked items across the ground, ball type, overs and win-percentage lists.
     * onActivityResult rebuilds it, and onCreateOptionsMenu shows it on the filter badge.
     */
    private var filterCount = 0
    internal var txtViewCount: TextView? = null

    /**
     * Comma-joined ids of the checked options, or null when none is checked. initFragment passes
     * them to the TeamFragment.
     */
    private var ballTypeIds: String? = null
    private var oversIds: String? = null
    private var winPerIds: String? = null

    private var filterActionView: View? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    val RC_FILTER = 501
    var isQuiz = true
    /**
     * fetchGroundFilterData appends to these lists, and onActivityResult replaces them with the
     * lists the filter screen returns.
     */
    private var overs = ArrayList<FilterModel>()
    private var ballTypes = ArrayList<FilterModel>()
    private var winPer = ArrayList<FilterModel>()
    /**
     * Starts as "-1" and is replaced by the result of joinCheckedIds, which may be null, after the
     * first filter result.
     */
    private var groundIds: String? = "-1"
    /**
     * True only while tab 0 is selected. onCreateOptionsMenu uses it to choose between filter and
     * search on one side and refresh on the other.
     */
    internal var showFilter = true
    /**
     * Set in the ground-data callback as soon as the response carries a JSON object, even if every
     * list in it is empty.
     */
    private var filterOptionsLoaded = false

    /**
     * Routes clicks from the guide by view id. The language button re-shows the current step:
     * filter help when the target is the filter icon, or search help when it is the view of tab 1.
     * A click on the filter icon, or the Next button, moves on to search-team help on the
     * toolbar's search action. A click on the tab layout, or Skip, just closes the guide.
     */
    val showcaseListener = ShowcaseListener { id, view ->
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(this)
            hideShowCase()

            if (view.id == filterActionView!!.id) {
                showFilterHelp()
            } else {
                val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)
                if (view == tab!!.view)
                    showSearchTeamHelp(view)
            }
        } else if (id == findViewById<TabLayout>(R.id.tabLayout).id) {
            hideShowCase()
        } else if (filterActionView != null && id == filterActionView!!.id) {
            showSearchTeamHelp(findViewById<Toolbar>(R.id.toolbar).findViewById(R.id.action_search))
        } else if (id == com.norvirex.andhra.R.id.btnNext) {
            hideShowCase()
            showSearchTeamHelp(findViewById<Toolbar>(R.id.toolbar).findViewById(R.id.action_search))
        } else if (id == com.norvirex.andhra.R.id.btnSkip) {
            hideShowCase()
        }
    }

    companion object {
        @JvmField
        var filterGroundData = ArrayList<FilterModel>()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_team_selection)
        // The action bar must be set before the title, because the overridden setTitle only styles
        // the text when supportActionBar is non-null.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.menu_arrange_match)
        if (supportActionBar != null) {
            supportActionBar!!.elevation = 0f
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        setupViewPager()

        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_arrange_a_match, menu)
        // onCreateOptionsMenu runs again after each invalidateOptionsMenu, so the action view and
        // badge are looked up again every time. The current filterCount is then reapplied to the
        // new badge.
        filterActionView = menu.findItem(R.id.action_filter).getActionView()
        txtViewCount = filterActionView?.findViewById<View>(R.id.txtCount) as TextView
        updateFilterCount(filterCount)
        filterActionView?.setOnClickListener(View.OnClickListener {
            // Ground data lives in a companion list, while the other options belong to this
            // activity, so each activity fetches once and later taps open the filter screen
            // without a network call.
            if (filterOptionsLoaded) {
                onFilterActivity()
            } else {
                fetchGroundFilterData()
            }
        })

        val filter = menu.findItem(R.id.action_filter)
        val searchTeam = menu.findItem(R.id.action_search)
        val refresh = menu.findItem(R.id.action_refresh)

        // Filter and search appear only on tab 0, and refresh only on the two challenge tabs.
        filter.isVisible = showFilter
        searchTeam.isVisible = showFilter
        refresh.isVisible = !showFilter

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        else if (item.itemId == R.id.action_search) {
            val intent = Intent(this, SearchTeamForArrangeMatchFragment::class.java)
            intent.putExtra("position", 0)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        } else if (item.itemId == R.id.action_refresh) {
            // Clearing both challenge references makes initFragment call setFilterType again. Only
            // the visible tab is reloaded now; the other reloads when it is next selected.
            challengesForYou = null
            yourChallenges = null
            initFragment(findViewById<ViewPager>(R.id.pager).currentItem)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The tag "getGroundsByCity" used by fetchGroundFilterData is not in this list. That is why
     * its callback checks the lifecycle before opening the filter screen.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_team_profile")
        ApiCallManager.cancelCall("team_filter_data")
        ApiCallManager.cancelCall("acceptChallenge")
        ApiCallManager.cancelCall("arrangeMatch")
        ApiCallManager.cancelCall("rejectChallenge")

        super.onStop()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Positions here match the order of addFragment in setupViewPager: 0 teams, 1 received, 2
        // sent.
        findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
        initFragment(tab.position)

        invalidateOptionsMenu()
        // The invalidateOptionsMenu call after this assignment lets the rebuilt menu read the new
        // value.
        showFilter = tab.position == 0
        invalidateOptionsMenu()

        // A failure in analytics logging is printed and ignored, so switching tabs still
        // completes.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "challenge_for_a_match",
                *arrayOf("tabName", tab.text.toString().toUpperCase())
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The span covers the whole title, from 0 to its length, so the entire text uses the
            // Roboto Slab typeface.
            val string = SpannableString(title)
            string.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = string
            Utils.findTextViewTitle(string.toString(), supportActionBar, this)
        } else {
            // Used when no action bar has been set yet; the plain title is kept without the span.
            super.setTitle(title)
        }
    }

    //region Setup tabs
    fun setupViewPager() {

        if (intent != null && intent.hasExtra("position")) {
            val extras = intent.extras
            position = extras!!.getInt("position", 0)
        }

        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        adapter =
            CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        if (adapter != null) {
            // The order of these three calls fixes the tab positions that initFragment and
            // onTabSelected depend on.
            adapter!!.addFragment(TeamFragment(), getString(R.string.fr_teams_around_you))
        }
        if (adapter != null) {
            adapter!!.addFragment(
                ChallengesListFragmentKt(),
                getString(R.string.fr_challenges_received)
            )
        }
        if (adapter != null) {
            adapter!!.addFragment(
                ChallengesListFragmentKt(),
                getString(R.string.fr_challenges_sent)
            )
        }

        val pager = findViewById<ViewPager>(R.id.pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // A limit equal to the page count (3) keeps every page alive. The fragments cached by
        // initFragment therefore stay the ones the pager shows.
        pager.offscreenPageLimit = adapter!!.count

        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)

        // The starting tab is selected 500 ms later on this thread's looper. When position is not
        // the tab already selected, setting currentItem also fires onTabSelected through the
        // TabLayout link. The null checks in initFragment make that second call do nothing.
        Handler().postDelayed({
            findViewById<ViewPager>(R.id.pager).currentItem = position
            initFragment(position)
        }, 500)
    }
    //endregion

    fun initFragment(position: Int) {
        // Positions other than 0, 1 and 2 do nothing. Each case runs only while its reference is
        // null, so repeated calls for the same tab are cheap.
        when (position) {
            0 -> {
                if (teamsArround == null) {
                    // The current filter strings are applied only here. onActivityResult nulls
                    // teamsArround so new filters pass through this branch.
                    teamsArround = adapter!!.getFragment(position) as TeamFragment?
                    teamsArround?.setTeamsAroundYou(
                        true,
                        groundIds,
                        ballTypeIds,
                        oversIds,
                        winPerIds
                    )
                }
            }
            // Tab 1, titled as challenges received, gets false; tab 2, challenges sent, gets true.
            1 -> if (challengesForYou == null) {
                challengesForYou =
                    adapter!!.getFragment(position) as ChallengesListFragmentKt?
                challengesForYou?.setFilterType(false)
            }

            2 -> if (yourChallenges == null) {
                yourChallenges = adapter!!.getFragment(position) as ChallengesListFragmentKt?
                yourChallenges?.setFilterType(true)
            }
        }
    }

    fun hideShowCase() {
        if (showcaseViewBuilder != null)
            showcaseViewBuilder!!.hide()
    }

    fun showFilterHelp() {
        try {
            // Returns silently until the options menu has created the filter action view.
            if (filterActionView == null)
                return

            // Any open guide is hidden before a new builder replaces it, so only one overlay is
            // shown at a time.
            if (showcaseViewBuilder != null)
                showcaseViewBuilder!!.hide()
            showcaseViewBuilder = ShowcaseViewBuilder(this, filterActionView!!)
            showcaseViewBuilder!!.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, R.string.similar_team_help_title))
                .setDescription(Utils.getLocaleString(this, R.string.similar_team_help))
                .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(filterActionView!!.id, showcaseListener)
                .hasNextButton(true)
                .hasSkipButton(true)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            showcaseViewBuilder!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Last step of the guide. It has no Next or Skip buttons and closes on a touch outside; a null
     * target is ignored.
     */
    fun showSearchTeamHelp(view: View?) {


        if (view == null)
            return

        try {

            if (showcaseViewBuilder != null)
                showcaseViewBuilder!!.hide()
            showcaseViewBuilder = ShowcaseViewBuilder(this@ArrangeMatchActivityKt, view)
            showcaseViewBuilder!!.setShowcaseShape(1)
                .setTitle(
                    Utils.getLocaleString(
                        this@ArrangeMatchActivityKt,
                        R.string.find_teams_help_title
                    )
                )
                .setDescription(
                    Utils.getLocaleString(
                        this@ArrangeMatchActivityKt,
                        R.string.find_teams_help
                    )
                )
                .setLanguage(
                    Utils.getLocaleString(
                        this@ArrangeMatchActivityKt,
                        R.string.guide_language
                    )
                )
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTouchOutside(true)
                .setShowcaseMargin(Utils.convertDp2Pixels(this@ArrangeMatchActivityKt, 4))
            showcaseViewBuilder!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    fun updateFilterCount(count: Int) {
        // Before the menu exists this does nothing. onCreateOptionsMenu later applies filterCount
        // to the new badge.
        if (txtViewCount != null) {
            runOnUiThread {
                // A count of 0 hides the badge rather than showing "0".
                if (count == 0) {
                    txtViewCount!!.visibility = View.GONE
                } else {
                    txtViewCount!!.visibility = View.VISIBLE
                    txtViewCount!!.text = count.toString()
                }
            }
        }
    }

    fun onFilterActivity() {
        val intent = Intent(this, AssociationFilterActivity::class.java)
        // The lists are passed with their isCheck flags, so the filter screen opens with the
        // previous choices. Ground options are not put in the intent; onActivityResult reads their
        // checked state back from the shared filterGroundData.
        intent.putExtra("ball_type", ballTypes)
        intent.putExtra("overs", overs)
        intent.putExtra("winPer", winPer)
        intent.putExtra("isArrangeMatch", true)
        startActivityForResult(intent, RC_FILTER)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    // Joins the ids of checked items with commas and adds each checked item to filterCount
    fun joinCheckedIds(dta: ArrayList<FilterModel>?): String? {
        // Stays null when the list is null, empty or has nothing checked. For example, checked
        // items with ids "5" and "9" and one unchecked item give "5,9" and add 2 to filterCount.
        // Callers must reset filterCount first.
        var id: String? = null
        if (dta != null && dta.size > 0) {
            for (data in dta) {
                if (data.isCheck) {
                    filterCount++
                    id = if (Utils.isEmptyString(id))
                        data.id
                    else
                        "${id},${data.id}"
                }
            }
        }
        return id
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code RC_FILTER and non-null data changes anything; a
        // cancelled filter screen keeps the old filters.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RC_FILTER -> {
                    data?.let {
                        // Reset before the four joinCheckedIds calls, because each of them adds
                        // its checked items to this count.
                        filterCount = 0
                        ballTypes = data.getParcelableArrayListExtra("ball_type")!!
                        overs = data.getParcelableArrayListExtra("overs")!!
                        winPer = data.getParcelableArrayListExtra("winPer")!!

                        // Grounds come from the shared companion list, while the other three come
                        // from the returned extras.
                        groundIds =
                            joinCheckedIds(filterGroundData)
                        ballTypeIds = joinCheckedIds(ballTypes)
                        oversIds = joinCheckedIds(overs)
                        winPerIds = joinCheckedIds(winPer)

                        if (filterCount > 0)
                            updateFilterCount(filterCount)
                        else
                            updateFilterCount(0)

                        // Rebuilding the menu redraws the badge from the new filterCount.
                        invalidateOptionsMenu()
                        // New filters reach the teams list only if tab 0 is current now. Otherwise
                        // they apply when tab 0 is next selected.
                        teamsArround = null
                        initFragment(findViewById<ViewPager>(R.id.pager).currentItem)
                    }
                }
            }
        }
    }

    fun fetchGroundFilterData() {
        // With no signed-in user this returns without a request, so the filter tap has no visible
        // effect.
        if (NorviRex.getApp().currentUser == null) return

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getGroundsByCity", NorviRex.apiClient.getGroundsByCity(
                Utils.udid(this),
                NorviRex.getApp().accessToken, NorviRex.getApp().currentUser!!.cityId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The progress dialog is hidden first, before the error, JSON or lifecycle
                    // branches, so it is closed on every response.
                    Utils.hideProgress(dialog)
                    err?.let {
                        Logger.d("err $it")
                        CommonUtilsKt.showBottomErrorBar(this@ArrangeMatchActivityKt, it.message)
                        return
                    }

                    try {
                        val data = response!!.jsonObject
                        Logger.d("onApiResponse:$data")
                        if (data != null) {
                            filterOptionsLoaded = true
                            val groundsData = data.optJSONArray("grounds_data")
                            if (filterGroundData.isEmpty() && groundsData != null && groundsData.length() > 0) {
                                for (i in 0 until groundsData.length()) {
                                    val temp = FilterModel()
                                    temp.id = groundsData.optJSONObject(i).optString("id")
                                    temp.name = groundsData.optJSONObject(i).optString("name")
                                    temp.isCheck = false
                                    // The grounds list is shared through the companion object,
                                    // while ballTypes, overs and winPer belong to this instance.
                                    // All of them are appended to and never cleared here, so
                                    // grounds are added only while the shared list is empty and
                                    // each activity fetches once.
                                    filterGroundData.add(temp)
                                }
                            }
                            val ballType = data.optJSONArray("ball_types")
                            if (ballType != null && ballType.length() > 0) {
                                for (i in 0 until ballType.length()) {
                                    val temp = FilterModel()
                                    // Ball types arrive as plain strings, so the same string
                                    // serves as both id and name.
                                    temp.id = ballType.optString(i)
                                    temp.name = ballType.optString(i)
                                    temp.isCheck = false
                                    ballTypes.add(temp)
                                }
                            }
                            val over = data.optJSONArray("overs")
                            if (over != null && over.length() > 0) {
                                for (i in 0 until over.length()) {
                                    val temp = FilterModel()
                                    // The id joins the two bounds with a dash; for example,
                                    // min_over 10 and max_over 20 give "10-20". A missing key
                                    // reads as an empty string, so the result can be "-".
                                    temp.id = over.optJSONObject(i)
                                        .optString("min_over") + "-" + over.optJSONObject(i)
                                        .optString("max_over")
                                    temp.name = over.optJSONObject(i).optString("text")
                                    temp.isCheck = false
                                    overs.add(temp)
                                }
                            }

                            val winper = data.optJSONArray("win_per")
                            if (winper != null && winper.length() > 0) {
                                for (i in 0 until winper.length()) {
                                    val temp = FilterModel()
                                    // The id comes from "per" and the label from "text".
                                    temp.id = winper.optJSONObject(i).optString("per")
                                    temp.name = winper.optJSONObject(i).optString("text")
                                    temp.isCheck = false
                                    winPer.add(temp)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // The filter screen opens even after a JSONException, using whatever lists
                    // were filled so far. It does not open when err is set, because that branch
                    // returns first. Nor does it open once the activity has stopped.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                        onFilterActivity()
                }
            })
    }
}
