/*
 * Drives a search screen where a query is typed once and results appear in one pager tab per
 * result type, each tab a GlobalSearchFragmentV1Kt built from a TitleValueModel type code.
 * onCreate turns the launch intent (an https deep link or extras) into searchType and
 * selectedTabName. Those two values choose the hint, the tab list and whether recent, trending and
 * shortcut suggestions are fetched, and setupTabs then builds the pager from searchTabs. Each
 * search goes through performSearch, which clears the cached fragment references and, after a 500
 * ms timer, calls initFragment so the visible tab receives setData with the query. The listeners,
 * tab callbacks and these methods share isEnableSearch, emptySearchAllowed and the per-type
 * fragment references, and must keep them in step with the toolbar icon and the visible layouts.
 */
package com.norvirex.norvirex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.android.chipcloud.ChipListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationActivity
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt
import com.norvirex.norvirex.matches.StartMatchActivityNew
import com.norvirex.norvirex.matches.StartMatchSelectionActivity
import com.norvirex.norvirex.model.PopularShortcutModel
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.model.TrendingModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.sidemenu.GlobalLeaderBoardActivityKt
import com.norvirex.norvirex.team.ArrangeMatchActivityKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.norvirex.norvirex.tournament.TournamentOnboardingActivityKt
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.norvirex.norvirex.user.ConnectionsActivityKt
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the TabLayout listener in setupTabs. onTabSelected loads the selected tab's
 * results and highlights its custom view, and onTabUnselected restores the plain look.
 */
class GlobalSearchActivityV1 : MultiLingualBaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Role of the right toolbar icon, read by its click listener: 0 opens the barcode scanner, 1
     * runs a search, and any other value clears the query (initFragment sets 2 once results show).
     * initFromIntent sets 1 and drops to 0 only for the general mode, and any text change sets it
     * back to 1.
     */
    internal var isEnableSearch = 0
    /**
     * Resolved once in initFromIntent. It is passed as the cityId extra to the news listing, both
     * from the trending entry and from the news shortcut chip.
     */
    internal var cityId: Int = 0
    /**
     * Per-type cache of the tab fragments. initFragment fills a slot the first time that tab is
     * shown after a search and calls setData only then, so a non-null slot means the tab already
     * holds the current query. clearFragmentReferences nulls every slot so each tab reloads on its
     * next display.
     */
    private var playerFragment: GlobalSearchFragmentV1Kt? = null
    private var teamFragment: GlobalSearchFragmentV1Kt? = null
    private var tournamentFragment: GlobalSearchFragmentV1Kt? = null
    private var matchFragment: GlobalSearchFragmentV1Kt? = null
    private var insightsFragment: GlobalSearchFragmentV1Kt? = null
    private var umpireFragment: GlobalSearchFragmentV1Kt? = null
    private var scorerFragment: GlobalSearchFragmentV1Kt? = null
    private var commentatorFragment: GlobalSearchFragmentV1Kt? = null
    private var academiesFragment: GlobalSearchFragmentV1Kt? = null
    private var groundsFragment: GlobalSearchFragmentV1Kt? = null
    private var shopsFragment: GlobalSearchFragmentV1Kt? = null
    private var organizersFragment: GlobalSearchFragmentV1Kt? = null
    private var fragmentType13: GlobalSearchFragmentV1Kt? = null
    private var fragmentType14: GlobalSearchFragmentV1Kt? = null
    private var fragmentType15: GlobalSearchFragmentV1Kt? = null
    /**
     * Replaced by a new adapter on every setupTabs call and null before the first one.
     * findTabIndex returns 0 while it is null.
     */
    internal var pagerAdapter: CommonPagerAdapter? = null
    /**
     * Created only when getRecentSearch receives a non-empty recent list. The row click listener
     * returns early while this is null.
     */
    internal var recentSearchAdapterKt: RecentSearchAdapterKt? = null
    /**
     * Created only when getRecentSearch receives trending items. Its items' id and type decide
     * what a row tap does.
     */
    internal var trendingSearchAdapterKt: TrendingSearchAdapterKt? = null
    /**
     * When false, performSearch refuses a blank query with an error bar. Every caller shown sets
     * it to false just before calling performSearch.
     */
    private var emptySearchAllowed = false
    private var suggestionTimer: Timer? = Timer()
    /**
     * Swapped for a new Timer on each performSearch after the old one is cancelled, so only the
     * most recent search's delayed UI update runs. A cancelled java.util.Timer rejects new tasks,
     * so it has to be replaced rather than reused.
     */
    private var searchTimer: Timer? = Timer()
    /**
     * Delay in milliseconds between a search request and the reveal of the result tabs.
     */
    private val searchDelayMillis = 500L
    /**
     * Filled by prepareTrendingList with fixed navigation entries. Each TrendingModel pairs a
     * title and a tag with an Intent to launch, or with null.
     */
    internal var trendingList: ArrayList<TrendingModel> = ArrayList()
    /**
     * Replaced by the server's shortcuts in getRecentSearch. chipSelected indexes into it by chip
     * position, so it must keep the same order as the chips added to the ChipCloud.
     */
    internal var shortcutsList: ArrayList<PopularShortcutModel> = ArrayList()
    /**
     * Tab definitions, each holding display text and a type code. List order is pager order, and
     * findTabIndex maps a type code back to its position. It is set from a fixed list, from a
     * single appended tab, or from the server in loadSearchTabs.
     */
    internal var searchTabs: ArrayList<TitleValueModel>? = ArrayList()
    /**
     * Search mode taken from the intent; an empty value means the general search. It is compared
     * with literals such as cricInsights, tournaments, teams, matches, player and ecosystem across
     * this class, and is sent with the suggestion request.
     */
    private var searchType: String = ""
    /**
     * Type code of the tab to open first. setupTabs selects the last tab whose type equals it and
     * falls back to position 0 when none matches.
     */
    private var selectedTabName: String = ""

    /**
     * Load recent Searches
     */
    private fun getRecentSearch() {
        // Guests get no personal suggestions. The recent block is hidden and no request is sent,
        // so trending items and shortcuts stay unloaded for guests as well.
        if (NorviRex.getApp().isGuestUser) {
            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
            return
        }

        // One reply carries three independent arrays, recent_search, trending_search and
        // shortcuts, and each drives its own block. The device id, access token and current
        // searchType are the request arguments.
        ApiCallManager.enqueue(
            "getGlobalRecentSearch",
            NorviRex.apiClient.getGlobalRecentSearch(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                searchType
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On error only the recent block is hidden; the trending and shortcut blocks
                    // keep whatever visibility they already had.
                    if (err != null) {
                        Logger.d("err \$err")
                        findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
                        return
                    }

                    Logger.d("getGlobalRecentSearch  ${response?.data}")

                    try {
                        // optJSONArray returns null when the key is missing or not an array, so an
                        // absent or empty list takes the else branch and hides its block.
                        val recentSearchJson = response?.jsonObject?.optJSONArray("recent_search")
                        val gson = Gson()
                        val list = ArrayList<String>()
                        if (recentSearchJson != null && recentSearchJson.length() > 0) {
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds an ArrayList of String rather than untyped objects.
                            val recentSearchType = object : TypeToken<ArrayList<String>>() {}.type
                            val arrayList = gson.fromJson<ArrayList<String>>(
                                recentSearchJson.toString(),
                                recentSearchType
                            )

                            // laySearchSuggestion is the shared container for all three blocks.
                            // Any one non-empty block makes it visible, even though initFromIntent
                            // hid it for the typed modes.
                            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE
                            // A new adapter is built on each load and replaces the one the
                            // recent-row click listener reads.
                            recentSearchAdapterKt =
                                RecentSearchAdapterKt(R.layout.raw_recent_search, arrayList)
                            findViewById<RecyclerView>(R.id.rvRecentSearch).adapter =
                                recentSearchAdapterKt
                            findViewById<RecyclerView>(R.id.rvRecentSearch).isNestedScrollingEnabled =
                                false
                        } else {
                            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
                        }

                        val TrendingSearchJson =
                            response?.jsonObject?.optJSONArray("trending_search")
                        val list2 = ArrayList<TitleValueModel>()
                        if (TrendingSearchJson != null && TrendingSearchJson.length() > 0) {
                            // The trending block's heading also comes from the reply; optString
                            // yields an empty string if trending_search_title is absent.
                            findViewById<TextView>(R.id.tvTrendingSearches).text =
                                response?.jsonObject?.optString("trending_search_title")
                            // Each trending item is a TitleValueModel. A positive id makes a row
                            // tap open a detail screen; otherwise the tap runs a search in the tab
                            // matching its type.
                            val trendingSearchType = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
                            val arrayList2 = gson.fromJson<ArrayList<TitleValueModel>>(
                                TrendingSearchJson.toString(),
                                trendingSearchType
                            )

                            findViewById<RelativeLayout>(R.id.rtlTrending).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE
                            trendingSearchAdapterKt =
                                TrendingSearchAdapterKt(R.layout.raw_recent_search, arrayList2)
                            findViewById<RecyclerView>(R.id.rvTrendingSearch).adapter =
                                trendingSearchAdapterKt
                            findViewById<RecyclerView>(R.id.rvTrendingSearch).isNestedScrollingEnabled =
                                false
                        } else {
                            findViewById<RelativeLayout>(R.id.rtlTrending).visibility = View.GONE
                        }

                        val shortCutsJson = response?.jsonObject?.optJSONArray("shortcuts")
                        // The list is cleared first and reassigned only when shortcuts arrive. An
                        // empty reply leaves it empty and does not touch the chip cloud or the
                        // shortcuts block visibility.
                        shortcutsList.clear()
                        if (shortCutsJson != null && shortCutsJson.length() > 0) {
                            val listType = object : TypeToken<List<PopularShortcutModel>>() {}.type
                            shortcutsList =
                                gson.fromJson<ArrayList<PopularShortcutModel>>(
                                    shortCutsJson.toString(),
                                    listType
                                )
                            // Chips are added in list order, which is what lets chipSelected look
                            // up the action by chip index.
                            findViewById<ChipCloud>(R.id.chipCloud).addShortcutsChips(shortcutsList)
                            findViewById<RelativeLayout>(R.id.rtlShortcuts).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE

                            // The fixed trending entries are rebuilt only on replies that contain
                            // shortcuts.
                            prepareTrendingList()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * fetching tournaments for start match
     */
    private fun getScorerTournament() {
        // A progress dialog is shown here and hidden at the top of the callback, before any
        // branch, so it closes on both success and error.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get-tournaments-by-scorer",
            NorviRex.apiClient
                .getTournamentByScorer(Utils.udid(this), NorviRex.getApp().accessToken),
            object :
                CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    Utils.hideProgress(dialog)
                    // On error the user still goes to the plain start-match screen; the failure is
                    // only logged.
                    if (err != null) {
                        Logger.d("err $err")
                        val intent = Intent(this@GlobalSearchActivityV1, StartMatchActivityNew::class.java)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        return
                    }

                    try {
                        // Once err is null, the response is asserted non-null and its data is
                        // parsed as a JSON array of tournament objects, one TournamentModel each.
                        val data = response!!.data.toString()
                        val jsonTournaments = JSONArray(data)

                        val list = ArrayList<TournamentModel>()

                        val length = jsonTournaments.length()
                        for (i in 0 until length) {
                            val `object` = jsonTournaments.getJSONObject(i)
                            list.add(TournamentModel(`object`))
                        }

                        // start tournament selection screen if user is scorer for at-least one tournament
                        if (list.size > 0) {
                            // The list travels as a parcelable array list under the tournaments
                            // key, which requires TournamentModel to be Parcelable.
                            val intent =
                                Intent(
                                    this@GlobalSearchActivityV1,
                                    StartMatchSelectionActivity::class.java
                                )
                            intent.putParcelableArrayListExtra("tournaments", list)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        } else {
                            val intent = Intent(this@GlobalSearchActivityV1, StartMatchActivityNew::class.java)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })

    }

    /**
     * Fetches a match's type and routes on that integer and isInsight. Type 1 opens live insights
     * or the scoreboard without heroes. Type 2 opens upcoming insights or the upcoming info
     * screen. Type 3 opens past insights or the scoreboard with heroes. Any other type opens
     * nothing, and errors are only logged.
     */
    fun gotoMatchTypeApi(matchId: Int, isInsight: Boolean) {
        ApiCallManager.enqueue(
            "get_match_type",
            NorviRex.apiClient.getMatchType(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (err != null) {
                        Logger.d("err " + err)
                        return
                    }

                    // The Gson JsonObject is converted to an org.json JSONObject through its
                    // string form so getInt can read type. getInt throws JSONException when type
                    // is missing or not a number, and the catch below absorbs it, so nothing
                    // opens.
                    val data = response!!.data as JsonObject

                    Logger.d("JSON match Type$data")

                    try {
                        val jsonObjectMain = JSONObject(data.toString())
                        val matchType = jsonObjectMain.getInt("type")
                        NorviRex.getApp().currentUser

                        // Example: type 3 with isInsight false opens ScoreBoardActivity with
                        // showHeroes true, fromMatch true, the match_id and
                        // extra_from_notification true.
                        when (matchType) {

                            1 -> {
                                if (isInsight) {
                                    val intent1 =
                                        Intent(
                                            this@GlobalSearchActivityV1,
                                            LiveMatchInsightsActivityKt::class.java
                                        )
                                    // The insight screens take the id under match_id, plus
                                    // pro_from_tag set to PRO_LANDING_SEARCH.
                                    intent1.putExtra("match_id", matchId)
                                    intent1.putExtra(
                                        "pro_from_tag",
                                        "PRO_LANDING_SEARCH"
                                    )
                                    startActivity(intent1)
                                    Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)

                                } else {
                                    val intent1 = Intent(
                                        this@GlobalSearchActivityV1,
                                        ScoreBoardActivity::class.java
                                    )
                                    // showHeroes false here and true in the type 3 branch is the
                                    // only difference between the two scoreboard launches.
                                    intent1.putExtra("showHeroes", false)
                                    intent1.putExtra("fromMatch", true)
                                    intent1.putExtra(
                                        "match_id",
                                        matchId
                                    )
                                    intent1.putExtra(
                                        "extra_from_notification",
                                        true
                                    )
                                    startActivity(intent1)
                                    Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)

                                }
                            }
                            2 -> {
                                if (isInsight) {
                                    val intent1 =
                                        Intent(
                                            this@GlobalSearchActivityV1,
                                            UpcomingMatchInsightsActivityKt::class.java
                                        )
                                    intent1.putExtra("match_id", matchId)
                                    intent1.putExtra(
                                        "pro_from_tag",
                                        "PRO_LANDING_SEARCH"
                                    )
                                    startActivity(intent1)
                                    Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)

                                    // This return only leaves the callback early; the other
                                    // branches reach the same end without it.
                                    return
                                } else {
                                    val intent = Intent(
                                        this@GlobalSearchActivityV1,
                                        UpcomingMatchInfoActivityKt::class.java
                                    )
                                    // The upcoming info screen reads the id under matchId and the
                                    // flag under from_notification, unlike the match_id and
                                    // extra_from_notification keys the scoreboard uses.
                                    intent.putExtra("matchId", matchId)
                                    intent.putExtra(
                                        "from_notification",
                                        true
                                    )
                                    startActivity(intent)
                                    Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)

                                }
                            }
                            3 -> {
                                if (isInsight) {
                                    val intent1 =
                                        Intent(
                                            this@GlobalSearchActivityV1,
                                            PastMatchInsightActivityKT::class.java
                                        )
                                    intent1.putExtra("match_id", matchId)
                                    intent1.putExtra(
                                        "pro_from_tag",
                                        "PRO_LANDING_SEARCH"
                                    )
                                    startActivity(intent1)
                                    Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)

                                } else {
                                    val intent2 = Intent(
                                        this@GlobalSearchActivityV1,
                                        ScoreBoardActivity::class.java
                                    )
                                    intent2.putExtra("showHeroes", true)
                                    intent2.putExtra("fromMatch", true)
                                    intent2.putExtra(
                                        "match_id",
                                        matchId
                                    )
                                    intent2.putExtra(
                                        "extra_from_notification",
                                        true
                                    )
                                    startActivity(intent2)
                                    Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)

                                }
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })

    }

    /**
     * Runs once from onCreate after the layout is set and before setupListeners. It resolves
     * cityId, turns a deep link or extras into searchType and selectedTabName, and then configures
     * the hint, the suggestion area and the tab source for that mode. For the fixed-tab modes, tab
     * creation is deferred by 500 ms.
     */
    private fun initFromIntent() {
        cityId = intent.getIntExtra("cityId", 0)
        // A non-zero cityId extra is kept. Without it, a logged-in user gets the profile city and
        // a guest reads pref_city_id from preferences.
        cityId = if (cityId != 0)
            cityId
        else if (!NorviRex.getApp().isGuestUser)
            NorviRex.getApp().currentUser.cityId
        else
            PreferenceUtil.getInstance(
                this,
                AppConstants.APP_PREF
            ).getInteger("pref_city_id")

        // These are the toolbar defaults for a typed search mode: a search icon on the right and
        // isEnableSearch 1. Only the general-mode branch below swaps in the QR icon and sets 0.
        findViewById<ImageView>(R.id.img_tool_back).setImageResource(R.drawable.ic_back_arrow_dark)
        findViewById<ImageView>(R.id.img_tool_cross).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.search_btn)
        isEnableSearch = 1

        // A data URI whose text contains https is treated as a deep link. Its path segments choose
        // the first tab, and the mode is forced to cricInsights.
        if (intent.data != null && intent.data.toString().contains("https")) {
            val uri = intent.data
            Logger.d("URI $uri")
            if (uri != null) {
                val path = uri.pathSegments
                Logger.d("URI size " + path.size + "   " + path)
                if (path.size > 0) {
                    searchType = "cricInsights"
                    // The first keyword found wins, in this order: player gives 2, match 4,
                    // tournament 3, team 1, ground 8. Example: segments [insights, match, 12] give
                    // 4, which selects Match in the insights tabs. List.contains compares whole
                    // segments, so a segment such as matches does not count as match.
                    selectedTabName = when {
                        path.contains("player") -> {
                            "2"
                        }
                        path.contains("match") -> {
                            "4"
                        }
                        path.contains("tournament") -> {
                            "3"
                        }
                        path.contains("team") -> {
                            "1"
                        }
                        path.contains("ground") -> {
                            "8"
                        }
                        else -> {
                            selectedTabName
                        }
                    }
                    // These extras are stored even when no keyword matched. In that case
                    // extra_selected_tab_name holds the earlier selectedTabName.
                    intent.putExtra("extra_search_type", searchType)
                    intent.putExtra("extra_selected_tab_name", selectedTabName)
                }
            }

        } else {
            if (intent.hasExtra("extra_search_type")) {
                // hasExtra has already confirmed the extras bundle exists. getString with a
                // default gives an empty string when the key maps to null.
                searchType = intent.extras?.getString("extra_search_type", "").toString()
            }
            if (intent.hasExtra("extra_selected_tab_name")) {
                selectedTabName = intent.extras?.getString("extra_selected_tab_name", "") ?: ""
            }
        }


        // Each mode sets its hint and hides the suggestion area. The fixed-tab modes set
        // searchTabs here and build the pager after 500 ms, while the general mode gets its tabs
        // from the server through loadSearchTabs.
        when (searchType) {
            "cricInsights" -> {
                findViewById<EditText>(R.id.edt_tool_search).hint =
                    getString(R.string.global_search_cric_insights_hint)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                // Insights mode replaces searchTabs with five fixed tabs and requests no
                // suggestions, because getRecentSearch is not called in this branch.
                searchTabs = createInsightsTabs()
                // Handler() binds to the looper of the thread running onCreate, the main thread,
                // so setupTabs runs there 500 ms later.
                Handler().postDelayed({
                    setupTabs()
                }, 500)
            }
            "tournaments" -> {
                findViewById<EditText>(R.id.edt_tool_search).hint =
                    getString(R.string.global_search_tournaments_hint)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                findViewById<TextView>(R.id.tvViewAllTrending).visibility = View.VISIBLE
                // The single-tab modes append one tab to the initially empty searchTabs, which
                // gives a one-tab pager in fixed mode.
                searchTabs?.add(
                    TitleValueModel(
                        getString(R.string.menu_tournament),
                        "3"
                    )
                )
                Handler().postDelayed({
                    setupTabs()
                }, 500)
                // The slot is reset so that the first initFragment call for this tab loads its
                // data.
                tournamentFragment = null
                getRecentSearch()
            }
            "teams" -> {
                findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.search_team)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                searchTabs?.add(TitleValueModel(getString(R.string.team), "1"))
                Handler().postDelayed({
                    setupTabs()
                }, 500)
                teamFragment = null
                getRecentSearch()
            }
            "matches" -> {
                findViewById<EditText>(R.id.edt_tool_search).hint =
                    getString(R.string.global_search_matches_hint)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                findViewById<TextView>(R.id.tvViewAllTrending).visibility = View.VISIBLE
                searchTabs?.add(TitleValueModel(getString(R.string.match), "4"))
                Handler().postDelayed({
                    setupTabs()
                }, 500)
                matchFragment = null
                getRecentSearch()
            }
            "player" -> {
                findViewById<EditText>(R.id.edt_tool_search).hint =
                    getString(R.string.search_player)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                searchTabs?.add(TitleValueModel(getString(R.string.player), "2"))
                Handler().postDelayed({
                    setupTabs()
                }, 500)
                // Player mode does not call getRecentSearch, so no recent, trending or shortcut
                // suggestions load for it.
                playerFragment = null
            }
            "ecosystem" -> {
                findViewById<EditText>(R.id.edt_tool_search).hint =
                    getString(R.string.global_search_ecosystem_hint)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                searchTabs = createEcosystemTabs()
                Handler().postDelayed({
                    setupTabs()
                }, 500)
                getRecentSearch()
            }
            else -> {
                findViewById<TextView>(R.id.tvViewAllTrending).visibility = View.VISIBLE
                // The general mode starts with the QR icon, so a tap opens the scanner until the
                // user types.
                isEnableSearch = 0
                findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_qr_code_icon_gray_24)
                findViewById<EditText>(R.id.edt_tool_search).hint =
                    getString(R.string.global_search_hint)
                // General-mode tabs come from the server unless searchTabs already holds entries.
                loadSearchTabs()
                getRecentSearch()
            }
        }
        findViewById<TextView>(R.id.txt_error).text = getString(R.string.search_error)
        // All three suggestion and quick-search lists get vertical linear layout managers here,
        // independent of whether their adapters have arrived.
        findViewById<RecyclerView>(R.id.rvRecentSearch).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvTrendingSearch).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvQuickSearch).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Builds a new CommonPagerAdapter with one GlobalSearchFragmentV1Kt per searchTabs entry,
     * links ViewPager and TabLayout, applies custom tab views and, 500 ms later, moves to the tab
     * matching selectedTabName. It can run from the delayed handlers, loadSearchTabs or its
     * callback. Each run creates a new adapter and adds the page and tab listeners again.
     */
    private fun setupTabs() {
        // The result area stays invisible until a search reveals it. INVISIBLE keeps its layout
        // space, whereas GONE does not.
        findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.INVISIBLE
        val tabCountTemp = findViewById<TabLayout>(R.id.tabLayout).tabCount
        pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabCountTemp)
        // Example: tabs [Player 2, Match 4, Team 1] with selectedTabName 4 give index 1; with no
        // match, index stays 0.
        var index = 0
        searchTabs?.let {
            for (i in 0 until it.size) {
                pagerAdapter?.addFragment(
                    GlobalSearchFragmentV1Kt.newInstance(it[i].type),
                    it[i].text
                )

                if (selectedTabName == it[i].type) {
                    index = i
                }
            }
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // isSaveEnabled false stops the ViewPager from saving and restoring its own instance
        // state.
        findViewById<ViewPager>(R.id.viewPager).isSaveEnabled = false
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById<TabLayout>(R.id.tabLayout)
            )
        )
        // The offscreen limit equals the page count, so once created every tab's page stays alive
        // instead of being destroyed when swiped away.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        // setupWithViewPager recreates the tabs from the adapter's pages. That is why the custom
        // tab views are applied after this call rather than before.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_CENTER
        // More than three tabs scroll, and three or fewer share the width. For example, ecosystem
        // (7) and insights (5) scroll, while the single-tab modes stay fixed.
        if ((pagerAdapter?.count ?: 0) > 3) {
            findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        }
        for (i in 0 until findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            // getTabView builds each tab's custom view from the index and this activity.
            // onTabSelected and onTabUnselected later look for tvTabText inside it.
            tab?.customView = pagerAdapter?.getTabView(i, this)

        }
        // The page change waits 500 ms. When it actually changes the page, the page listener
        // selects the matching tab, which triggers onTabSelected and therefore initFragment.
        Handler().postDelayed({
            findViewById<ViewPager>(R.id.viewPager).currentItem = index
        }, 500)
    }

    /**
     * Forgets which tabs already received the current query, so the next initFragment on each tab
     * calls setData again. It is called before every search and when the icon clears the query.
     */
    private fun clearFragmentReferences() {
        playerFragment = null
        teamFragment = null
        matchFragment = null
        tournamentFragment = null
        insightsFragment = null
        umpireFragment = null
        scorerFragment = null
        commentatorFragment = null
        academiesFragment = null
        groundsFragment = null
        shopsFragment = null
        organizersFragment = null
        fragmentType13 = null
        fragmentType14 = null
        fragmentType15 = null
    }

    /**
     * Validates the query, hides the result area and keyboard, and schedules the reveal of results
     * for the given pager position. The reveal goes through runOnUiThread because a TimerTask runs
     * on the timer's own background thread, not the main thread.
     */
    private fun performSearch(position: Int) {
        // Utils.isEmptyString decides whether the query is blank, and a blank query stops here
        // with the search_validation message.
        if (Utils.isEmptyString(findViewById<EditText>(R.id.edt_tool_search).text.toString()) && !emptySearchAllowed) {
            val strMessage = getString(R.string.search_validation)
            showBottomErrorBar(this@GlobalSearchActivityV1, strMessage)
            return
        }
        // References are cleared before the delay, so every tab reloads with the new text the next
        // time it is shown.
        clearFragmentReferences()
        // Cancelling discards a reveal still pending from an earlier search. Two searches within
        // 500 ms therefore produce a single update, for the later position.
        if (searchTimer != null) {
            searchTimer!!.cancel()
        }
        searchTimer = Timer()

        findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        // Hiding the result area makes initFragment return early in non-insights modes until the
        // timer task shows it again.
        findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.GONE
        Utils.hideSoftKeyboard(this)

        /**
         * Shows the search result tabs on the UI thread after a short delay
         */
        searchTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    findViewById<RecyclerView>(R.id.rvQuickSearch).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)
                    // mainLayoutForTab is made visible just before initFragment runs, so its
                    // visibility check passes and the chosen tab loads.
                    initFragment(position)
                }
            }
        }, searchDelayMillis)

    }

    /**
     * Restores the mode's hint after the icon clears the query, with the same choices
     * initFromIntent makes. The player branch compares searchType case-insensitively with the
     * fr_players string resource rather than with a literal.
     */
    private fun updateSearchHint() {
        if (searchType == "ecosystem") {
            findViewById<EditText>(R.id.edt_tool_search).hint =
                getString(R.string.global_search_ecosystem_hint)
        } else if (searchType == "cricInsights") {
            findViewById<EditText>(R.id.edt_tool_search).hint =
                getString(R.string.global_search_cric_insights_hint)
        } else if (searchType == "tournaments") {
            findViewById<EditText>(R.id.edt_tool_search).hint =
                getString(R.string.global_search_tournaments_hint)
        } else if (searchType == "matches") {
            findViewById<EditText>(R.id.edt_tool_search).hint =
                getString(R.string.global_search_matches_hint)
        } else if (searchType.equals(getString(R.string.fr_players), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.search_player)
        } else if (searchType == "teams") {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.search_team)
        } else {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_hint)
        }
    }

    /**
     * Use this function to initialize the fragments based on search types
     * @param index
     */
    fun initFragment(index: Int) {
        // Insights search skips this guard, so its tabs get setData on selection even before any
        // search is run. Every other mode returns here unless the result area is shown and
        // Utils.isNotEmpty holds for the search field.
        if (searchType != "cricInsights") {
            if (findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility == View.GONE || !Utils.isNotEmpty(
                    findViewById<EditText>(R.id.edt_tool_search)
                )
            ) {
                return
            }
        }
        // In insights mode with an empty field, the icon stays in search mode (1). Otherwise 2
        // marks results as shown, so the next icon tap clears the query.
        isEnableSearch = if (searchType == "cricInsights" && !Utils.isNotEmpty(findViewById<EditText>(R.id.edt_tool_search))) {
            1
        } else {
            2
        }
        findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
        // Moves the pager to the requested page so a call from performSearch lines up with the
        // tab; from onTabSelected the pager is already there.
        findViewById<ViewPager>(R.id.viewPager).currentItem = index
        // The adapter's fragment at this position is used only if it is a
        // GlobalSearchFragmentV1Kt; null or any other class is ignored.
        val fragment: Fragment? = pagerAdapter?.getFragment(index)
        // Each branch matches the fragment's searchType code to its slot. The slot is filled and
        // setData called only while it is null, so revisiting a tab does not reload it. If the
        // fragment has no activity yet, the slot is still filled but setData is skipped until
        // references are cleared. Codes with no branch never get data.
        if (fragment != null && fragment is GlobalSearchFragmentV1Kt) {
            val globalSearchFragment: GlobalSearchFragmentV1Kt = fragment
            if (globalSearchFragment.searchType == "2") { // player
                if (playerFragment == null) {
                    playerFragment = globalSearchFragment
                    if (globalSearchFragment.activity != null) {
                        playerFragment?.setData(
                            findViewById<EditText>(
                                R.id.edt_tool_search
                            ).text.toString(), true
                        )
                    }
                }
            } else {
                if (globalSearchFragment.searchType == "1") { // team
                    if (teamFragment == null) {
                        teamFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            teamFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "3") { // tournament
                    if (tournamentFragment == null) {
                        tournamentFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            tournamentFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "4") { // matches
                    if (matchFragment == null) {
                        matchFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            matchFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "5") {
                    if (insightsFragment == null) {
                        insightsFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            insightsFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "6") { // umpire
                    if (umpireFragment == null) {
                        umpireFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            umpireFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "11") { // scorers
                    if (scorerFragment == null) {
                        scorerFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            scorerFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "12") { // commentator
                    if (commentatorFragment == null) {
                        commentatorFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            commentatorFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "7") { // academies
                    if (academiesFragment == null) {
                        academiesFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            academiesFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "8") { // grounds
                    if (groundsFragment == null) {
                        groundsFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            groundsFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "9") { // shops
                    if (shopsFragment == null) {
                        shopsFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            shopsFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "10") { // organizers
                    if (organizersFragment == null) {
                        organizersFragment = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            organizersFragment?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "13") {
                    if (fragmentType13 == null) {
                        fragmentType13 = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            fragmentType13?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "14") {
                    if (fragmentType14 == null) {
                        fragmentType14 = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            fragmentType14?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                } else if (globalSearchFragment.searchType == "15") {
                    if (fragmentType15 == null) {
                        fragmentType15 = globalSearchFragment
                        if (globalSearchFragment.activity != null) {
                            fragmentType15?.setData(
                                findViewById<EditText>(
                                    R.id.edt_tool_search
                                ).text.toString(), true
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * prepare predefined trending entries
     *
     */
    fun prepareTrendingList() {
        // Cleared first, so repeated calls after each suggestion load do not duplicate entries.
        trendingList.clear()
        // Only this first entry uses the CHLeaderBoard tag; all later entries use Association.
        val model = Intent(this, GlobalLeaderBoardActivityKt::class.java)
        model.putExtra("isFromSource", "SEARCH_SHORTCUT")
        trendingList.add(TrendingModel(getString(R.string.global_leaderboard), "CHLeaderBoard", model))
        trendingList.add(
            TrendingModel(
                getString(R.string.cricket_associations),
                "Association",
                Intent(this, AssociationActivity::class.java)
            )
        )
        trendingList.add(
            TrendingModel(
                getString(R.string.menu_scorer),
                "Association",
                null
            )
        )
        if(!NorviRex.getApp().isGuestUser) {
            trendingList.add(
                TrendingModel(
                    getString(R.string.menu_arrange_match),
                    "Association",
                    Intent(this, ArrangeMatchActivityKt::class.java)
                )
            )
        }
        trendingList.add(
            TrendingModel(
                getString(R.string.menu_umpire),
                "Association",
                null
            )
        )
        trendingList.add(
            TrendingModel(
                getString(R.string.menu_commentator),
                "Association",
                null
            )
        )
        trendingList.add(
            TrendingModel(
                getString(R.string.cricket_shops),
                "Association",
                null
            )
        )
        trendingList.add(
            TrendingModel(
                getString(R.string.menu_academies),
                "Association",
                null
            )
        )
        trendingList.add(TrendingModel(getString(R.string.menu_ground), "Association", null))
        val intentNews = Intent(this, NewsListingActivity::class.java)
        // The news entry opens with the cityId resolved in initFromIntent.
        intentNews.putExtra("cityId", cityId)
        trendingList.add(
            TrendingModel(
                getString(R.string.nav_news),
                "Association",
                intentNews
            )
        )
        val intentWeb = Intent(this, WebViewActivity::class.java)
        // This entry opens a web view on GlobalConstant.CRICKET_TIPS_URL, the same target as the
        // cricket_tips shortcut chip.
        intentWeb.putExtra("extra_url",GlobalConstant.CRICKET_TIPS_URL)
        trendingList.add(
            TrendingModel(
                getString(R.string.cricket_tips),
                "Association",
                intentWeb
            )
        )
        trendingList.add(
            TrendingModel(
                getString(R.string.title_find_friends),
                "Association",
                Intent(this, ConnectionsActivityKt::class.java).putExtra(
                    "isFromSource",
                    "Global Search"
                )
            )
        )
    }

    /**
     * Wires user input after initFromIntent has run. This covers the query field's text and editor
     * action, both toolbar icons, the scan link, recent and trending row taps, the clear-recent
     * link, the shortcut chips and the view-all link. Most search paths end in performSearch with
     * a pager position.
     */
    private fun setupListeners() {
        findViewById<TextView>(R.id.tvScanCode).setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(R.drawable.ic_qr_code_red_18, this),
            null,
            null,
            null
        )
        findViewById<EditText>(R.id.edt_tool_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                var text = findViewById<EditText>(R.id.edt_tool_search).text.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // At two characters or fewer, the result tabs and error text are hidden. Example:
                // deleting from abc to ab hides the result area.
                if (s.toString().length <= 2) {
                    findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_error).visibility = View.GONE
                }
                // At any length, an edit turns the icon back into search mode, so the next tap
                // searches instead of clearing.
                findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.search_btn)
                isEnableSearch = 1
            }
        })

        // The keyboard's search action searches on the current page and consumes the event; any
        // other action returns false so default handling continues.
        findViewById<EditText>(R.id.edt_tool_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { // for search
                emptySearchAllowed = false
                performSearch(findViewById<ViewPager>(R.id.viewPager).currentItem)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        findViewById<ImageView>(R.id.img_tool_back).setOnClickListener { v ->
            Utils.hideKeyboard(this, v)
            onBackPressed()
        }

        // One icon has three roles chosen by isEnableSearch. This listener, the text watcher and
        // initFragment keep that value in step with the drawable they set.
        findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener { v ->
            when (isEnableSearch) {
                1 -> {
                    emptySearchAllowed = false
                    performSearch(findViewById<ViewPager>(R.id.viewPager).currentItem)
                }
                0 -> {
                    val intent = Intent(this, BarcodeScannerActivityKt::class.java)
                    intent.putExtra("isPlayer", true)
                    intent.putExtra("barcodeScanType", "globalScan")
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(this, true)
                }
                else -> {
                    // setText with an empty string also fires onTextChanged, which hides the
                    // results and sets isEnableSearch to 1. The keyboard and suggestion area then
                    // reopen for a new query.
                    clearFragmentReferences()
                    findViewById<EditText>(R.id.edt_tool_search).setText("")
                    isEnableSearch = 1
                    findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.search_btn)
                    Utils.showKeyboardForce(this, v)
                    findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE
                    // Only the general mode, where searchType is empty, switches back to the
                    // scanner icon and refetches recent suggestions.
                    if (Utils.isEmptyString(searchType)) {
                        isEnableSearch = 0
                        findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_qr_code_icon_gray_24)
                        getRecentSearch()
                    }
                    updateSearchHint()
                }
            }
        }
        findViewById<TextView>(R.id.tvScanCode).setOnClickListener {
            val intent = Intent(this, BarcodeScannerActivityKt::class.java)
            intent.putExtra("isPlayer", true)
            intent.putExtra("barcodeScanType", "globalScan")
            startActivity(intent)
            Utils.activityChangeAnimationBottom(this, true)
        }

        /*
        * Recent Search
        * */
        findViewById<RecyclerView>(R.id.rvRecentSearch).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (recentSearchAdapterKt == null) {
                    return
                }
                // The tapped row's text becomes the query and the cursor moves to its end; the
                // search then runs on whatever page is current.
                findViewById<EditText>(R.id.edt_tool_search).setText(recentSearchAdapterKt?.data?.get(position) ?: "")
                findViewById<EditText>(R.id.edt_tool_search).setSelection(findViewById<EditText>(R.id.edt_tool_search).text.toString().length)
                emptySearchAllowed = false
                performSearch(findViewById<ViewPager>(R.id.viewPager).currentItem)
            }
        })

        /*
        * Trending Search
        * */

        findViewById<RecyclerView>(R.id.rvTrendingSearch).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (trendingSearchAdapterKt == null) {
                    return
                }
                val titleValueModel = trendingSearchAdapterKt?.data?.get(position)
                // A positive id makes the item a direct link: type 1 team, 2 player, 3 tournament,
                // 4 match through gotoMatchTypeApi without insights, 8 ground with its title;
                // other types do nothing. A missing or zero id turns the item's text into a query.
                if ((titleValueModel?.id ?: 0) > 0) {
                    when (titleValueModel?.type) {
                        "1" -> {
                            val intent =
                                Intent(this@GlobalSearchActivityV1, TeamDetailProfileActivity::class.java)
                            intent.putExtra("teamId", titleValueModel.id)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        }
                        "2" -> {
                            val intent1 =
                                Intent(this@GlobalSearchActivityV1, PlayerProfileActivity::class.java)
                            intent1.putExtra("playerId", titleValueModel.id)
                            startActivity(intent1)
                            Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        }
                        "3" -> {
                            val intent2 =
                                Intent(this@GlobalSearchActivityV1, TournamentMatchesActivity::class.java)
                            intent2.putExtra("tournamentId", titleValueModel.id)
                            startActivity(intent2)
                            Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        }
                        "4" -> {
                            gotoMatchTypeApi(titleValueModel.id, false)
                        }
                        "8" -> {
                            val intent2 =
                                Intent(this@GlobalSearchActivityV1, BookGroundDetailActivity::class.java)
                            intent2.putExtra("groundId",  titleValueModel.id)
                            intent2.putExtra("title",  titleValueModel.text)
                            startActivity(intent2)
                            Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                        }
                    }
                } else {
                    findViewById<EditText>(R.id.edt_tool_search).setText(
                        trendingSearchAdapterKt?.data?.get(position)?.text
                            ?: ""
                    )
                    findViewById<EditText>(R.id.edt_tool_search).setSelection(findViewById<EditText>(R.id.edt_tool_search).text.toString().length)
                    emptySearchAllowed = false
                    // findTabIndex maps the item's type to a pager position, falling back to 0.
                    // For example, type 3 with the insights tabs gives position 3.
                    val index = findTabIndex(
                        trendingSearchAdapterKt?.data?.get(position)?.type
                    )
                    performSearch(index)
                }
            }
        })

        // Asks the server to clear recent searches; the block hides only when the call succeeds.
        findViewById<TextView>(R.id.tvClearRecentSearches).setOnClickListener {
            clearRecentSearches()
        }

        /*
       * Shortcuts
       * */
        findViewById<ChipCloud>(R.id.chipCloud).setChipListener(object : ChipListener {
            // Maps the chip's action from shortcutsList to a destination. Several actions open
            // NewsFeedActivity with a fixed URI as its data, others launch activities directly,
            // and two go through helpers that check for guests. An unknown action launches
            // nothing, but the event is still logged.
            override fun chipSelected(index: Int) {
                when (shortcutsList[index].action) {
                    "participate_in_a_tournament", "participate_in_a_match", "looking", "join_a_team" -> {
                        val intentToWeb =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        intentToWeb.data = Uri.parse("https://deeplink.example/looking/")
                        startActivity(intentToWeb)
                    }
                    "ch_leaderboard" -> {
                        val i = Intent(this@GlobalSearchActivityV1, GlobalLeaderBoardActivityKt::class.java)
                        i.putExtra("isFromSource", "SEARCH_SHORTCUT")
                        startActivity(i)
                        Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                    }
                    "challenge_a_team", "teams_near_me" -> {
                        startActivity(
                            Intent(this@GlobalSearchActivityV1, ArrangeMatchActivityKt::class.java)
                        )
                        Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                    }
                    "book_umpires" -> {
                      val i =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        i.data = Uri.parse("https://deeplink.example/ecosystem/umpires")
                        startActivity(i)
                    }
                    "cricket_tips" -> {
                        val intentWebview = Intent(this@GlobalSearchActivityV1, WebViewActivity::class.java)
                        intentWebview.putExtra("extra_url",GlobalConstant.CRICKET_TIPS_URL)
                        startActivity(intentWebview)
                    }
                    "cricket_associations" -> {
                        startActivity(
                            Intent(this@GlobalSearchActivityV1, AssociationActivity::class.java)
                        )
                        Utils.activityChangeAnimationSlide(this@GlobalSearchActivityV1, true)
                    }
                    "news" -> {
                        val intent =  Intent(this@GlobalSearchActivityV1, NewsListingActivity::class.java)
                        intent.putExtra("cityId", cityId)
                        startActivity(intent)
                    }
                    "book_a_ground" -> {
                        val intent =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        intent.data = Uri.parse("https://deeplink.example/ecosystem/grounds")
                        startActivity(intent)
                    }
                    "find_cricket_shops" -> {
                        val intentToExplore =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        intentToExplore.data = Uri.parse("https://deeplink.example/ecosystem/shops")
                        startActivity(intentToExplore)
                    }
                    "book_a_scorer" -> {
                        val intent =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        intent.data = Uri.parse("https://deeplink.example/ecosystem/scorers")
                        startActivity(intent)
                    }
                    "book_a_commentator" -> {
                        val i =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        i.data = Uri.parse("https://deeplink.example/ecosystem/commentators")
                        startActivity(i)
                    }
                    "add_a_tournament" -> {
                        // Guests get a login warning bar instead of tournament onboarding.
                        registerTournament()
                    }
                    "start_a_match" -> {
                        // Guests get a login warning; other users go through the scorer tournament
                        // lookup.
                        startMatchFromMatchesTab()
                    }
                    "find_cricket_academies" -> {
                        val intent =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        intent.data = Uri.parse("https://deeplink.example/ecosystem/academies")
                        startActivity(intent)
                    }
                    "find_friends" -> {
                        val intent = Intent(this@GlobalSearchActivityV1, ConnectionsActivityKt::class.java)
                        intent.putExtra("isFromSource", "Global Search")
                        startActivity(intent)
                    }
                    "find_organizer" -> {
                        val intent =  Intent(this@GlobalSearchActivityV1, NewsFeedActivity::class.java)
                        intent.data = Uri.parse("https://deeplink.example/ecosystem/organisers")
                        startActivity(intent)
                    }
                }
                // Logging runs after navigation has started, and its failures are caught so they
                // cannot affect the launch.
                try {
                    FirebaseHelper.getInstance(this@GlobalSearchActivityV1).logEvent(
                        "search_shortcuts",
                        "type", searchType,
                        "action", shortcutsList[index].action
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun chipDeselected(index: Int) {

            }

            override fun chipMaximumLimitExceed() {

            }
        })

        // View all acts only in tournaments and matches modes. In other modes where it is visible,
        // such as the general search, a tap does nothing.
        findViewById<TextView>(R.id.tvViewAllTrending).setOnClickListener {
            if(searchType == "tournaments"){
                val intentToWeb =  Intent(this, NewsFeedActivity::class.java)
                intentToWeb.data = Uri.parse("https://" + "deeplink.example/my-cricket/all-tournaments")
                startActivity(intentToWeb)
            }else  if(searchType == "matches"){
                val intentToWeb =  Intent(this, NewsFeedActivity::class.java)
                intentToWeb.data = Uri.parse("https://" + "deeplink.example/my-cricket/all-matches")
                startActivity(intentToWeb)
            }
        }

    }

    /**
     * The layout must be set before initFromIntent, which looks up views right away; listeners are
     * attached only after the mode and tabs are configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.global_search_screen)
        initFromIntent()
        setupListeners()
    }

    /**
     * The home action finishes with the bottom transition and then still passes the item to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            Utils.finishActivityBottom(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stopping cancels calls tagged global_search and both timers. performSearch replaces the
     * cancelled searchTimer, so searching still works after the screen returns.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("global_search")
        suggestionTimer?.cancel()
        searchTimer?.cancel()
        super.onStop()
    }

    /**
     * Loads the tab's results through initFragment, then gives its custom view a green background
     * with white text. It also logs the tab title in upper case, using the default locale,
     * together with the current query.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        initFragment(tab.position)
        val viewTab = tab.customView
        if (viewTab != null) {
            viewTab.setBackgroundResource(R.drawable.round_corner_green_fill)
            val tvTab = viewTab.findViewById<TextView>(R.id.tvTabText)
            tvTab.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        }
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "global_search_click",
                "type",
                tab.text.toString().uppercase(Locale.getDefault()),
                "searchString",
                findViewById<EditText>(R.id.edt_tool_search).text.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Restores the gray background and dark text on the tab that lost selection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val viewTab = tab.customView
        if (viewTab != null) {
            viewTab.setBackgroundResource(R.drawable.round_corner_gray_fill)
            val tvTab = viewTab.findViewById<TextView>(R.id.tvTabText)
            tvTab.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_text
                )
            )
        }
    }

    /**
     * Guests get a login warning bar; other users have the event logged and move on to tournament
     * onboarding.
     */
    fun registerTournament() {
        if (NorviRex.getApp().isGuestUser) {
            val strMessage =  getString(R.string.please_login_msg)
            showBottomWarningBar(this@GlobalSearchActivityV1, strMessage)
        } else {
            try{
                FirebaseHelper.getInstance(this).logEvent("register_tournament")
            }catch (e:Exception){
                e.printStackTrace()
            }
            startActivity(Intent(this, TournamentOnboardingActivityKt::class.java))
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * For logged-in users, getScorerTournament decides between the tournament selection screen and
     * a plain new match.
     */
    fun startMatchFromMatchesTab() {
        if (NorviRex.getApp().isGuestUser) {
            val strMessage =  getString(R.string.please_login_msg)
            showBottomWarningBar(this@GlobalSearchActivityV1, strMessage)
        } else {
            getScorerTournament()
        }
    }

    /**
     * Use this function to clear all recent search from list
     */
    private fun clearRecentSearches(){
        // Guests have no server-side recent list, so the block is simply hidden without a request.
        if (NorviRex.getApp().isGuestUser) {
            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
            return
        }

        ApiCallManager.enqueue("clearRecentSearch",
            NorviRex.apiClient.clearRecentSearch(Utils.udid(this), NorviRex.getApp().accessToken),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (err != null) {
                        Logger.d("err ${err.message}")
                        return
                    }
                    // Only success hides the block; the adapter keeps its rows, and errors are
                    // only logged.
                    findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE

                }
            })
    }

    /**
     * The list order is the pager order: Player 2, Match 4, Team 1, Tournament 3, Grounds 8. The
     * deep-link codes in initFromIntent choose among these.
     */
    private fun createInsightsTabs(): ArrayList<TitleValueModel> {
        val list = ArrayList<TitleValueModel>()
        list.add(TitleValueModel(getString(R.string.player), "2"))
        list.add(TitleValueModel(getString(R.string.match), "4"))
        list.add(TitleValueModel(getString(R.string.team), "1"))
        list.add(TitleValueModel(getString(R.string.menu_tournament), "3"))
        list.add(TitleValueModel(getString(R.string.grounds), "8"))

        return list
    }

    /** Use this method to find the tab index for search type
     *
     * @param searchType
     * @return index
     */
    fun findTabIndex(searchType: String?): Int {
        // Returns 0 when there are no tabs, when the adapter does not exist yet, when the type is
        // null or when nothing matches; otherwise it returns the first matching position.
        if (!searchTabs.isNullOrEmpty() && pagerAdapter != null) {
            searchTabs?.let {
                for (i in 0 until it.size) {
                    if (searchTabs?.get(i)?.type == searchType) {
                        return i
                    }
                }
            }

        }
        return 0
    }

    /**
     * Seven tabs, so setupTabs puts the tab strip in scrollable mode.
     */
    private fun createEcosystemTabs(): ArrayList<TitleValueModel> {
        val list = ArrayList<TitleValueModel>()
        list.add(TitleValueModel(getString(R.string.scorer), "11"))
        list.add(TitleValueModel(getString(R.string.umpire), "6"))
        list.add(TitleValueModel(getString(R.string.grounds), "8"))
        list.add(TitleValueModel(getString(R.string.commentator), "12"))
        list.add(TitleValueModel(getString(R.string.organizers), "10"))
        list.add(TitleValueModel(getString(R.string.academies), "7"))
        list.add(TitleValueModel(getString(R.string.shops_tab), "9"))
        return list
    }

    /**
     * Fetches tab definitions only while searchTabs is empty; otherwise it reuses them and builds
     * the pager at once. On success searchTabs is replaced with the parsed list, and the pager is
     * built only if at least one tab arrived. On error the recent block is hidden and no tabs
     * appear.
     */
    private fun loadSearchTabs(){
        if (searchTabs.isNullOrEmpty()) {
            ApiCallManager.enqueue(
                "getGlobalSearchTabs",
                NorviRex.apiClient.getGlobalSearchTabs(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        if (err != null) {
                            Logger.d("getGlobalSearchTabs err \$err")
                            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
                            return
                        }

                        Logger.d("getGlobalSearchTabs  ${response?.data}")

                        try {
                            val gson = Gson()
                            val jsonArray = response?.jsonArray
                            searchTabs = ArrayList()
                            if (jsonArray != null && jsonArray.length() > 0) {
                                val len = jsonArray.length()
                                for (i in 0 until len) {
                                    // Each array element is parsed on its own into a
                                    // TitleValueModel through its JSON text.
                                    val tab = gson.fromJson(
                                        jsonArray.optJSONObject(i).toString(),
                                        TitleValueModel::class.java
                                    )
                                    searchTabs?.add(tab)
                                }
                            }
                            if (!searchTabs.isNullOrEmpty()) {
                                setupTabs()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            setupTabs()
        }
    }

    /**
     * Back always finishes with the bottom transition; the superclass back handling is not called.
     */
    override fun onBackPressed() {
        Utils.finishActivityBottom(this@GlobalSearchActivityV1)
    }
}
