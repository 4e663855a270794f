/*
 * Shows a paged, searchable list of one association's grounds, fetched from the API and drawn by
 * GroundListingAdapterKt. onCreate starts the first unfiltered load. The adapter's load-more
 * callback then asks for the next page from either the listing or the search request, chosen by
 * searchText. A debounced text watcher restarts the list as a search once the query is longer than
 * two characters, or as a full reload when the box is cleared. These paths share the loading and
 * loadDone flags and lastResponse's page cursor, which decide whether another page may be
 * requested. Tapping a row opens that ground's booking detail screen.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.model.BookGroundModel
import com.orhanobut.logger.Logger

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONObject

class GroundListingActivityKt : ScreenCaptureActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Backing list passed to the adapter that loadGrounds creates; on a first load or swipe reload
     * it is cleared and refilled with the new page.
     */
    private val grounds = ArrayList<BookGroundModel>()
    /**
     * True while a listing request is in flight; onLoadMoreRequested asks for no new page while it
     * is set.
     */
    private var loading = false
    /**
     * Set false when a request starts and true when its response arrives; load-more proceeds, and
     * endLoadMore ends the footer, only while it is true.
     */
    private var loadDone = false
    /**
     * Null until the first non-empty page arrives; resetting it to null makes the next response
     * build a fresh adapter instead of appending.
     */
    private var adapter: GroundListingAdapterKt? = null
    /**
     * Most recent successful response; its page supplies the nextPage and datetime cursor for the
     * following request.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * When non-empty, load-more pages come from searchGrounds instead of loadGrounds.
     */
    private var searchText = ""


    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)

        // The reused layout's search card is shown and its own back image is hidden, because the
        // action bar's up arrow handles navigation.
        findViewById<CardView>(R.id.viewSearch).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_tool_back).visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.grounds)

        setSearchWatcher()

        // First page: both cursor values are null, and false lets a failure show on the load-more
        // footer.
        loadGrounds(null, null, false)
        setItemClickListener()
    }

    /**
     * Called by the adapter when the list nears its end. A next page is requested only when
     * nothing is in flight, the last request finished, and lastResponse reports a page with a next
     * page; every other case ends the footer after 1.5 s.
     */
    override fun onLoadMoreRequested() {
        if (!loading && loadDone) {
            if (lastResponse != null) {
                if (lastResponse?.hasPage()!!) {
                    if (lastResponse?.page?.hasNextPage()!!) {
                        if (searchText.isNotEmpty())
                            // Search results continue from the same cursor fields that the plain
                            // listing uses.
                            searchGrounds(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
                        else
                            loadGrounds(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
                    } else
                        Handler().postDelayed({ endLoadMore(this) }, 1500)
                } else {
                    Handler().postDelayed({ endLoadMore(this) }, 1500)
                }
            } else {
                Handler().postDelayed({ endLoadMore(this) }, 1500)
            }
        } else {
            // A request still running leaves loadDone false, so this delayed endLoadMore does
            // nothing and the footer stays in its loading state.
            Handler().postDelayed({ endLoadMore(this) }, 1500)
        }
    }

    /**
     * Reads loadDone when the delayed call runs, not when it was posted, so a request started in
     * between keeps the footer open.
     */
    private fun endLoadMore(activity: GroundListingActivityKt) {
        if (activity.loadDone)
            adapter!!.loadMoreEnd(true)
    }

    /**
     * nextPage and datetime form the cursor taken from the previous response; both are null for
     * the first page. With isFromSwipeLayout true, the rows are replaced rather than appended and
     * an error skips loadMoreFail; the text watcher passes true when the box is cleared.
     */
    private fun loadGrounds(nextPage: Long?, datetime: Long?, isFromSwipeLayout: Boolean) {
        // The centre spinner appears only while loadDone is false, as on the first load or after a
        // search reset; paging loads rely on the adapter footer instead.
        if (!loadDone)
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        loadDone = false
        loading = true


        ApiCallManager.enqueue("get-award-list", NorviRex.apiClient.getAssociationGrounds(Utils.udid(this@GroundListingActivityKt), NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID, nextPage, datetime), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                // On error the flags are reset so a later load-more can try again, and the footer
                // shows the failure state unless this was a swipe-style reload.
                if (err != null) {
                    Logger.d("err $err")
                    loadDone = true
                    loading = false
                    if (!isFromSwipeLayout)
                        adapter?.loadMoreFail()
                    showBottomErrorBar(this@GroundListingActivityKt, err.message)
                    return
                }
                try {
                    val data: JSONArray
                    var objJson: JSONObject
                    // The payload is reparsed from its string form as a JSON array, and each
                    // element becomes one BookGroundModel.
                    data = JSONArray(response!!.data.toString())
                    lastResponse = response
                    val grounds = ArrayList<BookGroundModel>()
                    Logger.d("JSON DATA:$data")
                    // An empty page adds no rows and leaves the adapter untouched; the empty-view
                    // check below then decides what shows.
                    if (data.length() > 0) {
                        for (i in 0 until data.length()) {
                            objJson = data.getJSONObject(i)
                            grounds.add(BookGroundModel(objJson, true))
                        }
                        // First non-empty page, or the first one after adapter was reset to null:
                        // the shared list is refilled, and a new layout manager and adapter are
                        // attached to the RecyclerView.
                        if (adapter == null) {
                            this@GroundListingActivityKt.grounds.clear()
                            this@GroundListingActivityKt.grounds.addAll(grounds)

                            findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(this@GroundListingActivityKt, RecyclerView.VERTICAL, false)
                            adapter = GroundListingAdapterKt(this@GroundListingActivityKt, R.layout.raw_book_ground, this@GroundListingActivityKt.grounds)
                            adapter?.setEnableLoadMore(true)
                            findViewById<RecyclerView>(R.id.rvMatches)?.adapter = adapter

                            adapter?.setOnLoadMoreListener(this@GroundListingActivityKt, findViewById<RecyclerView>(R.id.rvMatches))
                            // A first response without page info is a single page, so load-more
                            // ends at once.
                            if (lastResponse != null) {
                                if (!lastResponse?.hasPage()!!)
                                    adapter?.loadMoreEnd(true)
                            }

                        } else {
                            // A swipe reload replaces the rows and turns load-more back on;
                            // otherwise the page is appended and the footer returns to idle.
                            if (isFromSwipeLayout) {
                                adapter?.data?.clear()
                                this@GroundListingActivityKt.grounds.clear()
                                this@GroundListingActivityKt.grounds.addAll(grounds)
                                adapter?.setNewData(grounds)
                                adapter?.setEnableLoadMore(true)
                            } else {
                                adapter?.addData(grounds)
                                adapter?.loadMoreComplete()
                            }

                            if (lastResponse != null) {
                                if (lastResponse?.hasPage()!!) {
                                    // On later pages, a paged response whose nextPage is 0 is
                                    // treated as the last one. A response without page info leaves
                                    // load-more open here, unlike the first-page branch above.
                                    if (lastResponse?.page?.nextPage == 0L) {
                                        adapter?.loadMoreEnd(true)
                                    }
                                }
                            }

                        }
                        loadDone = true
                        loading = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure shows the footer's failure state; the flags are still
                    // settled below.
                    adapter?.loadMoreFail()
                }

                // Runs after every non-error response, whether empty, parsed or failed to parse,
                // so load-more can proceed again.
                loadDone = true

                // Without an adapter, for example when the first page is empty, the empty view
                // shows the error state.
                if (adapter != null) {
                    if (adapter?.data?.size == 0) {
                        emptyViewVisibility(true, getString(R.string.error_book_ground))
                    } else {
                        emptyViewVisibility(false, "")
                    }
                } else {
                    emptyViewVisibility(true, getString(R.string.error_book_ground))
                }

                loading = false
            }
        })

    }

    /**
     * With isError true, shows the blank-state view with msg as its title and a reset-filter
     * button, 10 pixels below its top; with false, only hides the view. The cast requires
     * viewEmpty's parent to be a RelativeLayout.
     */
    private fun emptyViewVisibility(isError: Boolean, msg: String) {
        if (!isError) {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            val params = findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 10, 0, 0)
            findViewById<View>(R.id.viewEmpty).layoutParams = params

            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ecosystem_blank_state)
            findViewById<TextView>(R.id.tvTitle).text = msg
            findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnAction).text = getString(R.string.reset_filter)
        }
    }

    /* Used to search grounds */
    private fun searchGrounds(nextPage: Long?, datetime: Long?) {
        // Sends the search box text with the same cursor scheme as loadGrounds. Page one arrives
        // with adapter null, because refreshSearch clears it, and gets a new adapter; later pages
        // are appended to the existing one.
        if (!loadDone)
            findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE

        loadDone = false

        // The query is read from the field when the call is built, not taken from searchText.
        ApiCallManager.enqueue("get-association-grounds", NorviRex.apiClient.searchGrounds(Utils.udid(this@GroundListingActivityKt), NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID, findViewById<EditText>(R.id.edt_tool_search).text.toString(), nextPage, datetime), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvMatches)?.visibility = View.VISIBLE
                // On error the list is hidden and the bottom error bar explains why.
                if (err != null) {
                    loadDone = true
                    Logger.e("searchGroundListing Error:$err")
                    showBottomErrorBar(this@GroundListingActivityKt, err.message)
                    findViewById<RecyclerView>(R.id.rvMatches)?.visibility = View.GONE
                    return
                }

                lastResponse = response

                try {
                    val data = JSONArray(response!!.data.toString())
                    Logger.d("searchGround:$data")
                    val groundList = ArrayList<BookGroundModel>()

                    for (i in 0 until data.length()) {
                        val objJson = data.getJSONObject(i)
                        groundList.add(BookGroundModel(objJson, true))
                    }

                    // A new query gets a fresh adapter built over groundList, the rows of this
                    // response.
                    if (adapter == null) {
                        grounds.addAll(groundList)

                        findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(this@GroundListingActivityKt, RecyclerView.VERTICAL, false)
                        adapter = GroundListingAdapterKt(this@GroundListingActivityKt, R.layout.raw_book_ground, groundList)
                        findViewById<RecyclerView>(R.id.rvMatches).adapter = adapter

                        adapter?.setOnLoadMoreListener(this@GroundListingActivityKt, findViewById<RecyclerView>(R.id.rvMatches))
                        if (lastResponse != null) {
                            if (!lastResponse?.hasPage()!!)
                                adapter?.loadMoreEnd(true)
                        }
                    } else {
                        adapter?.addData(groundList)
                        adapter?.loadMoreComplete()

                        // Here only a missing page ends load-more. A zero nextPage is left to
                        // onLoadMoreRequested, which ends the footer once hasNextPage is false.
                        if (lastResponse != null) {
                            if (!lastResponse?.hasPage()!!) {
                                adapter?.loadMoreEnd(true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Both flags settle even after a parse error, so the next load-more or search can
                // run.
                loading = false
                loadDone = true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The listener is attached to the RecyclerView, not to an adapter, so it keeps working when
     * the adapter is replaced.
     */
    private fun setItemClickListener() {
        findViewById<RecyclerView>(R.id.rvMatches)?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, v: View, position: Int) {
                // Reads the adapter's data, as the intent below does.
                Logger.d("Data is:${this@GroundListingActivityKt.adapter?.data?.getOrNull(position)?.groundId}")
                // adapter here is the callback's parameter, while the extras are read from the
                // activity's current adapter at the tapped position. position >= 0 excludes
                // RecyclerView's -1 "no position". Latitude and longitude are always sent as 0.0.
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    val intent = Intent(this@GroundListingActivityKt, BookGroundDetailActivity::class.java)
                    intent.putExtra("groundId", this@GroundListingActivityKt.adapter?.data!![position].groundId)
                    intent.putExtra("title", this@GroundListingActivityKt.adapter?.data!![position].name)
                    intent.putExtra("key_eco_latitude", 0.0)
                    intent.putExtra("key_eco_longitude", 0.0)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Only queries longer than two characters start a search. For example, "ab" does nothing,
     * while "abc" resets both flags, drops the adapter and requests page one with a null cursor.
     */
    private fun refreshSearch(s: Editable?, activity: GroundListingActivityKt) {
        if (s?.toString()?.length!! > 2) {
            activity.searchText = findViewById<EditText>(R.id.edt_tool_search).text.toString()
            activity.adapter?.notifyDataSetChanged()
            activity.loading = false
            activity.loadDone = false
            activity.adapter = null
            activity.searchGrounds(null, null)
        }
    }

    /**
     * Clearing the box reloads the full list at once from onTextChanged. Any other edit restarts a
     * 1.5 s timer, so only the last edit in a burst reaches refreshSearch.
     */
    private fun setSearchWatcher() {
        findViewById<EditText>(R.id.edt_tool_search)?.addTextChangedListener(object : TextWatcher {

            // A cancelled java.util.Timer cannot schedule again, so each edit cancels the old
            // timer and creates a new one.
            private var timer = Timer()
            private val delayMillis: Long = 1500

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.d("OnTextChanged --> " + s.toString().length)
                // Empty text clears searchText and the adapter, then reloads page one with
                // isFromSwipeLayout true, so an error skips loadMoreFail.
                if (Utils.isEmptyString(s.toString())) {
                    searchText = ""
                    adapter = null
                    if (Utils.isEmptyString(s.toString()))
                        loadGrounds(null, null, true)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                timer.cancel()
                timer = Timer()
                // For three or more characters the list is hidden behind the spinner while the
                // search runs.
                if (s.toString().isNotEmpty() && s.toString().length > 2) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                // The timer fires on its own background thread, so the work hops to the UI thread
                // before refreshSearch touches views and the adapter.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            refreshSearch(s, this@GroundListingActivityKt)
                        }
                    }
                }, delayMillis)
            }
        })
    }
}
