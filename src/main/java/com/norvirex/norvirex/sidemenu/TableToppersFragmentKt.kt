/*
 * Shows one ball type's table toppers as a paged list, narrowed by time, location, over-slot and
 * type filters, and can draw that list into a shareable image. The host activity passes the
 * filters in through setFilterType, which writes the location label and then starts the list
 * request and the sponsor banner request. The list callback rebuilds the adapter for a first page,
 * or replaces or appends rows for later pages. lastResponse holds the paging cursor that
 * onLoadMoreRequested reads, and initialLoadDone blocks paging until a successful response has
 * arrived. setupViews must run before loading because it sets cityId, and setFilterType needs the
 * view to exist.
 */
package com.norvirex.norvirex.sidemenu

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TableTopper
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_daily_top_performers.*
import kotlinx.android.synthetic.main.fragment_daily_top_performers.view.*

import org.json.JSONException

import retrofit2.Call

/**
 * The fragment is its own load-more listener, and it registers itself again on each new adapter
 * built for a first page.
 */
class TableToppersFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    private val pageSize: Int = 5
    /**
     * Null until the first successful list response, so the click handlers and the load-more code
     * check it before use; a new instance replaces it on each first-page load.
     */
    internal var tableToppersAdapterKt: TableToppersAdapterKt? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * The filters below are set only in setFilterType; their ids are numeric strings that are
     * parsed to ints, and -1 is sent when a filter is null.
     */
    var yearFilter: FilterModel? = null
    var typeFilter: FilterModel? = null
    var timeFilter: FilterModel? = null
    var monthFilter: FilterModel? = null
    var overSlotFilter: FilterModel? = null
    var countyFilter: FilterModel? = null
    var stateFilter: FilterModel? = null
    var cityFilter: FilterModel? = null

    /**
     * Set only after a non-error list response; until then onLoadMoreRequested just ends
     * load-more.
     */
    private var initialLoadDone = false
    /**
     * Last successful list response; it supplies the page cursor for load-more and the share
     * message.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Keeps the server's message bar to at most one showing per fragment instance, on a first-page
     * response.
     */
    var isLastUpdatedDisplayed = false

    /**
     * Backing list given to each new adapter; a first-page load clears and refills it.
     */
    internal var tableToppers: ArrayList<TableTopper> = ArrayList()
    var ballType: String = ""
    /**
     * Stays -1 until setupViews; loadTableToppers sends nothing while it is negative.
     */
    internal var cityId = -1
    internal var filterMap: HashMap<Int, String> = HashMap()
    internal var filterLocation = ""
    /**
     * Year name, else month name, else time filter name; it is put inside the location label.
     */
    var timeFilterValue = ""

    companion object {
        /**
         * ballType must be non-null; it is later compared with "LEATHER" and "TENNIS" to choose
         * which banner to set.
         */
        fun newInstance(ballType: String?) =
            TableToppersFragmentKt().apply {
                this.ballType = ballType!!
            }
    }

    /**
     * Shows the location help only while the preference flag is unset; showLocationShowcase sets
     * that flag, so the help appears once.
     */
    fun displayLocationsHelp() {
        val loPrefManager = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
        if (loPrefManager.getBoolean(
                "pref_kay_top_performers_locations_help",
                false
            )
        ) {
            return
        }
        try {
            // The isAdded and view checks inside the runnable cover the fragment being detached or
            // losing its view during the 500 ms wait.
            Handler().postDelayed({
                if (isAdded && view != null) showLocationShowcase(view?.viewLocation)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both filter labels open the host activity's filter screen; row taps and image taps are
     * handled by one touch listener.
     */
    private fun bindListeners() {
        requireView().tvChangeLocation.setOnClickListener {
            onFilterActivity()
        }

        requireView().tvFilterTime.setOnClickListener {
            onFilterActivity()
        }

        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                ad: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Toggles the tapped row's layDetail panel: it expands when GONE and collapses
                // otherwise, so each tap reverses the previous one.
                if (activity != null && tableToppersAdapterKt != null) {
                    val row = tableToppersAdapterKt!!.getViewByPosition(
                        requireView().rvDashboard,
                        position,
                        com.norvirex.andhra.R.id.layDetail
                    )
                    if (row!!.visibility == View.GONE) {
                        Utils.expand(
                            tableToppersAdapterKt!!.getViewByPosition(
                                requireView().rvDashboard,
                                position,
                                com.norvirex.andhra.R.id.layDetail
                            )
                        )
                    } else {
                        Utils.collapse(
                            tableToppersAdapterKt!!.getViewByPosition(
                                requireView().rvDashboard,
                                position,
                                com.norvirex.andhra.R.id.layDetail
                            )
                        )
                    }
                }
            }

            // Only taps on the img_player child act; the position indexes the adapter data, and
            // its teamId is passed as a string extra to the team profile screen.
            override fun onItemChildClick(
                ada: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                if (tableToppersAdapterKt != null) {
                    if (view!!.id == com.norvirex.andhra.R.id.img_player) {
                        val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                        intent.putExtra("teamId", (tableToppersAdapterKt!!.data[position] as TableTopper).teamId.toString())
                        startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * color is a color resource id resolved through ContextCompat, not an ARGB value; with
     * centered alignment the x passed to drawText is the text's midpoint. The typeface is loaded
     * from the asset path on every call.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = fontSize
        return paint
    }

    /**
     * Stacks four parts vertically: the logo, a 140 px info strip, a snapshot of the list, and an
     * 80 px link strip. Returns null when the list has no children or anything throws.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            // Only children currently laid out are captured, and the snapshot height assumes every
            // visible row is as tall as the first: for example, 5 children with a 200 px first row
            // give 1000 px.
            if (requireView().rvDashboard.childCount > 0) {
                val row = requireView().rvDashboard.getChildAt(0)
                val viewBitmap =
                    loadBitmapFromView(
                        requireView().rvDashboard,
                        requireView().rvDashboard.width,
                        row.height * requireView().rvDashboard.childCount
                    )
                val c = Canvas(viewBitmap)
                requireView().rvDashboard.draw(c)

                // add logo
                val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

                // add link
                val linkBitmap = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
                // Website link drawn centered horizontally with its baseline at y = 30 inside the
                // 80 px strip.
                val bmCanvas = Canvas(linkBitmap)
                var paint =
                    getPaint(
                        R.color.dark_black_text,
                        40.0f, getString(R.string.font_sourcesans_pro_regular)
                    )
                bmCanvas.drawText(
                    getString(R.string.website_link), (bmCanvas.width / 2).toFloat(), 30.0f, paint
                )

                //info
                val infoBitmap = Bitmap.createBitmap(c.width, 140, Bitmap.Config.ARGB_8888)
                val bmCanvasInfo = Canvas(infoBitmap)
                // The info strip is filled with the background color so it matches the final
                // canvas; its text reads "<time label> in <location label>" with its baseline at y
                // = 60.
                bmCanvasInfo.drawColor(ContextCompat.getColor(requireActivity(), R.color.background_color))

                paint =
                    getPaint(
                        R.color.dark_black_text,
                        Utils.sp2px(resources, 16F),
                        getString(R.string.font_sourcesans_pro_semibold)
                    )
                bmCanvasInfo.drawText(
                    "${requireView().tvFilterTime.text} in ${requireView().tvChangeLocation.text}",
                    (bmCanvas.width / 2).toFloat(),
                    60.0f,
                    paint
                )

                paint = getPaint(
                    R.color.dark_black_text,
                    Utils.sp2px(resources, 14F),
                    getString(R.string.font_sourcesans_pro_italic)
                )

                // Height is the sum of the four parts. With a 100 px logo, a 140 px info strip and
                // a 1000 px snapshot, the logo is drawn at y = 10, the info strip at 110, the list
                // at 250 and the link strip at 1275.
                val bitmap = Bitmap.createBitmap(
                    viewBitmap.width,
                    infoBitmap.height + viewBitmap.height + logo.height + linkBitmap.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.background_color))
                // Centers the logo: with a 1080 px width and a 200 px logo, x = 540 - 100 = 440.
                canvas.drawBitmap(logo, (viewBitmap.width / 2 - (logo.width / 2)).toFloat(), 10.0f, null)
                canvas.drawBitmap(infoBitmap, 0f, (10 + logo.height).toFloat(), null)
                canvas.drawBitmap(viewBitmap, 0f, (10 + infoBitmap.height + logo.height).toFloat(), null)
                canvas.drawBitmap(
                    linkBitmap,
                    0f,
                    (25 + infoBitmap.height + logo.height + viewBitmap.height).toFloat(),
                    null
                )
                return bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * When isEmpty is true, hides the list, shows the empty view with msg and no action button,
     * and clears the banner for the current ball type. The image is hidden only for code 24000;
     * any other code shows the blank-state drawable. When isEmpty is false, it only swaps the two
     * views back.
     */
    private fun showEmptyState(code: Int, msg: String, isEmpty: Boolean) {
        if (isEmpty) {
            requireView().rvDashboard.visibility = View.GONE
            requireView().viewEmpty.visibility = View.VISIBLE
            requireView().tvDetail.text = msg
            requireView().btnAction.visibility = View.GONE
            if (code == 24000) {
                requireView().ivImage.visibility = View.GONE
            } else {
                requireView().ivImage.visibility = View.VISIBLE
                requireView().ivImage.setImageResource(R.drawable.ic_top_performers_blank_state)
            }

            if (activity is TableToppersActivityKt) {
                if (ballType.equals("LEATHER"))
                    (activity as TableToppersActivityKt).setLeatherBallBanner("", "")
                else if (ballType.equals("TENNIS"))
                    (activity as TableToppersActivityKt).setTennisBallBanner("", "")
            }
        } else {
            requireView().viewEmpty.visibility = View.GONE
            requireView().rvDashboard.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the same location and year filters as the list; toIntOrNull maps missing or non-numeric
     * ids to -1. The last argument joins "tt-" with the lowercased time filter id, so id "MONTHLY"
     * gives "tt-monthly" and a null filter gives "tt-null".
     */
    private fun loadBannerData() {

        val call =
            NorviRex.apiClient.getDailyTopPerformersBannerData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                yearFilter?.id?.toIntOrNull() ?: -1,
                ballType,
                countyFilter?.id?.toIntOrNull() ?: -1,
                stateFilter?.id?.toIntOrNull() ?: -1,
                cityFilter?.id?.toIntOrNull() ?: -1,
                "tt" + "-" + timeFilter?.id?.toLowerCase()
            )
        ApiCallManager.enqueue("getDTPSponsorBannerData", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A detached fragment has no activity to update, so the result is dropped.
                if (!isAdded)
                    return

                // On error both banners are cleared, whatever the ball type.
                if (err != null) {
                    Logger.d("getDTPSponsorBannerData err $err")

                    (activity as TableToppersActivityKt).setLeatherBallBanner("", "")
                    (activity as TableToppersActivityKt).setTennisBallBanner("", "")
                } else {
                    try {
                        val jsonArray = response?.jsonArray

                        Logger.d("getDTPSponsorBannerData: $jsonArray")
                        // Only the first array element is read; its media and redirect_url strings
                        // go to the setter that matches ballType, and any other ball type sets
                        // nothing.
                        val jsonBannerObj = jsonArray?.optJSONObject(0)

                        if (activity != null && activity is TableToppersActivityKt && jsonBannerObj != null) {
                            if (ballType.equals("LEATHER"))
                                (activity as TableToppersActivityKt).setLeatherBallBanner(
                                    jsonBannerObj.optString(
                                        "media"
                                    ), jsonBannerObj.optString("redirect_url")
                                )
                            else if (ballType.equals("TENNIS"))
                                (activity as TableToppersActivityKt).setTennisBallBanner(
                                    jsonBannerObj.optString(
                                        "media"
                                    ), jsonBannerObj.optString("redirect_url")
                                )
                        } else {
                            (activity as TableToppersActivityKt).setLeatherBallBanner("", "")
                            (activity as TableToppersActivityKt).setTennisBallBanner("", "")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * nextPage null means a first page, which rebuilds the adapter. A non-null nextPage with
     * showProgress true replaces the rows, and with showProgress false it appends them.
     * setFilterType calls this with (null, null, true), and onLoadMoreRequested calls it with the
     * cursor and false.
     */
    private fun loadTableToppers(nextPage: Long?, datetime: Long?, showProgress: Boolean) {

        if (cityId < 0) {
            return
        }

        val progress = if (showProgress) Utils.showProgress(activity, true) else null

        val tableTopper: Call<JsonObject>

        // The time filter's name is compared with the localized monthly and yearly strings.
        // Monthly sends the month id with year -1, yearly sends the year id with month -1, and any
        // other time filter sends -1 for both. Location ids must parse as integers, and the
        // over-slot and type ids are sent via toString.
        tableTopper = if (timeFilter?.name!!.equals(getString(R.string.monthly))) {
            NorviRex.apiClient.getTableTopper(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                -1,
                monthFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                ballType,
                overSlotFilter?.id.toString(),
                (countyFilter?.id)?.let { Integer.parseInt(it) } ?: -1,
                stateFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                cityFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                typeFilter?.id.toString(),
                nextPage,
                datetime
            )

        } else {
            if (timeFilter?.name!!.equals(getString(R.string.yearly))) {
                NorviRex.apiClient.getTableTopper(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    yearFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    -1,
                    ballType,
                    overSlotFilter?.id.toString(),
                    countyFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    stateFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    cityFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    typeFilter?.id.toString(),
                    nextPage,
                    datetime
                )
            } else {
                NorviRex.apiClient.getTableTopper(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    -1,
                    -1,
                    ballType,
                    overSlotFilter?.id.toString(),
                    countyFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    stateFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    cityFilter?.id?.let { Integer.parseInt(it) } ?: -1,
                    typeFilter?.id.toString(),
                    nextPage,
                    datetime
                )
            }
        }

        ApiCallManager.enqueue("getDailyTopPerformers", tableTopper, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded)
                    return

                // The progress view is hidden before either branch runs.
                Utils.hideProgress(progress)

                if (err != null) {
                    Logger.d("getDailyTopPerformers err $err")
                    // A failed first page shows the empty state with the server's code and
                    // message; a failed later page only ends load-more, so the rows already shown
                    // stay.
                    if (nextPage == null)
                        showEmptyState(err.code, err.message!!, true)
                    else
                        tableToppersAdapterKt?.loadMoreEnd(true)
                    return
                } else {
                    try {
                        // Stored before parsing so the paging cursor always follows the newest
                        // successful response.
                        lastResponse = response
                        val jsonArray = response!!.jsonArray
                        val list = ArrayList<TableTopper>()
                        Logger.d("getDailyTopPerformers $ballType  --   $jsonArray")

                        val gson = Gson()
                        // Each array element is turned back into a JSON string and mapped to
                        // TableTopper by Gson.
                        for (i in 0 until jsonArray.length()) {
                            val o = gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                TableTopper::class.java
                            )
                            list.add(o)
                        }
                        // The server's message appears once, in a bottom bar whose uppercase OK
                        // button dismisses it.
                        if (nextPage == null && !isLastUpdatedDisplayed) {
                            isLastUpdatedDisplayed = true
                            val msg = response.message
                            if (msg != null) {
                                activity?.showBottomWarningBar(
                                    "",
                                    msg,
                                    getString(R.string.btn_ok).uppercase(Locale.ROOT),
                                    object : Flashbar.OnActionTapListener {
                                        override fun onActionTapped(bar: Flashbar) {
                                            bar.dismiss()
                                        }
                                    })
                            }
                        }
                        // First page: builds a new adapter over tableToppers (typeFilter must be
                        // non-null) and re-registers load-more. If the response carries no page
                        // info, load-more ends at once.
                        if (nextPage == null) {
                            tableToppers.clear()
                            tableToppers.addAll(list)
                            rvDashboard.visibility = View.VISIBLE

                            tableToppersAdapterKt = TableToppersAdapterKt(
                                R.layout.raw_daily_top_performers, tableToppers, typeFilter!!
                            )
                            requireView().rvDashboard.adapter = tableToppersAdapterKt

                            showEmptyState(0, "", false)
                            tableToppersAdapterKt!!.setOnLoadMoreListener(
                                this@TableToppersFragmentKt,
                                requireView().rvDashboard
                            )
                            if (lastResponse != null && !lastResponse!!.hasPage())
                                tableToppersAdapterKt?.loadMoreEnd(true)
                        } else {
                            // A non-first page with showProgress replaces all rows, turns
                            // load-more back on and scrolls to the top.
                            if (showProgress) {
                                showEmptyState(0, "", false)
                                tableToppersAdapterKt!!.data.clear()
                                tableToppers.clear()
                                tableToppers.addAll(list)
                                tableToppersAdapterKt!!.setNewData(list)
                                tableToppersAdapterKt!!.setEnableLoadMore(true)
                                requireView().rvDashboard.scrollToPosition(0)
                            } else {
                                // Appends the page and marks this load-more finished so the next
                                // scroll can trigger another.
                                tableToppersAdapterKt!!.addData(list)
                                tableToppersAdapterKt!!.loadMoreComplete()
                            }

                            // A nextPage of 0 counts as the end of the data.
                            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L)
                                tableToppersAdapterKt?.loadMoreEnd(true)
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                // Reached after a successful response even if parsing threw; an empty backing list
                // then shows the localized empty message with code 0, so the blank-state image is
                // shown.
                initialLoadDone = true
                if (tableToppers.isEmpty()) {
                    val msg = getString(R.string.daily_top_performers_empty_stat)
                    showEmptyState(0, msg, true)
                }
            }
        })
    }

    /**
     * Lays the view out at its current bounds, paints its background (white when it has none), and
     * then draws it into a bitmap of the given size, which may differ from the view's own size.
     */
    fun loadBitmapFromView(v: View, width: Int, height: Int): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)

        val bgDrawable = v.background
        if (bgDrawable != null)
            bgDrawable.draw(c)
        else
            c.drawColor(Color.WHITE)
        v.draw(c)
        return b
    }


    /**
     * cityId comes from the logged-in user, or from the "pref_city_id" preference when no user is
     * set; filterLocation holds the same value as a string. tvDate gets no input type and the
     * spinner is hidden.
     */
    private fun setupViews() {
        rvDashboard.layoutManager = LinearLayoutManager(activity)
        requireView().tvDate.inputType = InputType.TYPE_NULL

        val user = NorviRex.getApp().currentUser
        filterMap[0] = getString(R.string.location)

        cityId = if (user != null) {
            user.cityId
        } else {
            val prf = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
            prf.getInteger("pref_city_id")
        }
        filterLocation = cityId.toString()

        requireView().laySpinner.visibility = View.GONE
    }

    /**
     * The flag is written before the null check, so the help is not offered again even when there
     * is no target. Choosing the language option applies the guide language and shows this
     * showcase again on the same view; tapping the target hides it.
     */
    private fun showLocationShowcase(view: View?) {
        val loPrefManager = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
        loPrefManager.putBoolean("pref_kay_top_performers_locations_help", true)
        if (view == null)
            return

        val listener = ShowcaseListener { viewId, tag ->
            if (viewId == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(activity)
                hideShowCase()
                showLocationShowcase(view)
            } else if (viewId == view.id) {
                hideShowCase()
            }
        }

        // Any showcase still showing is hidden before the builder is replaced.
        if (showcaseViewBuilder != null)
            showcaseViewBuilder!!.hide()

        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder!!
            .setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(activity, R.string.location_change))
            .setDescription(
                Utils.getLocaleString(
                    activity,
                    R.string.top_performers_location_change_help
                )
            )
            .setLanguage(Utils.getLocaleString(activity, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .setHideOnTargetClick(view.id, listener)
            .setShowcaseMargin(Utils.convertDp2Pixels(activity, 4))
        showcaseViewBuilder!!.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_daily_top_performers, container, false)
    }

    /**
     * Cancels requests by their enqueue tag; "getDailyTopPerformers" matches the tag that
     * loadTableToppers uses.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getDailyTopPerformers")
        ApiCallManager.cancelCall("getDailyBadgePerformers")
        super.onStop()
    }

    /**
     * setupViews runs first because it sets cityId, which loadTableToppers needs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindListeners()
    }

    /**
     * The host must be TableToppersActivityKt; the cast throws otherwise.
     */
    fun onFilterActivity() {
        if (!isAdded)
            return

        val activity = activity as TableToppersActivityKt
        activity.onFilterActivity()
    }

    /**
     * Requests the next page only after a successful first response whose page info says a next
     * page exists. For example, nextPage 3 leads to loadTableToppers(3, datetime, false), which
     * appends. Every other case ends load-more after 1500 ms.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (initialLoadDone) {
            if (lastResponse != null) {
                if (lastResponse!!.hasPage()) {
                    if (!lastResponse!!.page.hasNextPage()) {
                        Handler().postDelayed({
                            tableToppersAdapterKt?.loadMoreEnd(true)

                        }, 1500)

                        return
                    } else {
                        Logger.d("Load more")
                        val nextPage = lastResponse!!.page.nextPage
                        loadTableToppers(nextPage, lastResponse!!.page.datetime, false)
                    }
                    return
                }
            }
        }

        Handler().postDelayed({
            tableToppersAdapterKt?.loadMoreEnd(true)

        }, 1500)
    }

    /**
     * Stores all filters and writes the labels. For the location label it picks the most specific
     * filter whose id parses above 0: city, then state, then county. It then loads both the list
     * and the banner. The early returns only stop the same two calls at the bottom from running
     * twice.
     */
    fun setFilterType(
        typeFilter: FilterModel?,
        timeFilter: FilterModel?,
        monthFilter: FilterModel?,
        yearFilter: FilterModel?,
        overSlotFilter: FilterModel?,
        countyFilter: FilterModel?,
        stateFilter: FilterModel?,
        cityFilter: FilterModel?
    ) {
        this.typeFilter = typeFilter
        this.timeFilter = timeFilter
        this.monthFilter = monthFilter
        this.yearFilter = yearFilter
        this.overSlotFilter = overSlotFilter
        this.countyFilter = countyFilter
        this.stateFilter = stateFilter
        this.cityFilter = cityFilter

        requireView().tvFilterTime.visibility = View.VISIBLE
        requireView().tvFilterTime.text = typeFilter?.name
        requireView().tvPostLocation.text = "in"

        // timeFilter must be non-null when neither year nor month is set.
        timeFilterValue = if (yearFilter != null) {
            yearFilter.name
        } else if (monthFilter != null) {
            monthFilter.name
        } else {
            timeFilter!!.name
        }

        Logger.d("timeFilter  ${cityFilter?.id}")

        // Label format is "<name> (<time>, <over slot> Overs)"; " Overs" is left out when the
        // over-slot id is "3".
        if (cityFilter != null && Integer.parseInt(cityFilter.id!!) > 0) {
            requireView().tvChangeLocation.text =
                "${cityFilter.name} (${timeFilterValue}, ${overSlotFilter?.name}${
                    if (overSlotFilter?.id != "3") " Overs" else ""
                })"
            loadTableToppers(null, null, true)
            loadBannerData()
            return

        } else if (stateFilter != null && Integer.parseInt(stateFilter.id!!) > 0) {
            requireView().tvChangeLocation.text =
                "${stateFilter.name} (${timeFilterValue}, ${overSlotFilter?.name}${
                    if (overSlotFilter?.id != "3") " Overs" else ""
                })"
            loadTableToppers(null, null, true)
            loadBannerData()
            return

        } else if (countyFilter != null && Integer.parseInt(countyFilter.id!!) > 0) {
            requireView().tvChangeLocation.text =
                "${countyFilter.name} (${timeFilterValue}, ${overSlotFilter?.name}${
                    if (overSlotFilter?.id != "3") " Overs" else ""
                })"
        }

        loadTableToppers(null, null, true)
        loadBannerData()
    }

    fun hideShowCase() {
        if (showcaseViewBuilder != null)
            showcaseViewBuilder!!.hide()
    }

    /**
     * Null until the first successful list response.
     */
    val shareMessage: String?
        get() = lastResponse?.shareMessage

    /**
     * Replaces the location label with the city name returned for cityId; count is not read.
     */
    fun updateFilterCount(cityId: Int, count: Int) {
        requireView().tvChangeLocation.text =
            NorviRex.getApp().database.getCityFromId(cityId)
    }
}
