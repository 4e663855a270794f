package com.norvirex.norvirex.scorecard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkIsBehindPayWallFeatures
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.OnOffSide
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.WagonWheelArea
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.util.ArrayList

class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    private var inning: Int = 1
    private var isBatsman: Boolean = false
    internal lateinit var playerHeadToHeadList: ArrayList<PlayerHeadToHead>
    private lateinit var playerName: String
    private lateinit var playerRole: String
    internal lateinit var matchName: String
    internal lateinit var tournamentName: String
    private var matchId: Int = -1
    internal lateinit var gson: Gson

    //player head to head
    private var playerId: Int = -1

    var typeface: Typeface? = null

    private var squaredImageView: SquaredImageView? = null

    var wagonWheelData: List<WagonWheelDataItem>? = null

    private var isCapturingScreenshot: Boolean = false
    private var shareView: View? = null

    /**
     * Uses the same on/off/all choice as getSelectedSideIndex. A null area gives null whichever
     * side is checked.
     */
    fun getSelectedSide(selectedArea: WagonWheelArea?): OnOffSide? {
        return if (requireView().findViewById<RadioButton>(R.id.rbOnSide).isChecked)
            selectedArea?.onSide
        else if (requireView().findViewById<RadioButton>(R.id.rbOffSide).isChecked)
            selectedArea?.offSide
        else
            selectedArea?.all
    }

    fun setBatterData(isBatsman: Boolean) {
        // Returns early when the fragment is detached or the batter layout has no playing-style
        // chart. In that case no state is changed.
        if (!isAdded || requireView().findViewById<LineChart?>(R.id.chartPlayingStyle) == null) return
        this.isBatsman = isBatsman
        // Bundle.getInt returns 0 when the key is absent. The fallback of 1 applies only when the
        // activity, intent or extras are null.
        inning = activity?.intent?.extras?.getInt("extra_match_innings") ?: 1

        setupPlayingStyleChart()

        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardManHattan).visibility = View.GONE

        // A tag of 1 and INVISIBLE mark each section as waiting for data. The card stays VISIBLE
        // so the layout does not jump once the content loads.
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.VISIBLE

        loadPlayingStyleChart()
        loadBatterInsights()
    }

    fun setBowlerData(isBatsman: Boolean) {
        this.isBatsman = isBatsman
        // Same Bundle rule as for batters: a missing key gives inning 0, not 1.
        inning = activity?.intent?.extras?.getInt(
            "extra_inning_bowl"
        ) ?: 1

        setupTypesOfRunsChart()
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartManHattan))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))

        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardPlayingStyle).visibility = View.GONE
        // The bowler sections use the same tag of 1 and INVISIBLE marking as the batter sections
        // until their data arrives.
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRuns).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWickets).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWickets).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrManHattan).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrManHattan).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardManHattan).visibility = View.VISIBLE

        loadBowlingSummary()
    }

    fun setHeadToHeadData(
        playerHeadToHeadList: ArrayList<PlayerHeadToHead>,
        isBatsman: Boolean,
        playerId: Int
    ) {
        this.isBatsman = isBatsman
        this.playerId = playerId
        // An empty list hides the whole head-to-head card, and no adapter is set.
        if (playerHeadToHeadList.size > 0) {
            requireView().findViewById<CardView>(R.id.cardHeadToHead).visibility = View.VISIBLE
            val headToHeadAdapter =
                HeadToHeadAdapter(
                    requireActivity(),
                    R.layout.raw_player_head_to_head,
                    playerHeadToHeadList,
                    isBatsman
                )
            requireView().findViewById<RecyclerView>(R.id.recycleHeadToHead).adapter =
                headToHeadAdapter

            // The lock overlay is shown only when all of these hold: the paywall check passes,
            // scorecard insights is 1, the user is not a guest, and isPro is 0. Pro users and
            // guests see the data unlocked.
            if (activity?.let { checkIsBehindPayWallFeatures(it) }!!) {

                NorviRex.getApp().premiumFeaturesSetting?.let {
                    if (NorviRex.getApp().premiumFeaturesSetting.scorecardInsights != null) {
                        if (NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1 && !NorviRex.getApp().isGuestUser) {
                            if (NorviRex.getApp().currentUser.isPro == 0) {
                                val layMain =
                                    requireView().findViewById<RelativeLayout>(R.id.layHeadToHeadData)
                                val viewLock =
                                    requireView().findViewById<View>(R.id.viewHeadToHeadLock)

                                showOverlayIfNotPro(layMain, viewLock)
                            }
                        }
                    }
                }
            }
        } else
            requireView().findViewById<CardView>(R.id.cardHeadToHead).visibility = View.GONE
    }

    /**
     * Styles the chart's info paint, which MPAndroidChart uses to draw its "no data" text. The
     * size is 16dp converted to pixels.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val p: Paint = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16F)
        p.color = resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    /**
     * A SquaredImageView anchor is remembered so the tooltip callback can refer to it later. Other
     * anchor types leave the previous one in place.
     */
    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {

        if (view is SquaredImageView)
            squaredImageView = view

        // The tooltip closes on a touch anywhere, which consumes that touch, or after
        // autoHideDuration. It is fitted to the screen and reports back through this fragment's
        // Tooltip.Callback.
        val ttb = Tooltip.Builder(101)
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
        val tooltip = Tooltip.make(
            requireActivity(),
            ttb
        )

        tooltip.show()
    }

    /**
     * Returns 1 for the on side, 0 for the off side and -1 when neither is checked, meaning all.
     */
    fun getSelectedSideIndex(): Int =
        if (requireView().findViewById<RadioButton>(R.id.rbOnSide).isChecked) 1 else if (requireView().findViewById<RadioButton>(
                R.id.rbOffSide
            ).isChecked
        ) 0 else -1

    /**
     * Loads the types-of-runs chart for the current match, inning and player. playerId stays -1
     * until setHeadToHeadData has set it.
     */
    fun loadTypesOfRunsChart() {

        ApiCallManager.enqueue(
            "getTypesOfRunsChart",
            NorviRex.apiClient.getTypesOfRunsChart(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId, inning, playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached. requireView would
                    // throw there, so the callback stops.
                    if (!isAdded) return
                    if (err != null) {
                        Logger.d("err $err")
                        // On an API error the whole card is hidden rather than showing an empty
                        // chart.
                        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.GONE
                        return
                    }

                    // The response data is cast straight to JsonObject. A non-object payload
                    // throws here.
                    gson = Gson()

                    val data = (response?.data as JsonObject)
                    Logger.d("getTypesOfRunsChart $data")
                    typesOfRunsGraphData =
                        gson.fromJson(
                            data.toString(),
                            BowlingCompareTypesOfRuns::class.java
                        )

                    requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text =
                        typesOfRunsGraphData?.graphConfig?.name
                    setupStatements(
                        typesOfRunsGraphData?.statements,
                        requireView().findViewById(R.id.rvTypeOfRunsStatement),
                        requireView().findViewById(R.id.rawTypeOfRunsDivider),
                        0
                    )
                    // The chart, axis labels, share and filter icons and lock overlay appear only
                    // when "all" data exists. Otherwise the chart is cleared and those controls
                    // are hidden.
                    if (typesOfRunsGraphData!!.graphData != null && typesOfRunsGraphData!!.graphData?.all != null) {
                        drawTypeOfRunsChart(typesOfRunsGraphData!!.graphData?.all)
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                            View.VISIBLE
                        val layMain = requireView().findViewById<LinearLayout>(R.id.layTypeOfRunsData)
                        val viewLock = requireView().findViewById<View>(R.id.viewTypeOfRunsLock)
                        // The blur or lock is applied only after the chart has been drawn, so the
                        // overlay covers real content.
                        applyBlurOverlay(layMain, viewLock)
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE

                        // The note is hidden only in the no-data branch. When data is present its
                        // visibility is left unchanged.
                        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
                    }
                }

            })
    }

    /**
     * The colour order is fixed, starting with white, so chart code indexing into this array
     * relies on the positions staying the same.
     */
    fun getChartColors() = intArrayOf(
        ContextCompat.getColor(requireActivity(), R.color.white), ContextCompat.getColor(
            requireActivity(), R.color.color_13
        ), ContextCompat.getColor(
            requireActivity(), R.color.color_3
        ), ContextCompat.getColor(
            requireActivity(), R.color.insights_3
        ), ContextCompat.getColor(
            requireActivity(), R.color.color_6
        ), ContextCompat.getColor(
            requireActivity(), R.color.color_11
        )
    )

    /**
     * Builds one shareable image by stacking, top to bottom: the logo, the share view, the wagon
     * wheel (centred), the bottom stats and an 80px website strip. Any failure returns null and
     * turns the info icons back on.
     */
    fun captureShareImage(): Bitmap? {
        // Reset before drawing, so a failed capture also leaves the flag cleared.
        isCapturingScreenshot = false
        return try {
            val selecionImg = requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
            val bottomStats = bottomStats
            // Despite its name, this holds the share view's width, and it sets the width of the
            // whole combined image.
            val playerNameHeight = shareView!!.width
            val nameAndImageView = Bitmap.createBitmap(
                playerNameHeight,
                shareView!!.height,
                Bitmap.Config.ARGB_8888
            )

            val nameAndImageCanvas = Canvas(nameAndImageView)
            shareView!!.draw(nameAndImageCanvas)


            val heightAndGraphBitmap = Bitmap.createBitmap(
                selecionImg.width,
                selecionImg.height,
                Bitmap.Config.ARGB_8888
            )
            val heightAndGraphCanvas = Canvas(heightAndGraphBitmap)
            selecionImg.draw(heightAndGraphCanvas)
            val attackingOrVersusView = Bitmap.createBitmap(
                bottomStats.width,
                bottomStats.height,
                Bitmap.Config.ARGB_8888
            )
            val attackingOrVersusCanvas = Canvas(attackingOrVersusView)
            bottomStats.draw(attackingOrVersusCanvas)

            val norviRexLogo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )

            // The website strip is a fixed 80px tall and as wide as the share view. Its text is
            // drawn at x = half the width, with its baseline at y = 30.
            val tvWebSiteLink = Bitmap.createBitmap(
                nameAndImageCanvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            val tvWebSiteLinkCanvas = Canvas(tvWebSiteLink)
            val fontSource = getString(R.string.font_sourcesans_pro_regular)
            tvWebSiteLinkCanvas.drawText(
                getString(R.string.website_link),
                (tvWebSiteLinkCanvas.width / 2).toFloat(),
                30f,
                getPaint(
                    R.color.white,
                    40f,
                    fontSource
                )
            )

            // The height is the sum of all five parts. For example, logo 100 + share view 300 +
            // wheel 600 + stats 200 + strip 80 gives 1280. The 10px and 25px draw offsets are not
            // added, so up to 25px at the bottom of the strip can fall outside the image.
            val combinedBitmap = Bitmap.createBitmap(
                nameAndImageView.width,
                nameAndImageView.height + heightAndGraphBitmap.height + attackingOrVersusView.height + norviRexLogo.height + tvWebSiteLink.height,
                Bitmap.Config.ARGB_8888
            )
            val combinedCanvas = Canvas(combinedBitmap)
            combinedCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // The logo is centred horizontally and sits 10px from the top. Every later part is
            // pushed down by the logo height plus that 10px.
            combinedCanvas.drawBitmap(
                norviRexLogo,
                (nameAndImageView.width / 2 - norviRexLogo.width / 2).toFloat(),
                10f,
                null
            )
            combinedCanvas.drawBitmap(nameAndImageView, 0f, (norviRexLogo.height + 10).toFloat(), null)
            // The wheel may be narrower than the share view, so it is centred using half the width
            // difference.
            combinedCanvas.drawBitmap(
                heightAndGraphBitmap,
                (nameAndImageView.width / 2 - heightAndGraphBitmap.width / 2).toFloat(),
                (norviRexLogo.height + nameAndImageView.height + 10).toFloat(),
                null
            )
            combinedCanvas.drawBitmap(
                attackingOrVersusView,
                0f,
                (norviRexLogo.height + nameAndImageView.height + heightAndGraphBitmap.height + 10).toFloat(),
                null
            )
            // This uses a 25px offset instead of 10, which leaves a 15px gap above the website
            // strip.
            combinedCanvas.drawBitmap(
                tvWebSiteLink,
                0f,
                (norviRexLogo.height + nameAndImageView.height + heightAndGraphBitmap.height + attackingOrVersusView.height + 25).toFloat(),
                null
            )
            combinedBitmap

        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
            null
        }
    }

    /**
     * Turns off all zooming but keeps tap highlighting of whole bars. The right axis and legend
     * are hidden. A tag of 1 matches the waiting-for-data marking used on the section layouts.
     */
    fun setupBarChart(chart: BarChart?) {
        // A null chart throws here, so callers must pass a view that exists in this layout.
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleLeftAxis(leftAxis)

        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false

        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        setNoChartMassage(chart)
    }
}
