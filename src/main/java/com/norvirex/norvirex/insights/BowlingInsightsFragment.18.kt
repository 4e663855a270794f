package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {
    private var overs: String? = null
    private var matchInning: String? = null
    private var ballType: String? = null
    private var pitchTypeIds: String? = null

    fun loadWagonWheel() {
        // Runs only while the wagon wheel section is shown, so a hidden card triggers no fetch.
        if (requireView().findViewById<View>(R.id.rawWagonWheel).visibility == View.VISIBLE) {
            // Position below 0 means no spinner selection yet, so the fragment-level filter is
            // used. Position 0 is the "all" entry (null); later positions map to arrBallTypes
            // shifted by one, so position 3 reads arrBallTypes[2].
            val wagonBallType = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition < 0) {
                this.ballType
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrBallTypes[requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonBallType).selectedItemPosition - 1]?.id
            } else {
                null
            }
            // Unlike ball type and overs, the match-type spinner has no leading "all" entry: its
            // position indexes arrMatchTypes directly.
            val matchInning =
                if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition < 0) {
                    this.matchInning
                } else {
                    (activity as PlayerInsighsActivity).arrMatchTypes[requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonMatchType).selectedItemPosition]?.id
                }
            // Same offset rule as ball type: position 0 sends null, position n reads arrOvers[n -
            // 1].
            val wagonOver = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition < 0) {
                this.overs
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrOvers[requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerWagonOvers).selectedItemPosition - 1]?.id
            } else {
                null
            }
            loadWagonWheelData(wagonBallType, matchInning, wagonOver)
        }
    }

    fun loadPerformanceByMatchInning() {
        // Runs only while the section is visible. Each spinner falls back to the fragment-level
        // filter until the user picks a value.
        if (requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).visibility == View.VISIBLE) {
            val matchInning =
                if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningMatchType).selectedItemPosition < 0) {
                    this.matchInning
                } else {
                    (activity as PlayerInsighsActivity).arrMatchTypes.get(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningMatchType).selectedItemPosition)?.id
                }
            // Position 0 clears the overs filter; position n reads arrOvers[n - 1].
            val overs = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers).selectedItemPosition < 0) {
                this.overs
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrOvers.get(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningOvers).selectedItemPosition - 1)?.id
            } else {
                null
            }
            // Pitch type follows the same rule: 0 means null, n means arrPitchTypes[n - 1], below
            // 0 keeps pitchTypeIds.
            val pitchType = if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningPitchType).selectedItemPosition < 0) {
                this.pitchTypeIds
            } else if (requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningPitchType).selectedItemPosition != 0) {
                (activity as PlayerInsighsActivity).arrPitchTypes.get(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerPerformanceByMatchInningPitchType).selectedItemPosition - 1)?.id
            } else {
                null
            }
            fetchPerformanceByMatchInning(pitchType, matchInning, overs)
        }
    }

    fun showProNudge() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    fun animateCard(cardName: String?) {
        // Unknown or null card names fall through without scrolling.
        when (cardName) {
            "wagon-wheel" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardWagonWheel), 1500)
            }

            "bowling-position" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardBowlingPosition), 600)
            }

            "wickets-in-innings" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardWicketsInInnings), 1200)
            }

            "extras" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardExtras), 1600)
            }

            "types-of-runs" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardTypeOfRuns), 1300)
            }

            "types-of-wickets" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardTypesOfWickets), 800)
            }

            "stats" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardStats), 1800)
            }

            "stat-year-by-year" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardStatsYearByYear), 1700)
            }

            "current-form" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardCurrentForm), 500)
            }

            "position-wise-wickets" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardPositionWiseWickets), 1000)
            }

            "performance-by-match-innings" -> {
                scrollToView(requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning), 1700)
            }
        }
    }

    private var anchorImageView: SquaredImageView? = null
    val statYearByYearChartDataList: ArrayList<ArrayList<BarEntry>> = ArrayList()
    var isUserPro = true

    fun setBarDataSet(
        entries: ArrayList<BarEntry>,
        color: Int,
        barChart: BarChart,
        minXRange: Float = 10f
    ) {
        // An empty list clears the chart instead of building a data set with no bars.
        if (entries.size > 0) {
            val vl = BarDataSet(entries, "")
            vl.setDrawIcons(false)
            vl.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(vl)
            val data = BarData(dataSets)
            // Bar values are hidden, so the white text color only matters if drawing values is
            // turned on again.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data
            // At most 10.5 x-units are visible at once, so a long series scrolls sideways. Passing
            // a minXRange above 10.5 would make the minimum exceed the maximum.
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(minXRange)
            barChart.invalidate()
        } else {
            barChart.clear()
        }
    }

    fun updateDeepLink() {
        val name = (activity as PlayerInsighsActivity).playerInsights.name
        // Appends to the existing shareText each call, so calling twice adds the link twice.
        // Spaces in the name become hyphens for the URL path, and "#bowling" is appended after the
        // link text.
        shareText =
            "$shareText ${
                getString(
                    R.string.deep_link_common,
                    "https://app.example/player-insight/" + playerId + "/" + name.replace(" ", "-")
                )
            }#bowling"
    }

    override fun onTooltipShown(tooltip: Tooltip.TooltipView?) {
        // Swaps the anchor icon to the highlighted version while the tooltip is shown. Nothing
        // restores it on close.
        anchorImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipFailed(tooltip: Tooltip.TooltipView?) {
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onApplyFilter(inningId: Int?, battingStyle: String?) {
    }

    override fun onApplyFilter(inningId: Int?, battingStyle: String?, bowlStyleSelected: String?, ballType: String?, matchInnings: SpannableString?) {
    }

    companion object {
        // Keeps the parent from intercepting the touch until the finger is lifted.
        fun handleTouchTheft(v: View, event: MotionEvent): Boolean {
            // Claiming the gesture on every event, not just ACTION_DOWN, stops the parent from
            // taking it over mid-drag.
            v.parent.requestDisallowInterceptTouchEvent(true)
            // The action is masked so pointer index bits from multi-touch do not hide ACTION_UP.
            // ACTION_CANCEL does not release the parent here.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returns false so the view still gets its own touch handling.
            return false
        }

        fun disableTouchTheft(view: View) {
            view.setOnTouchListener() { v, event -> handleTouchTheft(v, event) }
        }

        @JvmStatic
        fun getSpanSizeForItem(data: List<TitleValueModel>, manager: GridLayoutManager, position: Int): Int {
            // The manager argument is unused; span size comes only from the item, and position
            // must be in range of data.
            return data[position].spanSize
        }

        @JvmStatic
        fun dismissOnPositive(
            dialog: DialogInterface,
            which: Int
        ) {
            // Negative and neutral buttons leave the dialog open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }
    }

    internal var bowlings: List<TitleValueModel>? = null
    internal var lastMatches: List<LastMatch>? = null
    internal var overCountValues: ArrayList<BarEntry>? = null
    internal lateinit var shareView: View
    private var shareText: String? = null
    var battingYearByYearStatsAdapterKt: BattingYearByYearStatsAdapterKt? = null
    internal lateinit var gson: Gson
    var performanceByMatchInndingData: ArrayList<HashMap<String, String>>? = ArrayList()
    var performanceByMatchInndingDataHeaders: ArrayList<String>? = ArrayList()
    /**
     * Defaults to 0 rather than null, so the deep link contains "0" until a real id is set.
     */
    private var playerId: Int? = 0
    internal var isShareOrSave: Boolean? = false

}
