/*
 * Shows the user's insights viewing history as an endless list, with subclasses supplying the page
 * request, the picture mode and the tap action. loadPage enqueues one request at a time under
 * requestTag. Its callback parses the JSON array in data, replaces or appends to items, creates
 * the adapter on the first answer and reports the load-more state. onLoadMoreRequested follows the
 * nextPage/datetime cursor kept in lastResponse. A load asked for before the view exists is
 * deferred to onViewCreated, and onStop cancels the request by tag.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightsViewedItem
import com.orhanobut.logger.Logger
import retrofit2.Call

/**
 * Paged list of the insights history tabs (players, teams, tournaments). Subclasses give the
 * request for a page and what a tap opens; pages follow the server's next_page/datetime cursor.
 */
abstract class InsightsViewedListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The adapter is built on this list, and rows are refreshed with notifyDataSetChanged after
     * the list changes. The click listener also reads rows from here by position.
     */
    protected val items: ArrayList<InsightsViewedItem> = ArrayList()
    protected var adapter: InsightsViewedAdapter? = null
    /**
     * Latest successful answer; its page holds the cursor that onLoadMoreRequested follows.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Refuses overlapping requests. It is cleared in the callback and in onStop.
     */
    private var loading = false
    /**
     * Set when loadPage runs with no view yet, and consumed once in onViewCreated.
     */
    private var pendingFirstLoad = false

    /** True while the list shows the trial samples instead of the user's own history. */
    protected var trialMode = false

    /** Whether rows show a logo (teams, tournaments) instead of a player photo. */
    protected abstract val isLogo: Boolean

    /** Tag under which the page request is queued and cancelled. */
    protected abstract val requestTag: String

    /** The request for one page of the history, or of the trial samples in trialMode. */
    protected abstract fun pageCall(nextPage: Long?, datetime: Long?): Call<JsonObject>

    /** Opens the insights screen of a tapped row. */
    protected abstract fun openItem(item: InsightsViewedItem)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insights_viewed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvViewed = view.findViewById<RecyclerView>(R.id.rvViewed)
        rvViewed.layoutManager = LinearLayoutManager(activity)
        rvViewed.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // getOrNull ignores a tap on a position the list no longer has, for example after
                // a refresh emptied it.
                items.getOrNull(position)?.let { openItem(it) }
            }
        })
        // Runs the load that was asked for too early. It always restarts from the first page with
        // refresh on, whatever cursor was requested.
        if (pendingFirstLoad) {
            pendingFirstLoad = false
            loadPage(null, null, true)
        }
    }

    /** Loads a page; a null cursor loads the first page and replaces the list. */
    protected fun loadPage(nextPage: Long?, datetime: Long?, refresh: Boolean) {
        if (view == null) {
            // Asked before the view exists: the first page is loaded once it is created.
            pendingFirstLoad = true
            return
        }
        if (loading) {
            return
        }
        loading = true
        // The full-screen spinner shows only while nothing is listed; pages after the first rely
        // on the adapter's load-more footer.
        if (items.isEmpty()) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        ApiCallManager.enqueue(requestTag, pageCall(nextPage, datetime), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared before the isAdded check so that an answer arriving after the view is
                // gone does not block later loads.
                loading = false
                if (!isAdded || view == null) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (err != null) {
                    Logger.d("$requestTag err $err")
                    // Marks the load-more footer as failed. The error text replaces the list only
                    // when nothing was loaded before.
                    adapter?.loadMoreFail()
                    if (items.isEmpty()) {
                        showEmpty(err.message)
                    }
                    return
                }
                lastResponse = response
                val data = response?.data
                // A data value that is not a JSON array counts as an empty page.
                val page: List<InsightsViewedItem> = if (data is JsonArray) {
                    Gson().fromJson(data.toString(), object : TypeToken<ArrayList<InsightsViewedItem>>() {}.type)
                } else {
                    ArrayList()
                }
                // A refresh or a null cursor replaces the list. For example, with 20 rows shown, a
                // first-page answer of 5 rows leaves 5; a next-page answer of 5 leaves 25.
                if (refresh || nextPage == null) {
                    items.clear()
                }
                items.addAll(page)
                // The first successful answer creates and attaches the adapter and hooks this
                // fragment's onLoadMoreRequested to the list. Later answers only notify it and
                // close the running load-more.
                if (adapter == null) {
                    adapter = InsightsViewedAdapter(items, isLogo)
                    adapter!!.setEnableLoadMore(true)
                    requireView().findViewById<RecyclerView>(R.id.rvViewed).adapter = adapter
                    adapter!!.setOnLoadMoreListener(this@InsightsViewedListFragment, requireView().findViewById(R.id.rvViewed))
                } else {
                    adapter!!.notifyDataSetChanged()
                    adapter!!.loadMoreComplete()
                }
                // With no page info or no next page, load-more is ended so scrolling to the bottom
                // requests nothing more.
                if (response == null || !response.hasPage() || !response.page.hasNextPage()) {
                    adapter!!.loadMoreEnd(true)
                }
                // An empty result after success shows the no_insights_viewed text; any rows hide
                // that text again.
                if (items.isEmpty()) {
                    showEmpty(getString(R.string.no_insights_viewed))
                } else {
                    requireView().findViewById<TextView>(R.id.tvEmptyViewed).visibility = View.GONE
                }
            }
        })
    }

    private fun showEmpty(message: String?) {
        val tvEmpty = requireView().findViewById<TextView>(R.id.tvEmptyViewed)
        tvEmpty.text = message
        tvEmpty.visibility = View.VISIBLE
    }

    /**
     * Follows the cursor of the last answer. A page with nextPage 2 and datetime T leads to
     * loadPage(2, T, false), which appends. With a request running or no next page, the footer is
     * ended instead.
     */
    override fun onLoadMoreRequested() {
        val response = lastResponse
        if (loading || response == null || !response.hasPage() || !response.page.hasNextPage()) {
            adapter?.loadMoreEnd(true)
            return
        }
        loadPage(response.page.nextPage, response.page.datetime, false)
    }

    override fun onStop() {
        super.onStop()
        // Cancels by the same tag the page request was queued under, and clears loading so that a
        // later loadPage is not refused.
        ApiCallManager.cancelCall(requestTag)
        loading = false
    }
}
