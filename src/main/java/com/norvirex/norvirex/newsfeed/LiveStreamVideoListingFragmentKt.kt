/*
 * Shows a paged list of live-stream match videos with pull-to-refresh and load-more paging.
 * setData, onRefresh and onLoadMoreRequested all go through fetchLiveStreamVideos, and the flags
 * isRequestInFlight and loadComplete keep these calls from overlapping. The nextPage and datetime
 * of lastResponse are the cursor for the next page. The first non-empty page creates the adapter;
 * later pages either replace or append rows. Because the fetch and its callback dereference
 * view!!, setData must run only after onViewCreated has wired the views.
 */
package com.norvirex.norvirex.newsfeed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.dashboard.LiveStreamVideoAdapter
import com.norvirex.norvirex.model.MatchLiveStreamModel
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_shots.view.*

import org.json.JSONArray
import org.json.JSONException

class LiveStreamVideoListingFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Zero means no refresh has happened yet; otherwise it holds the time of the last accepted
     * refresh, used for the 20-second throttle.
     */
    private var lastRefreshTime: Long = 0
    internal var dialog: Dialog? = null
    /**
     * False until a response (success or error) arrives; while false, load-more requests start no
     * fetch and endLoadMoreDelayed does nothing.
     */
    private var loadComplete: Boolean = false
    /**
     * Replaced only on success, so after an error, load-more reuses the previous page cursor.
     */
    private var lastResponse: BaseResponse? = null
    private var isRequestInFlight: Boolean = false
    var liveStreamVideoAdapter: LiveStreamVideoAdapter? = null
    /**
     * Handed to the adapter when it is first created, so clearing it in onRefresh empties the
     * visible rows.
     */
    internal var liveStreamVideoList: ArrayList<MatchLiveStreamModel> = ArrayList()
    internal var matchId: Int? = -1
    internal var tournamentId: Int? = 0


    /**
     * Example: a refresh accepted at 100000 ms blocks a pull at 110000 ms (10000 < 20000) by just
     * stopping the spinner, while a pull at 121000 ms fetches again.
     */
    override fun onRefresh() {
        if (Utils.isNetworkAvailable(activity)) {
            if (!isRequestInFlight) {
                // Allow a new refresh only once every 20 seconds
                if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000) {
                    lastRefreshTime = System.currentTimeMillis()
                    // Rows are removed before the request, so the list stays blank until the new
                    // first page arrives.
                    liveStreamVideoList.clear()
                    liveStreamVideoAdapter?.notifyDataSetChanged()
                    fetchLiveStreamVideos(null, null, true)
                } else if (lastRefreshTime == 0L) {
                    lastRefreshTime = System.currentTimeMillis()
                    liveStreamVideoList.clear()
                    liveStreamVideoAdapter?.notifyDataSetChanged()
                    fetchLiveStreamVideos(null, null, true)
                } else {
                    // No request is started here, so the spinner the swipe gesture turned on must
                    // be stopped by hand.
                    view!!.swipeLayout.isRefreshing = false
                }
            } else {
                view!!.swipeLayout.isRefreshing = false
            }
        } else {
            view!!.swipeLayout.isRefreshing = false
            showBottomErrorBar(activity, getString(R.string.alert_no_internet_found))
        }
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Fetches only when no call is running and an earlier one has finished, which keeps a page
        // from being requested twice.
        if (!isRequestInFlight && loadComplete) {
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
                fetchLiveStreamVideos(
                    lastResponse!!.page.nextPage,
                    lastResponse!!.page.datetime, false
                )
            } else {
                // With no next page, the footer is ended after a 1.5 s delay rather than at once.
                Handler().postDelayed({ endLoadMoreDelayed() }, 1500)
            }
        } else {
            Handler().postDelayed({ endLoadMoreDelayed() }, 1500)
        }
    }

    /**
     * If a request is still running, loadComplete is false and this does nothing; that request
     * updates the footer when it returns.
     */
    private fun endLoadMoreDelayed() {
        if (loadComplete)
            liveStreamVideoAdapter!!.loadMoreEnd(true)
    }

    /**
     * A null page and datetime ask for the first page, 10 items per page; isRefresh decides
     * whether results replace or append rows and whether an error marks load-more as failed.
     */
    private fun fetchLiveStreamVideos(
        page: Long?,
        datetime: Long?,
        isRefresh: Boolean
    ) {
        // The centre progress bar appears only before the first response, since every response
        // sets loadComplete to true; later loads show only the swipe spinner or the list footer.
        if (!loadComplete) {
            view!!
                .progressBar!!.visibility = View.VISIBLE
        }
        loadComplete = false
        isRequestInFlight = true
        ApiCallManager.enqueue(
            "get-notifications-settings",
            NorviRex.apiClient.getLiveStreamVideos(
                Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime, 10
            ), object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    jsonResponse: BaseResponse?
                ) {
                    // Once the fragment is detached its view is gone, so the callback must stop
                    // before any view!! access below.
                    if (!isAdded) {
                        return
                    }

                    view!!
                        .progressBar!!.visibility = View.GONE
                    // The flags are reset so a later refresh or load-more can retry.
                    if (err != null) {
                        Logger.d("err $err")
                        view!!
                            .swipeLayout.isRefreshing = false
                        loadComplete = true
                        isRequestInFlight = false
                        if (!isRefresh) {
                            liveStreamVideoAdapter?.loadMoreFail()
                        }
                        Utils.hideProgress(dialog)
                        // The empty view with the error text appears only if no rows are on
                        // screen; otherwise existing rows stay visible.
                        if (liveStreamVideoList.size == 0) {
                            emptyViewVisibility(true, err.message)
                        }
                        return
                    }
                    view!!
                        .swipeLayout.isRefreshing = false

                    // Stored before parsing so the page info here drives the next load-more.
                    lastResponse = jsonResponse
                    val getAllRounds = jsonResponse!!.data as JsonArray
                    Logger.d("getAllRounds $getAllRounds")
                    try {
                        // The Gson array is re-parsed through its string form so each element can
                        // be passed to MatchLiveStreamModel as an org.json JSONObject.
                        val allRoundsList = JSONArray(getAllRounds.toString())
                        // An empty page leaves both the rows and the empty view as they were.
                        if (allRoundsList.length() > 0) {
                            emptyViewVisibility(false, "")
                            val modelList: ArrayList<MatchLiveStreamModel> = ArrayList()
                            for (i in 0 until allRoundsList.length()) {
                                val model = MatchLiveStreamModel(allRoundsList.getJSONObject(i))
                                modelList.add(model)
                            }
                            // The first non-empty page builds the adapter over
                            // liveStreamVideoList, attaches it and registers this fragment as its
                            // load-more listener.
                            if (liveStreamVideoAdapter == null) {
                                liveStreamVideoList.addAll(modelList)
                                liveStreamVideoAdapter =
                                    LiveStreamVideoAdapter(
                                        R.layout.raw_news_feed_match_video,
                                        requireActivity(), liveStreamVideoList, false
                                    )
                                liveStreamVideoAdapter!!.setEnableLoadMore(true)
                                view!!
                                    .recyclerView!!.adapter =
                                    liveStreamVideoAdapter

                                liveStreamVideoAdapter!!.setOnLoadMoreListener(
                                    this@LiveStreamVideoListingFragmentKt,
                                    view!!.recyclerView!!
                                )
                                // A response without page info has no further pages, so the
                                // load-more footer is closed at once.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    liveStreamVideoAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh swaps in the new page and re-enables load-more; a
                                // load-more appends rows and resets the footer so the next scroll
                                // can trigger another load.
                                if (isRefresh) {
                                    liveStreamVideoAdapter!!.getData().clear()
                                    liveStreamVideoList.clear()
                                    liveStreamVideoList.addAll(modelList)
                                    liveStreamVideoAdapter!!.setNewData(modelList)
                                    liveStreamVideoAdapter!!.setEnableLoadMore(true)
                                } else {
                                    liveStreamVideoAdapter!!.addData(modelList)
                                    liveStreamVideoAdapter!!.loadMoreComplete()
                                }
                                // A nextPage of 0 marks the last page, so load-more is switched
                                // off.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    liveStreamVideoAdapter!!.loadMoreEnd(true)
                                }
                            }

                        }

                        // Flags are reset after every page, including an empty one, so later
                        // refresh and load-more calls are not blocked.
                        loadComplete = true
                        isRequestInFlight = false


                        // Runs even for an empty page; it is skipped while no page has ever held
                        // items and the adapter is still null.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            liveStreamVideoAdapter?.loadMoreEnd(true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }


    /**
     * The listeners and layout manager are set here, before any fetch, because the fetch callback
     * expects recyclerView and swipeLayout to be ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        view!!
            .btnAction!!.setOnClickListener { view ->
                launchLiveStreamOptionWithAnimation(view)
            }
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!
            .recyclerView!!.layoutManager = layoutManager
        view!!
            .swipeLayout.setOnRefreshListener(this)
        view!!
            .swipeLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue
            )
        // The tapped row is read from the adapter's own data list by index and opens its match
        // scoreboard.
        view!!
            .recyclerView!!.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    val data = adapter.data[i] as MatchLiveStreamModel
                    val scoreBoardIntent =
                        Intent(activity, ScoreBoardActivity::class.java)
                    scoreBoardIntent.putExtra("showHeroes", false)
                    scoreBoardIntent.putExtra("fromMatch", true)
                    scoreBoardIntent.putExtra("match_id", data.matchId)
                    startActivity(scoreBoardIntent)
                }
            })

        // btnDone is shown here; emptyViewVisibility(true) hides it again and shows btnAction
        // instead.
        view!!
            .btnDone!!.visibility = View.VISIBLE
        view!!
            .btnDone!!.text = getString(R.string.live_stream_your_matches)
        view!!
            .btnDone!!.setOnClickListener {
                launchLiveStreamOption(it)
            }
    }

    /**
     * Sends the same extras as launchLiveStreamOption (match_id -1, overs 0, current_inning 1),
     * and adds a slide transition.
     */
    private fun launchLiveStreamOptionWithAnimation(view: View) {
        val intentGoLive =
            Intent(activity, LiveStreamingOptionSelectionActivityKt::class.java)
        intentGoLive.putExtra("match_id", -1)
        intentGoLive.putExtra("overs", 0)
        intentGoLive.putExtra("current_inning", 1)
        intentGoLive.putExtra("isFromSource", "LIVE_VIDEO_LISTING")
        startActivity(intentGoLive)
        Utils.activityChangeAnimationSlide(activity, true)
    }

    private fun launchLiveStreamOption(view: View) {
        val intentGoLive =
            Intent(activity, LiveStreamingOptionSelectionActivityKt::class.java)
        intentGoLive.putExtra("match_id", -1)
        intentGoLive.putExtra("overs", 0)
        intentGoLive.putExtra("current_inning", 1)
        intentGoLive.putExtra("isFromSource", "LIVE_VIDEO_LISTING")
        startActivity(intentGoLive)
    }

    /**
     * True hides the list and btnDone, then shows the empty view with msg as its title and a Go
     * Live button; false only swaps the list back in and does not show btnDone again.
     */
    fun emptyViewVisibility(isEmpty: Boolean, msg: String) {
        if (isAdded) {
            try {
                if (!isEmpty) {
                    view!!.viewEmpty!!.visibility = View.GONE
                    view!!.swipeLayout.visibility = View.VISIBLE
                } else {
                    view!!.swipeLayout.visibility = View.GONE
                    view!!.btnDone.visibility = View.GONE
                    view!!
                        .btnAction.visibility = View.VISIBLE
                    view!!.viewEmpty!!.visibility = View.VISIBLE

                    view!!
                        .ivImage.setImageResource(R.drawable.blank_stat_live_grahic)
                    view!!
                        .tvTitle.text = msg
                    view!!
                        .tvDetail.visibility = View.GONE
                    view!!.btnAction.text =
                        (getString(R.string.menu_go_live))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The layout must contain the ids used above (swipeLayout, recyclerView, progressBar,
     * viewEmpty, btnAction, btnDone and others).
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shots, container, false)
    }

    /**
     * Loads the first page as a non-refresh fetch, so an error here calls loadMoreFail if an
     * adapter already exists.
     */
    fun setData() {
        fetchLiveStreamVideos(null, null, false)

    }
}
