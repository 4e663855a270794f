package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
    var playingStyleModel: BattingInsightsModel? = null
    var wagonWheelModel: BattingInsightsModel? = null
    var typesOfRunsModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var outTypeModel: BattingInsightsModel? = null
    var graphConfig: GraphConfig? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var cardExpanded: Boolean? = null
    var bowlingTypeId: Int? = null
    var bowlingTypeFilter: Int? = null

    companion object {
        // Keeps the parent from intercepting touches while the view is being touched
        fun disableTouchTheft(view: View) {
            // The disallow flag is set again on every event and only released on ACTION_UP.
            // Returning false lets the view still handle the touch itself.
            view.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking strips the pointer index bits, so multi-touch up events still compare
                // equal to ACTION_UP.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }
    }

    fun setUpListeners() {
        // All lookups go through requireView, so this must be called after the view is created and
        // before it is destroyed.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener { onLockViewClick(this, it) }

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view?.id == R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000)
                } else if (view?.id == com.norvirex.andhra.R.id.tvOvers) {
                    showToolTip(view, "Test Match", 2000)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping a row opens a score card sheet for that match. The match can be null if
                // the adapter or its data is not set.
                val match: LastMatch? = lastMatchesAdapter?.data?.get(position)
                val sheet = InsightsViewScoreCardBottomSheetFragmentKt.newInstance(match)
                sheet.show(childFragmentManager, sheet.tag)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == R.id.lnrExpandedView) {
                    // The full scoreboard opens only after the user confirms in the alert and the
                    // confirm button is the one clicked.
                    Utils.showAlertNew(activity, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), { v ->
                        if (v.id == com.norvirex.andhra.R.id.btnAction) {
                            val i = Intent(activity, ScoreBoardActivity::class.java)
                            i.putExtra("showHeroes", true)
                            i.putExtra("fromMatch", true)
                            // The match id is read from the adapter at the moment of confirmation,
                            // using the position captured when the row was clicked.
                            i.putExtra("match_id", topFivePartnershipAdapter?.data?.get(position)?.matchId)
                            startActivity(i)
                        }
                    }, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (topFivePartnershipAdapter != null) {
                    // A row expands when its expanded view is currently gone and collapses
                    // otherwise, so each tap toggles that row.
                    if (topFivePartnershipAdapter?.getViewByPosition(
                            requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip),
                            position,
                            com.norvirex.norvirex.R.id.lnrExpandedView
                        )?.visibility == View.GONE
                    ) {
                        Utils.expand(
                            adapter.getViewByPosition(
                                requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip),
                                position,
                                com.norvirex.norvirex.R.id.lnrExpandedView
                            )
                        )
                    } else {
                        Utils.collapse(
                            adapter.getViewByPosition(
                                requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip),
                                position,
                                com.norvirex.norvirex.R.id.lnrExpandedView
                            )
                        )
                    }
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).setOnClickListener { onCurrentFormViewAllClick(this, it) }

        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Selecting a bar in any of the three charts highlights the same x and data set in the
            // other two. The false argument keeps those calls from firing their own listeners, so
            // the charts do not keep re-highlighting each other.
            override fun onValueSelected(e: Entry, h: Highlight) {
                requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
                requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        requireView().findViewById<BarChart>(R.id.chartTotalMatches).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        requireView().findViewById<BarChart>(R.id.chartStrikeRate).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        // This runs on every scroll change, so cards load as they scroll into view;
        // loadVisibleCards gets called often and should do little work each time.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            loadVisibleCards(this)
        }

        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener { onButtonShareClick(this, it) }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener { onSaveButtonClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener { onCurrentFormClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener { onCurrentFormInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).setOnClickListener { onCurrentFormVideoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).setOnClickListener { onPlayingStyleShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).setOnClickListener { onPlayingStyleInfoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).setOnClickListener { onPlayingStyleVideoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).setOnClickListener { onShotAnalysisInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).setOnClickListener { onShotAnalysisVideoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).setOnClickListener { onShotAnalysisShareClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).setOnClickListener { onOutTypeShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).setOnClickListener { onOutTypeInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).setOnClickListener { onOutTypeVideoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).setOnClickListener { onBattingPositionShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).setOnClickListener { onBattingPositionInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).setOnClickListener { playBattingPositionHelpVideo(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).setOnClickListener { onStatsShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).setOnClickListener { playStatsHelpVideo(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).setOnClickListener { onTypesOfRunsShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).setOnClickListener { onTypesOfRunsInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).setOnClickListener { playTypesOfRunsHelpVideo(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener { onWagonWheelShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).setOnClickListener { onWagonWheelInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).setOnClickListener { onWagonWheelVideoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).setOnClickListener { onPerformanceAgainstShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).setOnClickListener { onPerformanceAgainstInfoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).setOnClickListener {
            onPerformanceAgainstBowlingTypeShareClick(
                this,
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceByMatchInning).setOnClickListener {
            onPerformanceByMatchInningShareClick(
                this,
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).setOnClickListener {
            onPerformanceAgainstBowlingTypeInfoClick(
                this,
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning).setOnClickListener {
            onPerformanceByMatchInningInfoClick(
                this,
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).setOnClickListener {
            onPerformanceAgainstBowlingTypeVideoClick(
                this,
                it
            )
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).setOnClickListener { onPerformanceAgainstVideoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).setOnClickListener { onStatsYearByYearVideoClick(this, it) }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceByMatchInning).setOnClickListener {
            onPerformanceByMatchInningVideoClick(
                this,
                it
            )
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).setOnClickListener { onStatsYearByYearShareClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).setOnClickListener { onStatsYearByYearInfoClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopFivePartnerShip).setOnClickListener { onTopFivePartnerShipClick(this, it) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip).setOnClickListener { onTopFivePartnerShipInfoClick(this, it) }

        // Each locked section's unlock button routes to this fragment's onClick, which tells them
        // apart by the clicked view.
        requireView().findViewById<View>(R.id.viewCurrentFormLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPlayingStyleLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewShotAnalysisLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewWagonWheelLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewTypesOfRunLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewBattingPositionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewOutTypeLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewStatsYearByYearLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewStatsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        requireView().findViewById<View>(R.id.viewTopFivePartnerShip).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPlayingStyleInnings).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                setPlayingStyleChart()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonBowlingType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The bowling type filter is only applied while the empty view is hidden, so wagon
                // wheel data exists when the lookup below runs.
                if (requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility == View.GONE) {
                    // Position 0 means all bowling types and is stored as -1. Any other position
                    // indexes, at position - 1, the distinct non-blank bowling type ids taken in
                    // the order they first appear in the wagon wheel data. This only lines up if
                    // the spinner entries were built from the same filter and distinctBy in the
                    // same order. For example, with ids "1", "1", "3", position 2 picks "3". A
                    // missing id, or one that is not a number, leaves bowlingTypeId null.
                    bowlingTypeId = if (position == 0) {
                        -1
                    } else {
                        wagonWheelModel?.wagonWheelGraphData?.filter {
                            it.bowlingTypeId.isNullOrBlank().not()
                        }?.distinctBy { it.bowlingTypeId }?.get(position - 1)?.bowlingTypeId?.toIntOrNull()
                    }
                    // The -1 argument is passed unchanged; the redraw reads the new bowlingTypeId
                    // set just above, so this assignment has to come first.
                    drawWagonWheel(-1)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonBallType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requestWagonWheel()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonMatchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requestWagonWheel()
                // Changing the match type reloads the wagon wheel and then resets the overs
                // spinner to its first entry. If that reset changes the selection, the overs
                // listener runs and issues its own request.
                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonOvers).setSelection(0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerWagonOvers).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requestWagonWheel()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionInnings).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updateBattingPositionGraph()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionMatchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshBattingPosition()
                // The match type change refreshes the section first, then resets the overs spinner
                // to its first entry, which can trigger a second refresh through the overs
                // listener.
                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionOvers).setSelection(0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerBattingPositionOvers).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshBattingPosition()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerOutTypeBowlingType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // This follows the same mapping as the wagon wheel spinner. Position 0 becomes -1
                // for all types; any other position reads index position - 1 of the distinct
                // non-blank bowling type ids in the out type data. setOutTypeChart runs after the
                // field is assigned, so it sees the new filter.
                bowlingTypeFilter = if (position == 0) {
                    -1
                } else {
                    outTypeModel?.outTypeGraphData?.filter {
                        it.bowlingTypeId.isNullOrBlank().not()
                    }?.distinctBy { it.bowlingTypeId }?.get(position - 1)?.bowlingTypeId?.toIntOrNull()
                }
                setOutTypeChart()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerTypesOfRunsBowlingType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Unlike the other bowling type spinners, position is used directly as the index
                // into the distinct non-blank bowling type ids, with no leading all entry. The
                // chart is only shown when the types of runs data is non-null.
                typesOfRunsModel?.typesOfRunsGraphData?.let { data ->
                    data.filter {
                        it.bowlingTypeId.isNullOrBlank().not()
                    }.distinctBy { it.bowlingTypeId }[position]
                }?.let {
                    showTypesOfRunsChart(it)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String?>>(R.id.spinnerTopFivePartnerShipTeams).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip).visibility == View.VISIBLE) {
                    // Position 0 requests partnerships for all teams by passing null. Other
                    // positions read teamFilterList at position - 1, which relies on the host
                    // activity being a PlayerInsighsActivity whose list matches the spinner
                    // entries after its first item. The request is skipped while the partnership
                    // section is not visible.
                    loadTopFivePartnerships(if (position == 0) null else (activity as PlayerInsighsActivity).teamFilterList[position - 1]?.id)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPerformanceByMatchInningMatchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshPerformanceByMatchInning()
                // This has the same order as the batting position spinners: refresh for the new
                // match type, then reset the overs spinner to its first entry.
                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPerformanceByMatchInningOvers).setSelection(0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerPerformanceByMatchInningOvers).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshPerformanceByMatchInning()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerStatsYearByYearGraph).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requireView().findViewById<VerticalTextView>(R.id.tvStatsYearByYearGraphYAxis).text = requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerStatsYearByYearGraph).selectedItem.toString()
                // The spinner position indexes straight into statYearByYearChartDataList, so that
                // list must hold one entry list per spinner item, in the same order. The y-axis
                // label is set from the selected item before the chart is redrawn.
                val chartDataList = statYearByYearChartDataList[position] as ArrayList<BarEntry>
                setBarDataSet(chartDataList, ContextCompat.getColor(requireActivity(), R.color.color_1), requireView().findViewById(R.id.chartStatsYearByYearGraph), 6f)
                requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).visibility = View.VISIBLE
                // The chart is only animated for pro users; for everyone else it appears without
                // animation.
                if (isUserPro()) {
                    requireView().findViewById<BarChart>(R.id.chartStatsYearByYearGraph).animateXY(1000, 1000)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeAvgSortBy).setOnClickListener { onPerformanceAverageSortClick(this, it) }
        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingTypeSrSortBy).setOnClickListener { onPerformanceStrikeRateSortClick(this, it) }
        requireView().findViewById<TextView>(R.id.tvStatsYearByYearAvgSortBy).setOnClickListener { onYearByYearAverageSortClick(this, it) }
        requireView().findViewById<TextView>(R.id.tvStatsYearByYearSrSortBy).setOnClickListener { onYearByYearStrikeRateSortClick(this, it) }
        requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear).setOnClickListener { toggleStatsYearByYearView(this, it) }
        requireView().findViewById<RadioGroup>(R.id.radioGroupShotAnalysis).setOnCheckedChangeListener { group, checkedId -> onShotAnalysisTypeChanged(this, group, checkedId) }
    }
}
