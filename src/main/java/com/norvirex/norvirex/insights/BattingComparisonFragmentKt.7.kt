package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {
    private var filterModels: ArrayList<FilterModel>? = null
    private var battingPositionGraphsPlayerA: ArrayList<List<PlayingPositionGraph>>? = null
    private var battingPositionGraphsPlayerB: ArrayList<List<PlayingPositionGraph>>? = null
    private var opponentName:String? = ""

    private var playerInsights: PlayerInsights? = null
    private var battingComparison: BattingComparison? = null
    private var playingPositionDataA: List<PlayingPositionGraph>? = null
    private var playingPositionDataB: List<PlayingPositionGraph>? = null
    private var typesOfRunsDataPlayerA: List<BatsmanTypeOfRunsGraph>? = null
    private var typesOfRunsDataPlayerB: List<BatsmanTypeOfRunsGraph>? = null
    private var selectedTypeOfRunsPlayerA: BatsmanTypeOfRunsGraph? = null
    private var selectedTypeOfRunsPlayerB: BatsmanTypeOfRunsGraph? = null
    lateinit var FILTER_TYPES_OF_RUNS : String
    private var selectedBattingPosition: Int? = 0
    private var selectedBowlingTypeIndex: Int? = 0
    lateinit var bowlerFilter:String


    fun updateBattingPositionViews() {
        // Both lists are indexed by the same selected position, so each player's position list
        // must have at least as many entries as the position filter. An entry may be null, which
        // means no data for that position.
        playingPositionDataA = battingPositionGraphsPlayerA!![selectedBattingPosition!!]
        playingPositionDataB = battingPositionGraphsPlayerB!![selectedBattingPosition!!]

        // Charts are drawn only when both players have data for the position. If either is
        // missing, all three charts are cleared and their labels hidden, so a single-player chart
        // never shows.
        val manyRecordFount = playingPositionDataA != null && playingPositionDataB != null

        if (manyRecordFount){
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.VISIBLE
            setupPlayingPositionCharts(true, true)
        }else{
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()

            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBattingPosition).visibility = View.INVISIBLE
        }
    }

    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    fun updateTypesOfRunsGraphs() {

        // Cleared first so that a bowling type missing from a player's list leaves that player
        // null, not holding the previous selection.
        selectedTypeOfRunsPlayerA = null
        selectedTypeOfRunsPlayerB = null

        // Pick each player's type-of-runs entry for the selected bowling type
        typesOfRunsDataPlayerA!!.let { data ->
            for (index in data.indices) {
                // Bowling type ids are matched ignoring case, and the first matching entry wins.
                if (filterModels!![selectedBowlingTypeIndex!!].id.equals(
                        data[index].bowlingTypeId,
                        true
                    )
                ) {
                    selectedTypeOfRunsPlayerA = data[index]
                    bowlerFilter = data[index].bowlingTypeName
                    break
                }
            }
        }

        typesOfRunsDataPlayerB!!.let { data ->
            for (index in data.indices) {
                if (filterModels!![selectedBowlingTypeIndex!!].id.equals(
                        data[index].bowlingTypeId,
                        true
                    )
                ) {
                    selectedTypeOfRunsPlayerB = data[index]
                    // When both players match, this overwrites the name set for player A, so
                    // bowlerFilter ends up as player B's name for the type.
                    bowlerFilter = data[index].bowlingTypeName
                    break
                }
            }
        }

        setupTypesOfRunsChart(selectedTypeOfRunsPlayerA, selectedTypeOfRunsPlayerB, true, true)
    }

    fun emptyViewVisibility(show: Boolean, msg: String) {
        if (!show) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        }
    }

    fun createLineDataSet(valuesTeam: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val lineDataSet = LineDataSet(valuesTeam, label)
        lineDataSet.setDrawValues(false)
        lineDataSet.color = color
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }


    fun updateOutTypeTotals(): Float{
        // With an empty out-type list, both totals show 0 and the returned maximum is 0.
        val totalRecord = battingComparison!!.outTypeGraphData!!.data!!.size
        var maxValue = 0f
        var totalTeamACount = 0
        var totalTeamBCount = 0
        for (index in 0 until totalRecord) {
            totalTeamACount += battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerA!!
            totalTeamBCount += battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerB!!
            // The maximum is taken across both players so the two out-type charts share one scale.
            // For example, counts A=5 and B=8 in one row give 8.
            if (battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerA!! > maxValue) {
                maxValue = battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerA!!.toFloat()
            }
            if (battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerB!! > maxValue) {
                maxValue = battingComparison!!.outTypeGraphData!!.data!![index]?.totalCountPlayerB!!.toFloat()
            }
        }
        requireView().findViewById<TextView>(R.id.tvOutTypePlayerATotal).text = "Total: $totalTeamACount"
        requireView().findViewById<TextView>(R.id.tvOutTypePlayerBTotal).text = "Total: $totalTeamBCount"
        return maxValue
    }

    fun getPaint(color:Int, fontSize:Float, typefaceName:String):Paint{
        // The typeface is loaded from the asset path on every call, so typefaceName must be an
        // asset file path.
        val typeface = Typeface.createFromAsset(activity!!.assets,
            typefaceName)
        val mPaint = Paint()
        mPaint.color = ContextCompat.getColor(activity!!, color)
        // Centre alignment makes the x passed to drawText the middle of the text, so width / 2
        // centres it.
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.typeface = typeface
        mPaint.textSize = fontSize
        return mPaint
    }

    fun getRunType(run: Int):String{
        var label = ""
        // Only 0, 1, 2, 4, 6 and 7 have labels. Any other value, such as 3 or 5, returns an empty
        // string.
        when (run) {
            0 -> {
                label = getString(R.string.zeores)
            }
            1 -> {
                label = getString(R.string.singles)
            }
            2 -> {
                label = getString(R.string._2s)
            }
            4 -> {
                label = getString(R.string.fours_label)
            }
            6 -> {
                label = getString(R.string.sixes)
            }
            7 -> {
                label = getString(R.string.outs)
            }
        }
        return label
    }

    fun getShareBitmap(): Bitmap? {
        try {
            val viewShare = getShareView()
            // The view must already be laid out. A zero width or height makes createBitmap throw,
            // which the catch below turns into a null result.
            val viewShareBitmap = Bitmap.createBitmap(viewShare.width, viewShare.height, Bitmap.Config.ARGB_8888)
            val viewShareCanvas = Canvas(viewShareBitmap)
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            viewShare.draw(viewShareCanvas)

            //Create website name bitmap
            val footerBitmap = Bitmap.createBitmap(viewShareCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val mPaint = getPaint(R.color.white,40f, getString(R.string.font_sourcesans_pro_regular))
            // The baseline sits at y=30 inside the 80 px footer strip.
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, mPaint)

            //Create header bitmap
            val headerBitmap = Bitmap.createBitmap(viewShareCanvas.width, 120, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(headerBitmap)

            // The header is filled with its own colour, while the footer stays transparent over
            // the merged background.
            headerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The header title reuses the on-screen size of the batting-position label, in pixels.
            val titleText = requireView().findViewById<TextView>(R.id.tvBattingPosition).textSize
            val mPaintHeaderTitle = getPaint(R.color.white,titleText, getString(R.string.font_sourcesans_pro_semibold))
            // The baseline sits at y=70 inside the 120 px header. The footer and header share the
            // share view's width, so either width centres the text.
            headerCanvas.drawText("${playerInsights!!.name} vs $opponentName", (footerCanvas.width / 2).toFloat(), 70f, mPaintHeaderTitle)

            //Combine all into one bitmap
            val mergedImages = Bitmap.createBitmap(viewShareBitmap.width, viewShareBitmap.height+headerBitmap.height+logoBitmap.height+footerBitmap.height, Bitmap.Config.ARGB_8888)
            val mergeCanvas = Canvas(mergedImages)
            mergeCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Layout from the top: the logo at y=10, the header at logo+25, the share view at
            // header+logo+10, and the footer at header+logo+share+25. With a 100 px logo and a
            // 1000 px view, that is 10, 125, 230 and 1245.
            mergeCanvas.drawBitmap(logoBitmap, (viewShareBitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
            mergeCanvas.drawBitmap(headerBitmap, 0f, (logoBitmap.height + 25).toFloat(), null)
            mergeCanvas.drawBitmap(viewShareBitmap, 0f, (headerBitmap.height + logoBitmap.height + 10).toFloat(), null)
            mergeCanvas.drawBitmap(footerBitmap, 0f, (headerBitmap.height + logoBitmap.height + viewShareBitmap.height + 25).toFloat(), null)

            return mergedImages
        }catch (e: Exception){
            e.printStackTrace()
            setStatsIconsVisible(true)
        }
        return null
    }


}
