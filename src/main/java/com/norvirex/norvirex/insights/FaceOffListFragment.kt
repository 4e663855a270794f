/*
 * Shows one player's face-off record against a second player, either as batsman or as bowler
 * depending on the "batsman" argument. setData is the entry point: it stores the names and ids and
 * starts a batting or bowling API request. The request's callback parses the JSON into a model,
 * then fills the stats grid, the outs and outs-between pie charts, and the wagon wheel. Both
 * charts start invisible with tag 1, and a scroll listener reveals and animates each one the first
 * time it is fully on screen. Share buttons pick a view and build share text, then pass through
 * the storage-permission check to a composed bitmap. The wagon-wheel filter dialog's choice comes
 * back through onApplyFilter, which stores the inning and redraws.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BattingPlayerFaceOff
import com.norvirex.norvirex.model.BowlingPlayerFaceOff
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutsGraphData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_face_off_list.*

class FaceOffListFragment : Fragment(), InsightsFilter {

    // Set by each share button before checkStoragePermissionAndShare runs, and read by
    // getShareBitmap for its size and drawing. Reading it before any share click throws inside
    // getShareBitmap's try, which then returns null.
    internal lateinit var shareView: View

    // Only one of these two models is filled, depending on isBatsman; each holds the last parsed
    // response.
    internal var battingPlayerFaceOff: BattingPlayerFaceOff? = null
    internal var bowlingPlayerFaceOff: BowlingPlayerFaceOff? = null

    // Taken from the response; setupOutsChart makes one slice per element, and callers only call
    // it when the list is non-empty.
    internal var outsGraphData: List<OutsGraphData>? = null
    // setupOutBetweenChart reads the last element to size its buckets and the first to detect
    // ducks, so it expects entries in ascending order of runs. An entry whose runs lie below the
    // current bucket is not counted.
    internal var outBetweenGraphs: List<OutBetweenGraph>? = null

    private var adapter: FaceOffAdapter? = null
    // Sent as "playerid" in card-load analytics and placed in the share deep link.
    private var playerId: Int? = 0
    // shareImage saves a PNG when this is true and opens the share sheet when it is false; every
    // share button sets it to false.
    internal var isShareOrSave: Boolean? = false

    // Loaded in onViewCreated before setupPieChart reads it for the legend, entry labels and
    // no-data text.
    private var typeface: Typeface? = null
    private var shareText: String? = null
    private var shareContentName: String? = null
    internal var gson: Gson? = null
    // The full ball list from the response. When no inning filter is set, drawWagonWheel draws
    // this list itself; otherwise it draws a filtered copy.
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    // Rebuilt by initFilterData on every filter click and handed to the dialog as "filter_data".
    private var filterData: ArrayList<FilterModel>? = null
    // Passed to the dialog as filterType and matched case-insensitively in onApplyFilter, so only
    // results tagged with it change the wagon wheel.
    val FILTER_WAGON_WHEEL = "filterWagonWheel"
    // 0 means all innings and 1 to 4 an inning number, matching the positions built by
    // initFilterData; setData resets it to 0.
    private var selectedFilter = 0
    private var isBatsman = false
    private var secondPlayerName: String? = null
    private var playerName: String = ""
    // Kept so onDestroyView can unregister the same instance.
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    // Created on the thread that builds the fragment. It runs the delayed wagon-wheel redraw, and
    // onDestroyView clears every pending callback.
    private val redrawHandler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_face_off_list, container, false)
    }

    // Only configures views; no data loads until setData is called. The arguments bundle must be
    // present, and "batsman" defaults to true when absent.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isBatsman = arguments!!.getBoolean("batsman", true)
        // Three-column grid for the stat tiles; the decoration adds 12dp spacing, including at the
        // edges.
        rvStates.layoutManager = GridLayoutManager(activity!!, 3)

        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        rvStates.addItemDecoration(GridSpacingItemDecoration(3, spacing, true, 0))
        chartOut.isNestedScrollingEnabled = true
        typeface = Typeface.createFromAsset(activity!!.assets, this.getString(R.string.font_sourcesans_pro_regular))

        rvStates.isNestedScrollingEnabled = false

        // Both charts leave here hidden with tag 1, waiting for the scroll listener to reveal
        // them.
        setupPieChart(chartOut)
        setupPieChart(chartOutBetween)

        setupClickListeners()
        // Hides the empty state so the records layout shows while data is loading.
        emptyViewVisibility(false, "No face off record found.")
    }

    private fun setupClickListeners() {

        // Runs on every scroll. isViewFullyVisible returns true only once per chart, because it
        // flips the chart's tag from 1 to 0, so each chart animates and logs its load event once
        // for this view's lifetime.
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            val scrollBounds = Rect()
            focusAwareView.getHitRect(scrollBounds)
            if (isViewFullyVisible(chartOut)) {
                logCardLoadEvent(tvOuts)
                chartOut.animateXY(2000, 2000)
            }
            if (isViewFullyVisible(chartOutBetween)) {
                chartOutBetween.animateXY(2000, 2000)
                logCardLoadEvent(tvOutBetween)
            }

        }
        focusAwareView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)


        // Each share button first hides the outs-card share icon. shareImage, the permission
        // prompt's cancel button and the denied-permission path make it visible again. shareText
        // must be set before updateShareText, which appends to it.
        ivShareStat.setOnClickListener {
            isShareOrSave = false

            setShareIconVisible(false)
            shareView = rvStates
            shareText = getString(R.string.share_face_off, "${tvFaceOffTitle.text} vs $secondPlayerName")
            shareContentName = getString(R.string.face_off)
            updateShareText()
            checkStoragePermissionAndShare()
        }

        ivShareOutChart.setOnClickListener {
            isShareOrSave = false

            setShareIconVisible(false)

            shareView = cardOutChart
            shareText = getString(R.string.share_face_off, "${tvFaceOffTitle.text} vs $secondPlayerName")
            shareContentName = getString(R.string.face_off)
            updateShareText()
            checkStoragePermissionAndShare()
        }

        ivShareOutBetWeenChart.setOnClickListener {
            isShareOrSave = false

            setShareIconVisible(false)

            shareView = cardOutBetweenChart
            shareText = getString(R.string.share_face_off, "${tvFaceOffTitle.text} vs $secondPlayerName")
            shareContentName = getString(R.string.face_off)
            updateShareText()
            checkStoragePermissionAndShare()
        }

        // The name order follows the role: as batsman it is (playerName, secondPlayerName), and as
        // bowler the two swap, so the batter is always named first.
        ivShareWagonWheel.setOnClickListener {
            isShareOrSave = false

            setShareIconVisible(false)
            shareView = ivGround

            shareText = getString(R.string.share_faceoff_wagon_wheel,
                if (isBatsman) playerName else secondPlayerName, if (isBatsman) secondPlayerName else playerName)
            shareContentName = getString(R.string.title_wagon_wheel)
            updateShareText()
            checkStoragePermissionAndShare()

        }
        ivInfoWagonWheel.setOnClickListener {

        }

        // initFilterData always marks "All" as chosen, so the current choice travels separately as
        // "selectedFilter". Every click also logs a "filter" action for the wagon-wheel card.
        ivFilterWagonWheel.setOnClickListener {
            initFilterData()
            val dialogFragment = FilterDialogFragmentKt.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val b = Bundle()
            b.putString("dialog_title", getString(R.string.title_wagon_wheel))
            b.putString("filterType", FILTER_WAGON_WHEEL)
            b.putParcelableArrayList("filter_data", filterData)
            b.putInt("selectedFilter", selectedFilter)
            dialogFragment.arguments = b
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")
            logFilterEvent(tvWagonWheel, "filter")

        }
    }

    // Must run after the view exists, because it writes to views. name and both ids must be
    // non-null or the `!!` throws. Any inning filter from a previous player is cleared, and its
    // icon tint goes back to white.
    fun setData(name: String?, playerId: Int?, secondPlayerId: Int?, secondPlayerName: String?) {
        Logger.e("setData", "call")
        selectedFilter = 0
        checkIsFilterApplied(ivFilterWagonWheel, selectedFilter)
        this.playerId = playerId
        this.secondPlayerName = secondPlayerName
        this.playerName = name!!
        if (isBatsman) {
            tvFaceOffTitle.text = "$name as a Batsman"
            loadBattingFaceOff(playerId!!, secondPlayerId!!)
        } else {
            tvFaceOffTitle.text = "$name as a Bowler"
            loadBowlingFaceOff(playerId!!, secondPlayerId!!)
        }

    }

    // Groups outs into run ranges. The bucket width comes from the last (highest) runs value: up
    // to 50 gives 5, 51–100 gives 10, 101–150 gives 15 and above 150 gives 20. Example: a last
    // entry of 120 runs gives buckets of 15, so the ranges are 1-15, 16-30 and so on.
    private fun setupOutBetweenChart() {

        val mvOutBetween = WormMarkerView(context)
        mvOutBetween.chartView = chartOutBetween
        chartOutBetween.marker = mvOutBetween

        val entries = ArrayList<PieEntry>()
        var runCountGap = 5

        if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs.toInt() > 50) {
            runCountGap = 10
        }

        if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs.toInt() > 100) {
            runCountGap = 15
        }

        if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs.toInt() > 150) {
            runCountGap = 20
        }

        var graph: OutBetweenGraph
        var localGraph = OutBetweenGraph()
        val finalOutGraph = ArrayList<OutBetweenGraph>()

        // A first entry at 0 runs becomes its own "Ducks" slice; 0 never falls inside a bucket
        // starting at 1, so it is counted only here.
        if (outBetweenGraphs!![0].runs != null && outBetweenGraphs!![0].runs.toInt() == 0) {
            graph = OutBetweenGraph()
            graph.outCount = outBetweenGraphs!![0].outCount
            graph.gap = "Ducks"
            finalOutGraph.add(graph)

        }

        localGraph.outCount = 0
        var startRun = 1
        var endRun = runCountGap
        // Example with width 5 and entries (3 runs, 2 outs), (4, 1), (12, 1): the first two add 3
        // to "1-5". At 12 the bucket "1-5 Runs" is flushed, and the range advances to 6-10 and
        // then 11-15, which takes 1 out. Empty ranges never become slices.
        for (i in 0 until outBetweenGraphs!!.size) {
            if (outBetweenGraphs!![i].runs.toInt() > endRun) {
                if (localGraph.outCount.toInt() > 0) {
                    localGraph.gap = "$startRun-$endRun Runs"
                    finalOutGraph.add(localGraph)
                    localGraph = OutBetweenGraph()
                    localGraph.outCount = 0
                }
                startRun = endRun + 1
                endRun += runCountGap
                // Skips whole ranges until the current runs value fits, so large gaps between
                // entries make no empty buckets.
                while (outBetweenGraphs!![i].runs.toInt() > endRun) {
                    startRun = endRun + 1
                    endRun += runCountGap

                }
            }

            if (outBetweenGraphs!![i].runs.toInt() in startRun..endRun) {
                localGraph.outCount = (localGraph.outCount!!.plus(outBetweenGraphs!![i].outCount!!))
            }
        }

        // Flushes the last open bucket, which the loop never closes itself; in the example above
        // this adds "11-15 Runs" with 1 out.
        if (localGraph.outCount.toInt() > 0) {
            localGraph.gap = "$startRun-$endRun Runs"
            finalOutGraph.add(localGraph)
            localGraph = OutBetweenGraph()
            localGraph.outCount = 0
        }


        // Each slice's value is its out count and its label is the range; the third argument is
        // the text attached to the entry as its data.
        for (i in 0 until finalOutGraph.size) {
            entries.add(
                PieEntry(finalOutGraph[i].outCount!!.toFloat(), finalOutGraph[i].gap,
                    "${finalOutGraph[i].outCount} times in ${finalOutGraph[i].gap}"))
        }

        // With no slices the chart keeps whatever it showed before. Unlike the outs chart, this
        // chart is not animated here; it animates only when the scroll listener reveals it.
        if (entries.size > 0) {
            val dataSet: PieDataSet

            dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f

            dataSet.setColors(*ColorUtils.getChartColor(activity))

            val data = PieData(dataSet)
            // Zero decimal places, so slice values show as whole out counts.
            data.setValueFormatter(DefaultValueFormatter(0))

            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))

            data.setValueTypeface(typeface)

            chartOutBetween.data = data

            // Clears any slice selected under the previous data.
            chartOutBetween.highlightValues(null)

            chartOutBetween.invalidate()

            // Reads legend colours and labels, which the chart builds from the data just assigned,
            // so it must come after that assignment.
            setCustomLegend(chartOutBetweenLegend, chartOutBetween)

        }

    }

    // Creates the list on first use and then refills it with five options. Index 0 means all
    // innings and indexes 1–4 match the inning numbers drawWagonWheel compares against
    // selectedFilter.
    private fun initFilterData() {
        if (filterData == null) {
            filterData = ArrayList()
        }
        filterData?.let {
            it.clear()
            it.add(FilterModel("All", true))
            it.add(FilterModel("1st Inning", false))
            it.add(FilterModel("2nd Inning", false))
            it.add(FilterModel("3rd Inning", false))
            it.add(FilterModel("4th Inning", false))
        }
    }

    // One slice per dismissal type, sized by its total outs. totalOuts must be non-null for every
    // element or the `!!` throws. This chart also animates as soon as its data is set.
    private fun setupOutsChart() {
        val mvOut = WormMarkerView(context)
        mvOut.chartView = chartOut
        chartOut.marker = mvOut
        val entries = ArrayList<PieEntry>()
        for (i in 0 until outsGraphData!!.size) {
            entries.add(
                PieEntry(outsGraphData!![i].totalOuts!!.toFloat(), outsGraphData!![i].dismisstypeType,
                    "${outsGraphData!![i].dismisstypeType} : ${outsGraphData!![i].totalOuts}"))
        }


        if (entries.size > 0) {
            val dataSet: PieDataSet

            dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f

            dataSet.setColors(*ColorUtils.getChartColor(activity))

            val data = PieData(dataSet)
            data.setValueFormatter(DefaultValueFormatter(0))

            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))

            data.setValueTypeface(typeface)

            chartOut.data = data

            chartOut.highlightValues(null)

            chartOut.animateXY(2000, 2000)

            chartOut.invalidate()
            setCustomLegend(chartOutLegend, chartOut)
        }

    }


    // Toggles only the outs-card share icon, whichever share button started the flow.
    private fun setShareIconVisible(isShow: Boolean) {
        if (isShow) {
            ivShareOutChart.visibility = View.VISIBLE
        } else {
            ivShareOutChart.visibility = View.GONE
        }
    }

    // Six legend chips in a horizontal row. Tapping one redraws the ground with only that kind of
    // ball; the chip's value string is the run type passed to drawWagonWheel, and a null value
    // falls back to -1, which draws everything.
    private fun setupWagonLegend() {
        recycleWagonLegend.visibility = View.VISIBLE
        recycleWagonLegend.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false

        val wagonLegendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        recycleWagonLegend.adapter = wagonLegendAdapter

        recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as? WagonWheelLegendsModel
                if (item != null && item is WagonWheelLegendsModel) {
                    val type = item.value
                    drawWagonWheel(type?.toInt() ?: -1)
                }

            }
        })
    }

    // Filters in two stages: first by the inning in selectedFilter, then by the legend run type. A
    // runType of -1 skips the second stage. wagonWheelData must be non-null whenever an inning
    // filter is set.
    private fun drawWagonWheel(runType: Int) {
        var localWagonWheelData: ArrayList<WagonWheelDataItem>? = ArrayList()
        if (selectedFilter == 0) {
            localWagonWheelData = wagonWheelData
        } else {
            for (i in 0 until wagonWheelData!!.size) {
                val item = wagonWheelData!![i]
                val inning = item.inning
                // A ball is kept only when its inning equals the chosen number; a filter value
                // outside 1–4 leaves the list empty.
                if (selectedFilter == 1 && inning != null && inning == 1) {
                    localWagonWheelData!!.add(item)
                } else if (selectedFilter == 2 && inning != null && inning == 2) {
                    localWagonWheelData!!.add(item)
                } else if (selectedFilter == 3 && inning != null && inning == 3) {
                    localWagonWheelData!!.add(item)
                } else if (selectedFilter == 4 && inning != null && inning == 4) {
                    localWagonWheelData!!.add(item)
                }
            }
        }

        if (runType >= 0) {

            val tempWagonData: ArrayList<WagonWheelDataItem> = ArrayList()

            for (i in 0 until localWagonWheelData!!.size) {
                val item = localWagonWheelData[i]
                // Balls with both degrees and percentage equal to "0", or both empty, have no
                // position and are skipped. Both fields must be non-null or the `!!` throws. This
                // check runs only for a specific run type; the -1 path passes every ball on.
                if (!item.wagonDegrees!!.equals("0", true) || !item.wagonPercentage!!.equals("0", true)) {
                    if (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage)) {
                        continue
                    }
                    // Outs are chosen by isOut == 1, whatever runs were scored on that ball.
                    if (runType == 7) {
                        if (item.isOut != null && item.isOut == 1) {
                            tempWagonData.add(item)
                        }
                    }

                    // Dots need zero from the bat and zero extras, so a ball with 0 runs and 1
                    // extra is not a dot.
                    if (runType == 0) {
                        if (item.run != null && item.run == 0 && item.extraRun != null && item.extraRun == 0) {
                            tempWagonData.add(item)
                        }
                    }
                    // The continue stops a ball with run 1 and extraRun 1 from being added twice.
                    if (runType == 1) {
                        if (item.run != null && item.run == 1) {
                            tempWagonData.add(item)
                            continue
                        }

                        if (item.extraRun != null && item.extraRun == 1) {
                            tempWagonData.add(item)
                        }
                    }

                    // A four needs the boundary flag. A 4 that was run, with isBoundary 0, is
                    // excluded here and falls under the 2s check instead.
                    if (runType == 4) {
                        if (((item.run != null && item.run == 4) || (item.extraRun != null && item.extraRun == 4)) && item.isBoundary != null && item.isBoundary == 1) {
                            tempWagonData.add(item)
                        }
                    }
                    if (runType == 6) {
                        if (((item.run != null && item.run == 6) || (item.extraRun != null && item.extraRun == 6)) && item.isBoundary != null && item.isBoundary == 1) {
                            tempWagonData.add(item)
                        }
                    }
                    // Covers every non-boundary ball with more than one run from the bat or
                    // extras, so threes and fours that were run land here. run must be non-null,
                    // and extraRun must be non-null whenever run is 1 or less.
                    if (runType == 2) {
                        if (item.run!! > 1 || item.extraRun!! > 1) {
                            if (item.isBoundary != null && item.isBoundary == 0) {
                                tempWagonData.add(item)
                            }
                        }
                    }
                }
            }

            // Outs are drawn with this flag off; every other single type, and the unfiltered view,
            // turn it on.
            if (runType == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(tempWagonData)

            rtlWagonNote.visibility = View.VISIBLE
            // OR-ing the flag keeps the existing paint flags, so repeated draws leave the
            // underline as it is.
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Shows the label and the number of balls drawn, e.g. the sixes label followed by " :
            // 3" when three sixes pass the filters.
            tvShotsCount.text = "${getRunType(runType)} : ${tempWagonData.size}"

        } else {
            // The unfiltered view hides the type note and clears the count, but keeps the inning
            // filter.
            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(localWagonWheelData!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""

        }


    }

    // Uses the same position test as drawWagonWheel and stops at the first ball with a position.
    // Example: ("0","0") and ("","") do not count, while ("45","0") makes the card visible.
    private fun updateWagonWheelVisibility() {
        var isVisible = false
        if (wagonWheelData != null && !wagonWheelData!!.isEmpty()) {
            for (i in 0 until wagonWheelData!!.size) {
                val item = wagonWheelData!![i]
                if (!item.wagonDegrees!!.equals("0", true) || !item.wagonPercentage!!.equals("0", true)) {
                    if (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage)) {
                        continue
                    } else {
                        isVisible = true
                        break
                    }
                }
            }

            if (isVisible) {
                // Skips drawing when the fragment is no longer attached.
                if (isAdded) {
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel.visibility = View.VISIBLE

                    setupWagonLegend()
                    // The ground is drawn once now and again 500 ms later. The second draw is
                    // cancelled if the view is torn down by then.
                    drawWagonWheel(-1)
                    redrawHandler.postDelayed({
                        drawWagonWheel(-1)
                    }, 500)
                    // Reset goes back to every run type but keeps the inning filter.
                    tvWagonWheelReset.setOnClickListener {
                        drawWagonWheel(-1)
                    }
                }

            } else {
                // There is data but no ball has a position: the empty state shows, while the
                // filter and share icons stay visible.
                layEmptyView.visibility = View.VISIBLE
                ivGround.setDrawDataAll(ArrayList())
                recycleWagonLegend.visibility = View.GONE
                ivGround.clearWagonData()
                rtlWagonNote.visibility = View.GONE
            }
            ivFilterWagonWheel.visibility = View.VISIBLE
            ivShareWagonWheel.visibility = View.VISIBLE
            ivFilterWagonWheel.visibility = View.VISIBLE

        } else {
            // A null or empty list uses INVISIBLE for the icons, so they keep their layout space.
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(ArrayList())
            recycleWagonLegend.visibility = View.GONE
            ivGround.clearWagonData()
            ivFilterWagonWheel.visibility = View.INVISIBLE
            ivShareWagonWheel.visibility = View.INVISIBLE
            ivFilterWagonWheel.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
    }

    // Composes the share image, then either writes it to storage or hands it to the share sheet.
    // Any exception, including a null bitmap, ends in the outer catch, which shows the share icon
    // again.
    private fun shareImage() {
        try {
            val bmp = getShareBitmap()
            if (isShareOrSave!!) {
                val saveFile = true
                var out: FileOutputStream? = null
                // Files go under "<package name>/batting-insight" on external storage; the name
                // gets the current millisecond time.
                val path = activity!!.packageName + File.separator + "batting-insight"
                val dir = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + path + File.separator)
                dir.mkdirs()

                val imageName = "face-off" + System.currentTimeMillis() + ".png"
                val filenameDir = File(dir, imageName)
                if (filenameDir.exists()) {
                    filenameDir.delete()
                }
                val image = bmp!!
                out = FileOutputStream(filenameDir)
                // When compressing or flushing fails, the stream is closed and the partial file
                // deleted before the error goes on to the outer catch.
                try {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                } catch (e: Exception) {
                    out.close()
                    filenameDir.delete()
                    throw e
                }
                out.close()
                // The second argument false applies the readable flag for all users, not only the
                // owner.
                filenameDir.setReadable(saveFile, false)
            } else {
                // This branch composes a fresh bitmap rather than reusing bmp.
                val sheet = ShareBottomSheetFragment.newInstance(getShareBitmap())
                val b = Bundle()
                b.putString("extra_share_type", "image/*")
                b.putString("dialog_title", "Share via")
                b.putString("extra_share_text", shareText)
                b.putBoolean("extra_is_share", true)
                b.putString("extra_share_content_type", "Player Faceoff Insights")
                b.putString("extra_share_content_name", shareContentName)
                sheet.arguments = b
                sheet.show(activity!!.supportFragmentManager, sheet.tag)

                // Kept in its own try so an analytics failure, logged after the sheet is shown,
                // still lets the icon be restored below.
                try {
                    FirebaseHelper.getInstance(activity)
                        .logEvent("player_insights_faceoff_card_action", "type", if (isBatsman) "batting" else "bowling", "cardname", shareContentName, "actiontype", "share")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setShareIconVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconVisible(true)

        }

    }

    // Before API 23 the permission is granted at install, so sharing goes straight ahead. Later
    // versions show an explanatory prompt first. Its OK button requests the permission with code
    // 102, which onRequestPermissionsResult matches, and "not now" only restores the share icon.
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {
                Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                    View.OnClickListener { v ->

                        when (v.id) {
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102)
                            R.id.btnCancel -> setShareIconVisible(true)
                        }
                    }, false)
            }
        }

    }

    // White means no inning filter (null or 0); any other value tints the icon orange.
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter == null || selectedFilter == 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }

    // Converts dp to pixels with the screen density, e.g. 16dp at density 2.0 gives 32px.
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    // With b true the records hide and msg appears in the empty state; with b false msg is
    // ignored.
    fun emptyViewVisibility(b: Boolean, msg: String) {
        if (!b) {
            viewEmpty.visibility = View.GONE

            lnrFaceOffRecords.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
            lnrFaceOffRecords.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        // The view has already left the window here, so the listener is removed from the
        // window's observer, where it was merged on attach.
        scrollChangedListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        // Drops the pending delayed redraw so it cannot run against destroyed views.
        redrawHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    // Loads the typeface from assets on every call. Centre alignment makes the x passed to
    // drawText the horizontal centre of the text.
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface: Typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    // Maps legend run types to labels; 7 means outs. Any other value gives an empty string, and
    // drawWagonWheel only calls this with types of 0 or more.
    fun getRunType(run: Int): String {
        return when (run) {
            0 -> {
                getString(R.string.zeores)
            }
            1 -> {
                getString(R.string.singles)
            }
            2 -> {
                getString(R.string._2s)
            }
            4 -> {
                getString(R.string.fours_label)
            }
            6 -> {
                getString(R.string.sixes)
            }
            7 -> {
                getString(R.string.outs)
            }
            else -> {
                ""
            }
        }
    }

    // Stacks, top to bottom, the logo, a 120px title strip, the captured view and an 80px link
    // strip. Example: a 100px logo and a 600px view give a 900px-high bitmap with the logo at y
    // 10, title at 125, view at 230 and link strip at 825. An unlaid-out view (zero size) makes
    // createBitmap throw, so this returns null.
    fun getShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(bitmap)
            val d = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            //create a bitmap for the text
            var bitmapShareLink = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)

            val shareLinkCanvas = Canvas(bitmapShareLink)

            val github = getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))

            // The link is centred on a transparent strip with its baseline 30px down.
            shareLinkCanvas.drawText(getString(R.string.website_link), (shareLinkCanvas.width / 2).toFloat(), 30f, github)

            var bitmapTitle = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)

            val titleCanvas = Canvas(bitmapTitle)
            titleCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            val titlePaint = getPaint(R.color.white, tvFaceOffTitle.textSize, getString(R.string.font_sourcesans_pro_semibold))

            // Centred using the link strip's width, which equals the captured view's width.
            titleCanvas.drawText("${tvFaceOffTitle.text} vs $secondPlayerName", (shareLinkCanvas.width / 2).toFloat(), 70f, titlePaint)

            val shareBitmap = Bitmap.createBitmap(bitmap.width, bitmapTitle.height + bitmap.height + d.height+  bitmapShareLink.height, Bitmap.Config.ARGB_8888)
            canvas = Canvas(shareBitmap)
            canvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            val y = 10
            canvas.drawBitmap(d, ((bitmap.width / 2) - (d.width / 2)).toFloat(), y.toFloat(), null)

            canvas.drawBitmap(bitmapTitle, 0f, (d.height + 25).toFloat(), null)
            canvas.drawBitmap(bitmap, 0f, (d.height + titleCanvas.height + 10).toFloat(), null)
            canvas.drawBitmap(bitmapShareLink, 0f, (d.height + titleCanvas.height + bitmap.height + 25).toFloat(), null)

            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()

            setShareIconVisible(true)
        }
        return null
    }

    // The value strings are the run types drawWagonWheel understands: "7" for outs and "0", "1",
    // "2", "4", "6" for runs.
    private fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val wagonWheelLegendsModels = ArrayList<WagonWheelLegendsModel>()
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return wagonWheelLegendsModels
    }

    // Results for other filter types are ignored. The icon is tinted from the argument before it
    // is stored, and the redraw with -1 drops any chosen run type. integer must be non-null.
    override fun onApplyFilter(integer: Int?, type: String?) {
        if (FILTER_WAGON_WHEEL.equals(type, true)) {
            checkIsFilterApplied(ivFilterWagonWheel, integer)
            selectedFilter = integer!!
            drawWagonWheel(-1)
        }
    }

    // Turns off the hole, rotation, description, entry labels and the built-in legend, because
    // setCustomLegend draws the legend instead. Tag 1 with INVISIBLE marks the chart as not yet
    // revealed, for isViewFullyVisible.
    private fun setupPieChart(pieChart: PieChart) {
        pieChart.description.isEnabled = false
        pieChart.isDrawHoleEnabled = false
        pieChart.rotationAngle = 0f
        pieChart.isHighlightPerTapEnabled = true

        val legend: Legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = context!!.resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false
        pieChart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typeface)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)
        pieChart.tag = 1
        pieChart.visibility = View.INVISIBLE
        setNoChartMassage(pieChart)
    }

    // Rebuilds the table from scratch on each call. Each inflated row's first child becomes a
    // colour swatch and its second shows the label. The -2 values are WRAP_CONTENT for both sides,
    // and tableLayout must be non-null.
    fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        tableLayout!!.visibility = View.VISIBLE
        tableLayout.removeAllViews()
        val legend = pieChart.legend
        val colors = legend.colors

        // the last legend entry holds the data set label
        for (i in 0 until colors.size - 1) {
            val tableRow = layoutInflater.inflate(
                R.layout.table_row_legend,
                tableLayout,
                false
            ) as TableRow
            val linearLayout = tableRow.getChildAt(0) as LinearLayout
            val textView = tableRow.getChildAt(1) as com.norvirex.android.view.TextView
            val color = colors[i]
            linearLayout.setBackgroundColor(color)
            val text = legend.labels[i]
            textView.text = text
            tableLayout.addView(tableRow, ViewGroup.LayoutParams(-2, -2))
        }
    }

    // Reads the current permission state again rather than grantResults. When it is granted the
    // pending share runs; otherwise the icon is restored and an error bar shows.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {

            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                shareImage()
            } else {

                setShareIconVisible(true)
                activity?.let {
                    CommonUtilsKt.showBottomErrorBar(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    // Styles the text the chart draws when it has no data: 16dp, in the shared typeface.
    fun setNoChartMassage(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16f)
        p.color = context!!.resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    // The parent must be a FaceOffFragment or the cast throws. Its batting share stays off from
    // the start until the whole response is applied. The progress dialog c is closed on each of
    // the three returns: detached, error and success.
    private fun loadBattingFaceOff(playerId: Int, playerId2: Int) {
        val c = Utils.showProgress(activity, true)
        val parent = parentFragment as FaceOffFragment
        parent.shareBatting(false)
        ApiCallManager.enqueue("get_player_faceoff_batting_insights", NorviRex.apiClient.getPlayerFaceOffBattingInsight(Utils.udid(activity), NorviRex.getApp().accessToken, playerId, playerId2), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // A response arriving after detach is dropped, after the progress dialog c is
                // closed.
                if (!isAdded) {
                    Utils.hideProgress(c)
                    return
                }
                // Hidden before the error check, so it disappears on both failure and success.
                progressBar.visibility = View.GONE

                if (err != null) {
                    Utils.hideProgress(c)
                    Logger.d("err $err")
                    emptyViewVisibility(true, err.message)
                    parent.shareBatting(false)
                    return
                }
                gson = Gson()
                val element = response!!.data as JsonObject

                Logger.d("get_player_faceoff_batting_insights $element")

                battingPlayerFaceOff = gson!!.fromJson(element.toString(), BattingPlayerFaceOff::class.java)

                // An empty stat list clears the grid and shows an error bar, but the charts and
                // wagon wheel below are still processed.
                if (battingPlayerFaceOff!!.battingStat != null && battingPlayerFaceOff!!.battingStat.size > 0) {
                    emptyViewVisibility(false, "")
                    adapter = FaceOffAdapter(activity, R.layout.raw_player_states, battingPlayerFaceOff!!.battingStat)
                    rvStates.adapter = adapter
                } else {
                    rvStates.adapter = null
                    activity?.let {
                        CommonUtilsKt.showBottomErrorBar(it, getString(R.string.something_wrong))

                    }
                }

                outsGraphData = battingPlayerFaceOff!!.outsGraphData

                // Uses the response's totalOuts for the heading. An empty list shows "-" and
                // clears the chart and its legend.
                if (outsGraphData != null && outsGraphData!!.size > 0) {
                    tvTotalOuts.text = "${battingPlayerFaceOff!!.totalOuts} Outs"
                    setupOutsChart()
                } else {
                    tvTotalOuts.text = "-"
                    chartOut.clear()
                    chartOutLegend.removeAllViews()
                }

                outBetweenGraphs = battingPlayerFaceOff!!.outsBetweenGraphData

                // With no outs-between data the chart is cleared and its legend hidden.
                if (outBetweenGraphs != null && outBetweenGraphs!!.size > 0) {
                    setupOutBetweenChart()
                } else {
                    chartOutBetween.clear()
                    chartOutBetweenLegend.removeAllViews()
                    chartOutBetweenLegend.visibility = View.GONE
                }

                wagonWheelData = battingPlayerFaceOff!!.wagonWheelData
                updateWagonWheelVisibility()

                parent.shareBatting(true)

                Utils.hideProgress(c)
            }
        })
    }

    // Follows the same flow as the batting load against the bowling endpoint, with the parent's
    // bowling share toggled instead. It also logs card-load events for the stats card when stats
    // are present, and for the wagon wheel every time.
    private fun loadBowlingFaceOff(playerId: Int?, playerId2: Int?) {


        val c = Utils.showProgress(activity, true)
        val parent = parentFragment as FaceOffFragment
        parent.shareBowling(false)
        ApiCallManager.enqueue("get_player_faceoff_bowling_insights", NorviRex.apiClient.getPlayerFaceOffBowlingInsight(Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!, playerId2!!), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) {
                    Utils.hideProgress(c)
                    return
                }
                progressBar.visibility = View.GONE

                if (err != null) {
                    Utils.hideProgress(c)
                    Logger.d("err $err")
                    emptyViewVisibility(true, err.message)
                    parent.shareBowling(false)

                    return
                }
                gson = Gson()
                val element = response!!.data as JsonObject

                Logger.d("get_player_faceoff_bowling_insights $element")

                bowlingPlayerFaceOff = gson!!.fromJson(element.toString(), BowlingPlayerFaceOff::class.java)

                // The bowling model exposes its stat tiles through battingStat as well.
                if (bowlingPlayerFaceOff!!.battingStat != null && bowlingPlayerFaceOff!!.battingStat.size > 0) {
                    emptyViewVisibility(false, "")

                    adapter = FaceOffAdapter(activity, R.layout.raw_player_states, bowlingPlayerFaceOff!!.battingStat)
                    rvStates.adapter = adapter
                    logCardLoadEvent(tvFaceOffTitle)
                } else {
                    rvStates.adapter = null
                    activity?.let {
                        CommonUtilsKt.showBottomErrorBar(it, getString(R.string.something_wrong))

                    }
                }

                outsGraphData = bowlingPlayerFaceOff!!.outsGraphData

                if (outsGraphData != null && outsGraphData!!.isNotEmpty()) {
                    tvTotalOuts.text = "${bowlingPlayerFaceOff!!.totalOuts} Outs"
                    setupOutsChart()
                } else {
                    tvTotalOuts.text = "-"
                    chartOut.clear()
                    chartOutLegend.removeAllViews()

                }

                outBetweenGraphs = bowlingPlayerFaceOff!!.outsBetweenGraphData

                wagonWheelData = bowlingPlayerFaceOff!!.wagonWheelData
                updateWagonWheelVisibility()
                logCardLoadEvent(tvWagonWheel)

                parent.shareBowling(true)
                Utils.hideProgress(c)
            }

        })
    }

    // Appends a deep link, built from playerId and the activity's insight name with spaces turned
    // into hyphens, then "#face-off". The activity must be a PlayerInsighsActivity or the cast
    // throws; calling this twice would append the link twice.
    private fun updateShareText() {
        shareText = "$shareText ${
        getString(R.string.deep_link_common, "https://sportsapp.example/player-insight/$playerId/${(activity!! as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}")
        }#face-off"
    }

    // Returns true only when the whole height of the view is on screen and its tag is still 1. It
    // then sets the tag to 0 and shows the view, so each chart passes at most once. A non-null tag
    // must be an Int.
    private fun isViewFullyVisible(view: View?): Boolean {
        if (view == null) return false
        val rect = Rect()
        if (view.getLocalVisibleRect(rect)) {
            if (view.tag != null) {
                if (view.tag as Int == 1) {
                    if (rect.height() >= view.height) {
                        view.tag = 0
                        view.visibility = View.VISIBLE
                        return true
                    }
                }
            }
        }
        return false
    }

    // The card name is the heading's current text. Analytics failures are printed and ignored.
    private fun logCardLoadEvent(textView: TextView) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("player_insights_faceoff_card_load", "type", if (isBatsman) "batting" else "bowling", "cardname", textView.text.toString(), "playerid", playerId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Uses the same event name as the share action in shareImage, with the caller's action type.
    private fun logFilterEvent(textView: TextView, actionType: String) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("player_insights_faceoff_card_action", "type", if (isBatsman) "batting" else "bowling", "cardname", textView.text.toString(), "actiontype", actionType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
