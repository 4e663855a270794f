/*
 * Shows a paged list of ranges for the ground passed in the launching intent, fetched ten at a
 * time, with pull-to-refresh and a load-more footer. setupViews reads the ground and starts the
 * first fetch, onRefresh starts again from the first page, and onLoadMoreRequested asks for the
 * next page using the page number and datetime kept from lastResponse. The single response
 * callback builds the adapter on the first rows, replaces rows on a refresh or appends them
 * otherwise, and switches between the list and the empty view. Tapping a row opens a detail
 * screen, and an OK result from it closes this screen with OK too. After rows load, a guide
 * highlighting the first row is shown once, tracked by a stored preference.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.RangeListModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_notification.*

import org.json.JSONException

/**
 * Acts as its own load-more and refresh listener, so the adapter footer and the swipe layout call
 * back into this class.
 */
class GroundRangeListActivityKt : BaseActivity(),
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays null until the first response with rows; the callback uses null to tell a first load
     * from later ones.
     */
    var rangeListAdapterKt: RangeListAdapterKt? = null
    var dialog: Dialog? = null
    /**
     * Set true after every response, failed or not; load-more only fetches once it is true.
     */
    private var dataLoaded = false
    /**
     * Holds the latest non-error response; its page info supplies the next page number and
     * datetime and decides when the footer ends.
     */
    private var lastResponse: BaseResponse? = null
    private var loadingMore = false
    /**
     * Read from the "extra_ground_details" extra; fetches return at once while it is null.
     */
    var ground: BookGroundModel? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Request codes compared in onActivityResult; only rangeDetailsRequestCode is used to start an
     * activity here.
     */
    private val rangeDetailsRequestCode = 2
    private val groundDetailsRequestCode = 1

    /**
     * Backing list handed to the adapter; the first load and each refresh clear and refill it.
     */
    private val rangeList = ArrayList<RangeListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setupViews()
        setupItemClick()
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Fetches only when the last response has page info that reports a next page; isRefresh
        // false makes the callback append the new rows.
        if (!loadingMore && dataLoaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            fetchRangeList(lastResponse!!.page.nextPage, lastResponse!!.page.datetime,false)
        } else {
            // Otherwise the footer is closed as having no more data after 1.5 seconds, but only
            // once a response has arrived.
            Handler().postDelayed({
                if (dataLoaded) {
                    rangeListAdapterKt!!.loadMoreEnd(true)
                }
            }, 1500)
            return
        }
    }

    fun setupItemClick() {
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The tapped row and the ground go to the detail screen under the request code
                // checked in onActivityResult.
                val rangeModel = rangeListAdapterKt!!.data[position] as RangeListModel
                val intent = Intent(this@GroundRangeListActivityKt, RangeWiseSlotDetailsActivityKt::class.java)
                intent.putExtra("extra_range_details",rangeModel)
                intent.putExtra("extra_ground_details",ground)
                startActivityForResult(intent, rangeDetailsRequestCode)
                Utils.activityChangeAnimationSlide(this@GroundRangeListActivityKt, true)
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getCoachList")
        ApiCallManager.cancelCall("getAcademyList")
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels any pending call under the same tag that fetchRangeList enqueues with.
        ApiCallManager.cancelCall("getGroundRangeList")
        super.onDestroy()
    }

    override fun onRefresh() {
        // Null page number and datetime ask for the first page; isRefresh true makes the callback
        // replace the rows.
        fetchRangeList(null, null,true)
    }

    /*
 * init default ui
 */
    fun setupViews() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )
        recycle_notification.layoutManager = LinearLayoutManager(this@GroundRangeListActivityKt)

        // The ground must be set before the fetch below, which does nothing without it.
        if(intent != null && intent.hasExtra("extra_ground_details"))
            ground = intent.extras?.get("extra_ground_details") as BookGroundModel?

        title = ground?.name
        recycle_notification.setPadding(
            Utils.convertDp2Pixels(this, 12),
            Utils.convertDp2Pixels(this, 16),
            Utils.convertDp2Pixels(this, 12),
            0
        )

        // First load, not a refresh: with no adapter yet, the callback builds one.
        fetchRangeList(null, null,false)
    }

    /**
     * True hides the swipe layout as INVISIBLE and shows the image with msg as the title; false
     * shows the list again.
     */
    fun emptyViewVisibility(isShow: Boolean, msg: String) {
        if (!isShow) {
            layoutEmptyView.visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE
        } else {
            layoutEmptyView.visibility = View.VISIBLE
            swipeLayout.visibility = View.INVISIBLE

            ivImage.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            ivImage.setImageResource(R.drawable.ic_manage_bookings_blankstate)
            tvTitle.text = msg
        }
    }

    /**
     * Null pageNo and datetime request the first page; the page size is fixed at 10, and a null
     * ground id is sent as -1.
     */
    fun fetchRangeList(pageNo: Long?, datetime: Long?, isRefresh: Boolean) {

        if (ground == null) {
            return
        }
        progressBar.visibility = View.VISIBLE


        ApiCallManager.enqueue(
            "getGroundRangeList",
            NorviRex.apiClient.getGroundRangeList(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                ground?.bookingAppGroundId ?: -1,
                pageNo,
                datetime,
                10
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The refresh spinner stops on every response, errors included.
                    swipeLayout.isRefreshing = false

                    // On error, loading counts as done so load-more can close its footer. Rows
                    // already shown stay visible; otherwise the error message is shown in the
                    // empty view in place of the list.
                    if (err != null) {
                        dataLoaded = true
                        loadingMore = false
                        Logger.d("getGroundRangeList err $err")
                        progressBar.visibility = View.GONE
                        if (rangeListAdapterKt != null && rangeListAdapterKt!!.data.isNotEmpty()) {
                            // A failed refresh leaves the footer as it is; only a failed page
                            // fetch marks the footer as failed.
                            if (!isRefresh) {
                                rangeListAdapterKt!!.loadMoreFail()
                            }
                        } else {
                            emptyViewVisibility(true, err.message)
                        }
                        return
                    }



                    // Saved before parsing so that load-more and the end-of-list checks below read
                    // this page's info.
                    lastResponse = response
                    progressBar.visibility = View.GONE

                    // parse range list data
                    val array = response?.jsonArray
                    Logger.d("getGroundRangeList JSON $array")
                    // An empty or missing array ends the load-more footer, clears the rows on a
                    // refresh, and shows the no-data state when no rows remain.
                    if (array != null && array.length() > 0) {
                        try {
                            val tempList = ArrayList<RangeListModel>()
                            val gson = Gson()
                            if (array.length() > 0) {
                                // Each array element is turned back into text and parsed by Gson;
                                // an array of three objects gives three rows.
                                for (i in 0 until array.length()) {
                                    val data = array.optJSONObject(i)
                                    val rangeModel = gson.fromJson(
                                        data.toString(),
                                        RangeListModel::class.java
                                    )
                                    tempList.add(rangeModel)
                                }
                            }

                            // First rows: the adapter is built over rangeList, and load-more is
                            // tied to this activity and the RecyclerView.
                            if (rangeListAdapterKt == null) {
                                rangeList.clear()
                                rangeList.addAll(tempList)
                                rangeListAdapterKt =
                                    RangeListAdapterKt(
                                        R.layout.raw_range_list,
                                        rangeList
                                    )
                                rangeListAdapterKt!!.setEnableLoadMore(true)
                                recycle_notification.adapter = rangeListAdapterKt
                                rangeListAdapterKt!!.setOnLoadMoreListener(
                                    this@GroundRangeListActivityKt,
                                    recycle_notification
                                )
                                // A response without page info is treated as the only page, so the
                                // footer ends at once.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    rangeListAdapterKt!!.loadMoreEnd(true)
                                }

                            } else {
                                // A refresh clears the shown rows, refills the backing list, sets
                                // it as the adapter data and turns load-more back on.
                                if (isRefresh) {
                                    rangeListAdapterKt!!.data.clear()
                                    rangeList.clear()
                                    rangeList.addAll(tempList)
                                    rangeListAdapterKt!!.setNewData(rangeList)
                                    rangeListAdapterKt!!.setEnableLoadMore(true)
                                } else {
                                    // Later pages are appended, and loadMoreComplete lets the
                                    // footer ask for the next page.
                                    rangeListAdapterKt!!.addData(tempList)
                                    rangeListAdapterKt!!.loadMoreComplete()
                                }
                            }

                            dataLoaded = true
                            loadingMore = false

                            if (rangeList.size == 0) {
                                emptyViewVisibility(
                                    rangeList.isEmpty(),
                                    getString(R.string.no_data)
                                )
                            } else {
                                emptyViewVisibility(false, "")
                            }

                            // A nextPage of 0 means the server has no further page, so the footer
                            // is ended; for example, the last page of three reports nextPage 0.
                            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                rangeListAdapterKt!!.loadMoreEnd(true)
                                rangeListAdapterKt!!.loadMoreComplete()
                            }

                            try {
                                // Delayed so the first row has been laid out before the guide
                                // looks for it.
                                Handler().postDelayed({
                                    checkIsDisplayManageBookingsHelp()
                                },100)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        dataLoaded = true
                        loadingMore = false
                        // An empty response on a refresh clears the rows; on a page fetch it ends
                        // the footer.
                        if (rangeListAdapterKt != null && isRefresh) {
                            rangeList.clear()
                            rangeListAdapterKt!!.setNewData(rangeList)
                        } else if (rangeListAdapterKt != null) {
                            rangeListAdapterKt!!.loadMoreEnd(true)
                        }
                        if (rangeList.isEmpty()) {
                            emptyViewVisibility(true, getString(R.string.no_data))
                        }
                    }
                }
            })
    }

    fun checkIsDisplayManageBookingsHelp() {
        // The flag is set the first time the guide is shown, so this returns early from then on.
        val prefUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
        if (prefUtil.getBoolean("pref_key_manage_booking", false)) {
            return
        }
        try {
            Handler().postDelayed({
                // Position 0 has a view only while the first row is laid out; otherwise no guide
                // is shown and the flag stays unset.
                if(recycle_notification.layoutManager?.findViewByPosition(0) != null) {
                    showManageBookingsShowcase(recycle_notification.layoutManager!!.findViewByPosition(0))
                }
            },100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
    }

    fun showManageBookingsShowcase(v: View?) {
        if (v == null) {
            return
        }

        val prefUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
        // Written before the guide is shown, so later loads skip it whatever way it is closed.
        prefUtil.putBoolean("pref_key_manage_booking", true) // show one time only for this list
        // The language button switches the guide language and rebuilds the guide on the same view;
        // tapping the target, Next or Skip hides it.
        val showCaseListener = ShowcaseListener { viewId, view ->
            when (viewId) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(this@GroundRangeListActivityKt)
                    showcaseViewBuilder!!.hide()
                    showManageBookingsShowcase(v)
                }
                v.id -> hideShowCase()
                com.norvirex.andhra.R.id.btnNext -> {
                    hideShowCase()
                }
                com.norvirex.andhra.R.id.btnSkip -> hideShowCase()
            }
        }
        // Any guide already open is hidden first, as happens when the language switch rebuilds it.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }

        showcaseViewBuilder = ShowcaseViewBuilder(this@GroundRangeListActivityKt, v)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.manage_bookings))
            .setDescription(Utils.getLocaleString(this, R.string.manage_bookings_help))
            .setLanguage((Utils.getLocaleString(this, R.string.guide_language)))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showCaseListener)
            .setHideOnTargetClick(v.id, showCaseListener)
            .hasNextButton(true)
            .hasSkipButton(true)
            .setShowcaseMargin(Utils.convertDp2Pixels(this@GroundRangeListActivityKt, 4))
        showcaseViewBuilder!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // OK from the range details ends this screen with OK; OK from ground details replaces the
        // ground and title without fetching again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == rangeDetailsRequestCode) {
                setResult(Activity.RESULT_OK)
                finish()
            } else if (requestCode == groundDetailsRequestCode) {
                if (data != null && data.hasExtra("extra_ground_details")) {
                    ground = data.extras?.get("extra_ground_details") as BookGroundModel?
                    title = ground?.name
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed so it gets the same slide transition as the
        // back key.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
