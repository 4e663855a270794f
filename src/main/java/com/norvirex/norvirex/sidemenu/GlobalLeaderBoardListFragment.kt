/*
 * Fetches one leaderboard list from the global leaderboard API, parses it into LeaderBoardModel
 * rows and shows them in a RecyclerView through GlobalLeaderBoardAdapter, with load-more paging.
 * setLeaderBoardData stores the filters and calls getLeaderboard with clearList true.
 * onLoadMoreRequested later calls it with the next page and datetime taken from lastResponse. The
 * adapter is built over itemArrayList, which is then cleared or extended in place before
 * notifyDataSetChanged. isLoading stops overlapping requests; it is reset on each response, on new
 * filters and in onStop, which cancels the pending call by its tag.
 */
package com.norvirex.norvirex.sidemenu

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LeaderBoardModel
import com.norvirex.norvirex.tournament.StateType
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

/**
 * One page (batting, bowling or fielding) of the global leaderboard of a ball type. The page loads
 * only once setLeaderBoardData has handed it the ball type and the filters, and pages further on
 * scroll. The banner sent with the list is shown on the host activity.
 */
class GlobalLeaderBoardListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read from the arguments in onViewCreated. Its name is sent as the leaderboard type and is
     * part of the call tag, so each page type has its own tag. Before onViewCreated it is null and
     * the tag ends in "null".
     */
    var type: StateType? = null
    /**
     * Rows on screen: cleared on a first-page load and appended to for later pages.
     */
    var itemArrayList: ArrayList<LeaderBoardModel> = ArrayList()
    /**
     * Overwritten from each successful response.
     */
    var shareMessage: String? = ""
    private var adapter: GlobalLeaderBoardAdapter? = null
    /**
     * Most recent successful response; its page block decides whether load-more continues.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True while a request is pending; getLeaderboard returns early while it is set.
     */
    private var isLoading = false
    private var ballType: String? = null
    private var typeFilter: FilterModel? = null
    private var yearFilter: FilterModel? = null
    private var overSlotFilter: FilterModel? = null
    private var countryFilter: FilterModel? = null
    private var stateFilter: FilterModel? = null
    private var cityFilter: FilterModel? = null
    /**
     * Set only when a response object carries a banner and not cleared when a later one lacks it,
     * so the earlier banner stays.
     */
    private var bannerMedia: String? = null
    private var bannerRedirectionUrl: String? = null

    /** Image of the rows on screen, for sharing; null while the list is empty. */
    val shareBitmap: Bitmap?
        get() {
            // Null when the fragment has no view yet.
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
            return if (itemArrayList.isEmpty()) null else Utils.getBitmapfromView(recyclerView)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_global_leaderboard_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EXTRA_TYPE is written by newInstance.
        type = arguments?.getSerializable(EXTRA_TYPE) as StateType?
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
    }

    /** Takes the ball type and filters of the page and loads it from the first page. */
    fun setLeaderBoardData(
        ballType: String?, typeFilter: FilterModel?, yearFilter: FilterModel?, overSlotFilter: FilterModel?,
        countryFilter: FilterModel?, stateFilter: FilterModel?, cityFilter: FilterModel?
    ) {
        this.ballType = ballType
        this.typeFilter = typeFilter
        this.yearFilter = yearFilter
        this.overSlotFilter = overSlotFilter
        this.countryFilter = countryFilter
        this.stateFilter = stateFilter
        this.cityFilter = cityFilter
        // Resetting the flag lets a first-page load for the new filters start even while an
        // earlier request is still pending.
        isLoading = false
        getLeaderboard(null, null, true)
    }

    /** Shows this page's banner (from its last response) on the host activity. */
    fun setBannerMedia() {
        // Only GlobalLeaderBoardActivityKt can show the banner; with any other host this does
        // nothing.
        if (activity is GlobalLeaderBoardActivityKt) {
            (activity as GlobalLeaderBoardActivityKt).setBanner(bannerMedia, bannerRedirectionUrl)
        }
    }

    private fun getLeaderboard(page: Long?, datetime: Long?, clearList: Boolean) {
        // Skips when detached, because requireView below would throw, and when a request is
        // pending, so repeated scroll events cannot stack page loads.
        if (!isAdded || isLoading) return
        isLoading = true
        // The spinner is used only for first-page loads; later pages rely on the adapter's
        // load-more state.
        if (clearList) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // The same tag is cancelled in onStop. page and datetime are null for the first page and
        // come from lastResponse.page after that.
        ApiCallManager.enqueue("get_global_leaderboard_" + type?.name,
            NorviRex.apiClient.getGlobalLeaderboard(
                Utils.udid(activity), NorviRex.getApp().accessToken, ballType, type?.name, typeFilter?.id,
                yearFilter?.id, overSlotFilter?.id, countryFilter?.id, stateFilter?.id, cityFilter?.id, page, datetime
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Cleared before the isAdded check, so a response that arrives after
                    // detachment cannot leave the flag stuck.
                    isLoading = false
                    if (!isAdded) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (err != null) {
                        Logger.d("getGlobalLeaderboard err $err")
                        // Existing rows are kept on error; the message is shown only when there
                        // are no rows at all.
                        adapter?.loadMoreFail()
                        if (itemArrayList.isEmpty()) showEmpty(err.message)
                        return
                    }
                    // Stored before parsing so that bindList reads this response's page block.
                    lastResponse = response
                    shareMessage = response?.shareMessage
                    try {
                        val models = ArrayList<LeaderBoardModel>()
                        val data = response?.data
                        // data is either a bare array of rows, or an object with a "leaderboard"
                        // array and an optional "banner". Any other shape yields no rows. For
                        // example, an object holding a two-element "leaderboard" gives two models.
                        val jsonArray = when (data) {
                            is JsonArray -> JSONArray(data.toString())
                            is JsonObject -> {
                                val jsonObject = org.json.JSONObject(data.toString())
                                val banner = jsonObject.optJSONObject("banner")
                                if (banner != null) {
                                    bannerMedia = banner.optString("media")
                                    bannerRedirectionUrl = banner.optString("redirection_url")
                                }
                                jsonObject.optJSONArray("leaderboard")
                            }
                            else -> null
                        }
                        if (jsonArray != null) {
                            for (i in 0 until jsonArray.length()) {
                                models.add(LeaderBoardModel(jsonArray.getJSONObject(i)))
                            }
                        }
                        // Rows are parsed into models before the list is touched, so a
                        // JSONException partway through the array leaves the existing rows
                        // unchanged.
                        if (clearList) itemArrayList.clear()
                        itemArrayList.addAll(models)
                        bindList()
                        // The banner is pushed to the activity only for first-page loads.
                        if (clearList) setBannerMedia()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        adapter?.loadMoreFail()
                        // A parse failure is handled like an API error.
                        if (itemArrayList.isEmpty()) showEmpty(getString(R.string.its_empty_in_here))
                    }
                }
            })
    }

    private fun bindList() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        if (adapter == null) {
            // Built once, on the first successful bind; later binds only notify it and close the
            // load-more cycle.
            adapter = GlobalLeaderBoardAdapter(R.layout.raw_global_leaderboard, itemArrayList, type)
            adapter!!.setEnableLoadMore(true)
            recyclerView.adapter = adapter
            adapter!!.setOnLoadMoreListener(this, recyclerView)
        } else {
            adapter!!.notifyDataSetChanged()
            adapter!!.loadMoreComplete()
        }
        // Paging stops when there is no response, no page block, or no next page.
        if (lastResponse == null || !lastResponse!!.hasPage() || !lastResponse!!.page.hasNextPage()) {
            adapter!!.loadMoreEnd(true)
        }
        // Calling showEmpty(null) hides the empty text once rows exist.
        if (itemArrayList.isEmpty()) showEmpty(getString(R.string.its_empty_in_here)) else showEmpty(null)
    }

    private fun showEmpty(message: String?) {
        val tvEmpty = requireView().findViewById<TextView>(R.id.tvEmpty)
        // A null or empty message hides the text view.
        tvEmpty.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvEmpty.text = message
    }

    override fun onLoadMoreRequested() {
        val response = lastResponse
        // For example, when lastResponse.page.nextPage is 2, getLeaderboard(2, datetime, false)
        // appends that page's rows.
        if (response != null && response.hasPage() && response.page.hasNextPage()) {
            getLeaderboard(response.page.nextPage, response.page.datetime, false)
        } else {
            adapter?.loadMoreEnd(true)
        }
    }

    override fun onStop() {
        // Cancels by the same tag used in getLeaderboard. Resetting isLoading lets a later
        // setLeaderBoardData or scroll start a new request.
        ApiCallManager.cancelCall("get_global_leaderboard_" + type?.name)
        isLoading = false
        super.onStop()
    }

    companion object {
        private const val EXTRA_TYPE = "extra_type"

        /**
         * The type goes into the arguments as a Serializable, so it survives fragment recreation
         * and is read back in onViewCreated.
         */
        fun newInstance(type: StateType): GlobalLeaderBoardListFragment {
            val fragment = GlobalLeaderBoardListFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
