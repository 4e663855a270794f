package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    var tournamentId: String? = null
    var battingPositionFilterValue: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var groundId: String? = null
    var ballTypeFilter: String? = null
    var battingStatsFilterValue: String? = null
    var fromDate: String? = null
    var opponentTeamId: String? = null
    var ballType2: String? = null
    var isShareMode = false
    var player: Player? = null
    var matchTypeId: Int? = null

    lateinit var FILTER_TYPES_OF_RUNS: String
    lateinit var FILTER_BATTING_POSITION: String

    fun loadBattingComparison() {
        // A missing match type or player is sent as -1. The other filters are passed through as
        // given, including null.
        val callObj = NorviRex.apiClient.getPlayerBattingComparisonPerformanceAgainstBowlingType(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            matchTypeId ?: -1, player?.pkPlayerId ?: -1, battingPositionFilterValue, tournamentId,
            ballType, matchInning, groundId, ballTypeFilter, fromDate, opponentTeamId, battingStatsFilterValue, ballType2
        )
        val callbackAdapter = object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached. requireView() would
                // throw then, so the callback stops early.
                if (!isAdded) {
                    return
                }

                // On error the whole batsmen vs bowling card is hidden instead of showing an empty
                // card.
                if (error != null) {
                    Logger.d("err $error")
                    requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling).visibility = View.GONE
                    return
                }
                gson = Gson()
                // This cast throws if response or its data is null, or if data is not a
                // JsonObject.
                val responseObj = response?.data as JsonObject
                Logger.d("getBallWiseBoundaryPastMatchBowling $responseObj")
                ballWiseBoundaryMatchData =
                    gson?.fromJson(responseObj.toString(), BallWiseBoundaryMatchModel::class.java)

                requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingTitle).text =
                    ballWiseBoundaryMatchData?.graphConfig?.name
                requireView().findViewById<LinearLayout>(R.id.lnrBatsmenVsBowling).visibility = View.VISIBLE
                logCardLoad(requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingTitle))

                // Each player's card is shown only when that player has at least one row. A null
                // or empty list hides that player's card on its own.
                if (ballWiseBoundaryMatchData?.graphData?.playerAData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPlayerABatsmenVsBowling).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingPlayerAName).text =
                        playerADetails?.name
                    requireView().findViewById<CardView>(R.id.cardPlayerABatsmenVsBowling).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling).visibility =
                        View.VISIBLE
                    // Nested scrolling is turned off so the list scrolls with the outer screen
                    // instead of inside the card.
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling)
                        .isNestedScrollingEnabled = false
                    val mAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                        R.layout.raw_performance_against_bowling_type,
                        ballWiseBoundaryMatchData?.graphData?.playerAData,
                        PerformanceAgainstBowlingTypeAdapterKt.BATTING_COMPARE_BATSMEN_VS_BOWLER
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerABatsmenVsBowling).adapter = mAdapter
                }

                if (ballWiseBoundaryMatchData?.graphData?.playerBData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardPlayerBBatsmenVsBowling).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvBatsmenVsBowlingPlayerBName).text =
                        playerBDetails?.name
                    requireView().findViewById<CardView>(R.id.cardPlayerBBatsmenVsBowling).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling).visibility =
                        View.VISIBLE
                    // Nested scrolling is turned off so the list scrolls with the outer screen
                    // instead of inside the card.
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling)
                        .isNestedScrollingEnabled = false
                    val mAdapter = PerformanceAgainstBowlingTypeAdapterKt(
                        R.layout.raw_performance_against_bowling_type,
                        ballWiseBoundaryMatchData?.graphData?.playerBData,
                        PerformanceAgainstBowlingTypeAdapterKt.BATTING_COMPARE_BATSMEN_VS_BOWLER
                    )
                    requireView().findViewById<RecyclerView>(R.id.recyclePlayerBBatsmenVsBowling).adapter = mAdapter
                }
            }
        }
        ApiCallManager.enqueue("getPlayerBattingComparisonPerformanceAgainstBowlingType", callObj, callbackAdapter)
    }

    /**
     * This returns a fresh list on each call. The legend order is Out, Dots, 1's, 2's, 4's, 6's.
     * Each entry pairs a label and a value key with a fill color and a text color, and "Out" uses
     * the key "7".
     */
    fun buildWagonWheelLegends(): MutableList<WagonWheelLegendsModel> {
        val legendItemList = ArrayList<WagonWheelLegendsModel>()
        legendItemList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendItemList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendItemList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendItemList
    }

    // Builds the share image: logo, player names, the comparison view, the wagon wheel and the website link
    fun createShareBitmap(): Bitmap? {
        // Share mode is cleared before capture, so the view is drawn in whatever state the clear
        // leaves it.
        isShareMode = false
        return try {
            val returnBm = Bitmap.createBitmap(
                shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnBm)
            shareView.draw(canvas)
            // wagon wheel bitmap
            val wagonWheelPlayerABm = Bitmap.createBitmap(
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    .findViewById<WagonWheelImageView>(R.id.ivGround).width,
                requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    .findViewById<WagonWheelImageView>(R.id.ivGround).height, Bitmap.Config.ARGB_8888
            )
            val canvasWagonWheelPlayerA = Canvas(wagonWheelPlayerABm)
            requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                .findViewById<WagonWheelImageView>(R.id.ivGround).draw(canvasWagonWheelPlayerA)

            val norviRexLogoBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )

            // website bitmap
            val website_bm = Bitmap.createBitmap(
                returnBm.width, 80,
                Bitmap.Config.ARGB_8888
            )
            val website_canvas = Canvas(website_bm)
            val website_paint =
                getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            website_canvas.drawText(
                getString(R.string.website_link), (website_canvas.getWidth() / 2).toFloat(), 30f,
                website_paint
            )

            // playerA name bitmap
            val wagonWheelPlayerA_bm = Bitmap.createBitmap(
                returnBm.width, 120,
                Bitmap.Config.ARGB_8888
            )
            val wagonWheelPlayerA_canvas = Canvas(wagonWheelPlayerA_bm)
            wagonWheelPlayerA_canvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            // The name strips copy the on-screen text size of tvBattingPosition, so they scale
            // with the device density.
            val textSize = requireView().findViewById<TextView>(R.id.tvBattingPosition).textSize
            val wagonWheelPlayerA_paint =
                getPaint(R.color.white, textSize, getString(R.string.font_sourcesans_pro_semibold))
            // The X position is half of website_canvas's width. That equals the name bitmap's
            // width because both are created at returnBm.width.
            wagonWheelPlayerA_canvas.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerA).text.toString(),
                (website_canvas.getWidth() / 2).toFloat(), 70f,
                wagonWheelPlayerA_paint
            )

            // playerB name bitmap
            val wagonWheelPlayerB_bm = Bitmap.createBitmap(
                returnBm.width, 120,
                Bitmap.Config.ARGB_8888
            )
            val wagonWheelPlayerB_canvas = Canvas(wagonWheelPlayerB_bm)
            wagonWheelPlayerB_canvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            // This reuses player A's paint, so both name strips share the same color, size and
            // font.
            wagonWheelPlayerB_canvas.drawText(
                requireView().findViewById<TextView>(R.id.tvWagonWheelPlayerB).text.toString(),
                (website_canvas.getWidth() / 2).toFloat(),
                70f,
                wagonWheelPlayerA_paint
            )

            // Height is the sum of all six section heights plus 25 pixels of spacing. The draw
            // offsets below use gaps of up to 60 pixels, so the website strip can run past the
            // bottom edge and be cropped.
            val combined = Bitmap.createBitmap(
                returnBm.width, norviRexLogoBitmap.height + website_bm.height +
                        returnBm.height + wagonWheelPlayerB_bm.height + wagonWheelPlayerABm.height + wagonWheelPlayerA_bm.height + 25,
                Bitmap.Config.ARGB_8888
            )
            val canvasCombined = Canvas(combined)

            // Fill combined canvas with the background color
            canvasCombined.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            canvasCombined.drawBitmap(
                norviRexLogoBitmap,
                (returnBm.width / 2 - norviRexLogoBitmap.width / 2).toFloat(),
                10f, null
            )  //logo
            // The website strip sits below everything else: 60 exceeds the last section's 50-pixel
            // offset, so it starts after the wagon wheel ends.
            canvasCombined.drawBitmap(
                website_bm,
                0f,
                (60 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height + returnBm.height + wagonWheelPlayerB_bm.height + wagonWheelPlayerABm.height).toFloat(),
                null
            ) // website Urls
            canvasCombined.drawBitmap(
                wagonWheelPlayerA_bm,
                0f,
                (25 + norviRexLogoBitmap.height).toFloat(),
                null
            ) //player A name
            canvasCombined.drawBitmap(
                returnBm,
                0f,
                (35 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height).toFloat(),
                null
            ) //title bitmap
            canvasCombined.drawBitmap(
                wagonWheelPlayerB_bm,
                0f,
                (40 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height + returnBm.height).toFloat(),
                null
            ) //player b name
            // The wagon wheel image is taken from the player B wagon wheel view, though the
            // variable names say player A.
            canvasCombined.drawBitmap(
                wagonWheelPlayerABm, 0f,
                (50 + norviRexLogoBitmap.height + wagonWheelPlayerA_bm.height + returnBm.height + wagonWheelPlayerB_bm.height).toFloat(),
                null
            ) // wagon wheel
            combined
        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
            null
        }
    }

    /**
     * The chart must not be null. Zoom and scaling are disabled, but taps still highlight whole
     * bars and show markers.
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.isScaleEnabled = false
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.getAxisLeft()
        styleYAxis(leftAxis)

        // Only the left Y axis is drawn, and no legend is shown.
        chart.getAxisRight().setEnabled(false)
        chart.getLegend().setEnabled(false)
        chart.setExtraBottomOffset(5f)

        // The chart starts tagged 1 and invisible, with a no-data message set.
        chart.setTag(1)
        chart.setVisibility(View.INVISIBLE)
        setNoChartMassage(chart)
    }

}
