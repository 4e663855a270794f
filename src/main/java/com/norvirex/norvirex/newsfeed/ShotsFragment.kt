/*
 * Shows a scrolling list of short videos fetched page by page from the shots API, with
 * pull-to-refresh, load-more paging and an empty state that offers to go live. onViewCreated only
 * wires listeners; the first fetch starts when a caller invokes setData. loadVideos parses each
 * page into ShotsVideoModel objects, then builds the adapter on the first non-empty page, replaces
 * its data on refresh, or appends on load-more. The flags canLoadMore and isLoading, and the page
 * cursor in lastResponse, stop refresh and load-more from starting while a request is pending.
 * Tapping a card opens the player with shotsVideoList and that cursor.
 */
package com.norvirex.norvirex.newsfeed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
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
import com.norvirex.norvirex.model.ShotsVideoModel
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt
import com.norvirex.norvirex.shots.ShotsPlayerActivity
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_shots.*
import org.json.JSONArray
import org.json.JSONException

/**
 * A simple [Fragment] subclass.
 * Use the [ShotsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ShotsFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * False before the first response or error arrives and during every request, so the
     * full-screen progress bar appears only until the first result arrives; onLoadMoreRequested
     * and markLoadMoreEnd also require it to be true.
     */
    private var canLoadMore = false
    /**
     * Last successful response only, since errors do not overwrite it; its page cursor (nextPage,
     * datetime) feeds load-more and is forwarded to the player.
     */
    private var lastResponse: BaseResponse? = null
    private var isLoading = false
    /**
     * Time of the last accepted refresh in epoch milliseconds; 0 means no refresh yet and is used
     * to allow at most one refresh per 20 seconds.
     */
    private var lastRefreshTime: Long = 0
    var shotsVideoAdapter: ShotsVideoAdapter? = null
    internal var dialog: Dialog? = null

    /**
     * List handed to the player. The first adapter is built on this same list, but after a refresh
     * setNewData gives the adapter a separate list, so the append branch must copy pages here too.
     */
    internal var shotsVideoList: ArrayList<ShotsVideoModel> = ArrayList()


    /**
     * Runs 1.5 seconds after onLoadMoreRequested refuses a request, and ends the footer only when
     * no request is pending.
     */
    private fun markLoadMoreEnd() {
        if (canLoadMore)
            shotsVideoAdapter!!
                .loadMoreEnd(true)
    }

    /**
     * page and datetime are null for the first page and for refreshes, and the previous response's
     * cursor otherwise; 10 items are asked for. isRefresh only matters once the adapter exists: it
     * chooses replace over append.
     */
    fun loadVideos(page: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!canLoadMore)
            progressBar.setVisibility(View.VISIBLE)
        // Cleared before the request so onLoadMoreRequested cannot start a second overlapping
        // call; both flags are restored once a response or an error arrives.
        canLoadMore = false
        isLoading = true

        val call = NorviRex.apiClient.getShotsVideo(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            page, datetime, 10
        )

        ApiCallManager.enqueue("get-shots_video", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached, when the synthetic view
                // properties are no longer usable.
                if (!isAdded) {
                    return
                }
                progressBar.setVisibility(View.GONE)
                // On error the flags are reset so the user can retry, and the server message is
                // shown only when no videos are on screen yet.
                if (err != null) {
                    Logger.d("err $err")
                    canLoadMore = true
                    isLoading = false
                    Utils.hideProgress(dialog)
                    swipeLayout.isRefreshing = false
                    if (shotsVideoList.size == 0) {
                        emptyViewVisibility(true, err.message)
                    }
                    return
                }
                swipeLayout.isRefreshing = false
                // Stored before parsing so the new-adapter branch below can check its page info.
                lastResponse = response

                Logger.d("shots video ${response?.jsonArray}")
                try {
                    var data: JSONArray? = response?.jsonArray
                    // An empty array leaves the shown list as it is; the loading flags are
                    // restored after this branch either way.
                    if (data != null && data.length() > 0) {
                        emptyViewVisibility(false, "")
                        val list = ArrayList<ShotsVideoModel>()
                        val gson = Gson()

                        // Each array element is turned back into a string and parsed by Gson; an
                        // element that is not a JSON object throws JSONException, which is caught
                        // below.
                        data.let {
                            for (cnt in 0 until it.length())
                                list.add(
                                    gson.fromJson(
                                        data.getJSONObject(cnt).toString(),
                                        ShotsVideoModel::class.java
                                    )
                                )
                        }

                        // First non-empty page: the adapter is created over shotsVideoList itself,
                        // which is why the append branch checks identity before adding to
                        // shotsVideoList.
                        if (shotsVideoAdapter == null) {
                            shotsVideoList.addAll(list)
                            shotsVideoAdapter = ShotsVideoAdapter(
                                R.layout.raw_shots_video,
                                requireActivity(),
                                shotsVideoList,
                                false
                            )

                            shotsVideoAdapter!!.setEnableLoadMore(true)


                            recyclerView.adapter = shotsVideoAdapter


                            shotsVideoAdapter!!.setOnLoadMoreListener(
                                this@ShotsFragment, recyclerView
                            )

                            // A first response with no page info stops load-more at once.
                            if (lastResponse != null && !lastResponse!!.hasPage()) {
                                shotsVideoAdapter!!.loadMoreEnd(true)
                            }
                        } else {

                            if (isRefresh) {
                                // Both lists are cleared, then setNewData gives the adapter the
                                // local list, so from here on the adapter's data and
                                // shotsVideoList are different objects.
                                shotsVideoAdapter?.getData()?.clear()
                                shotsVideoList.clear()

                                shotsVideoList.addAll(list)
                                shotsVideoAdapter?.setNewData(list)
                                shotsVideoAdapter?.setEnableLoadMore(true)
                            } else {
                                // Appended pages also go to shotsVideoList when it is no longer
                                // the adapter's own list, so the player gets every shown item.
                                if (shotsVideoAdapter?.getData() !== shotsVideoList) {
                                    shotsVideoList.addAll(list)
                                }
                                shotsVideoAdapter?.addData(list)
                                shotsVideoAdapter?.loadMoreComplete()
                            }


                            // A nextPage of 0 means the server has no further pages, so the footer
                            // shows its end state instead of asking again.
                            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                shotsVideoAdapter!!.loadMoreEnd(true)
                            }
                        }
                    }
                    canLoadMore = true
                    isLoading = false
                    // Repeated outside the non-empty branch so an empty last page still closes the
                    // footer, when the adapter exists.
                    if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                        shotsVideoAdapter?.loadMoreEnd(true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * status true hides the list and shows the blank-state graphic with msg as the title and a
     * go-live button; false brings the list back. Exceptions from view access are only printed.
     */
    fun emptyViewVisibility(status: Boolean, msg: String) {
        if (!isAdded) {
            return
        }

        try {

            if (!status) {
                viewEmpty.visibility = View.GONE
                swipeLayout.visibility = View.VISIBLE

            } else {
                swipeLayout.visibility = View.GONE
                viewEmpty.visibility = View.VISIBLE
                btnAction.visibility = View.VISIBLE

                ivImage.setImageResource(R.drawable.blank_state_shots_graphic)
                tvTitle.text = msg
                tvDetail.visibility = View.GONE
                btnAction.text = getString(R.string.menu_go_live)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uses synthetic view properties, so it must run after the view exists; onViewCreated calls
     * it.
     */
    fun initWidgetControl() {
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )


        btnAction.setOnClickListener { openLiveStreaming(this, it) }

        // The tapped adapter position is sent along with the whole shotsVideoList, so the player
        // opens on that item; for example, tapping the third card sends position 2. The cursor
        // extras are added only once a response exists.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                val intent = Intent(activity, ShotsPlayerActivity::class.java)
                intent.putExtra("position", i)
                intent.putExtra("extra_shot_video", shotsVideoList)
                if (lastResponse != null) {
                    intent.putExtra(
                        "extra_next_page_number",
                        lastResponse?.page?.nextPage
                    )
                    intent.putExtra(
                        "extra_next_page_datetime",
                        lastResponse?.page?.datetime
                    )
                }

                // The tapped card becomes the shared element of the scene transition under the
                // name "shotVideo".
                val p1 = Pair.create<View, String>(view, "shotVideo")

                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity!!,
                    p1
                )
                startActivity(intent, options.toBundle())
            }
        })


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shots, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidgetControl()
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Loads the next page only when idle, the previous call has finished, and the last
        // response reports another page. Otherwise it defers to markLoadMoreEnd, which does
        // nothing while a request is in flight.
        if (!isLoading && canLoadMore && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage())
            loadVideos(
                lastResponse!!.page.nextPage,
                lastResponse!!.page.datetime,
                false
            )
        else
            Handler().postDelayed(
                { markLoadMoreEnd() },
                1500L
            )
    }

    override fun onRefresh() {
        // The first refresh is always accepted, and later ones only after at least 20000 ms. For
        // example, a refresh 5 s after an accepted one just stops the spinner, while one 25 s
        // after it reloads. When offline, an error bar is shown instead.
        if (Utils.isNetworkAvailable(activity)) {
            if (!isLoading) {
                if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20000L) {
                    lastRefreshTime = System.currentTimeMillis()
                    // shotsVideoList keeps the old items until the refreshed page arrives and
                    // replaces them.
                    loadVideos(null, null, true)
                } else if (lastRefreshTime == 0L) {
                    lastRefreshTime = System.currentTimeMillis()
                    loadVideos(null, null, true)
                } else {
                    swipeLayout.isRefreshing = false
                }
            } else {
                swipeLayout.isRefreshing = false
            }
        } else {
            swipeLayout.isRefreshing = false
            activity.showBottomErrorBar(getString(R.string.alert_no_internet_found))
        }

    }

    /**
     * Loads the first page in append mode.
     */
    fun setData() {
        Logger.d("setdata")
        loadVideos(null, null, false)
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            ShotsFragment().apply {
                arguments = Bundle().apply {

                }
            }

        /**
         * Opens the live-streaming option screen with fixed extras (match_id -1, overs 0,
         * current_inning 1 and a source tag), then plays the slide transition.
         */
        private fun openLiveStreaming(fragment: ShotsFragment, view: View?) {
            val intent = Intent(fragment.activity, LiveStreamingOptionSelectionActivityKt::class.java)
            intent.putExtra("match_id", -1)
            intent.putExtra("overs", 0)
            intent.putExtra("current_inning", 1)
            intent.putExtra("isFromSource", "WATCH_LIVE_SECTION")
            fragment.startActivity(intent)

            Utils.activityChangeAnimationSlide(fragment.activity, true)
        }
    }
}
