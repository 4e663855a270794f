/*
 * Shows the signed-in user's match insights purchase history as a paged list and opens a scorecard
 * or upcoming-match screen when a row is tapped. Every load goes through getMyMatches, whether it
 * comes from onCreate, swipe refresh, resume, setData, calFilterMatches or load-more. Its callback
 * parses the rows, builds the adapter on the first success, and replaces or appends rows after
 * that. isLoading and isLoadComplete stop loads from overlapping, lastResponse holds the paging
 * cursor that onLoadMoreRequested reads, and matchList's size decides between the list and the
 * blank state. onStop cancels the tagged request and resets the flags, and the tooltip callbacks
 * swap the info icon's image while a tooltip is open.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException

/**
 * Acts as its own load-more, swipe-refresh and tooltip listener, so the adapter and Tooltip call
 * back into the methods below.
 */
class MatchesInsightsOrderActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener,
    Tooltip.Callback {
    internal var cityIds: String? = null
    internal var ballType: String? = null
    internal var matchInning: String? = null
    /**
     * Stays null until the first successful response; the callback uses this null check to choose
     * between first-time setup and refresh-or-append.
     */
    private var adapter: MyMatchesAdapter? = null
    /**
     * Created in onCreate before the first request, because the response callback dereferences it
     * with !!; its size decides between empty view and list, and whether an error replaces the
     * list.
     */
    private var matchList: ArrayList<MultipleMatchItem>? = null
    /**
     * False while a request is in flight and before the first response, true after any response or
     * after onStop; getMyMatches shows the full-screen spinner only while it is false, so only the
     * first load shows it.
     */
    private var isLoadComplete = false
    /**
     * Last successful response only; errors leave it unchanged, so a failed page keeps the
     * previous paging cursor for the next load-more attempt.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from enqueue until the callback or onStop; refresh, resume, filter and setData refuse
     * to start a second request while it is set.
     */
    private var isLoading = false
    private var typeface: Typeface? = null
    /**
     * Icon the open tooltip is anchored to; set only when the anchor is a SquaredImageView and
     * cleared when the tooltip hides.
     */
    private var tooltipAnchor: SquaredImageView? = null

    /**
     * Restarts the list from the first page as a refresh, but only when no load is running and the
     * user is not a guest.
     */
    fun calFilterMatches(filterMatchStr: String) {
        if (!isLoading) {
            if (!NorviRex.getApp().isGuestUser) {
                getMyMatches(null, null, true)
            }
        }
    }

    /**
     * Showing restyles the blank-state view each time (full height, zero margins, white
     * background, dark gray text, fixed upper-case title, blank-state image) and puts message in
     * the detail line; hiding only sets GONE and leaves that styling in place.
     */
    fun emptyViewVisibility(visible: Boolean, message: String) {
        val viewEmpty = findViewById<View>(R.id.viewEmpty)
        if (visible) {
            val tvDetail = findViewById<TextView>(R.id.tvDetail)
            val tvTitle = findViewById<TextView>(R.id.tvTitle)

            // The cast requires viewEmpty's parent to be a RelativeLayout; any other parent throws
            // ClassCastException here.
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            // 25 dp of horizontal padding is converted to pixels for the device so the message
            // wraps inside the margins.
            tvDetail.setPadding(
                Utils.convertDp2Pixels(this, 25), 0,
                Utils.convertDp2Pixels(this, 25), 0
            )

            viewEmpty.setBackgroundResource(R.color.white)
            tvDetail.text = message

            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            tvTitle.text = Utils.getSpanTextSingle(
                this,
                getString(R.string.no_insights_viewed).toUpperCase(),
                getString(R.string.no_insights_viewed).toUpperCase()
            )
            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.team_insights_blank_state)

            viewEmpty.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Null page and datetime request the first page. isRefresh only matters once the adapter
     * exists, because the first successful response always builds the adapter whatever isRefresh
     * says; later calls either replace all rows (true) or append (false).
     */
    fun getMyMatches(page: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!isLoadComplete) {
            // Only while no response has arrived yet, so refreshes and page loads after the first
            // one run without the full-screen spinner.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        // Flags are set before enqueueing so that any entry point called while the request runs
        // sees a load in progress.
        isLoadComplete = false
        isLoading = true
        findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        // The tag must match the one passed to cancelCall in onStop, or a stopped screen would
        // still receive this callback.
        ApiCallManager.enqueue(
            "get_match_insights_history",
            NorviRex.apiClient.getMatchInsightBuyHistory(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                page,
                datetime, 12
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    // Spinner hidden and list shown on every outcome; the error branch may hide
                    // the list again when nothing is loaded.
                    val rvMatches = findViewById<RecyclerView>(R.id.rvMatches)
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    rvMatches.visibility = View.VISIBLE
                    if (error == null) {
                        lastResponse = response
                        // A success with a null response or non-array data throws here; the
                        // JSONException handler below does not catch these.
                        val jas = response!!.data as JsonArray

                        Logger.d("get_match_insights_history $response")
                        //Parse matches
                        val tempMatchList = ArrayList<MultipleMatchItem>()

                        try {
                            // The Gson array is round-tripped through its string form into
                            // org.json because MultipleMatchItem is built from a JSONObject; a
                            // non-object element throws JSONException, and the whole page is then
                            // dropped.
                            val jsonarray = JSONArray(jas.toString())
                            val count = jsonarray.length()
                            for (k in 0 until count) {
                                val jsonobject = jsonarray.getJSONObject(k)
                                tempMatchList.add(MultipleMatchItem(jsonobject))
                            }
                            // First success: matchList is filled and handed to a new adapter, and
                            // the click and load-more listeners are attached once here, so later
                            // refreshes do not stack duplicate listeners.
                            if (adapter == null) {
                                matchList!!.addAll(tempMatchList)
                                adapter = MyMatchesAdapter(
                                    this@MatchesInsightsOrderActivity,
                                    matchList,
                                    false, null
                                )
                                // Load-more starts enabled; the check just below turns it off when
                                // the first response carries no paging data.
                                adapter!!.setEnableLoadMore(true)
                                adapter!!.isInsightsOrder = true
                                rvMatches.adapter = adapter
                                // One touch listener handles both child clicks (the info icon) and
                                // whole-row taps, and reads the tapped item from the adapter's
                                // current data.
                                rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onItemChildClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View?,
                                        position: Int
                                    ) {
                                        super.onItemChildClick(adapter, view, position)
                                        // Only the info icon reacts; the purchase time is
                                        // reformatted from the server's date-time pattern to
                                        // day/month/year and shown in a tooltip that auto-hides
                                        // after 2000 ms.
                                        if (view!!.id == R.id.ivInfo) {
                                            val matchObj =
                                                adapter!!.data[position] as MultipleMatchItem?

                                            showToolTip(
                                                view,
                                                "Match Insights unlocked on: ${
                                                    Utils.changeDateformate(
                                                        matchObj!!.buyOn,
                                                        "yyyy-MM-dd'T'HH:mm:ss",
                                                        "dd/MM/yyyy"
                                                    )
                                                }",
                                                2000
                                            )
                                        }
                                    }

                                    override fun onSimpleItemClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View,
                                        pos: Int
                                    ) {

                                        // Guards against taps that arrive after the data was
                                        // cleared by a refresh.
                                        if (adapter != null && adapter.data.size > 0) {
                                            val matchObj =
                                                adapter.data[pos] as MultipleMatchItem

                                            // Routing by type: 3 opens the non-live scoreboard
                                            // with heroes, unless the result is abandoned or a
                                            // walkover; 1 opens the live scoreboard without
                                            // heroes; 2 opens upcoming match info; any other type
                                            // does nothing.
                                            if (matchObj.type == 3) {
                                                // Both checks are case-insensitive and compare
                                                // against string resources, so the server's text
                                                // must match those resource values to take this
                                                // path.
                                                if (matchObj.matchResult.equals(
                                                        getString(R.string.abandoned),
                                                        true
                                                    ) || matchObj.winby.equals(
                                                        getString(R.string.walkover),
                                                        true
                                                    )
                                                ) {
                                                    // An abandoned or walkover match still gets a
                                                    // scoreboard when either team has at least one
                                                    // innings; with no innings at all it falls back to
                                                    // the upcoming info screen.
                                                    if ((matchObj.teamAInnings != null && matchObj.teamAInnings.size > 0) || (matchObj.teamBInnings != null && matchObj.teamBInnings.size > 0)) {
                                                        //start score board activity
                                                        val intent = Intent(
                                                            this@MatchesInsightsOrderActivity,
                                                            ScoreBoardActivity::class.java
                                                        )
                                                        intent.putExtra("isLiveMatch", false)
                                                        intent.putExtra("fromMatch", true)
                                                        intent.putExtra("showHeroes", true)
                                                        // The scoreboard reads team ids as teamId_A/teamId_B
                                                        // and the match as match_id, while the upcoming
                                                        // screen uses team_A/team_B and matchId; each target
                                                        // keeps its own key set.
                                                        intent.putExtra("team1", matchObj.teamA)
                                                        intent.putExtra("team2", matchObj.teamB)
                                                        intent.putExtra(
                                                            "teamId_A",
                                                            matchObj.teamAId
                                                        )
                                                        intent.putExtra(
                                                            "teamId_B",
                                                            matchObj.teamBId
                                                        )
                                                        intent.putExtra(
                                                            "team_A_logo",
                                                            matchObj.teamALogo
                                                        )
                                                        intent.putExtra(
                                                            "team_B_logo",
                                                            matchObj.teamBLogo
                                                        )
                                                        intent.putExtra(
                                                            "groundName",
                                                            matchObj.groundName
                                                        )
                                                        intent.putExtra(
                                                            "match_id",
                                                            matchObj.matchId
                                                        )
                                                        intent.putExtra(
                                                            "is_match_player",
                                                            true
                                                        )
                                                        // The slide transition is applied only after
                                                        // scoreboard launches; the upcoming info launches
                                                        // use the default transition.
                                                        startActivity(intent)
                                                        Utils.activityChangeAnimationSlide(
                                                            this@MatchesInsightsOrderActivity,
                                                            true
                                                        )
                                                    } else {
                                                        //start upcoming match info activity
                                                        val intent = Intent(
                                                            this@MatchesInsightsOrderActivity,
                                                            UpcomingMatchInfoActivityKt::class.java
                                                        )
                                                        intent.putExtra(
                                                            "matchId",
                                                            matchObj.matchId
                                                        )
                                                        intent.putExtra("team1", matchObj.teamA)
                                                        intent.putExtra("team2", matchObj.teamB)
                                                        intent.putExtra(
                                                            "team_A",
                                                            matchObj.teamAId
                                                        )
                                                        intent.putExtra(
                                                            "team_B",
                                                            matchObj.teamBId
                                                        )
                                                        intent.putExtra(
                                                            "tournament_id",
                                                            matchObj.tournamentId
                                                        )
                                                        startActivity(intent)
                                                    }
                                                } else {
                                                    //start score board activity
                                                    val intent = Intent(
                                                        this@MatchesInsightsOrderActivity,
                                                        ScoreBoardActivity::class.java
                                                    )
                                                    intent.putExtra("isLiveMatch", false)
                                                    intent.putExtra("fromMatch", true)
                                                    intent.putExtra("showHeroes", true)
                                                    intent.putExtra("team1", matchObj.teamA)
                                                    intent.putExtra("team2", matchObj.teamB)
                                                    intent.putExtra("teamId_A", matchObj.teamAId)
                                                    intent.putExtra("teamId_B", matchObj.teamBId)
                                                    intent.putExtra(
                                                        "team_A_logo",
                                                        matchObj.teamALogo
                                                    )
                                                    intent.putExtra(
                                                        "team_B_logo",
                                                        matchObj.teamBLogo
                                                    )
                                                    intent.putExtra(
                                                        "groundName",
                                                        matchObj.groundName
                                                    )
                                                    intent.putExtra("match_id", matchObj.matchId)
                                                    intent.putExtra("is_match_player", true)
                                                    startActivity(intent)
                                                    Utils.activityChangeAnimationSlide(
                                                        this@MatchesInsightsOrderActivity,
                                                        true
                                                    )
                                                }
                                            } else if (matchObj.type == 1) {
                                                //start score board activity
                                                val intent = Intent(
                                                    this@MatchesInsightsOrderActivity,
                                                    ScoreBoardActivity::class.java
                                                )
                                                // Live launches set isLiveMatch true and showHeroes
                                                // false, and they omit the is_match_player extra
                                                // that both non-live scoreboard paths add.
                                                intent.putExtra("isLiveMatch", true)
                                                intent.putExtra("fromMatch", true)
                                                intent.putExtra("showHeroes", false)
                                                intent.putExtra("team1", matchObj.teamA)
                                                intent.putExtra("team2", matchObj.teamB)
                                                intent.putExtra("teamId_A", matchObj.teamAId)
                                                intent.putExtra("teamId_B", matchObj.teamBId)
                                                intent.putExtra(
                                                    "team_A_logo",
                                                    matchObj.teamALogo
                                                )
                                                intent.putExtra(
                                                    "team_B_logo",
                                                    matchObj.teamBLogo
                                                )
                                                intent.putExtra("groundName", matchObj.groundName)
                                                intent.putExtra("match_id", matchObj.matchId)
                                                startActivity(
                                                    intent
                                                )
                                                Utils.activityChangeAnimationSlide(
                                                    this@MatchesInsightsOrderActivity,
                                                    true
                                                )
                                            } else if (matchObj.type == 2) {
                                                //start upcoming match info activity
                                                val intent = Intent(
                                                    this@MatchesInsightsOrderActivity,
                                                    UpcomingMatchInfoActivityKt::class.java
                                                )
                                                intent.putExtra(
                                                    "matchId",
                                                    matchObj.matchId
                                                )
                                                intent.putExtra("team1", matchObj.teamA)
                                                intent.putExtra("team2", matchObj.teamB)
                                                intent.putExtra(
                                                    "team_A",
                                                    matchObj.teamAId
                                                )
                                                intent.putExtra(
                                                    "team_B",
                                                    matchObj.teamBId
                                                )
                                                intent.putExtra(
                                                    "tournament_id",
                                                    matchObj.tournamentId
                                                )
                                                startActivity(intent)
                                            }
                                        }
                                    }
                                })
                                // Binding the listener to rvMatches lets the adapter call
                                // onLoadMoreRequested when the list scrolls to its footer.
                                adapter!!.setOnLoadMoreListener(
                                    this@MatchesInsightsOrderActivity,
                                    rvMatches
                                )

                                // A first response without paging data ends load-more at once;
                                // when paging data is present, onLoadMoreRequested decides later
                                // whether a next page exists.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            } else {
                                //Refresh or load more
                                if (isRefresh) {
                                    // Refresh: adapter data and matchList are both cleared, and
                                    // the new page is then given to each of them separately.
                                    // Load-more is re-enabled because an earlier last page may
                                    // have ended it.
                                    adapter!!.data.clear()
                                    matchList!!.clear()
                                    matchList!!.addAll(tempMatchList)
                                    adapter!!.setNewData(tempMatchList)
                                    adapter!!.setEnableLoadMore(true)
                                } else {
                                    // Append: the page is added to the adapter and the footer
                                    // returns to its idle state so it can ask for the next page.
                                    adapter!!.addData(tempMatchList)
                                    adapter!!.loadMoreComplete()
                                }
                                if (lastResponse != null && lastResponse!!.hasPage()) {
                                    // A nextPage of 0 marks the last page, so load-more is ended
                                    // and the footer stops requesting.
                                    if (lastResponse!!.page.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // A parse failure is only logged; the flags below are still reset, so
                            // the next load is not blocked.
                            e.printStackTrace()
                        }
                        isLoadComplete = true
                        isLoading = false
                        // The blank state is chosen from matchList's size after every successful
                        // response, including a refresh that returned no rows.
                        if (matchList!!.size == 0) {
                            emptyViewVisibility(true, getString(R.string.match_viewed_blank_state))
                        } else {
                            emptyViewVisibility(false, "")
                        }
                    } else {
                        isLoadComplete = true
                        isLoading = false
                        Logger.d("get_match_insights_history $error")
                        if (adapter != null) {
                            // The footer switches to its failed state so the user can retry the
                            // page from there.
                            adapter!!.loadMoreFail()
                        }

                        // When rows are already shown, a failed load keeps them visible and shows
                        // no error text.
                        if (matchList!!.size > 0) {
                            return
                        }

                        //Show Error Mesage text
                        findViewById<TextView>(R.id.txt_error).text = error.message
                        // With nothing loaded, the list is hidden and the server's error message
                        // fills both the error label and the blank state.
                        rvMatches.visibility = View.GONE
                        emptyViewVisibility(true, error.message)
                    }
                }
            }
        )
    }

    companion object {

        const val MAX_LOAD_RETRIES = 3

        const val DEFAULT_SPAN_COUNT = 5

        /**
         * Ends the adapter's load-more state once a load has completed.
         */
        private fun endLoadMoreIfDone(activity: MatchesInsightsOrderActivity) {
            // Does nothing while a load is still unfinished. Otherwise it resets the footer to
            // idle when the last response reports a next page and ends load-more in every other
            // case, including a null lastResponse or missing paging. It runs only from load-more,
            // which is registered after the adapter exists, so adapter!! holds.
            if (activity.isLoadComplete) {
                val last = activity.lastResponse
                if (last != null && last.hasPage() && last.page.hasNextPage()) {
                    activity.adapter!!.loadMoreComplete()
                } else {
                    activity.adapter!!.loadMoreEnd(true)
                }
            }
        }

        private fun reloadOnResume(activity: MatchesInsightsOrderActivity) {
            // The isLoading check runs when the delayed call fires, not when it was posted, so a
            // load that started in between is not duplicated.
            if (!activity.isLoading) {
                println("Resume call")
                activity.getMyMatches(null, null, true)
            }
        }
    }

    /**
     * Only logs; results from launched screens do not trigger a reload here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e("My matches", "onActivityResult")

    }

    override fun onStop() {
        // Cancels the tagged request so its callback does not touch views after the screen stops;
        // the loading flags are reset so later loads are not refused.
        ApiCallManager.cancelCall("get_match_insights_history")
        // The reset runs only when a request was actually in flight. Because isLoadComplete is
        // then true, the next getMyMatches skips the full-screen spinner, and loadMoreFail leaves
        // the footer retryable instead of stuck loading.
        if (isLoading) {
            isLoading = false
            isLoadComplete = true
            adapter?.loadMoreFail()
        }
        super.onStop()
    }

    /**
     * matchList must be created before getMyMatches, since the response callback dereferences it.
     * The first request passes isRefresh false, but with adapter still null it builds the adapter
     * anyway. supportActionBar!! requires a theme that provides an action bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_past_orders)

        findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(this)
        matchList = ArrayList()

        getMyMatches(null, null, false)
    }

    override fun onLoadMoreRequested() {
        // Any blocking condition (a load running, no completed load, no response, no paging data,
        // or no next page) defers to endLoadMoreIfDone after 1500 ms, which settles the footer
        // once the state is known. Otherwise the next page is requested with the server's datetime
        // cursor. For example, a last response with nextPage 2 leads to getMyMatches(2, datetime,
        // false), which appends.
        if (isLoading || !isLoadComplete || lastResponse == null || !lastResponse!!.hasPage() || !lastResponse!!.page.hasNextPage()) {
            val activity = this
            // The activity is captured so the static helper can read its private state when the
            // delayed call runs.
            Handler().postDelayed({ endLoadMoreIfDone(activity) }, 1500)
        } else {
            val page = lastResponse!!.page.nextPage
            getMyMatches(page, lastResponse!!.page.datetime, false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation sets RESULT_OK and finishes with the slide animation, then still falls
            // through to the superclass handler.
            android.R.id.home -> {
                setResult(RESULT_OK)
                Utils.finishActivitySlide(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {

        // Same guards as calFilterMatches: no overlapping request, and guests never trigger a
        // load.
        if (!isLoading) {
            if (!NorviRex.getApp().isGuestUser) {
                getMyMatches(null, null, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A reload happens only when MatchesActivity's back-from-scoring flag is set; it is
        // delayed 300 ms, and reloadOnResume checks isLoading again when it runs.
        if (MatchesActivity.isBackFromScoring) {
            val activity = this
            Handler().postDelayed({ reloadOnResume(activity) }, 300)
        }
    }

    fun setData() {

        // Unlike the other refresh entry points, this one also sets the full-screen spinner
        // itself: hidden for guests, who get no request, and shown before the refresh starts.
        if (isLoading) {
            return
        }
        if (NorviRex.getApp().isGuestUser) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            return
        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        getMyMatches(null, null, true)
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        // The icon turns green while its tooltip is visible and returns to gray on hide.
        if (tooltipAnchor != null) {
            tooltipAnchor!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        if (tooltipAnchor != null) {
            tooltipAnchor!!.setImageResource(R.drawable.help_gray_18)
            // Cleared on hide so that a later tooltip anchored to a different view type does not
            // recolor this icon.
            tooltipAnchor = null
        }
    }

    override fun onTooltipClose(
        tooltip: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {
    }

    /**
     * Only SquaredImageView anchors are recorded for the icon swap. The tooltip sits below the
     * anchor with an arrow and no overlay, fits on screen, and closes on any touch (which it
     * consumes) or after autoHideDuration milliseconds. Builder id 101 is the same for every
     * tooltip shown here.
     */
    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {

        if (view is SquaredImageView) {
            tooltipAnchor = view
        }
        Tooltip.make(
            this,
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(
                    Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                    autoHideDuration
                )
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true)
                .typeface(typeface)
                .build()
        ).show()
    }

}
