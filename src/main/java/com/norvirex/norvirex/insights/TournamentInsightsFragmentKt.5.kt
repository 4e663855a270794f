package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.TournamentInsights
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.util.ArrayList

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {

    var tournamentId: Int? = null
    var groundId: Int? = null
    var filterType3: String? = null
    val filterType: String = ""
    var typeface: Typeface? = null
    var tournamentInsights: TournamentInsights? = null
    var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    var filterText: String = ""
    var isEnabled: Boolean = false
    var shareText: String? = null

    fun loadTypeOfWicketsPaceVsSpin() {
        // A null tournamentId is sent as -1, and a null groundId is sent as the text "null"
        // because toString() is called on the nullable value.
        ApiCallManager.enqueue("getPerformanceAgainstBowlingType", NorviRex.apiClient.getTournamentTypesOfWicketSpinPace(Utils.udid(activity), NorviRex.getApp().accessToken, tournamentId ?: -1, groundId.toString(), filterType3),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // The response can arrive after the fragment is detached; without this
                        // check requireView() below would throw.
                        if (!isAdded) return
                        if (err != null) {
                            Logger.d("err $err")
                            // On an error the whole card is hidden rather than left empty.
                            requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.GONE

                        } else {
                            gson = Gson()
                            // This cast throws if data is null or not a JSON object.
                            val loginResponse = (response?.data as JsonObject)
                            Logger.d("getTypeOfWicketsPaceVsSpin $loginResponse")
                            performanceAgainstBowlingType = gson?.fromJson(loginResponse.toString(), PerformanceAgainstBowlingTypeModel::class.java)
                            requireView().findViewById<TextView>(R.id.tvTypeOfWicketsPaceVsSpin).text = performanceAgainstBowlingType?.graphConfig?.name

                            // A null model, null list or empty list all hide the card, so no empty
                            // adapter is shown.
                            if (performanceAgainstBowlingType?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                                requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.GONE
                            } else {
                                requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).isNestedScrollingEnabled = false
                                requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).adapter = PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, performanceAgainstBowlingType?.performanceAgainstBowlingTypeData, PerformanceAgainstBowlingTypeAdapterKt.TOURNAMENT_INSIGHT_PACE_VS_SPIN)
                                updateCardTitle(performanceAgainstBowlingType?.graphConfig?.name)
                                applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpinData),
                                        requireView().findViewById(R.id.viewTypeOfWicketsPaceVsSpinLock), performanceAgainstBowlingType?.graphConfig)
                            }
                        }
                    }
                })
    }

    fun setupRecyclerViews() {
        // Guests never count as enabled, whatever their pro flag is.
        isEnabled = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        if (requireActivity().intent.hasExtra("title")) {
            val intent = activity?.intent ?: null
            // If the extra exists but holds null, toString() makes filterText the text "null".
            filterText = intent?.getStringExtra("title").toString()
        }

        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        // The typeface is loaded here and later used by setupPieChart for the legend and labels,
        // so this method has to run first or they get a null typeface.
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)

        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).layoutManager = GridLayoutManager(activity, 2)
        // The span count passed here must match the grid's 2 columns, or the spacing is computed
        // for the wrong column count.
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).addItemDecoration(GridSpacingItemDecoration(2, spacing, true, 0))
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvHighlights).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvHighlights).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvSpinVsPace).isNestedScrollingEnabled = false

        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWicketsPaceVsSpin).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager = GridLayoutManager(requireActivity(), 3)
        // The span count here also matches the grid, which has 3 columns.
        requireView().findViewById<RecyclerView>(R.id.rvStats).addItemDecoration(GridSpacingItemDecoration(3, spacing, true, 0))
        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).layoutManager = WrapContentStaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).isNestedScrollingEnabled = false
        // Tag 1 marks the team analysis section for a one-time reveal by revealIfVisible; it
        // starts INVISIBLE, not GONE, so it keeps its size for the visibility check.
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrTeamAnalysis).visibility = View.INVISIBLE
    }

    fun setupPieChart(chart: PieChart?) {
        // The chart must not be null; the !! throws otherwise.
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0F
        chart.isHighlightPerTapEnabled = true
        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = requireContext().resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        // The built-in legend is configured but turned off; entry labels are also off, so values
        // come from the separate legend view passed to populatePieChart.
        legend.isEnabled = false

        chart.setEntryLabelColor(requireContext().resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        // Tag 1 lets revealIfVisible show the chart once it is fully on screen.
        chart.tag = 1
        // Only enabled users get the hidden-until-scrolled chart; for others the chart stays as
        // laid out.
        if (isEnabled) {
            chart.visibility = View.INVISIBLE
        }
        setNoChartMassage(chart)
    }

    // Shows a view tagged 1 once it is fully visible on screen and marks it as shown.
    fun revealIfVisible(view: View?): Boolean {
        if (view != null) {
            val globalRect = Rect()
            val isShown: Boolean = view.getLocalVisibleRect(globalRect)
            // Only views whose tag is still 1 are revealed; setting the tag to 0 below makes the
            // reveal happen once until the tag is reset to 1.
            if (isShown && view.tag != null && view.tag as Int == 1) {
                // Requires the whole height to be on screen, so a card scrolled only partly into
                // view stays hidden.
                if (globalRect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }

        }
        return false
    }

    fun openProPlanActivity() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "TOURNAMENT_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }


    fun openTeamInsights(teamId: Int) {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else {
            val user = NorviRex.getApp().currentUser
            if (user.isPro == 1) {
                // A pro user on a device that is not valid sees the devices dialog instead of team
                // insights.
                if (user.isValidDevice == 1) {
                    val intent = Intent(activity, TeamInsighsActivity::class.java)
                    intent.putExtra("teamId", teamId.toString())
                    startActivity(intent)
                } else {
                    val fragmentManager = childFragmentManager
                    DevicesFragment.newInstance().apply {
                        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        isCancelable = true
                        show(fragmentManager, "fragment_alert")
                    }
                }
            } else {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO")
                intent.putExtra("isProFromType", "team")
                // The team id is passed as an Int here, but as a String in the "teamId" extra
                // above.
                intent.putExtra("isProFromTypeId", teamId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        }
    }

    /**
     * Re-arms the lazy reveal: each section gets tag 1 and is made INVISIBLE, so revealIfVisible
     * shows it again when it next scrolls fully into view.
     */
    fun resetCardVisibility() {
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsPaceVsSpin).visibility = View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGround).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGround).visibility = View.INVISIBLE
        // The outer cards are made visible even though their contents stay invisible, so they keep
        // their space while a response is pending; a later error or empty result sets the card to
        // GONE.
        requireView().findViewById<CardView>(R.id.cardTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStats).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
        // The stats grid is kept GONE here and only its card shown.
        requireView().findViewById<RecyclerView>(R.id.rvStats).visibility = View.GONE
    }

    fun setExtrasData(extraData: List<ExtraGraphModel>) {
        var totalRuns = 0
        val runData: ArrayList<PieEntry> = ArrayList()
        for (i in extraData.indices) {
            // Every entry needs non-null extraRuns and type, or the !! throws. With runs of 5 and
            // 3 the total shown is 8, and the entries are labelled "type : 5" and "type : 3".
            totalRuns += extraData[i].extraRuns!!
            runData.add(PieEntry(extraData[i].extraRuns!!.toFloat(), extraData[i].type!!, "${extraData[i].type!!} : ${extraData[i].extraRuns!!}"))
        }
        requireView().findViewById<TextView>(R.id.tvExtrasTotalRuns).text = totalRuns.toString()
        requireView().findViewById<LinearLayout>(R.id.lnrExtrasNote).visibility = View.VISIBLE
        // With percent values on, slices are drawn as shares of the total. For example, 5 of 8
        // runs gives 62.5%.
        requireView().findViewById<PieChart>(R.id.chartExtras).setUsePercentValues(true)

        populatePieChart(requireView().findViewById(R.id.chartExtras),
                runData, requireView().findViewById(R.id.chartExtrasLegend))
        requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
        val marker = WormMarkerView(requireActivity())
        marker.setChartView(requireView().findViewById(R.id.chartExtras))
        requireView().findViewById<PieChart>(R.id.chartExtras).marker = marker
        // The lock overlay uses the graphConfig from tournamentInsights, not from the extraData
        // list, so tournamentInsights must already be set.
        applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrExtrasData),
                requireView().findViewById(R.id.viewExtrasLock), tournamentInsights?.extras?.graphConfig)
    }

}
