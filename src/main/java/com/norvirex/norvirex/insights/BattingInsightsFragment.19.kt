package com.norvirex.norvirex.insights

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import java.math.BigDecimal

class BattingInsightsFragment : Fragment(), View.OnClickListener,
        Tooltip.Callback
{

    internal lateinit var gson: Gson
    private var playerId: Int? = null
    internal lateinit var shareView: View
    private var shareText: String? = null
    private var filterMatchType: String? = null

    var filterInningsType: String? = null
    var bowlingStyle: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var ballType2: String? = null
    var ballType: String? = null
    var bowlerFilter: String? = null
    var endDate: String? = null
    val statYearByYearChartDataList: ArrayList<ArrayList<BarEntry>> = ArrayList()

    private var helpIcon: SquaredImageView? = null
    internal var isShareOrSave: Boolean? = null
    private var typeface: Typeface? = null

    var performanceAgainstBowlingTypeAdapterKt: PerformanceAgainstBowlingTypeAdapterKt? = null
    internal var topFivePartnershipAdapter: TopFivePartnershipAdapter? = null
    private var battingPositionModel: BattingInsightsModel? = null
    var battingYearByYearStatsAdapterKt: BattingYearByYearStatsAdapterKt? = null
    private var topFivePartnershipData: TopFivePartnershipData? = null
    var performanceByMatchInndingData: ArrayList<HashMap<String, String>>? = arrayListOf()
    var performanceByMatchInndingDataHeaders: ArrayList<String>? = arrayListOf()

    var isUserPro: Boolean = false
    private var insightsModel: BattingInsightsModel? = null

    private fun loadTopFivePartnerships(teamId: String) {
        ApiCallManager.enqueue("getPlayerTopFivePartnership",
                NorviRex.apiClient.getPlayerTopFivePartnership(
                        Utils.udid(activity),
                        NorviRex.getApp().accessToken,
                        playerId!!,
                        teamId,
                        endDate,
                        ballType,
                        matchInning,
                        overs,
                        filterInningsType,
                        ballType2,
                        bowlerFilter,
                        filterMatchType,
                        bowlingStyle),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // The response can arrive after the fragment has been detached; without
                        // this guard the synthetic view lookups below would touch views that no
                        // longer exist.
                        if (!isAdded) return
                        if (err != null) {
                            Logger.d("err $err")
                            rvTopFivePartnerShip.visibility = View.GONE
                            emptyViewTopFivePartnerShip.visibility = View.VISIBLE
                        } else {
                            gson = Gson()
                            val resObj = response?.data as JsonObject
                            Logger.d("getPlayerTopFivePartnership $resObj")
                            topFivePartnershipData = gson.fromJson<TopFivePartnershipData>(resObj.toString(), TopFivePartnershipData::class.java)

                            tvTopFivePartnerShip.text = topFivePartnershipData?.graphConfig?.name
                            // A missing list and an empty list are treated alike: both show the
                            // empty view instead of the card.
                            if (topFivePartnershipData?.topFivePartnerships == null || topFivePartnershipData?.topFivePartnerships?.isEmpty()!!) {
                                rvTopFivePartnerShip.visibility = View.GONE
                                emptyViewTopFivePartnerShip.visibility = View.VISIBLE
                            } else {
                                rvTopFivePartnerShip.visibility = View.VISIBLE
                                emptyViewTopFivePartnerShip.visibility = View.GONE

                                // A new adapter is built on every response, so a reload replaces
                                // the rows rather than appending to them.
                                topFivePartnershipAdapter = TopFivePartnershipAdapter(R.layout.raw_top_five_partnership, topFivePartnershipData?.topFivePartnerships)
                                // The adapter is given the largest partnership total, so every
                                // row's bar can be sized against the same maximum.
                                topFivePartnershipAdapter?.maximum = getMaxPartnershipRuns()
                                topFivePartnershipAdapter?.graphConfig = topFivePartnershipData?.graphConfig
                                rvTopFivePartnerShip.adapter = topFivePartnershipAdapter
                                logCardLoad(tvTopFivePartnerShip)
                            }

                            // The video icon appears only when the help video text is non-blank;
                            // null, empty and whitespace all hide it.
                            ivVideoTopFivePartnerShip.visibility = if (topFivePartnershipData?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                            // Runs on every successful response, including the empty case, so the
                            // lock overlay state always follows the latest graph config.
                            showLockOverlay(layTopFivePartnerShip, viewTopFivePartnerShip, topFivePartnershipData?.graphConfig)
                        }
                    }
                })
    }

    // Colours are picked by index, so changing this order changes which series gets which colour.
    private fun getChartColors(): IntArray {
        return intArrayOf(ContextCompat.getColor(requireActivity(), R.color.white), ContextCompat.getColor(requireActivity(), R.color.color_13),
                ContextCompat.getColor(requireActivity(), R.color.color_3),
                ContextCompat.getColor(requireActivity(), R.color.insights_3),
                ContextCompat.getColor(requireActivity(), R.color.color_6),
                ContextCompat.getColor(requireActivity(), R.color.color_11))
    }


    // The list order is the order the legend entries appear in.
    private fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    private fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)

        // Zooming and scaling are off so the charts stay fixed inside the scrolling page.
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        // Tapping a stacked bar highlights the whole bar rather than one segment.
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true

        // enable touch gestures
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        configureXAxis(xAxis)

        val leftAxis = chart.axisLeft
        configureLeftAxis(leftAxis)

        // Only the left axis is drawn; the right one would duplicate it.
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        chart.tag = 1

        // INVISIBLE rather than GONE keeps the chart's space in the layout while it is hidden.
        if (isUserPro)
            chart.visibility = View.INVISIBLE

        setNoChartMassage(chart)
    }

    private fun initViews() {

        // Guest users are never treated as pro; the short-circuit also keeps currentUser from
        // being read for a guest.
        isUserPro = !NorviRex.getApp().isGuestUser && (NorviRex.getApp().currentUser.isPro == 1)

        rvStates.layoutManager = GridLayoutManager(requireActivity(), 3)
        // Must match the span count given to the GridLayoutManager above, or the spacing is
        // computed for the wrong number of columns.
        val spanCount = 3 // 3 columns
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        // With includeEdge, the outer left and right edges get the same spacing as the gaps
        // between cells.
        val includeEdge = true
        rvStates!!.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0))

        lnrInsightData!!.visibility = View.GONE
        val dividerItemDecoration = DividerItemDecoration(requireActivity(),
                DividerItemDecoration.VERTICAL)
        val horizontalDivider = ContextCompat.getDrawable(requireActivity(), R.drawable.divider)
        dividerItemDecoration.setDrawable(horizontalDivider!!)
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
        rvStates.isNestedScrollingEnabled = false
        rvLastMatches.isNestedScrollingEnabled = false
    }

    private fun setupPieChart(pieChart: PieChart?) {
        pieChart!!.description.isEnabled = false
        pieChart.setDrawHoleEnabled(false)
        pieChart.rotationAngle = 0f
        pieChart.isHighlightPerTapEnabled = true

        // Slice values are shown as percentages of the total, e.g. slices of 30 and 10 read as 75%
        // and 25%.
        pieChart.setUsePercentValues(true)

        val legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = requireContext().resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        // The legend is styled above but then disabled, so those settings take effect only if it
        // is re-enabled.
        legend.isEnabled = false

        pieChart.setEntryLabelColor(requireContext().resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typeface)
        pieChart.setEntryLabelTextSize(12f)

        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)
        pieChart.tag = 1

        // Same as the bar chart: pro users get the pie chart hidden but still laid out.
        if (isUserPro) {
            pieChart.visibility = View.INVISIBLE
        }

        setNoChartMassage(pieChart)
    }

    // Rounds to the nearest whole number, halves rounded up
    private fun Float.roundOff(): Float {
        // HALF_UP rounds halves away from zero: 2.5 becomes 3, 2.4 becomes 2, and -2.5 becomes -3.
        return BigDecimal(this.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    private fun buildDeepLink() {
        // Spaces in the player name become hyphens for the URL path, e.g. "Ravi Kumar" becomes
        // "Ravi-Kumar".
        shareText += " ${getString(R.string.deep_link_common, "https://insights.example/player-insight/$playerId/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-"))}"
        // The fragment marker is appended after the link so it lands at the end of the shared URL.
        shareText += "#batting"
    }



    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {

    }

    // The help icon switches to the green variant while its tooltip is showing; nothing reverts it
    // on close.
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    companion object {

        private fun getSpanSize2(titleValueModelList: List<TitleValueModel>, gridLayoutManager: GridLayoutManager, position: Int): Int {
            // Each cell's span comes straight from its model, so the models decide how many of the
            // grid's columns a cell fills.
            return titleValueModelList[position].spanSize
        }

        private fun onDialogButtonClick(dialogInterface: DialogInterface, i: Int) {
            // Only the positive button dismisses; other buttons leave the dialog open.
            if (i == DialogInterface.BUTTON_POSITIVE) dialogInterface.dismiss()
        }

        /**
         * Stops the scrolling parent from intercepting the gesture, so a chart or list inside it
         * keeps receiving horizontal drags.
         */
        private fun consumeTouchTheft(view: View, event: MotionEvent): Boolean {
            view.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer-index bits, so a multi-touch UP still matches; only
            // then is interception handed back to the parent.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }

        /**
         * Installs the listener above; call once per view, since a later setOnTouchListener
         * replaces it.
         */
        fun disableTouchTheft(view: View) {
            view.setOnTouchListener { v, event -> consumeTouchTheft(v, event) }
        }
    }
}
