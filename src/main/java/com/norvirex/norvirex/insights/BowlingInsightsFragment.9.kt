package com.norvirex.norvirex.insights

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsightsModel
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback,
    View.OnClickListener {

    companion object {
        /**
         * Asks the parent not to intercept touches while this view is touched, so a scrolling
         * parent cannot take over a drag inside the view.
         */
        fun handleTouchTheft(view: View, event: MotionEvent): Boolean {
            view.parent.requestDisallowInterceptTouchEvent(true)
            // The mask strips the pointer index bits, so the release is caught even when the
            // action value carries them; on release the parent may intercept again.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }

        // Keeps the parent from intercepting touches while the view is being dragged
        fun disableTouchTheft(view: View) {
            // Replaces any touch listener already set on the view.
            view.setOnTouchListener { touchedView, event -> handleTouchTheft(touchedView, event) }
        }
    }

    // Nullable until set; readers must allow for null.
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    // Holds the name of the batting hand chosen in the wagon wheel spinner, "All" before any
    // selection; it is updated before the wheel is redrawn.
    var battingHandFilter: String = "All"

    // Wires clicks, radio groups and spinner selections of every insights card to their handlers
    fun initListeners() {
        // Each handler below gets this fragment and the clicked view, so the handlers can reach
        // the fragment's views and state.
        btnAction.setOnClickListener { onFilterButtonClick(this, it) }

        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The click view is force-unwrapped, so a null view here throws.
                when (view!!.id) {
                    R.id.tvEconomy -> {
                        showToolTip(view, "Test Match", 2000L)
                    }
                }
            }

            // The position indexes lastMatchesAdapter's data; if that adapter is null the bottom
            // sheet is created with null.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bottomSheet = InsightsViewScoreCardBottomSheetFragmentKt.newInstance(lastMatchesAdapter?.data?.get(position))
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }
        })
        tvCurrentFormViewAll.setOnClickListener { openBowlingViewAll(this, it) }
        // Runs on every scroll change of the nested scroll view, so charts are animated as they
        // scroll into sight; the work done here must stay cheap.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            animateVisibleCharts(this)
        }
        ivShareCurrentForm.setOnClickListener { shareCurrentFormCard(this, it) }
        ivInfoCurrentForm.setOnClickListener { onCurrentFormInfoClick(this, it) }
        ivVideoCurrentForm.setOnClickListener { onCurrentFormVideoClick(this, it) }
        ivVideoBowlingPosition.setOnClickListener { onBowlingPositionVideoClick(this, it) }
        ivVideoPositionWiseWickets.setOnClickListener { onPositionWicketsVideoClick(this, it) }
        ivVideoWicketsInInnings.setOnClickListener { onWicketsInInningsVideoClick(this, it) }
        ivVideoTypeOfRuns.setOnClickListener { onTypeOfRunsVideoClick(this, it) }
        ivVideoExtras.setOnClickListener { onExtrasVideoClick(this, it) }
        ivVideoStatsYearByYear.setOnClickListener { onYearByYearVideoClick(this, it) }
        ivVideoStat.setOnClickListener { onStatsVideoClick(this, it) }
        ivShareBowlingPosition.setOnClickListener { onBowlingPositionShareClick(this, it) }
        ivInfoBowlingPosition.setOnClickListener { onBowlingPositionInfoClick(this, it) }
        ivShareTypesOfWickets.setOnClickListener { onTypesOfWicketsShareClick(this, it) }
        ivInfoTypesOfWickets.setOnClickListener { onTypesOfWicketsInfoClick(this, it) }
        ivVideoTypesOfWickets.setOnClickListener { onTypesOfWicketsVideoClick(this, it) }
        ivShareTypeOfRuns.setOnClickListener { onTypeOfRunsShareClick(this, it) }
        ivInfoTypeOfRuns.setOnClickListener { onTypeOfRunsInfoClick(this, it) }
        ivShareExtras.setOnClickListener { shareExtrasCard(this, it) }
        ivInfoExtras.setOnClickListener { showExtrasInfo(this, it) }
        ivShareWicketsInInnings.setOnClickListener { shareWicketsInInningsCard(this, it) }
        ivInfoWicketsInInnings.setOnClickListener { showWicketsInInningsInfo(this, it) }
        ivSharePositionWiseWickets.setOnClickListener { sharePositionWiseWicketsCard(this, it) }
        ivInfoPositionWiseWickets.setOnClickListener { showPositionWiseWicketsInfo(this, it) }
        ivShareStat.setOnClickListener { shareStatsCard(this, it) }
        radioGroupBowlingPosition.setOnCheckedChangeListener { group, checkedId -> onRadioGroupChanged(this, group, checkedId) }
        ivShareWagonWheel.setOnClickListener { shareWagonWheelCard(this, it) }
        ivInfoWagonWheel.setOnClickListener { showWagonWheelInfo(this, it) }
        ivVideoWagonWheel.setOnClickListener { playHelpVideo(this, it) }
        ivShareStatsYearByYear.setOnClickListener { shareStatsYearByYearCard(this, it) }
        ivInfoStatsYearByYear.setOnClickListener { showStatsYearByYearInfo(this, it) }
        // Every lock overlay routes its unlock button to this fragment's onClick, so one handler
        // serves all cards; the id comes from a different R class than the rest of this file.
        viewWagonWheelLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewTypeOfRunsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewCurrentFormLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewBowlingPositionLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewTypesOfWicketsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewShotAnalysisLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewPositionWiseWicketLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewWicketsInInningsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewExtrasLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewStatsYearByYearLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewStatsLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        viewPerformanceByMatchInningLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this)
        ivInfoPerformanceByMatchInning.setOnClickListener { onPerformanceInfoClick(this, it) }
        ivVideoPerformanceByMatchInning.setOnClickListener { onPerformanceVideoClick(this, it) }
        ivSharePerformanceByMatchInning.setOnClickListener { onPerformanceShareClick(this, it) }
        spinnerBowlingPositionInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinners call onItemSelected once for their initial selection when laid out, so each
            // graph below can be drawn or loaded without a user choice.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updateBowlingPositionGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerBowlingPositionMatchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Filters are applied first and then the overs spinner is reset to its first item;
                // that reset can fire the overs listener, which applies the filters again.
                applySpinnerFilters()
                spinnerBowlingPositionOvers.setSelection(0)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerBowlingPositionOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                applySpinnerFilters()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerTypesOfWicketsBattingHand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshTypesOfWicketsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerPerformanceByMatchInningPitchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadPerformanceByMatchInning()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerPerformanceByMatchInningMatchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Same order as the bowling position spinners: load, then reset overs to the first
                // item, which may trigger a second load.
                loadPerformanceByMatchInning()
                spinnerPerformanceByMatchInningOvers.setSelection(0)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerPerformanceByMatchInningOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadPerformanceByMatchInning()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerPositionWiseWicketsInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updatePositionWiseWicketsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWicketsInInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshWicketsInInningsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerTypeOfRunsInnings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                refreshTypeOfRunsGraph()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWagonBattingHand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The position is turned into a string before lookup, so getBattingHandName takes
                // a position string, not the displayed label.
                battingHandFilter = getBattingHandName(spinnerWagonBattingHand.selectedItemPosition.toString())
                // Redraws the wagon wheel from data already loaded, unlike the ball type, match
                // type and overs spinners, which reload it.
                drawWagonWheel(-1)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWagonBallType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Only reloads while the empty view is hidden.
                if (layEmptyView.visibility == View.GONE) {
                    loadWagonWheel()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerWagonMatchType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Reloads and then resets overs to the first item, which can cause a second load
                // through the overs listener.
                loadWagonWheel()
                spinnerWagonOvers.setSelection(0)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerWagonOvers.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                loadWagonWheel()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerExtrasBattingHand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                updateExtrasGraph()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerStatsYearByYearGraph.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The y-axis label shows the selected spinner text, so the spinner items and
                // statYearByYearChartDataList must be in the same order.
                tvStatsYearByYearGraphYAxis.text = spinnerStatsYearByYearGraph.selectedItem.toString()
                // position indexes statYearByYearChartDataList directly; a spinner with more items
                // than the list throws here.
                setBarDataSet(statYearByYearChartDataList[position], ContextCompat.getColor(requireActivity(), R.color.color_1), chartStatsYearByYearGraph, 6f)
                chartStatsYearByYearGraph.visibility = View.VISIBLE

                // The chart animation runs only for pro users; others see the chart drawn without
                // it.
                if (isUserPro()) {
                    chartStatsYearByYearGraph.animateXY(1000, 1000)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        ivSwitchViewStatsYearByYear.setOnClickListener { toggleStatsYearByYearView(this, it) }

        ivInfoShotAnalysis.setOnClickListener { onShotAnalysisInfoClick(this, it) }
        ivVideoShotAnalysis.setOnClickListener { onShotAnalysisVideoClick(this, it) }
        ivShareShotAnalysis.setOnClickListener { onShotAnalysisShareClick(this, it) }
        radioGroupShotAnalysis.setOnCheckedChangeListener { group, checkedId -> onShotAnalysisRadioChanged(this, group, checkedId) }

    }

}
