package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.google.gson.Gson

/**
 * Fragment for the batting insights of one match. It serves as the click, filter, scroll and
 * tooltip callback target for its own views.
 */
class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter, NestedScrollView.OnScrollChangeListener, Tooltip.Callback {

    private var matchId: Int = 0
    private var displayMode: Int? = null
    private var selectedPosition: Int? = null
    private var filterValueThree: Int? = null
    private var boundaryComparisonFilter: Int? = null
    internal lateinit var matchScoreModel: MatchScoreModel
    private var typeface: Typeface? = null
    private var quickInsightsStatementModel: QuickInsightsStatementModel?=null
    private lateinit var becomeProClickListener: View.OnClickListener
    internal lateinit var overComparisonModel: OverComparisonModel
    internal lateinit var boundaryComparisonModel: BoundaryComparisonModel
    internal lateinit var runComparisionModel: RunComparisionModel
    internal lateinit var highestRunInOverModel: HighestRunInOverModel
    internal lateinit var bestFiveOver: BestFiveOverModel
    internal lateinit var maidenOverInInningModel: MaidenOverInInningModel
    internal lateinit var bestPartnershipModel: BestPartnershipModel
    private var anchorImageView: SquaredImageView? = null
    internal lateinit var gson: Gson
    internal lateinit var shareView: View

    /**
     * Styles the chart's info paint, which draws the "no data" message. It reads the current
     * typeface field, so calling it before setupViews loads the font leaves the typeface null.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16f)
        p.color = requireContext().resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    /**
     * Shows a tooltip under the given view. The anchor is remembered whenever it is a
     * SquaredImageView, even when no tooltip is shown because the message is null or empty.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {

        (view as? SquaredImageView)?.let {
            anchorImageView = it
        }

        if (msg.isNullOrEmpty())
            return

        // The tooltip closes on any touch and consumes that touch, or closes after
        // autoHideDuration. This fragment receives its callbacks, so it can react when the tooltip
        // closes.
        val anchor = Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .withArrow(true)
                .typeface(typeface)
                .build()
        )

        anchor.show()
    }

    /**
     * Applies one static, non-interactive style to a bar chart. Touch, zoom, highlight and markers
     * are all off, so the chart never answers taps. The chart must not be null, because the first
     * line force-unwraps it.
     */
    private fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        // no description text
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.isScaleEnabled = false
        chart.setDrawValueAboveBar(true)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = false
        chart.setDrawMarkers(false)
        chart.isHighlightPerTapEnabled = false
        chart.isHighlightPerDragEnabled = false
        chart.setTouchEnabled(false)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis = chart.axisRight
        // Only the left axis shows values. The right axis would otherwise repeat the same scale.
        rightAxis.isEnabled = false
        val l = chart.legend
        // The legend is switched on here and then switched off a few lines below, so the final
        // state is disabled.
        l.isEnabled = true

        // Extra bottom space so that x-axis labels are not clipped at the chart's lower edge.
        chart.extraBottomOffset = 5f
        // Tag 1 marks the chart in the same way the section layouts below are tagged 1.
        chart.tag = 1
        l.isEnabled = false

        // Styles the text the chart draws when it has no data: 16dp, grey, and the fragment's
        // typeface. It runs last, after the typeface has been set in setupViews. If it ran before
        // that, the typeface would still be null.
        setNoChartMassage(chart)
    }

    /**
     * Wires every view in the fragment's layout. It needs requireView() and an attached activity,
     * so it must run only after the view is created. becomeProClickListener must already be
     * initialised before this runs, or the lock bindings at the end throw.
     */
    private fun setupViews() {
        // A missing "match_id" extra yields 0.
        matchId = requireActivity().intent.getIntExtra("match_id", 0)
        // Loads the font from assets before any chart or tooltip styling reads the typeface field.
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        scheduleWidthAdjust(requireView().findViewById<RecyclerView>(R.id.recycleTeamA))
        scheduleWidthAdjust(requireView().findViewById<RecyclerView>(R.id.recycleTeamB))

        val llmTeamABatsmanRun = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamBBatsmanRun = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamABowlerWicket = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamBBowlerWicket = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamAMeadinOver = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val llmTeamBMeadinOver = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val llmTeamABestBatsman = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val llmTeamBBestBatsman = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycleTeamABatsman).layoutManager = llmTeamABatsmanRun
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBatsman).layoutManager = llmTeamBBatsmanRun
        requireView().findViewById<RecyclerView>(R.id.recycleTeamABowler).layoutManager = llmTeamABowlerWicket
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBowler).layoutManager = llmTeamBBowlerWicket
        requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutManager = llmTeamAMeadinOver
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutManager = llmTeamBMeadinOver
        requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).layoutManager = llmTeamABestBatsman
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).layoutManager = llmTeamBBestBatsman

        // Nested scrolling is off, so these vertical lists scroll together with the outer
        // NestedScrollView instead of on their own.
        requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).isNestedScrollingEnabled = false


        requireView().findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)


        requireView().findViewById<SquaredImageView>(R.id.ivShareQuickInsights).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivShareRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        // ivVideoRunComparision and ivVideoBoundaryComparision are each bound twice. The later
        // binding sets the same listener, so the result is unchanged.
        requireView().findViewById<SquaredImageView>(R.id.ivVideoRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestFiveOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivVideoRunComparision).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivVideoMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBestFiveOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)


        requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)

        // Sets the filter icons' first state with a filter value of 0. ivFilterOverComparision is
        // bound to a click listener above but gets no such initial call here.
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership), 0)

        // Starts loading the match score insights before the sections are hidden and tagged below.
        loadMatchScoreInsights()

        // Sections start INVISIBLE rather than GONE, so they still take their layout space while
        // hidden. The best-partnership section is not in this list.
        requireView().findViewById<LinearLayout>(R.id.layRunComparision).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layHighestRunOver).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layOverComparision).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layMaidenOver).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.INVISIBLE


        // Tag 1 is set on each section that starts hidden. The scroll callback below checks it
        // through checkVisibleSections.
        requireView().findViewById<LinearLayout>(R.id.layHighestRunOver).tag=1
        requireView().findViewById<LinearLayout>(R.id.layRunComparision).tag=1
        requireView().findViewById<LinearLayout>(R.id.layOverComparision).tag=1
        requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).tag=1
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).tag=1
        requireView().findViewById<LinearLayout>(R.id.layMaidenOver).tag=1
        requireView().findViewById<LinearLayout>(R.id.layBestBatsman).tag=1
        // On every scroll change of the nested scroll view, the fragment re-checks which sections
        // are on screen.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            checkVisibleSections(this@MatchBattingInsightFragment)
        }
        // Each lock overlay's "unlock pro" row is bound to the same becomeProClickListener. This
        // reads the lateinit field, so it throws if the field has not been assigned yet.
        requireView().findViewById<View>(R.id.viewRunComparisionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewHighestRunOverLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewOverComparisionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBoundaryComparisionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBestFiveOverLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewMaidenOverLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBestBatsmanLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBestPartnershipLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
    }

}
