/*
 * Shows a paged scorer leaderboard with location and month/year filters, rows that expand to show
 * details, and a share action that renders the visible rows into a branded image. On start,
 * default country, state and city filters come from the current user's city, or a saved city id,
 * looked up in the local database. Toolbar setup then fetches the filter options from the server,
 * and that callback (on success or error) loads the first page. Filter choices go to the filter
 * screen as Intent extras and come back through onActivityResult, which reloads from the first
 * page. Paging depends on lastResponse and dataLoaded: each load-more request uses the next page
 * and datetime from the previous response.
 */
package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.ScoreLeaderBoardModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.util.Locale

import kotlinx.android.synthetic.main.list_activity.*

import org.json.JSONException

/**
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested when the list nears
 * its end; loadLeaderBoard registers this activity as that listener each time it builds a new
 * adapter.
 */
class ScorerLeaderBoardActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * A new adapter is built on every first-page response, so this reference changes over time. It
     * stays null until the first successful response, and the click handlers check for that before
     * reading rows.
     */
    private var adapter: ScorerLeaderBoardAdapter? = null
    /**
     * Saved before parsing on each successful leaderboard response. Its page info drives
     * onLoadMoreRequested and the end-of-list checks, and shareBoard uses its shareMessage.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Becomes true only after a response is parsed without exception. While it is false, every
     * load shows the progress bar, load-more requests do nothing, and onRestart reloads the first
     * page.
     */
    private var dataLoaded = false
    private var typeface: Typeface? = null
    /**
     * Set in setupToolbar in "MMMM yyyy" form; used in the share image title and the fallback
     * share message.
     */
    private var currentMonth: String? = null
    internal var itemFilter: MenuItem? = null
    internal var shareView: View? = null
    private var linkText: String? = null
    /**
     * These hold the currently selected filters. Their string ids are parsed to Int for the
     * request, and a null filter is sent as -1.
     */
    var yearFilter: FilterModel? = null
    var timeFilter: FilterModel? = null
    var monthFilter: FilterModel? = null
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null
    /**
     * Ensures the server message is shown as a warning bar only once per activity instance, on the
     * first successful first-page response.
     */
    var isLastUpdatedDisplayed = false
    /**
     * Request code that onActivityResult matches to recognise a result from the filter screen.
     */
    val RC_FILTER = 454
    /**
     * Backing list handed to each new adapter on a first-page load; it is cleared and refilled,
     * never replaced.
     */
    private val scoreList: ArrayList<ScoreLeaderBoardModel> = ArrayList()
    internal var monthYears = ArrayList<FilterModel>()
    /**
     * Option lists filled by loadFilters, which only appends to them. onFilterClicked treats all
     * three being empty as "options not fetched yet".
     */
    private var timeFilters: ArrayList<FilterModel> = ArrayList()
    private var monthFilters: ArrayList<FilterModel> = ArrayList()
    private var yearFilters: ArrayList<FilterModel> = ArrayList()

    /**
     * loadDefaultFilters must run before setupToolbar: setupToolbar starts loadFilters, which ends
     * in loadLeaderBoard, and that reads the location filters for both the header title and the
     * request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        loadDefaultFilters()
        setupToolbar()
        setupListeners()
    }

    /**
     * Forces the share and filter items visible; their taps, and the info item's, are handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        menu.findItem(R.id.action_share).isVisible = true
        menu.findItem(R.id.action_filter_simple).isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Sets up the list item and header click listeners.
     *
     */
    private fun setupListeners() {
        // The listener is attached to the RecyclerView, not the adapter, so it keeps working after
        // loadLeaderBoard swaps in a new adapter; each tap reads the current adapter field.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {


                // The activity's adapter field is read here, not the callback parameter, and it is
                // null until the first successful load.
                if (this@ScorerLeaderBoardActivityKt.adapter == null) {
                    return
                }

                val model =
                    this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)
                // A row with a non-empty detail list toggles its inline details panel. A row with
                // no detail opens the profile screen, but only when it has a positive scoreId.
                if (model?.detail?.size!! > 0) {
                    var isExpand = false

                    if (this@ScorerLeaderBoardActivityKt.adapter != null) {

                        val view1: View? =
                            this@ScorerLeaderBoardActivityKt.adapter?.getViewByPosition(
                                rvList,
                                position,
                                R.id.lnrMoreDetailsRaw
                            )
                        // Expand only when the panel view is found and is GONE; if the view is not
                        // found, the tap takes the collapse branch.
                        isExpand = view1 != null && view1.visibility == View.GONE
                    }

                    if (isExpand) {
                        Utils.expand(
                            adapter.getViewByPosition(
                                rvList,
                                position,
                                R.id.lnrMoreDetailsRaw
                            )
                        )

                        // Expanding the last row opens its panel below the visible area, so the
                        // list scrolls to that row 500 ms later.
                        if (this@ScorerLeaderBoardActivityKt.adapter?.data?.size!! - 1 == position) {
                            Handler().postDelayed(
                                { rvList.smoothScrollToPosition(position) },
                                500
                            )
                        }

                    } else {
                        Utils.collapse(
                            adapter.getViewByPosition(
                                rvList,
                                position,
                                R.id.lnrMoreDetailsRaw
                            )
                        )
                    }
                } else {
                    // A missing scoreId counts as 0, so the tap does nothing.
                    if ((this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)?.scoreId
                            ?: 0) > 0
                    ) {
                        val intent = Intent(
                            this@ScorerLeaderBoardActivityKt,
                            ServicesProfileActivity::class.java
                        )
                        // The row's scoreId is passed to the profile screen under the
                        // "ecosystemId" key.
                        intent.putExtra(
                            "ecosystemId",
                            this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)?.scoreId
                        )
                        startActivity(intent)
                    }
                }

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)

                // Only taps on the player photo are handled; other child views fall through.
                when (view!!.id) {
                    R.id.imgPlayer -> {
                        if (this@ScorerLeaderBoardActivityKt.adapter == null) {
                            return
                        }

                        val scoreLeaderBoardModel =
                            this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)
                        // If the row has a positive scoreId, the profile screen opens with both
                        // scoreId and userId. Otherwise the photo is shown full screen from
                        // profilePhoto.
                        if ((scoreLeaderBoardModel?.scoreId ?: 0) > 0) {
                            val intent = Intent(
                                this@ScorerLeaderBoardActivityKt,
                                ServicesProfileActivity::class.java
                            )
                            intent.putExtra(
                                "ecosystemId",
                                scoreLeaderBoardModel?.scoreId
                            )
                            intent.putExtra("extra_user_id", scoreLeaderBoardModel?.userId)
                            startActivity(intent)
                        } else
                            Utils.showFullImage(
                                this@ScorerLeaderBoardActivityKt, scoreLeaderBoardModel?.profilePhoto
                            )
                    }
                }

            }
        }
        )

        // Tapping the header title does the same as the filter menu item.
        tvHeaderTitle.setOnClickListener {
            onFilterClicked()
        }
    }

    /**
     * Hiding only swaps the list back in. Showing also hides the last-update text and action
     * button and sets the image; the title ends up showing blankMsg.
     */
    fun emptyViewVisibility(show: Boolean, blankMsg: String) {
        if (!show) {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            rvList.visibility = View.GONE
            tvlastUpdate.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage?.setImageResource(R.drawable.scorer_leaderboard_blank_state_image)
            btnAction.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvTitle?.text = blankMsg

        }
    }

    /**
     * Load leaderboard filters.
     *
     * @param isOpenFilter open scorer leaderboard filter screen after load data from server.
     */
    private fun loadFilters(isOpenFilter: Boolean) {
        // The progress dialog is hidden first thing in the callback, on both the error and success
        // paths.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "getSQSFilter",
            NorviRex.apiClient.getSqsFilterV2(
                Utils.udid(this),
                NorviRex.getApp().accessToken
            ),
            object : CallbackAdapter() {
                // On error the message is shown and the leaderboard still loads with the filters
                // already set. The option lists stay empty, so the next filter tap calls
                // loadFilters again. An error also skips opening the filter screen even when
                // isOpenFilter was true.
                override fun onApiResponse(err: ErrorResponse?, result: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        CommonUtilsKt.showBottomErrorBar(
                            this@ScorerLeaderBoardActivityKt,
                            err.message
                        )

                        loadLeaderBoard(null, null, true)
                        return
                    }

                    try {
                        val json = result?.jsonObject
                        Logger.d("getSQSFilter $json")
                        if (json != null) {
                            try {

                                //time
                                var arrayTime = json.optJSONArray("time")
                                if (arrayTime != null && arrayTime.length() > 0) {
                                    for (i in 0 until arrayTime.length()) {
                                        val timeFilter = FilterModel()
                                        timeFilter.name = arrayTime.optJSONObject(i).optString("text")
                                        timeFilter.id =
                                            arrayTime.optJSONObject(i).optString("value")
                                        timeFilter.isCheck =
                                            arrayTime.optJSONObject(i).optInt("is_default") == 1
                                        timeFilters.add(timeFilter)
                                        if (timeFilter.isCheck)
                                            this@ScorerLeaderBoardActivityKt.timeFilter = timeFilter
                                    }
                                }

                                //month
                                var arrayMonth = json.optJSONArray("month")
                                if (arrayMonth != null && arrayMonth.length() > 0) {
                                    for (i in 0 until arrayMonth.length()) {
                                        val monthFilter = FilterModel()
                                        monthFilter.name = arrayMonth.optJSONObject(i).optString("text")
                                        monthFilter.id =
                                            arrayMonth.optJSONObject(i).optString("value")
                                        monthFilter.isCheck =
                                            arrayMonth.optJSONObject(i).optInt("is_default") == 1
                                        monthFilters.add(monthFilter)
                                        if (monthFilter.isCheck)
                                            this@ScorerLeaderBoardActivityKt.monthFilter = monthFilter
                                    }
                                }

                                //year
                                var arrayYear = json.optJSONArray("year")
                                if (arrayYear != null && arrayYear.length() > 0) {
                                    for (i in 0 until arrayYear.length()) {
                                        val yearFilter = FilterModel()
                                        yearFilter.name = arrayYear.optJSONObject(i).optString("text")
                                        yearFilter.id =
                                            arrayYear.optJSONObject(i).optString("value")
                                        yearFilter.isCheck =
                                            arrayYear.optJSONObject(i).optInt("is_default") == 1
                                        yearFilters.add(yearFilter)
                                        if (yearFilter.isCheck)
                                            this@ScorerLeaderBoardActivityKt.yearFilter = yearFilter
                                    }
                                }


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        // isOpenFilter is true only when onFilterClicked had to fetch the options
                        // first, so the screen opens once they arrive; setupToolbar passes false
                        // and goes straight to the leaderboard.
                        if (isOpenFilter) {
                            openFilterScreen();
                        } else
                            loadLeaderBoard(null, null, true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Load scorer leaderboard.
     *
     * @param page to load on scroll of scorer leaderboard.
     * @param date to load with same data of previous response.
     * @param isRefresh for clear existing data before load data.
     */
    private fun loadLeaderBoard(page: Long?, date: Long?, isRefresh: Boolean) {
        // The full-screen progress bar appears only until the first successful load; later loads
        // show no progress bar.
        if (!dataLoaded) {
            progressBar.visibility = View.VISIBLE
        }
        // The title uses the most specific location with a positive id: city, then state, then
        // country, followed by the month and year names. Example: city "Springfield" with id "12",
        // month name M and year name Y give "Springfield (M Y)". If no location id is positive,
        // the title is empty.
        val selectedTitle =
            when {
                cityFilter != null && cityFilter?.id!!.toInt() > 0 -> {
                    "${cityFilter?.name} (${monthFilter?.name} ${yearFilter?.name})"
                }
                stateFilter != null && stateFilter?.id!!.toInt() > 0 -> {
                    "${stateFilter?.name} (${monthFilter?.name} ${yearFilter?.name})"
                }
                countyFilter != null && countyFilter?.id!!.toInt() > 0 -> {
                    "${countyFilter?.name} (${monthFilter?.name} ${yearFilter?.name})"
                }
                else -> {
                    ""
                }
            }


        // selectedTitle is coloured with win_team inside the full header string.
        tvHeaderTitle.text = Utils.getSpanTextSingle(
            this,
            getString(R.string.scorer_leader_board_header_v2, selectedTitle),
            selectedTitle,
            ContextCompat.getColor(this, R.color.win_team), 1f
        )

        // Each null filter is sent as -1. On a first-page load, page and date are both null.
        ApiCallManager.enqueue("getScorerLeaderBoard", NorviRex.apiClient.getScorerLeaderBoardV2(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            monthFilter?.id?.toInt() ?: -1,
            yearFilter?.id?.toInt() ?: -1,
            countyFilter?.id?.toInt() ?: -1,
            stateFilter?.id?.toInt() ?: -1,
            cityFilter?.id?.toInt() ?: -1,
            page, date, 12

        ), object : CallbackAdapter() {

            // The progress bar is hidden for every response, before any error check.
            override fun onApiResponse(err: ErrorResponse?, result: BaseResponse?) {
                progressBar.visibility = View.GONE
                // If a refresh fails, the server message shows in the empty state and the rows are
                // cleared. If a load-more fails, the adapter marks that page as failed and keeps
                // the rows it already has.
                if (err != null) {
                    if (isRefresh) {
                        this@ScorerLeaderBoardActivityKt.emptyViewVisibility(true, err.message)
                        scoreList.clear()
                        adapter?.notifyDataSetChanged()
                    } else {
                        adapter?.loadMoreFail()
                    }
                    if (scoreList.size == 0) {
                    }
                    return
                }

                // Storing the response before parsing means paging follows this response even if
                // parsing below throws.
                lastResponse = result
                Logger.d("getScorerLeaderBoard JSON $result")
                try {
                    // Only the first first-page response shows the message; the local result here
                    // shadows the response and holds only its message.
                    if (page == null && !isLastUpdatedDisplayed) {
                        isLastUpdatedDisplayed = true
                        val result = result?.message
                        if (result != null) {
                            CommonUtilsKt.showBottomWarningBar(
                                this@ScorerLeaderBoardActivityKt,
                                "",
                                result,
                                getString(R.string.btn_ok).toUpperCase(Locale.ROOT),
                                object : Flashbar.OnActionTapListener {
                                    override fun onActionTapped(bar: Flashbar) {
                                        bar.dismiss()
                                    }

                                }
                            )
                        }
                    }
                    // The list is shown before parsing; the branch below may switch back to the
                    // empty state.
                    emptyViewVisibility(false, "")
                    val temp = result!!.jsonArray
                    val scoreListTemp = ArrayList<ScoreLeaderBoardModel>()
                    val gson = Gson()
                    // The response message, rendered as HTML, also fills the last-update text.
                    tvlastUpdate.text = Html.fromHtml(result.message)
                    // On a first-page load or a refresh, an empty or missing array switches to the
                    // empty state. The code below still installs or updates the adapter with no rows.
                    if (temp != null && temp.length() > 0) {


                        // Gson deserializes each array element into a ScoreLeaderBoardModel. Any
                        // failure is caught at the end, which leaves dataLoaded false and the
                        // adapter unchanged.
                        for (i in 0 until temp.length()) {
                            val scorerLeaderBoardModel =
                                gson.fromJson(
                                    temp.getJSONObject(i).toString(),
                                    ScoreLeaderBoardModel::class.java
                                )
                            scoreListTemp.add(
                                scorerLeaderBoardModel
                            )
                        }


                    } else if (page == null || isRefresh) {
                        emptyViewVisibility(
                            true,
                            getString(R.string.scorer_leaderboard_empty_state_msg)
                        )
                    }


                    // A null page means the first page or a filter refresh. A fresh adapter is
                    // built over scoreList and registered for load-more; if the response has no
                    // page info, loading more is switched off at once.
                    if (page == null) {
                        scoreList.clear()
                        scoreList.addAll(scoreListTemp)

                        adapter = ScorerLeaderBoardAdapter(
                            R.layout.raw_scorer_leaderboard,
                            scoreList
                        )

                        rvList.adapter = adapter

                        adapter!!.setOnLoadMoreListener(this@ScorerLeaderBoardActivityKt, rvList)

                        if (lastResponse != null) {
                            if (!lastResponse?.hasPage()!!) {       //if has page is false stop paging
                                adapter!!.loadMoreEnd(true)
                            }
                        }

                    } else {
                        // When a non-null page comes with isRefresh, the rows are replaced;
                        // otherwise the new rows are appended and the loading footer is closed.
                        if (isRefresh) {
                            adapter!!.data.clear()
                            scoreList.clear()
                            scoreList.addAll(scoreListTemp)
                            adapter!!.setNewData(scoreListTemp)
                            adapter!!.setEnableLoadMore(true)
                        } else {
                            adapter!!.addData(scoreListTemp)
                            adapter!!.loadMoreComplete()
                        }

                        // A nextPage of 0 in the page info marks the end, so the footer switches
                        // to its no-more-data state.
                        if (lastResponse != null && lastResponse?.hasPage()!!) {
                            val pageObj = lastResponse?.page
                            if (pageObj?.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }

                    }
                    // This is the only place dataLoaded is set, so a failed or unparsable first
                    // load leaves it false.
                    dataLoaded = true
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }

    /**
     * Builds a centred text paint. It loads the typeface from assets on every call, and fontSize
     * is used as-is in pixels.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Builds the share image from top to bottom: the logo 10 px from the top, a 120 px title band,
     * a capture of up to five rows, and an 80 px website band. Example: with 200 px rows and 8
     * rows visible, the capture is 200 × 5 = 1000 px tall. Returns null when the list has no rows
     * or when anything throws.
     */
    private val bitmapToShare: Bitmap?
        get() {
            return try {
                if (rvList.childCount > 0) {

                    // The capture height assumes every visible row has the first row's height.
                    val feed = rvList.getChildAt(0)
                    // loadBitmapFromView draws the RecyclerView onto its background, and the next
                    // lines draw the list again on the same canvas.
                    var image: Bitmap = loadBitmapFromView(
                        rvList, rvList.width,
                        feed.height * (if (rvList.childCount <= 5) rvList.childCount else 5)
                    )
                    val canvas = Canvas(image)
                    rvList.draw(canvas)


                    val norvirexImage = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.norvirex_logo
                    )


                    //website cta
                    val websiteCtaBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
                    // The website text is centred horizontally with its baseline 30 px into the 80
                    // px band.
                    val ctaCanvas = Canvas(websiteCtaBitmap)

                    val websiteTextPaint =
                        getPaint(
                            R.color.dark_black_text,
                            40f, getString(R.string.font_sourcesans_pro_regular)
                        )
                    val xPosCta = ctaCanvas.width / 2
                    ctaCanvas.drawText(
                        getString(R.string.website_link),
                        xPosCta.toFloat(), 30f,
                        websiteTextPaint
                    )
                    //website cta


                    //monthly title cta
                    val titleBitmap =
                        Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
                    val titleCanvas = Canvas(titleBitmap)

                    // The title band gets the background colour and the "title: month year" text
                    // on a 70 px baseline. Its x position comes from ctaCanvas, which has the same
                    // width as this band.
                    titleCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color))
                    val textSize =
                        Utils.sp2px(resources, 16f).toFloat()
                    val monthtitlePaint = getPaint(
                        R.color.dark_black_text, textSize,
                        getString(R.string.font_sourcesans_pro_semibold)
                    )
                    val xPosTitle = ctaCanvas.width / 2
                    titleCanvas.drawText(
                        getString(R.string.title_monthly_scorer_contest) + ": " + currentMonth,
                        xPosTitle.toFloat(), 70f,
                        monthtitlePaint
                    )
                    //monthly title cta


                    val image1 = Bitmap.createBitmap(
                        image.width,
                        norvirexImage.height + websiteCtaBitmap.height + image.height + titleBitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                    // The final bitmap is as tall as all four parts added together. The title is
                    // drawn at logo height + 25, the rows at logo height + 130, and the website
                    // band at logo height + 145 + capture height.
                    val finalCanvas = Canvas(image1)
                    finalCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color))

                    //norvirex image
                    finalCanvas.drawBitmap(
                        norvirexImage,
                        ((image.width / 2) - (norvirexImage.width / 2)).toFloat(),
                        10f,
                        null
                    )

                    //title cta
                    finalCanvas.drawBitmap(
                        titleBitmap,
                        0f, (norvirexImage.height + 25).toFloat(),
                        null
                    )

                    //leader board
                    finalCanvas.drawBitmap(
                        image,
                        0f, (titleBitmap.height + norvirexImage.height + 10).toFloat(),
                        null
                    )

                    //website cta
                    finalCanvas.drawBitmap(
                        websiteCtaBitmap,
                        0f,
                        (titleBitmap.height + norvirexImage.height + image.height + 25).toFloat(),
                        null
                    )

                    //result image
                    return image1
                }
                null
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

    /**
     * Besides the action bar, this sets up the list layout and padding (8 dp at the sides, 12 dp
     * at the bottom), records currentMonth and starts the filter load, which leads to the first
     * leaderboard load.
     */
    private fun setupToolbar() {
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_scorer_leaderboard)
        tvHeaderTitle.visibility = View.VISIBLE
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.setPadding(
            Utils.convertDp2Pixels(this, 8),
            0,
            Utils.convertDp2Pixels(this, 8),
            Utils.convertDp2Pixels(this, 12)
        )
        currentMonth = Utils.getCurrentDateByFormat("MMMM yyyy")
        loadFilters(false);
    }

    /**
     * Call when activity open
     * */
    private fun loadDefaultFilters() {
        //set default filter with current city
        val currentUser = NorviRex.getApp().currentUser
        // The city id comes from the logged-in user; with no user, it is read from the saved
        // preference instead.
        val cityId: Int
        if (currentUser != null) {
            cityId = currentUser.cityId
        } else {
            val preferenceUtil =
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            cityId = preferenceUtil!!.getInteger("pref_city_id")
        }

        var city = NorviRex.getApp().database.getCityFromCityId(cityId)
        if (city != null) {
            cityFilter = FilterModel()
            cityFilter?.id = city.pkCityId.toString()
            cityFilter?.name = city.cityName.toString()
        }

        // Country and state are both derived from the city. When the first lookup returned null,
        // each call does a fresh lookup with the same id.
        val country = NorviRex.getApp().database.getCountryFromCity(
            city ?: NorviRex.getApp().database.getCityFromCityId(cityId)
        )
        if (country != null) {
            countyFilter = FilterModel()
            countyFilter?.id = country.pk_CountryId.toString()
            countyFilter?.name = country.countryName.toString()
        }

        val state = NorviRex.getApp().database.getStateFromCity(
            city ?: NorviRex.getApp().database.getCityFromCityId(cityId)
        )
        if (state != null) {
            stateFilter = FilterModel()
            stateFilter?.id = state.pkStateId.toString()
            // Links the location filters into a chain: the state's parentId is the country id and
            // the city's parentId is the state id, using 0 when the parent is missing. The filter
            // screen receives these.
            stateFilter?.parentId = countyFilter?.id?.toInt() ?: 0
            stateFilter?.name = state.stateName.toString()
            cityFilter?.parentId = stateFilter?.id?.toInt() ?: 0
        }

        try {
            // Logs a visit analytics event; any failure is printed and ignored.
            FirebaseHelper.getInstance(this).logEvent("tabletopper_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openFilterScreen() {
        // Sends the option lists along with the current selections. The keys for the selections
        // and locations match those read back in onActivityResult.
        val intent = Intent(this, ScorerLeaderboardFilterActivityV2::class.java)
        intent.putExtra("year", yearFilters)
        intent.putExtra("yearSelected", yearFilter)
        intent.putExtra("extra_months", monthFilters)
        intent.putExtra("extra_selected_month", monthFilter)
        intent.putExtra("extra_time_filter", timeFilters)
        intent.putExtra("extra_selected_time", timeFilter)
        intent.putExtra("extra_country_id", countyFilter)
        intent.putExtra("extra_state_id", stateFilter)
        intent.putExtra("city_id", cityFilter)
        startActivityForResult(intent, RC_FILTER)
    }

    /**
     * Uses the last response's shareMessage, or else a message built from currentMonth and
     * linkText. The list scrolls to the top, and the image is built 200 ms later so the capture
     * starts from the first rows. bitmapToShare may pass null to the sheet.
     */
    private fun shareBoard() {
        try {
            Logger.e("Share message ${lastResponse?.shareMessage}")
            var first = lastResponse?.shareMessage
            if (first == null)
                first = getString(R.string.share_scorer_leader_board, currentMonth, linkText)

            rvList.smoothScrollToPosition(0)
            val shareMsg = first
            Handler().postDelayed({
                val shareSheetFragment = ShareBottomSheetFragment.newInstance(bitmapToShare)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareMsg)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    getString(R.string.title_scorer_leaderboard)
                )

                bundle.putString(
                    "extra_share_content_name",
                    getString(R.string.title_scorer_leaderboard)
                )

                shareSheetFragment.arguments = bundle
                shareSheetFragment.show(supportFragmentManager, shareSheetFragment.tag)
            }, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the view onto a new bitmap of the given size, over its background drawable or over
     * white if it has none. Calling layout with the view's own bounds lays it out again without
     * moving it.
     */
    fun loadBitmapFromView(v: View, width: Int, height: Int): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDrawable = v.background
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(c)
        } else {
            //does not have background drawable, then draw white background on the canvas
            c.drawColor(Color.WHITE)
        }
        // draw the view on the canvas
        v.draw(c)

        return b
    }

    private fun checkStoragePermissionAndShare() {
        // Below API 23 the share goes ahead without a check. Otherwise it goes ahead only if
        // storage permission is granted; if not, a custom prompt is shown whose action button
        // requests the permission with code 102.
        if (Build.VERSION.SDK_INT < 23) { //Runtime permission not needed below Marshmallow
            shareBoard()
        } else if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareBoard()
        } else {
            val clickListener = View.OnClickListener { v ->
                if (v.id == R.id.btnAction) {
                    requestPermissions(
                        arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                    )
                }
            }
            Utils.showNewPermission(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                clickListener,
                false
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Checks the permission again instead of reading grantResults, then shares or shows an
        // error bar.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareBoard()
            } else {
                CommonUtilsKt.showBottomErrorBar(
                    this,
                    getString(R.string.permission_not_granted)
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result from the filter screen that carries data is used. All six
        // filters are replaced from the extras, so a missing key sets that filter to null, which
        // is then sent as -1. The leaderboard then reloads from the first page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_FILTER) {
                Logger.e("onActivityResult")
                if (data != null) {
                    countyFilter =
                        data.extras?.getParcelable("extra_country_id")
                    stateFilter = data.extras?.getParcelable("extra_state_id")
                    cityFilter = data.extras?.getParcelable("city_id")
                    timeFilter =
                        data.extras?.getParcelable("extra_selected_time")
                    monthFilter =
                        data.extras?.getParcelable("extra_selected_month")
                    yearFilter =
                        data.extras?.getParcelable("yearSelected")

                    loadLeaderBoard(null, null, true)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Returns RESULT_OK to the calling screen on every back press.
        this.setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    fun onFilterClicked() {
        // If all three option lists are empty, the options are fetched first and the filter screen
        // opens in that callback; otherwise it opens straight away.
        if (monthFilters.size == 0 && timeFilters.size == 0 && yearFilters.size == 0)
            loadFilters(true);
        else
            openFilterScreen()
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Asks for the next page, passing the previous response's datetime so later pages follow
        // the same snapshot as the first. If there is no next page, the footer is ended. Before
        // the first successful load, nothing happens.
        if (dataLoaded) {
            if (lastResponse != null && lastResponse?.hasPage()!!) {
                val pageObj = lastResponse?.page
                if (pageObj?.hasNextPage()!!) {
                    val page = pageObj.nextPage
                    loadLeaderBoard(page, pageObj.datetime, false)
                    return
                }
            }
        }

        if (dataLoaded)
            adapter?.loadMoreEnd(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_filter_simple -> {
                onFilterClicked()
            }
            R.id.action_info -> {
                showInfo()
            }
            R.id.action_share -> {

                // Sets linkText, which shareBoard's fallback message uses, with spaces replaced by
                // hyphens, then checks permission before sharing.
                linkText = "https://scores.example/scorer-leader-board"
                linkText =
                    linkText!!.replace(" ", "-")

                checkStoragePermissionAndShare()

            }
        }
        // The base handler also runs for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Cancels in-flight calls by their tags. If this stops the first load, dataLoaded stays
        // false and onRestart loads again.
        ApiCallManager.cancelCall("getScorerLeaderBoard")
        ApiCallManager.cancelCall("getSqsFilter")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (!dataLoaded) {
            loadLeaderBoard(null, null, true)
        }
    }

    /**
     * Show info.
     *
     */
    private fun showInfo() {
        // Logs an analytics event and ignores any failure. If no article URL is saved, an info
        // alert is shown; otherwise the URL opens in the in-app browser.
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "scorer_leaderboard_action",
                    "action",
                    "Info"
                )
        } catch (e: Exception) {

        }
        val url = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            .getString("key_scorer_leadeboard_article_url")
        if (Utils.isEmptyString(url)) {

            Utils.showAlertNew(
                this, getString(R.string.title_scorer_leaderboard),
                getString(R.string.info_msg_scorer_leaderboard),
                getString(R.string.info_scorer_leaderboar),
                true,
                4,
                getString(R.string.btn_ok),
                "", null, false
            )

            return
        }

        Utils.openInAppBrowser(this, url)
    }

}
