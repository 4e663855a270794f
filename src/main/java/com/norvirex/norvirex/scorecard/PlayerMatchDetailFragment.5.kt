package com.norvirex.norvirex.scorecard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingPositionGraphData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter,
    Tooltip.Callback {
    var matchId: Int = 0
    var playerId: Int = 0
    var inning: Int = 0
    var chartWidth = 0
    var shareView: View? = null
    var selectedFilterWagonWheel = 0
    lateinit var playerName: String
    lateinit var playerRole: String
    lateinit var listOfFilter: ArrayList<FilterModel>

    fun loadPositionWiseWicketChart() {
        ApiCallManager.enqueue("getBattingPositionWiseWicketChart",
            NorviRex.apiClient.getBattingPositionWiseWicketChart(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken, matchId, inning, playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseCall: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. Without this
                    // check, requireView and requireActivity below would throw.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        // On an API error the whole card is hidden instead of showing an empty
                        // chart.
                        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility =
                            View.GONE
                        return
                    }

                    gson = Gson()
                    // This cast throws if data is null or not a JSON object. Only the error branch
                    // above guards the response.
                    val jsonObject = responseCall?.data as JsonObject
                    Logger.d("getBattingPositionWiseWicketChart $jsonObject")
                    playingPositionGraphData = gson.fromJson(
                        jsonObject.toString(),
                        PlayingPositionGraphData::class.java
                    )
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).text =
                        playingPositionGraphData?.graphConfig?.name

                    // Statements are set up before the empty-data check, so the title and
                    // statements still show when there is no graph data.
                    setupStatements(
                        playingPositionGraphData?.statements,
                        requireView().findViewById(R.id.rvPositionWiseWicketsStatement),
                        requireView().findViewById(R.id.rawPositionWiseWicketsDivider),
                        0
                    )

                    // The chart, axis labels and share icon appear only when graphData has
                    // entries. Otherwise the chart is cleared so a previous drawing does not stay
                    // visible.
                    if (playingPositionGraphData?.graphData != null && playingPositionGraphData?.graphData!!.isNotEmpty()) {
                        drawPositionWiseWicketsChart(playingPositionGraphData!!.graphData)
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).text =
                            playingPositionGraphData?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text =
                            playingPositionGraphData?.graphConfig?.yAxisText
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                            View.VISIBLE
                        // The overlay is applied after the chart is drawn, over the data layout
                        // together with its lock view.
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layPositionWiseWicketData),
                            requireView().findViewById<View>(R.id.viewPositionWiseWicketLock)
                        )
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).visibility =
                            View.GONE
                        // The Y label is INVISIBLE rather than GONE, so it keeps its space in the
                        // layout, while the X label collapses.
                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility =
                            View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                            View.INVISIBLE
                    }

                }
            })
    }


    /**
     * The typeface is loaded from the assets path given as typefaceName on every call. color is a
     * colour resource id, not a colour value.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    // Renders the share view with the logo above it and the website link below it
    fun getShareBitmap(): Bitmap? {
        try {
            val returnedBitmap = Bitmap.createBitmap(
                shareView!!.width,
                shareView!!.height,
                Bitmap.Config.ARGB_8888
            )
            // Bind a canvas to it
            val canvas = Canvas(returnedBitmap)
            val norvirexBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )
            // The view is drawn into a bitmap of exactly its own measured size. A view that has
            // not been laid out has width or height 0, and createBitmap then throws, which lands
            // in the catch below.
            shareView!!.draw(canvas)
            // The footer is as wide as the captured view, so the later drawBitmap at x = 0 lines
            // it up with the view.
            val footerLogo = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerLogo)


            var path: Paint = getPaint(
                R.color.white,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // Paint uses Align.CENTER, so the x value is the centre of the text, not its left
            // edge. For a 1080 px wide share view the link is centred at x = 540, with its
            // baseline 30 px from the footer's top.
            footerCanvas.drawText(
                getString(R.string.website_link),
                (footerCanvas.width / 2).toFloat(),
                30f,
                path
            )

            // Output height is the view plus the logo plus an 80 px footer. The logo is drawn 10
            // px down and the footer at logo height + view height + 25, so the footer's last 35 px
            // fall past the bitmap's bottom edge. Only the footer's text row, drawn at baseline
            // 30, needs to stay visible.
            val newBitmap = Bitmap.createBitmap(
                returnedBitmap.width,
                returnedBitmap.height + norvirexBitmap.height + footerLogo.height,
                Bitmap.Config.ARGB_8888
            )
            val newCanvas = Canvas(newBitmap)
            newCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // Centres the logo horizontally. For a 1080 px view and a 300 px logo, x = 540 - 150 =
            // 390.
            newCanvas.drawBitmap(
                norvirexBitmap,
                (returnedBitmap.width / 2 - norvirexBitmap.width / 2).toFloat(),
                10f,
                null
            )
            // The captured view goes directly under the logo, shifted by the same 10 px top margin
            // used for the logo.
            newCanvas.drawBitmap(
                returnedBitmap,
                0f,
                (norvirexBitmap.height + 10).toFloat(),
                null
            )
            newCanvas.drawBitmap(
                footerLogo,
                0f,
                (norvirexBitmap.height + returnedBitmap.height + 25).toFloat(),
                null
            )
            return newBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the info icons are switched back on before returning null. This
            // implies the caller hides them before capturing and relies on this path to show them
            // again.
            setInfoIconsVisible(true)
        }
        return null
    }

    fun getSelectedFilterId(): String {
        // Falls back to "-1" when the selected index is past the end of the list, including when
        // the list is empty. listOfFilter must already be initialised, or the lateinit access
        // throws.
        return if (listOfFilter.size > selectedFilterWagonWheel) listOfFilter[selectedFilterWagonWheel].id else "-1"
    }

    fun getWicketIcon(graphData: PlayingPositionGraph): Drawable? {
        // Counts of null, zero or below give no icon. Counts above six reuse the one-wicket icon,
        // because only six distinct drawables exist.
        if (graphData.totalWickets != null && graphData.totalWickets!!.toInt() > 0) {
            return when (graphData.totalWickets) {
                1 -> {
                    resources.getDrawable(R.drawable.ic_wicket_1_manhattan)
                }
                2 -> {
                    resources.getDrawable(R.drawable.ic_wicket_2_manhattan)
                }
                3 -> {
                    resources.getDrawable(R.drawable.ic_wicket_3_manhattan)
                }
                4 -> {
                    resources.getDrawable(R.drawable.ic_wicket_4_manhattan)
                }
                5 -> {
                    resources.getDrawable(R.drawable.ic_wicket_5_manhattan)
                }
                6 -> {
                    resources.getDrawable(R.drawable.ic_wicket_6_manhattan)
                }
                else -> {
                    resources.getDrawable(R.drawable.ic_wicket_1_manhattan)
                }
            }
        }
        return null
    }

    fun createLineDataSet(
        valuesTeam: ArrayList<Entry>,
        team: String,
        color: Int,
    ): LineDataSet {
        // Values are hidden and circles are always drawn in black, so only the line colour tells
        // the data sets apart.
        val d = LineDataSet(valuesTeam, team)
        d.setDrawValues(false)
        d.color = color
        d.setCircleColor(Color.BLACK)
        d.lineWidth = 2f
        d.circleRadius = 3f
        d.setDrawCircles(true)
        return d
    }

    fun loadManHattanChart() {
        ApiCallManager.enqueue("getManHattanChart",
            NorviRex.apiClient.getManHattanChart(Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken, matchId, inning, playerId),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseCall: BaseResponse?) {
                    // The same detachment guard as the position-wise chart. The Manhattan chart
                    // follows the same flow, using its own views.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        requireView().findViewById<CardView>(R.id.cardManHattan).visibility =
                            View.GONE
                        return
                    }

                    gson = Gson()
                    val jsonObject = responseCall?.data as JsonObject
                    Logger.d("getManHattanChart $jsonObject")
                    // This reuses the PlayingPositionGraphData model, so the Manhattan response
                    // must have the same shape as the position-wise response.
                    manHattanData = gson.fromJson(
                        jsonObject.toString(),
                        PlayingPositionGraphData::class.java
                    )
                    requireView().findViewById<TextView>(R.id.tvManHattan).text =
                        manHattanData?.graphConfig?.name

                    setupStatements(
                        manHattanData?.statements,
                        requireView().findViewById(R.id.rvManHattanStatement),
                        requireView().findViewById(R.id.rawManHattanDivider),
                        0
                    )

                    // The same empty handling as the position-wise chart: draw and show the labels
                    // only for non-empty graphData, otherwise clear the chart.
                    if (manHattanData?.graphData != null && manHattanData?.graphData!!.isNotEmpty()) {
                        showManHattanChart(manHattanData!!.graphData)
                        requireView().findViewById<TextView>(R.id.tvManHattanXAxis).text =
                            manHattanData?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvManHattanYAxis).text =
                            manHattanData?.graphConfig?.yAxisText
                        requireView().findViewById<TextView>(R.id.tvManHattanXAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvManHattanYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareManHattan).visibility =
                            View.VISIBLE
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layManHattanData),
                            requireView().findViewById<View>(R.id.viewManHattanLock)
                        )
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartManHattan).clear()
                        requireView().findViewById<TextView>(R.id.tvManHattanXAxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvManHattanYAxis).visibility =
                            View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareManHattan).visibility =
                            View.INVISIBLE
                    }

                }
            })
    }


}
