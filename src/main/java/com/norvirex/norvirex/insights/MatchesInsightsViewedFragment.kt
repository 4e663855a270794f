/*
 * Shows the signed-in user's match insight history as a paged list, and opens a match screen when
 * a row is tapped. The first page, pull-to-refresh, load-more and the resume-after-scoring reload
 * all go through getMyMatches, or through setTrialData once trial mode is on. Both methods share
 * one pipeline: request, parse rows into MultipleMatchItem, then build the adapter on the first
 * response or replace or append rows on later ones. Four pieces of state tie this together: the
 * loading and loaded flags, lastResponse (the paging cursor), and matches (the list behind the
 * adapter). onViewCreated must run before any request, because the response handlers use
 * requireView() and matches!!.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.ResumeLiveScore
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException

/**
 * Implements three callbacks itself: load-more for the list adapter, pull-to-refresh, and
 * ResumeLiveScore for match taps routed from elsewhere. The adapter is bound to this fragment as
 * its load-more listener when it is first built.
 */
class MatchesInsightsViewedFragment : Fragment(),BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore {

    internal var cityIds: String? = null
    internal var ballType: String? = null
    internal var matchInning: String? = null
    /**
     * Stays null until the first successful response of either loader. The callbacks check this
     * null to choose between building the list and replacing or appending rows.
     */
    var adapter: MyMatchesAdapter? = null
    /**
     * Set to false when a request starts and to true when its response is handled, whether it
     * failed or succeeded. Before a request starts, it also decides whether the full-screen
     * spinner appears, and onLoadMoreRequested will not page while it is false.
     */
    var loaded: Boolean = false
    /**
     * Holds the last successful response. Its page.nextPage and page.datetime are passed back as
     * the cursor for the next page.
     */
    var lastResponse: BaseResponse? = null
    /**
     * Guards against overlapping requests. calFilterMatches, onResume, onLoadMoreRequested,
     * onRefresh and setData each return early or skip their request while it is true.
     */
    var loading: Boolean = false
    val placeholder = ""
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only logs the result; no request code is inspected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e("My matches", "onActivityResult")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Reloads the first page with no cursor and refresh set to false, unless a request is pending
     * or the user is a guest. With refresh false and an adapter already built, the returned rows
     * go through the append branch of getMyMatches.
     */
    fun calFilterMatches(filterMatchStr: String) {
        if (!loading && !NorviRex.getApp().isGuestUser) {
            getMyMatches(null, null, false)
        }
    }

    /**
     * ResumeLiveScore callback. A non-null feedMatch takes precedence over matchItem. Types 1 and
     * 3 open the scoreboard for the adapter row at pos, not for the passed object. Type 2 opens
     * the upcoming-match screen from the passed object's fields. Any other type, or a null
     * activity, does nothing.
     */
    override fun callScoreBoardActivity(pos: Int, feedMatch: NewsFeed.Match?, matchItem: MultipleMatchItem?) {
        if(activity != null){
            if (feedMatch != null) {
                if (feedMatch.type == 1 || feedMatch.type == 3) {
                    openScoreBoard(pos)
                } else if (feedMatch.type == 2) {
                    // The upcoming-match screen takes team ids under "team_A"/"team_B", while the
                    // scoreboard uses "teamId_A"/"teamId_B". Keep the two key sets apart.
                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", feedMatch.matchId)
                    intent.putExtra("team1", feedMatch.teamA)
                    intent.putExtra("team2", feedMatch.teamB)
                    intent.putExtra("team_A", feedMatch.teamAId)
                    intent.putExtra("team_B", feedMatch.teamBId)
                    intent.putExtra("tournament_id", feedMatch.tournamentId)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            }else if (matchItem != null) {
                if (matchItem.type == 1 || matchItem.type == 3) {
                    openScoreBoard(pos)
                } else if (matchItem.type == 2) {
                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", matchItem.matchId)
                    intent.putExtra("team1", matchItem.teamA)
                    intent.putExtra("team2", matchItem.teamB)
                    intent.putExtra("team_A", matchItem.teamAId)
                    intent.putExtra("team_B", matchItem.teamBId)
                    intent.putExtra("tournament_id", matchItem.tournamentId)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(activity, true)
                }
            }
        }
    }

    // Opens the scorecard or the match info screen depending on the match state
    fun openMatchDetail(match: MultipleMatchItem?) {

        // match!! throws if a null row reaches here. The result and win-by texts are compared
        // case-insensitively with localized strings, so "ABANDONED" matches the abandoned string.
        if (match!!.matchResult.equals(getString(R.string.abandoned), true) || match.winby.equals(getString(R.string.walkover), true)) {
            // An abandoned or walkover match that has innings on either side is shown as a
            // finished scorecard. If neither side has innings, the match goes to the
            // upcoming-match screen instead.
            if ((match.teamAInnings != null && match.teamAInnings!!.size > 0) || (match.teamBInnings != null &&
                        match.teamBInnings!!.size > 0)
            ) {
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("isLiveMatch", false)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                // Orders the teams so the side that batted first is always team1/teamId_A. For
                // example, if batFirstTeamId equals teamBId, then teamB, its id and its logo go
                // into the team1 slots.
                if (match.batFirstTeamId == match.teamAId) {
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)
                    intent.putExtra("teamId_A", match.teamAId)
                    intent.putExtra("teamId_B", match.teamBId)
                    intent.putExtra("team_A_logo", match.teamALogo)
                    intent.putExtra("team_B_logo", match.teamBLogo)
                } else {
                    intent.putExtra("team1", match.teamB)
                    intent.putExtra("team2", match.teamA)
                    intent.putExtra("teamId_A", match.teamBId)
                    intent.putExtra("teamId_B", match.teamAId)
                    intent.putExtra("team_A_logo", match.teamBLogo)
                    intent.putExtra("team_B_logo", match.teamALogo)
                }
                intent.putExtra("groundName", match.groundName)
                intent.putExtra("match_id", match.matchId)
                startActivity(intent)
            } else {
                val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                intent.putExtra("matchId", match.matchId)
                intent.putExtra("team1", match.teamA)
                intent.putExtra("team2", match.teamB)
                intent.putExtra("team_A", match.teamAId)
                intent.putExtra("team_B", match.teamBId)
                intent.putExtra("tournament_id", match.tournamentId)
                startActivity(intent)
            }
        } else if (match.type == 2) {
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", match.matchId)
            intent.putExtra("team1", match.teamA)
            intent.putExtra("team2", match.teamB)
            intent.putExtra("team_A", match.teamAId)
            intent.putExtra("team_B", match.teamBId)
            intent.putExtra("tournament_id", match.tournamentId)
            startActivity(intent)
        } else {
            val intent = Intent(activity, ScoreBoardActivity::class.java)
            if (match.type == 1) {
                intent.putExtra("isLiveMatch", true)
                intent.putExtra("showHeroes", false)
            } else {
                intent.putExtra("isLiveMatch", false)
                intent.putExtra("showHeroes", true)
            }
            intent.putExtra("fromMatch", true)
            if (match.batFirstTeamId == match.teamAId) {
                intent.putExtra("team1", match.teamA)
                intent.putExtra("team2", match.teamB)
                intent.putExtra("teamId_A", match.teamAId)
                intent.putExtra("teamId_B", match.teamBId)
                intent.putExtra("team_A_logo", match.teamALogo)
                intent.putExtra("team_B_logo", match.teamBLogo)
            } else {
                intent.putExtra("team1", match.teamB)
                intent.putExtra("team2", match.teamA)
                intent.putExtra("teamId_A", match.teamBId)
                intent.putExtra("teamId_B", match.teamAId)
                intent.putExtra("team_A_logo", match.teamBLogo)
                intent.putExtra("team_B_logo", match.teamALogo)
            }
            intent.putExtra("groundName", match.groundName)
            intent.putExtra("match_id", match.matchId)
            startActivity(intent)
        }

        // Runs after whichever branch started an activity, so every path gets the same slide
        // transition.
        Utils.activityChangeAnimationSlide(activity, true)
    }

    /**
     * Needs the fragment's view, because requireView() throws without it, and an attached
     * activity, because of activity!!. When shown, the empty view fills its parent with zero
     * margins on a white background; when hidden, only its visibility changes.
     */
    fun emptyViewVisibility(isEmptyVisible: Boolean, text: String) {
        if (isEmptyVisible) {

            val params = (requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams)
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = params
            requireView().findViewById<TextView>(R.id.tvDetail).setPadding(Utils.convertDp2Pixels(activity, 25), 0,
                Utils.convertDp2Pixels(activity, 25), 0)
            requireView().findViewById<View>(R.id.viewEmpty).setBackgroundResource(R.color.white)
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            // The caller's text always goes to the detail line; the title below is fixed whatever
            // the caller passes.
            requireView().findViewById<TextView>(R.id.tvDetail).text = text
            requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(
                ContextCompat.getColor(activity!!,
                    R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.tvDetail).setTextColor(
                ContextCompat.getColor(activity!!,
                    R.color.dark_gray))
            // Passes the same uppercased string as both the full text and the span target, so the
            // whole title gets the span styling.
            requireView().findViewById<TextView>(R.id.tvTitle).text = Utils.getSpanTextSingle(activity, getString(R.string.no_insights_viewed).toUpperCase(), getString(R.string.no_insights_viewed).toUpperCase())
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.team_insights_blank_state)
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager is set here, while the adapter is only attached once the first
        // response arrives.
        requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
        // The response handlers dereference matches with !!, so a response must not be handled
        // before this line runs.
        matches = ArrayList()

    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the static flag on MatchesActivity is set; nothing here clears the
        // flag.
        if (MatchesActivity.isBackFromScoring) {
            // Waits 300 ms on the current thread's looper. It then checks the activity again
            // before loading, because the fragment may have been detached in the meantime.
            Handler().postDelayed({
                if (activity != null) {
                    if (!loading) {
                        println("Resume call")
                        // Passes refresh=true, so the first page replaces the rows already shown
                        // instead of being appended.
                        getMyMatches(null, null, true)
                    }
                }
            }, 300)
        }

    }

    override fun onLoadMoreRequested() {
        // Stops paging when a request is pending, the last one has not finished, no response is
        // kept, the response has no page block, or the page reports no next page.
        if (loading || !loaded || lastResponse == null || !lastResponse!!.hasPage() || !lastResponse!!.page.hasNextPage()) {
            // After 1500 ms, the load-more footer is ended only if loaded is true by then. If a
            // request is still in flight, the footer is left for that response to settle through
            // loadMoreComplete or loadMoreFail.
            Handler().postDelayed({
                if (loaded) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
            return
        }
        // trialMode keeps paging on the same endpoint that produced the current rows. Nothing in
        // this class sets it back to false.
        if (trialMode) {
            setTrialData(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            getMyMatches(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        }
    }

    /**
     * Swipe refresh is ignored while a request is pending or for guest users. Otherwise it reloads
     * page one with refresh=true, so the list is replaced.
     */
    override fun onRefresh() {
        if (loading || NorviRex.getApp().isGuestUser)
            return
        if(trialMode)
            setTrialData(null,null,true)
        else
            getMyMatches(null, null, true)
    }

    /**
     * Entry point for the initial load. Guests only get the spinner hidden and no request is made;
     * signed-in users get the spinner and page one.
     */
    fun setData() {
        if (loading)
            return
        if (NorviRex.getApp().isGuestUser) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            getMyMatches(null, null, false)
        }
    }
         /**
          * Backing list handed to the adapter on first build. It is also the count used to choose
          * between the empty view and the list.
          */
         var matches: ArrayList<MultipleMatchItem>? = null

    /**
     * nextPage and datetime are null for the first page and come from lastResponse for later
     * pages. Each request asks for 12 items. The call tag is shared with setTrialData and
     * cancelled in onStop.
     */
    fun getMyMatches(nextPage: Long?, datetime: Long?, refresh: Boolean) {

        // The full-screen spinner appears only when loaded is false, which happens on first use.
        // Once any response has been handled, later refreshes and pages load without it.
        if (!loaded)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loaded = false
        loading = true
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        ApiCallManager.enqueue("get_match_insights_history",
            NorviRex.apiClient.getMatchInsightHistory(Utils.udid(activity), NorviRex.getApp().accessToken,nextPage,datetime,12),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A response arriving after the fragment is detached is dropped before any
                    // state changes. In that case loading keeps its true value.
                    if (!isAdded)
                        return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
                    // On error both flags are reset so later requests can run, and loadMoreFail
                    // puts the footer into its failed state. If rows are already shown they stay
                    // and no error view appears; with an empty list the recycler is hidden and the
                    // empty view shows the error message.
                    if (err != null) {
                        loaded = true
                        loading = false
                        Logger.d("get_match_insights_history $err")
                        if (adapter != null)
                            adapter!!.loadMoreFail()
                        if(matches!!.size > 0)
                           return
                        requireView().findViewById<TextView>(R.id.txt_error).text = err.message
                        requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
                        emptyViewVisibility(true, err.message)
                        return
                    }
                    // Stored before parsing, so the paging cursor moves on even when a row fails
                    // to parse.
                    lastResponse = response
                    // response!! and the cast throw if the call returns neither an error nor a
                    // response, or if data is not a Gson JsonArray.
                    val matchArray = response!!.data as JsonArray
                    Logger.d("get_match_insights_history $response")
                    val feedItems = ArrayList<MultipleMatchItem>()
                    try {
                        // Converts the Gson array to org.json through its string, because each
                        // MultipleMatchItem is built from an org.json JSONObject.
                        val rawArray = JSONArray(matchArray.toString())

                        var i = 0
                        val len = rawArray.length()
                        // All rows are parsed before the list is touched. A JSONException on any
                        // row skips the list update for the whole page, but the flags are still
                        // reset below.
                        while (i < len) {
                            val obj = rawArray.getJSONObject(i)
                            feedItems.add(MultipleMatchItem(obj))
                            i++
                        }
                        // The first response creates the adapter around matches and attaches the
                        // click listener and load-more binding. Because the adapter is built only
                        // once, these are registered only once.
                        if (adapter == null) {
                            matches!!.addAll(feedItems)
                            adapter = MyMatchesAdapter(activity, matches, false, null)
                            adapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = adapter
                            requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                    if (adapter != null && adapter.data.size > 0) {
                                        // Reads the tapped row from the adapter's current data
                                        // rather than from matches, so it reflects any setNewData
                                        // or addData done since.
                                        val match = (adapter.data as ArrayList<MultipleMatchItem>)[position]
                                        openMatchDetail(match)
                                    }
                                }
                            })
                            adapter!!.setOnLoadMoreListener(this@MatchesInsightsViewedFragment, requireView().findViewById(R.id.rvMatches))

                            // A response with no page block ends paging straight away.
                            if (lastResponse != null) {
                                if (!lastResponse!!.hasPage())
                                    adapter!!.loadMoreEnd(true)
                            }

                        } else {
                            // Refresh clears both the adapter data and matches, refills matches
                            // with the new page, and hands the new page to the adapter. This keeps
                            // the empty check below in step with what is shown.
                            if (refresh) {
                                adapter!!.data.clear()
                                matches!!.clear()
                                matches!!.addAll(feedItems)
                                adapter!!.setNewData(feedItems)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                // Appends the page and ends the load-more spinner so the footer
                                // can fire again.
                                adapter!!.addData(feedItems)
                                adapter!!.loadMoreComplete()
                            }
                            if (lastResponse != null) {
                                if (lastResponse!!.hasPage()) {
                                    // A nextPage of 0 ends paging. For example, a page whose
                                    // cursor says nextPage = 0 gets loadMoreEnd(true) right after
                                    // its rows are added.
                                    if (lastResponse!!.page.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }

                    // Runs for both a parsed page and a page that failed to parse. An empty
                    // matches list shows the viewed-matches blank state; otherwise the empty view
                    // is hidden.
                    loaded = true
                    loading = false
                    if(matches!!.size == 0)
                        emptyViewVisibility(true,getString(R.string.match_viewed_blank_state))
                    else emptyViewVisibility(false,"")
                }
            })
    }

    override fun onStop() {
        // Cancels any in-flight history or trial request by its shared tag before the fragment
        // stops.
        ApiCallManager.cancelCall("get_match_insights_history")
        super.onStop()
    }

    /**
     * Becomes true on the first setTrialData call. From then on, onRefresh and onLoadMoreRequested
     * use the trial endpoint.
     */
    var trialMode = false
    /**
     * Uses the same flow as getMyMatches but calls the trial endpoint for "MATCH" items, 10 per
     * page. The row tap handler only takes effect if this method is the one that first builds the
     * adapter; otherwise the handler from getMyMatches stays in place.
     */
    fun setTrialData(nextPage: Long?, datetime: Long?, refresh: Boolean) {
        trialMode = true
        if (!loaded)
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        loaded = false
        loading = true
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        ApiCallManager.enqueue("get_match_insights_history",
            NorviRex.apiClient.getInsightTrialData(Utils.udid(activity), NorviRex.getApp().accessToken, "MATCH",nextPage,datetime,10),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded)
                        return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
                    if (err != null) {
                        loaded = true
                        loading = false
                        Logger.d("get_match_insights_history $err")
                        if (adapter != null)
                            adapter!!.loadMoreFail()
                        if(matches!!.size > 0)
                            return
                        requireView().findViewById<TextView>(R.id.txt_error).text = err.message
                        requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
                        emptyViewVisibility(true, err.message)
                        return
                    }
                    lastResponse = response
                    val matchArray = response!!.data as JsonArray
                    Logger.d("get_match_insights_history $response")
                    val feedItems = ArrayList<MultipleMatchItem>()
                    try {
                        val rawArray = JSONArray(matchArray.toString())

                        var i = 0
                        val len = rawArray.length()
                        while (i < len) {
                            val obj = rawArray.getJSONObject(i)
                            feedItems.add(MultipleMatchItem(obj))
                            i++
                        }
                        if (adapter == null) {
                            matches!!.addAll(feedItems)
                            adapter = MyMatchesAdapter(activity, matches, false, null)
                            adapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = adapter
                            requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                                    if (adapter != null && adapter.data.size > 0) {
                                        val match = (adapter.data as ArrayList<MultipleMatchItem>)[position]
                                        // Only type 3 rows open a screen. Every other type shows a
                                        // bottom warning bar instead, if the activity is still
                                        // attached.
                                        if(match!!.type == 3) {
                                            // An abandoned or walkover row with innings on either
                                            // side opens the past-match insight screen. If neither
                                            // side has innings, it opens the upcoming-match
                                            // screen, and that path has no slide animation.
                                            if (match!!.matchResult.equals(getString(R.string.abandoned), true) || match.winby.equals(getString(R.string.walkover), true)) {
                                                if ((match.teamAInnings != null && match.teamAInnings!!.size > 0) || (match.teamBInnings != null &&
                                                            match.teamBInnings!!.size > 0)
                                                ) {
                                                    val intent =
                                                        Intent(activity, PastMatchInsightActivityKT::class.java)
                                                    intent.putExtra("match_id", match.matchId)
                                                    intent.putExtra("pro_from_tag", "InsightsHistory")
                                                    startActivity(intent)

                                                    Utils.activityChangeAnimationSlide(activity,true)

                                                }else{
                                                    val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                                    intent.putExtra("matchId", match.matchId)
                                                    intent.putExtra("team1", match.teamA)
                                                    intent.putExtra("team2", match.teamB)
                                                    intent.putExtra("team_A", match.teamAId)
                                                    intent.putExtra("team_B", match.teamBId)
                                                    intent.putExtra("tournament_id", match.tournamentId)
                                                    startActivity(intent)

                                                }
                                            }else{
                                                // A type 3 row that is neither abandoned nor a
                                                // walkover goes straight to the past-match insight
                                                // screen, tagged with "InsightsHistory".
                                                val intent =
                                                    Intent(activity, PastMatchInsightActivityKT::class.java)
                                                intent.putExtra("match_id", match.matchId)
                                                intent.putExtra("pro_from_tag", "InsightsHistory")
                                                startActivity(intent)

                                                Utils.activityChangeAnimationSlide(activity,true)

                                            }

                                        }else{
                                            if(activity != null)
                                                showBottomWarningBar(activity!!,getString(R.string.no_match_insight_for_live_match))
                                        }

                                    }
                                }
                            })
                            // Binds load-more to the recycler so that onLoadMoreRequested
                            // continues paging on the trial endpoint.
                            adapter!!.setOnLoadMoreListener(this@MatchesInsightsViewedFragment, requireView().findViewById(R.id.rvMatches))

                            if (lastResponse != null) {
                                if (!lastResponse!!.hasPage())
                                    adapter!!.loadMoreEnd(true)
                            }

                        } else {
                            if (refresh) {
                                adapter!!.data.clear()
                                matches!!.clear()
                                matches!!.addAll(feedItems)
                                adapter!!.setNewData(feedItems)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(feedItems)
                                adapter!!.loadMoreComplete()
                            }
                            if (lastResponse != null) {
                                if (lastResponse!!.hasPage()) {
                                    // Same end-of-list rule as the history loader: a nextPage of 0
                                    // stops further paging.
                                    if (lastResponse!!.page.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }

                    // Flags and the empty view are settled exactly as in getMyMatches, whether or
                    // not parsing succeeded.
                    loaded = true
                    loading = false
                    if(matches!!.size == 0)
                        emptyViewVisibility(true,getString(R.string.match_viewed_blank_state))
                    else emptyViewVisibility(false,"")

                }
            })
    }

    /**
     * adapter!! on the first check requires the adapter to exist. Positions at or past the end
     * return at once, and negative positions fail the second check, so no screen opens.
     */
    fun openScoreBoard(pos: Int) {
        if (pos >= adapter!!.data.size) {
            return
        }
        if (adapter != null && adapter!!.data.size > 0 && pos >= 0) {
            val intent = Intent(activity, ScoreBoardActivity::class.java)

            // Type 1 opens the scoreboard as live with heroes hidden; any other type opens it as
            // finished with heroes shown.
            if ((adapter!!.data[pos] as MultipleMatchItem).type == 1) {
                intent.putExtra("isLiveMatch", true)
                intent.putExtra("showHeroes", false)
            } else {
                intent.putExtra("isLiveMatch", false)
                intent.putExtra("showHeroes", true)
            }
            intent.putExtra("fromMatch", true)
            // Teams are passed in row order, not batting order as in openMatchDetail.
            // is_match_player is also sent here as false.
            intent.putExtra("team1", (adapter!!.data[pos] as MultipleMatchItem).teamA)
            intent.putExtra("team2", (adapter!!.data[pos] as MultipleMatchItem).teamB)
            intent.putExtra("teamId_A", (adapter!!.data[pos] as MultipleMatchItem).teamAId)
            intent.putExtra("teamId_B", (adapter!!.data[pos] as MultipleMatchItem).teamBId)
            intent.putExtra("team_A_logo", (adapter!!.data[pos] as MultipleMatchItem).teamALogo)
            intent.putExtra("team_B_logo", (adapter!!.data[pos] as MultipleMatchItem).teamBLogo)
            intent.putExtra("groundName", (adapter!!.data[pos] as MultipleMatchItem).groundName)
            intent.putExtra("match_id", (adapter!!.data[pos] as MultipleMatchItem).matchId)
            intent.putExtra("is_match_player", false)

            startActivity(intent)



        }
    }

    companion object {
        internal val RETRY_LIMIT = 3
        internal val PAGE_LIMIT = 5
    }
}
