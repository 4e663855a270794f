/*
 * Shows a tabbed filter screen for match, tournament, looking-for and ecosystem listings and
 * returns the chosen filter to the caller. onCreate reads filterType and the incoming FilterValue
 * from the intent and starts one of four network requests. Each response handler parses JSON
 * arrays into the FilterModel lists held as fields, pre-checks items whose ids already appear in
 * filterValue's comma-separated strings, and then calls setupTabs to build one
 * FilterCommonFragment page per list. resetFilter clears selections through those pages, and
 * applyFilterValues reads each item's isCheck to write comma-joined ids back into filterValue and
 * count the selections. Apply returns filterValue and filterCount with RESULT_OK, while back and
 * up finish without setting a result.
 */
package com.norvirex.norvirex.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

/**
 * Acts as its own tab-selection and click listener, so the tab strip, pager and the apply and
 * reset buttons all route back into this activity.
 */
class FilterCommonActivity : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {
    /**
     * Decides which request onCreate starts and which branch setupTabs takes, by exact string
     * comparison. A value matching none of the six checked in onCreate starts no request, so
     * setupTabs is never reached.
     */
    var filterType: String? = null
    /**
     * Taken from the "ecosystemId" extra; getInt yields 0 when that extra is absent. Only
     * getEcosystemFilterData sends it.
     */
    private var ecosystemId: Int? = 0
    /**
     * Stays null until a response handler reaches setupTabs, so resetFilter's null check makes a
     * reset before data arrives a no-op.
     */
    private var pagerAdapter: CommonPagerAdapter? = null
    var isBadgeFilter: Boolean = false
    /**
     * The caller's current filter. Its comma-separated id strings decide which parsed items start
     * checked, and applyFilterValues overwrites them. If the extra is missing it stays null: every
     * ?. assignment is skipped, and null is sent back on apply.
     */
    var filterValue: FilterValue? = null
    /**
     * Total of checked items across the lists. applyFilterValues rebuilds it from zero through
     * getSelectedIds, and it is returned as "extra_filter_count".
     */
    var filterCount = 0

    /**
     * One list per filter dimension, each backing at most one tab. The parsers append to these
     * lists, setupTabs passes them to FilterCommonFragment.newInstance, and applyFilterValues
     * later reads isCheck from these same lists.
     */
    var locations: ArrayList<FilterModel> = ArrayList()
    var ballType: ArrayList<FilterModel> = ArrayList()
    var status: ArrayList<FilterModel> = ArrayList()
    var category: ArrayList<FilterModel> = ArrayList()
    var matchTypes: ArrayList<FilterModel> = ArrayList()
    var teamsList: ArrayList<FilterModel> = ArrayList()
    var tournamentList: ArrayList<FilterModel> = ArrayList()
    var othersList: ArrayList<FilterModel> = ArrayList()
    var lookingTypeList: ArrayList<FilterModel> = ArrayList()


    /**
     * Wires up the toolbar, buttons and tab layout, then dispatches on filterType to a single
     * request. Tabs are built only when that request's response arrives, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matches)
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("activity_title")
        var layoutNoInternet = findViewById<View>(R.id.layoutNoInternet)

        // Hidden at start; the network check below may load the no-connection view into it.
        layoutNoInternet!!.visibility = View.GONE
        // The double-bang on extras throws if the activity was started with no extras at all, so
        // callers must always send at least filterType.
        filterType = intent.extras!!.getString("filterType")
        if (intent.hasExtra("isBadgesFilter")) {
            isBadgeFilter = intent.extras!!.getBoolean("isBadgesFilter")
        }
        // getParcelable returns null when "extra_filter_value" is absent, which leaves filterValue
        // null for the whole session.
        filterValue = intent.extras!!.getParcelable("extra_filter_value")
        ecosystemId = intent.extras!!.getInt("ecosystemId")
        var tabLayoutMatches = findViewById<TabLayout>(R.id.tabLayoutMatches)
        tabLayoutMatches!!.tabGravity = TabLayout.GRAVITY_FILL
        // With no network the no-connection view is loaded, but the dispatch below still issues
        // its request.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab)
        }
        var btnApplyFilter = findViewById<Button>(R.id.btnApplyFilter)
        var btnResetFilter = findViewById<Button>(R.id.btnResetFilter)
        var layReset = findViewById<RelativeLayout>(R.id.layReset)
        // Both the reset button and its surrounding layout are routed to resetFilter in onClick,
        // so tapping either area clears selections.
        btnApplyFilter!!.visibility = View.VISIBLE
        btnApplyFilter.setOnClickListener(this)
        btnResetFilter!!.text = getString(R.string.reset_all)
        layReset!!.visibility = View.VISIBLE
        btnResetFilter.setOnClickListener(this)
        layReset.setOnClickListener(this)
        // The two tournament modes share one request and differ only in the filter string, passing
        // null for ALL_TOURNAMENT. MY_MATCHES sends type id 0 while ALL_MATCHES sends -1. These
        // values go to the API unchanged.
        if (filterType.equals("MY_TOURNAMENTS")) {
            getTournamentFilters(-1, "mytournaments")
        } else if (filterType.equals("ALL_TOURNAMENT")) {
            getTournamentFilters(-1, null)
        } else if (filterType.equals("MY_MATCHES")) {
            getMatchFilters(0, "mymatches")
        } else if (filterType.equals("ALL_MATCHES")) {
            getMatchFilters(-1, null)
        } else if (filterType.equals("LOOKING_FOR")) {
            getLookingForFilterCities()
        } else if (filterType.equals("ECOSYSTEM")) {
            getEcosystemFilterData()
        }
    }

    /**
     * Called from every response handler once the lists are filled, and creates a fresh adapter on
     * each call. Each page's bundle position is pagerAdapter.count read just before the add, so it
     * equals the index the page lands at. Example: ALL_MATCHES with an empty tournamentList and
     * three teams gives STATUS 0, TEAMS 1, BALL_TYPE 2, MATCH_TYPE 3.
     */
    fun setupTabs() {

        val tabLayoutMatches = findViewById<TabLayout>(R.id.tabLayoutMatches)
        // Read from the tab layout before any pages exist, then handed to CommonPagerAdapter.
        val tabCount = tabLayoutMatches!!.tabCount
        pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabCount)

        if (filterType.equals("MY_MATCHES") || filterType.equals("ALL_MATCHES")) {
            // For the match modes, tournaments and teams get a tab only when the response supplied
            // entries.
            if (tournamentList.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(tournamentList), createBundle(FilterTabType.TOURNAMENT, pagerAdapter!!.count), getString(R.string.title_tournament))
            }

            // Only ALL_MATCHES gets a status tab, built single-select. This matches
            // applyFilterValues, which leaves statusIds untouched for MY_MATCHES.
            if (filterType.equals("ALL_MATCHES")) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(status), createMultiSelectBundle(FilterTabType.STATUS, pagerAdapter!!.count, false), getString(R.string.tab_title_status))
            }

            if (teamsList.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(teamsList), createBundle(FilterTabType.TEAMS, pagerAdapter!!.count), getString(R.string.title_teams))
            }

            // build-time flag comparison, never true in this build
            if ("1".equals("0", ignoreCase = true)) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(locations), createBundle(FilterTabType.LOCATION, pagerAdapter!!.count), getString(R.string.location))
            }

            // Ball type and match type pages are always added for the match modes, even when their
            // lists are empty.
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(ballType), createBundle(FilterTabType.BALL_TYPE, pagerAdapter!!.count), getString(R.string.tab_ball_type))
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(matchTypes), createBundle(FilterTabType.MATCH_TYPE, pagerAdapter!!.count), getString(R.string.match_type))

            // MY_MATCHES gets the OTHERS page instead of status, so its page order ends with
            // othersList.
            if (filterType.equals("MY_MATCHES")) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(othersList), createBundle(FilterTabType.OTHERS, pagerAdapter!!.count), getString(R.string.other_ball_small))
            }
        } else if (filterType.equals("LOOKING_FOR")) {
            // LOOKING_FOR always builds three pages. The type page shows lookingTypeList but is
            // tagged FilterTabType.OTHERS with single selection.
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(locations), createBundle(FilterTabType.LOCATION, pagerAdapter!!.count), getString(R.string.location))
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(lookingTypeList), createMultiSelectBundle(FilterTabType.OTHERS, pagerAdapter!!.count, false), getString(R.string.type))
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(ballType), createBundle(FilterTabType.BALL_TYPE, pagerAdapter!!.count), getString(R.string.tab_ball_type))
        } else if (filterType.equals("ECOSYSTEM")) {
            // ECOSYSTEM adds each of its four pages only when the matching list is non-empty, so
            // an empty response yields an empty pager.
            if (tournamentList.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(tournamentList), createBundle(FilterTabType.TOURNAMENT, pagerAdapter!!.count), getString(R.string.title_tournament))
            }

            if (locations.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(locations), createBundle(FilterTabType.LOCATION, pagerAdapter!!.count), getString(R.string.location))
            }

            if (matchTypes.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(matchTypes), createBundle(FilterTabType.MATCH_TYPE, pagerAdapter!!.count), getString(R.string.match_type))
            }

            if (ballType.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(ballType), createBundle(FilterTabType.BALL_TYPE, pagerAdapter!!.count), getString(R.string.tab_ball_type))
            }
        } else {
            // Reached for MY_TOURNAMENTS and ALL_TOURNAMENT. Location and ball type are always
            // added. The category page is missing for MY_TOURNAMENTS because
            // parseTournamentCategories adds nothing in that mode.
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(locations), createBundle(FilterTabType.LOCATION, pagerAdapter!!.count), getString(R.string.location))
            pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(ballType), createBundle(FilterTabType.BALL_TYPE, pagerAdapter!!.count), getString(R.string.tab_ball_type))
            if (matchTypes.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(matchTypes), createBundle(FilterTabType.MATCH_TYPE, pagerAdapter!!.count), getString(R.string.match_type))
            }
            if (status.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(status), createBundle(FilterTabType.STATUS, pagerAdapter!!.count), getString(R.string.tab_title_status))
            }
            if (category.size > 0) {
                pagerAdapter!!.addFragmentWithBundle(FilterCommonFragment.newInstance(category), createBundle(FilterTabType.CATEGORY, pagerAdapter!!.count), getString(R.string.tab_category))
            }
        }
        val pagerMatches = findViewById<ViewPager>(R.id.pagerMatches)
        // An off-screen limit equal to the page count keeps every page's fragment alive when it
        // scrolls away, so selections survive swiping and resetFilter can reach every page.
        pagerMatches!!.offscreenPageLimit = pagerAdapter!!.count
        tabLayoutMatches.setupWithViewPager(pagerMatches)
        pagerMatches.adapter = pagerAdapter
        // Keeps tab and pager in step both ways: swipes move the tab indicator here, and tab taps
        // move the pager through onTabSelected.
        pagerMatches.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches))
        tabLayoutMatches.addOnTabSelectedListener(this)
    }

    /**
     * The "filterType" key here carries a FilterTabType, not the activity's filterType string.
     * "position" is the page index computed in setupTabs.
     */
    fun createBundle(tabType: FilterTabType, position: Int): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("filterType", tabType)
        bundle.putInt("position", position)
        return bundle
    }

    /**
     * Same as createBundle plus the selection-mode flag; both callers in setupTabs pass false,
     * making those pages single-select.
     */
    fun createMultiSelectBundle(tabType: FilterTabType, position: Int, isMultipleSelection: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("filterType", tabType)
        bundle.putInt("position", position)
        bundle.putBoolean("extra_is_multiple_selection", isMultipleSelection)
        return bundle
    }

    /**
     * Both menu actions are inflated but hidden, so reset and apply are reachable only through the
     * on-screen buttons.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_filter, menu)
        val itemReset = menu.findItem(R.id.action_reset)
        val itemFilter = menu.findItem(R.id.action_filter)
        itemFilter.isVisible = false
        itemReset.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle item selection
        when (item.itemId) {
            // onBackPressed finishes the activity, yet control still falls through to super and
            // its return value is used.
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_reset -> {
                resetFilter()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and any unapplied
     * selection changes are dropped. The reverse animation matches the apply path.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Pushes tab taps into the pager; the reverse direction is handled by the page-change listener
     * added in setupTabs.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.pagerMatches)!!.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}


    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApplyFilter -> {
                // Must run before the result intent is built, so filterValue and filterCount hold
                // the current selections when they are put into the extras.
                applyFilterValues()
                Utils.hideSoftKeyboard(this)
                val returnIntent = Intent()
                returnIntent.putExtra("extra_filter_value", filterValue)
                returnIntent.putExtra("extra_filter_count", filterCount)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }
            R.id.btnResetFilter, R.id.layReset -> {
                resetFilter()
            }
        }
    }

    /**
     * Visits every pager page and asks each created fragment to deselect everything. Pages whose
     * fragment or filterAdapter is null are skipped. Nothing is sent back until apply is pressed.
     */
    fun resetFilter() {
        if (pagerAdapter != null) {
            for (index in 0 until pagerAdapter!!.count) {
                val fragment = pagerAdapter!!.getFragment(index) as FilterCommonFragment?
                if (fragment?.filterAdapter != null) {
                    fragment.deselectAll()
                }
            }
        }
    }

    /**
     * Each list is turned into a comma-joined id string, or null when nothing in it is checked,
     * and that value replaces the previous one. filterCount must be zeroed first because
     * getSelectedIds adds to it. Example: two checked cities plus one ball type gives filterCount
     * 3.
     */
    fun applyFilterValues() {
        filterCount = 0
        filterValue?.cityIds = getSelectedIds(locations)
        // For MY_MATCHES the incoming statusIds survive unchanged, and status items are not
        // counted.
        if (!filterType.equals("MY_MATCHES")) {
            filterValue?.statusIds = getSelectedIds(status)
        }
        filterValue?.ballTypes = getSelectedIds(ballType)
        filterValue?.tournamentCategories = getSelectedIds(category)
        filterValue?.tournamentIds = getSelectedIds(tournamentList)
        filterValue?.teamIds = getSelectedIds(teamsList)
        filterValue?.otherIds = getSelectedIds(othersList)
        // lookingTypeList feeds both the id and the label strings. Only the id pass adds to
        // filterCount, so each selected type counts once.
        filterValue?.lookingTypeId = getSelectedIds(lookingTypeList)
        filterValue?.lookingTypeName = getSelectedNames(lookingTypeList)
        filterValue?.matchFormats = getSelectedIds(matchTypes)
    }

    /**
     * Walks the list in order and, as a side effect, increments filterCount once per checked item.
     * While Utils.isEmptyString reports the accumulator empty, the id replaces it; otherwise it is
     * appended after a comma. Example: ids 3✓, 7, 9✓ gives "3,9" and adds 2 to filterCount. A null
     * list, an empty list or no checks returns null.
     */
    fun getSelectedIds(arrayList: ArrayList<FilterModel>?): String? {
        var selectedIds: String? = null
        if (arrayList != null && arrayList.size > 0) {
            for (selectedItem: FilterModel in arrayList) {
                if (selectedItem.isCheck) {
                    filterCount++
                    selectedIds = if (Utils.isEmptyString(selectedIds)) {
                        selectedItem.id
                    } else {
                        "$selectedIds,${selectedItem.id}"
                    }
                }
            }
            Logger.d("IDS $selectedIds")
        }
        return selectedIds
    }

    /**
     * Builds the same comma-joined string as getSelectedIds but from labelValue, and leaves
     * filterCount alone.
     */
    fun getSelectedNames(arrayList: ArrayList<FilterModel>?): String? {
        var selectedNames: String? = null
        if (arrayList != null && arrayList.size > 0) {
            for (selectedItem: FilterModel in arrayList) {
                if (selectedItem.isCheck) {
                    selectedNames = if (Utils.isEmptyString(selectedNames)) {
                        selectedItem.labelValue
                    } else {
                        "$selectedNames,${selectedItem.labelValue}"
                    }
                }
            }
            Logger.d("NAMES $selectedNames")
        }
        return selectedNames
    }

    /**
     * Reaches into the tab layout's view tree: its first child is cast to the tab strip, and the
     * index-th tab's second child to its TextView. It then draws the active or normal indicator
     * drawable below the text with 2dp padding. Any exception from a different layout is
     * swallowed, leaving the tab unchanged.
     */
    fun setActiveTab(index: Int, isActive: Boolean) {
        try {
            val tabLayoutMatches = findViewById<TabLayout>(R.id.tabLayoutMatches)
            val vg = tabLayoutMatches!!.getChildAt(0) as LinearLayout
            val tv = (vg.getChildAt(index) as LinearLayout).getChildAt(1) as TextView
            if (isActive) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab)
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab)
            }
            tv.compoundDrawablePadding = Utils.convertDp2Pixels(this, 2)
        } catch (e: Exception) {
        }
    }

    fun getCurrentItem(): Int {
        return findViewById<ViewPager>(R.id.pagerMatches)!!.currentItem
    }

    /**
     * Sorts by name, then moves checked items to the front while keeping each group in name order.
     * Example: Agra✓, Bhopal, Delhi, Pune✓ becomes Agra, Pune, Bhopal, Delhi. The list is
     * rewritten in place and the same instance is returned, so the callers' reassignments keep the
     * object unchanged.
     */
    fun getFinalSortedData(list: ArrayList<FilterModel>): ArrayList<FilterModel> {
        if (list.size > 0) {
            getSortedList(list)
            val tempList = ArrayList<FilterModel>()
            // Walks backwards so removeAt does not shift indices still to be visited. This leaves
            // the pulled items in reverse order, which the second sort then corrects.
            var i = list.size - 1
            while (i >= 0) {
                if (list[i]!!.isCheck) {
                    tempList.add(list[i])
                    list.removeAt(i)
                }
                i--
            }
            getSortedList(tempList)
            tempList.addAll(list)
            list.clear()
            list.addAll(tempList)
        }
        return list
    }


    /**
     * Sorts in place, ignoring case, so "agra" and "Agra" compare equal and keep their relative
     * order.
     */
    fun getSortedList(modelArrayList: ArrayList<FilterModel>): ArrayList<FilterModel> {
        modelArrayList.sortWith(Comparator { lhb, rhb -> lhb.name.compareTo(rhb.name, ignoreCase = true) })
        return modelArrayList
    }

    /**
     * The filterType parameter shadows the field and is only sent to the API; setupTabs in the
     * callback still reads the field. These lists are not cleared here, so a second call appends
     * to earlier entries.
     */
    fun getTournamentFilters(type: Int, filterType: String?) {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getTournamentFilterData(Utils.udid(this), NorviRex.getApp().accessToken, type, filterType, if ("1".equals("1", ignoreCase = true)) NorviRex.getApp().yourAppConfig.childAssociationIds else null)
        ApiCallManager.enqueue("player_filter_data", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is dismissed first on both paths, so an error never leaves
                // it on screen.
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("onApiResponse: $jsonObject")

                        // A null body skips parsing, but setupTabs still runs and builds the pages
                        // the tournament branch always adds, over the empty lists.
                        if (jsonObject != null) {
                            val arrayBallType = jsonObject.optJSONArray("ball_type")
                            parseBallTypes(arrayBallType)

                            val arrayStatus = jsonObject.optJSONArray("status")
                            parseStatus(arrayStatus)

                            val arrayLocations = jsonObject.optJSONArray("cities")
                            parseCities(arrayLocations)

                            //filter for tournament
                            val arrayTournamentCategory = jsonObject.optJSONArray("tournament_category")
                            parseTournamentCategories(arrayTournamentCategory)

                            val arrayInning = jsonObject.optJSONArray("inning")
                            parseInnings(arrayInning)
                        }
                        // Runs only if parsing completes. A JSONException escaping to the catch
                        // below skips it, and the screen then has no pages.
                        setupTabs()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })

    }

    /**
     * Entries are plain strings, so id and name are the same text. In MY_TOURNAMENTS mode nothing
     * is added, which keeps the category tab out of setupTabs.
     */
    fun parseTournamentCategories(arrayTournamentCategory: JSONArray?) {
        if (arrayTournamentCategory != null) {
            for (i in 0 until arrayTournamentCategory.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = arrayTournamentCategory.getString(i)
                    filterModel.name = arrayTournamentCategory.getString(i)
                    filterModel.isCheck = false

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (!filterType.equals("MY_TOURNAMENTS", ignoreCase = true)) {
                    val selectedCategories = filterValue?.tournamentCategories
                    val ids = selectedCategories ?: ""
                    if (!Utils.isEmptyString(selectedCategories)) {
                        // Matching is by exact element, with no trimming. Example: saved "A, B"
                        // splits into "A" and " B", so a category "B" would not be pre-checked.
                        val categoryArray = ids.split(",")
                        if (categoryArray.contains(filterModel.id)) {
                            filterModel.isCheck = true
                        }
                    }
                    category.add(filterModel)
                }
            }
        }
    }

    /**
     * Every entry is appended, checked when its status_id appears in filterValue.statusIds. Unlike
     * the other parsers, the list is left in server order.
     */
    fun parseStatus(arrayStatus: JSONArray?) {
        if (arrayStatus != null) {
            for (i in 0 until arrayStatus.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = arrayStatus.getJSONObject(i).optString("status_id")
                    filterModel.name = arrayStatus.getJSONObject(i).optString("type")
                    filterModel.isCheck = false

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Logger.d("Status ID ${filterValue?.statusIds}")

                val statusIds = filterValue?.statusIds
                val ids = statusIds ?: ""
                if (!Utils.isEmptyString(statusIds)) {
                    val selectedStatusIds = ids.split(",")
                    if (selectedStatusIds.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }

                status.add(filterModel)
            }
        }
    }

    /**
     * Entries are plain strings used as both id and name. The model is added before its check flag
     * is set, which still works because the list holds that same object.
     */
    fun parseBallTypes(arrayBallType: JSONArray?) {
        if (arrayBallType != null) {
            for (i in 0 until arrayBallType.length()) {
                val filterModel = FilterModel()
                filterModel.id = arrayBallType.optString(i)
                filterModel.name = arrayBallType.optString(i)
                ballType.add(filterModel)

                val ballTypesValue = filterValue?.ballTypes
                if (!Utils.isEmptyString(ballTypesValue)) {
                    val selectedBallTypes = ballTypesValue.orEmpty().split(",")
                    if (selectedBallTypes.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }
            }
        }
    }

    /**
     * Maps city_id and city_name, pre-checks the saved cityIds, then reorders so the selected
     * cities appear first. Also used for the "city" and "locations" arrays of the other requests.
     */
    fun parseCities(citiesJson: JSONArray?) {
        if (citiesJson != null && citiesJson.length() > 0) {
            for (i in 0 until citiesJson.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = citiesJson.getJSONObject(i).optString("city_id")
                    filterModel.name = citiesJson.getJSONObject(i).optString("city_name")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val selectedCityIds = filterValue?.cityIds
                if (!Utils.isEmptyString(selectedCityIds)) {
                    val arr = selectedCityIds.orEmpty().split(",")

                    if (arr.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }

                locations.add(filterModel)
            }
            locations = getFinalSortedData(locations)
        }
    }

    /**
     * Inning types become the match-type list, and their selection is stored in and restored from
     * matchFormats.
     */
    fun parseInnings(arrayInning: JSONArray?) {
        if (arrayInning != null) {
            for (i in 0 until arrayInning.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = arrayInning.getJSONObject(i).optString("inning_type_id")
                    filterModel.name = arrayInning.getJSONObject(i).optString("inning_type")
                    filterModel.isCheck = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val selectedInningIds = filterValue?.matchFormats
                if (!Utils.isEmptyString(selectedInningIds)) {
                    val selectedStatusIds = selectedInningIds.orEmpty().split(",")

                    if (selectedStatusIds.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }

                matchTypes.add(filterModel)
            }
        }
    }

    /**
     * Guest users send a null access token. Every list is cleared before parsing, so repeated
     * responses do not duplicate entries. Match status is parsed inline from "match_status" rather
     * than through parseStatus.
     */
    fun getMatchFilters(filterTypeID: Int, filterType: String?) {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("upload_media",
                NorviRex.apiClient.getMatchesFilterData(Utils.udid(this), if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().accessToken, filterTypeID, filterType, NorviRex.getApp().yourAppConfig.childAssociationIds, 0), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("onApiResponse: $jsonObject")

                        if (jsonObject != null) {
                            matchTypes.clear()
                            ballType.clear()
                            status.clear()
                            locations.clear()
                            tournamentList.clear()
                            othersList.clear()
                            teamsList.clear()
                            category.clear()

                            val arrayLocations = jsonObject.optJSONArray("cities")
                            parseCities(arrayLocations)

                            val arrayTeams = jsonObject.optJSONArray("teams")
                            parseTeams(arrayTeams)

                            val arrayBallType = jsonObject.optJSONArray("ball_type")
                            parseBallTypes(arrayBallType)

                            val arrayInning = jsonObject.optJSONArray("inning")
                            parseInnings(arrayInning)

                            val arrayTournament = jsonObject.optJSONArray("tournaments")
                            parseTournaments(arrayTournament)

                            val arrayOthers = jsonObject.optJSONArray("other")
                            parseOthers(arrayOthers)

                            val arrayStatus = jsonObject.optJSONArray("match_status")
                            if (arrayStatus != null && arrayStatus.length() > 0) {
                                for (i in 0 until arrayStatus.length()) {
                                    val objStatus = arrayStatus.optJSONObject(i)

                                    val filterModel = FilterModel()
                                    try {
                                        filterModel.name = objStatus.optString("match_status_name")
                                        filterModel.id = objStatus.optString("match_status_id")
                                        // The server's is_selected default applies only when no
                                        // status was saved. Example: with statusIds null, an entry
                                        // with is_selected 1 starts checked; with statusIds "4",
                                        // only id 4 is checked and is_selected is ignored.
                                        if (Utils.isEmptyString(filterValue?.statusIds)) {
                                            filterModel.isCheck = objStatus.optInt("is_selected") == 1
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    // The safe-call split yields null when statusIds is null, and
                                    // the emptiness check below guards the contains call.
                                    val statusIds: List<String>? = filterValue?.statusIds?.split(",")
                                    if (!Utils.isEmptyString(filterValue?.statusIds) && statusIds != null) {
                                        if (statusIds.contains(filterModel.id)) {
                                            filterModel.isCheck = true
                                        }
                                    }
                                    status.add(filterModel)
                                }
                            }
                        }
                        setupTabs()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun getLookingForFilterCities() {
        val dialog = Utils.showProgress(this, true)
        // Non-guests read the token from currentUser with a double-bang, so a missing current user
        // throws here. This request's city array is keyed "city", not "cities".
        val call = NorviRex.apiClient.getLookingForCitiesData(Utils.udid(this), if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser!!.accessToken)
        ApiCallManager.enqueue("getLookingForCitiesData", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("getLookingForCitiesData onApiResponse: $jsonObject")

                        if (jsonObject != null) {
                            val arrayLocations = jsonObject.optJSONArray("city")
                            // Types carry a display label in labelValue, which getSelectedNames
                            // later returns as lookingTypeName.
                            val arrayType = jsonObject.optJSONArray("type")
                            val arrayBaltype = jsonObject.optJSONArray("ball_type")

                            parseCities(arrayLocations)

                            if (arrayType != null && arrayType.length() > 0) {
                                for (i in 0 until arrayType.length()) {
                                    val filterModel = FilterModel()
                                    try {
                                        filterModel.id = arrayType.getJSONObject(i).optString("type_id")
                                        filterModel.name = arrayType.getJSONObject(i).optString("type")
                                        filterModel.labelValue = arrayType.getJSONObject(i).optString("type_label")
                                        filterModel.isCheck = false
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    if (!Utils.isEmptyString(filterValue?.lookingTypeId)) {
                                        val typeIds = filterValue?.lookingTypeId?.split(",").orEmpty()
                                        if (typeIds.contains(filterModel.id)) {
                                            filterModel.isCheck = true
                                        }
                                    }

                                    lookingTypeList.add(filterModel)
                                }
                                lookingTypeList = getFinalSortedData(lookingTypeList)
                            }

                            // Ball types arrive here as objects with ball_type_id, unlike the
                            // plain strings parseBallTypes expects, so they are parsed inline.
                            if (arrayBaltype != null && arrayBaltype.length() > 0) {
                                for (i in 0 until arrayBaltype.length()) {
                                    val filterModel = FilterModel()
                                    try {
                                        filterModel.id = arrayBaltype.getJSONObject(i).optString("ball_type_id")
                                        filterModel.name = arrayBaltype.getJSONObject(i).optString("ball_type")
                                        filterModel.isCheck = false
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    if (!Utils.isEmptyString(filterValue?.ballTypes)) {
                                        val ballTypes = filterValue?.ballTypes?.split(",").orEmpty()
                                        if (ballTypes.contains(filterModel.id)) {
                                            filterModel.isCheck = true
                                        }
                                    }

                                    ballType.add(filterModel)
                                }
                            }

                            // In this request, setupTabs is called only when the body is non-null,
                            // so an empty body leaves the screen without pages.
                            setupTabs()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * ecosystemId uses a double-bang, but it is always set in onCreate, with 0 when the extra is
     * absent. Four lists are cleared before the null check, so even an empty body resets them
     * before setupTabs runs.
     */
    fun getEcosystemFilterData() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getScorerFilterData(Utils.udid(this), NorviRex.getApp().accessToken, ecosystemId!!)
        ApiCallManager.enqueue("player_filter_data", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        Logger.d("onApiResponse: $jsonObject")

                        matchTypes.clear()
                        tournamentList.clear()
                        ballType.clear()
                        locations.clear()

                        if (jsonObject != null) {
                            val arrayOthers = jsonObject.optJSONArray("tournaments")
                            // Tournaments are parsed inline and pre-checked from tournamentIds,
                            // then reordered so the selected ones come first.
                            if (arrayOthers != null) {
                                for (i in 0 until arrayOthers.length()) {
                                    val filterModel = FilterModel()
                                    filterModel.id = arrayOthers.optJSONObject(i).optString("tournament_id")
                                    filterModel.name = arrayOthers.optJSONObject(i).optString("tournament_name")

                                    val selectedInningIds = filterValue?.tournamentIds
                                    if (!Utils.isEmptyString(selectedInningIds)) {
                                        val selectedStatusIds = selectedInningIds.orEmpty().split(",")

                                        if (selectedStatusIds.contains(filterModel.id)) {
                                            filterModel.isCheck = true
                                        }
                                    }
                                    tournamentList.add(filterModel)
                                }
                                tournamentList = getFinalSortedData(tournamentList)
                            }
                            val arrayLocations = jsonObject.optJSONArray("locations")
                            parseCities(arrayLocations)

                            val arrayInning = jsonObject.optJSONArray("match_types")
                            if (arrayInning != null) {
                                for (i in 0 until arrayInning.length()) {
                                    val filterModel = FilterModel()
                                    filterModel.id = arrayInning.optJSONObject(i).optString("match_type_id")
                                    filterModel.name = arrayInning.optJSONObject(i).optString("match_type")

                                    // An entry whose id is "-1" is left out of matchTypes entirely
                                    // and never offered as a choice.
                                    if (!filterModel.id.equals("-1", ignoreCase = true)) {
                                        val selectedInningIds = filterValue?.matchFormats
                                        if (!Utils.isEmptyString(selectedInningIds)) {
                                            val selectedStatusIds = selectedInningIds.orEmpty().split(",")

                                            if (selectedStatusIds.contains(filterModel.id)) {
                                                filterModel.isCheck = true
                                            }
                                        }
                                        matchTypes.add(filterModel)
                                    }
                                }
                            }

                            // This request's ball types arrive as plain strings under
                            // "ball_types", so they go through parseBallTypes.
                            val arrayBallType = jsonObject.optJSONArray("ball_types")
                            parseBallTypes(arrayBallType)
                        }
                        setupTabs()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Maps other_type_id and other_type plus a note field, restores selection from otherIds, and
     * puts the checked items first.
     */
    fun parseOthers(arrayOthers: JSONArray?) {
        if (arrayOthers != null) {
            for (i in 0 until arrayOthers.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = arrayOthers.getJSONObject(i).optString("other_type_id")
                    filterModel.name = arrayOthers.getJSONObject(i).optString("other_type")
                    filterModel.note = arrayOthers.getJSONObject(i).optString("note")
                    filterModel.isCheck = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val selectedInningIds = filterValue?.otherIds
                if (!Utils.isEmptyString(selectedInningIds)) {
                    val selectedStatusIds = selectedInningIds.orEmpty().split(",")

                    if (selectedStatusIds.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }

                othersList.add(filterModel)
            }
            othersList = getFinalSortedData(othersList)
        }
    }

    /**
     * Maps team_id and team_name, restores selection from teamIds, and puts the checked teams
     * first.
     */
    fun parseTeams(arrayTeams: JSONArray?) {
        if (arrayTeams != null) {
            for (i in 0 until arrayTeams.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = arrayTeams.getJSONObject(i).optString("team_id")
                    filterModel.name = arrayTeams.getJSONObject(i).optString("team_name")
                    filterModel.isCheck = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val teamIds = filterValue?.teamIds
                if (!Utils.isEmptyString(teamIds)) {
                    val selectedTeamsIds =
                            teamIds.orEmpty().split(",")

                    if (selectedTeamsIds.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }

                teamsList.add(filterModel)
            }
            teamsList = getFinalSortedData(teamsList)
        }
    }

    /**
     * Same shape as the inline ecosystem tournament parsing: selection is restored from
     * tournamentIds and checked entries are moved to the front.
     */
    fun parseTournaments(arrayTournament: JSONArray?) {
        if (arrayTournament != null) {
            for (i in 0 until arrayTournament.length()) {
                val filterModel = FilterModel()
                try {
                    filterModel.id = arrayTournament.getJSONObject(i).optString("tournament_id")
                    filterModel.name = arrayTournament.getJSONObject(i).optString("tournament_name")
                    filterModel.isCheck = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val tournamentIds = filterValue?.tournamentIds
                if (!Utils.isEmptyString(tournamentIds)) {
                    val tournamendIdsList =
                            tournamentIds.orEmpty().split(",")

                    if (tournamendIdsList.contains(filterModel.id)) {
                        filterModel.isCheck = true
                    }
                }

                tournamentList.add(filterModel)
            }
            tournamentList = getFinalSortedData(tournamentList)
        }
    }
}
