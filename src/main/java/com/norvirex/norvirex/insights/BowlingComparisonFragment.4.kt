package com.norvirex.norvirex.insights

import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_bowling_comparison.*

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var matchFilter: String? = null

    private var seriesFilter: String? = null

    private var ballType: String? = null

    private var groundFilter: String? = null

    private var battingHand: String? = null

    private var bowlingStyle: String? = null

    private var pitchTypes: String? = null

    private var groundId: String? = null

    private var labelPlayerB: String? = null

    private var dateToFilter: String? = null

    lateinit var filterLabelPlayerA: String

    private lateinit var extrasFilterName: String

    internal var gson: Gson? = null
    private var playerInsights: PlayerInsights? = null
    internal var statistics: Statistics? = null

    private var player: Player? = null

    private var playerId: Int? = 0

    private fun loadComparisonData() {
        // The queue tag and the API method name differ; the tag is the key the request is tracked
        // under.
        ApiCallManager.enqueue("getPlayerBattingComparisonPerformanceAgainstBowlingType",
            NorviRex.apiClient.getPlayerBowlingComparisonPerformanceAgainstBatsman(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, playerId ?: -1,
                player?.pkPlayerId ?: -1, matchFilter, seriesFilter, ballType, groundFilter,
                groundId, labelPlayerB, battingHand, bowlingStyle,
                dateToFilter, pitchTypes
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; touching the
                    // synthetic views then would fail, so late responses are dropped.
                    if (!isAdded) {
                        return
                    }

                    // On any API error the whole comparison card is hidden rather than left
                    // showing stale or empty content.
                    if (error != null) {
                        Logger.d("err $error")
                        cardBowlingComparision.visibility = View.GONE

                        return
                    }

                    gson = Gson()
                    // The cast fails with an exception if the payload is absent or not a JSON
                    // object; it is not guarded.
                    val jsonObject = result?.data as JsonObject
                    Logger.d("getPlayerBowlingComparisonPerformanceAgainstBatsman $jsonObject")
                    // The payload is re-serialised to a string and parsed into Statistics, so
                    // field names must match that model.
                    statistics = gson?.fromJson(jsonObject.toString(), Statistics::class.java)
                    tvBowlingComparision.text = statistics?.graphConfig?.name

                    // The outer layout is shown whenever the call succeeds, even if the card
                    // inside is then hidden for having no data.
                    lnrBowlingComparision.visibility = View.VISIBLE
                    // Both a null and an empty graphData list hide the card, so no adapter is
                    // built for zero rows.
                    if (statistics?.graphData.isNullOrEmpty()) {
                        cardBowlingComparision.visibility = View.GONE
                    } else {
                        cardBowlingComparision.visibility = View.VISIBLE
                        rvBowlingComparision.visibility = View.VISIBLE
                        // Nested scrolling is turned off so the list scrolls with the surrounding
                        // nestedScrollView instead of on its own.
                        rvBowlingComparision.isNestedScrollingEnabled = false
                        val adapter = BowlingStatisticsAdapter(
                            R.layout.raw_statistics, statistics!!.graphData
                        )
                        rvBowlingComparision.adapter = adapter
                        logCardLoad(tvBowlingComparision)
                    }
                }
            })
    }

    private fun setupClickListeners() {
        // Captured so the lambdas below pass the fragment itself, not the enclosing listener
        // object, to the handlers.
        val fragment = this
        /**
         * Player Comparison Click events
         */
        btnAction.setOnClickListener { onPlayerCompareClick(fragment, it) }

        // Item taps do nothing; only taps on a row's tvEconomy child raise a tooltip, shown for
        // 2000 ms.
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // The view is asserted non-null, so a child click reported without a view throws
                // here.
                when (view!!.id) {
                    R.id.tvEconomy -> showToolTip(view, "Test Match", 2000)
                    else -> {}
                }
            }
        })

        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvEconomy -> showToolTip(view, "Test Match", 2000)
                    else -> {}
                }
            }
        })

        // Runs on every scroll change, so playChartAnimations is called many times and must
        // tolerate repeats.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            playChartAnimations(fragment)
        }

        ivInfoBowlingStats.setOnClickListener { showBowlingStatsInfo(fragment, it) }
        ivShareBowlingStats.setOnClickListener { shareBowlingStatsCard(fragment, it) }
        ivVideoBowlingStats.setOnClickListener { onStatisticsVideoClick(fragment, it) }

        /**
         * Player Comparison Click events
         */

        ivInfoCurrentForm.setOnClickListener { onCurrentFormInfoClick(fragment, it) }
        ivShareCurrentForm.setOnClickListener { onCurrentFormShareClick(fragment, it) }
        ivVideoCurrentForm.setOnClickListener { onCurrentFormVideoClick2(fragment, it) }

        ivInfoBowlingBadges.setOnClickListener { onBowlingBadgesInfoClick(fragment, it) }
        ivShareBowlingBadges.setOnClickListener { onBowlingBadgesShareClick(fragment, it) }
        ivVideoBowlingBadges.setOnClickListener { onBowlingBadgesVideoClick(fragment, it) }

        ivInfoTypeOfWicket.setOnClickListener { onTypeOfWicketInfoClick(fragment, it) }
        ivShareTypeOfWicket.setOnClickListener { onTypeOfWicketShareClick(fragment, it) }
        ivVideoTypeOfWicket.setOnClickListener { onTypeOfWicketVideoClick(fragment, it) }
        ivFilterTypeOfWicket.setOnClickListener { onTypeOfWicketFilterClick(fragment, it) }

        ivInfoWicketsInMatches.setOnClickListener { onWicketsInMatchesInfoClick(fragment, it) }
        ivShareWicketsInMatches.setOnClickListener { onWicketsInMatchesShareClick(fragment, it) }
        ivVideoWicketsInMatches.setOnClickListener { playStatsHelpVideo(fragment, it) }
        tvWicketsInMatchesPlayerAName.setOnClickListener { toggleWicketsPlayerA(fragment, it) }
        tvWicketsInMatchesPlayerBName.setOnClickListener { toggleWicketsPlayerB(fragment, it) }

        ivInfoTypeOfRuns.setOnClickListener { showTypeOfRunsInfo(fragment, it) }
        ivShareTypeOfRuns.setOnClickListener { shareTypeOfRunsCard(fragment, it) }
        ivVideoTypeOfRuns.setOnClickListener { playTypeOfRunsVideo(fragment, it) }
        ivFilterTypeOfRuns.setOnClickListener { showTypeOfRunsFilter(fragment, it) }
        tvTypesOfRunsPlayerAName.setOnClickListener { toggleTypesOfRunsPlayerA(fragment, it) }
        tvTypesOfRunsPlayerBName.setOnClickListener { toggleTypesOfRunsPlayerB(fragment, it) }

        ivInfoExtras.setOnClickListener { showExtrasInfo(fragment, it) }
        ivShareExtras.setOnClickListener { shareExtrasCard(fragment, it) }
        ivVideoExtras.setOnClickListener { playExtrasVideo(fragment, it) }
        ivFilterExtras.setOnClickListener { showExtrasFilter(fragment, it) }
        tvExtrasPlayerAName.setOnClickListener { toggleExtrasPlayerA(fragment, it) }
        tvExtrasPlayerBName.setOnClickListener { onExtrasPlayerBClick(fragment, it) }

        ivInfoBowlingPosition.setOnClickListener { onBowlingPositionInfoClick(fragment, it) }
        ivShareBowlingPosition.setOnClickListener { onBowlingPositionShareClick(fragment, it) }
        ivVideoBowlingPosition.setOnClickListener { onBowlingPositionVideoClick(fragment, it) }
        tvBowlingPositionPlayerAName.setOnClickListener { onBowlingPositionPlayerAClick(fragment, it) }
        tvBowlingPositionPlayerBName.setOnClickListener { onBowlingPositionPlayerBClick(fragment, it) }
        ivFilterBowlingPosition.setOnClickListener { onBowlingPositionFilterClick(fragment, it) }

        // listener for the #chart
        chartTotalRuns!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Selecting a point highlights the same x and data-set index on the other two charts;
            // the false argument stops those charts firing their own listeners, which would
            // otherwise bounce the highlight back and forth.
            override fun onValueSelected(e: Entry , h: Highlight ) {
                // automatically highlight the same values across all three charts
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })


        // Same linking as for the runs chart; the three listeners together keep all charts
        // pointing at one x value.
        chartOverCount!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e:  Entry , h: Highlight ) {
                // automatically highlight the same values across all three charts
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })

        chartTotalWickets!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry , h: Highlight ) {
                // automatically highlight the same values across all three charts
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })
        /**
         * Wagon Wheel Click events
         */

        ivShareWagonWheel.setOnClickListener { onWagonWheelShareClick(fragment, it) }
        ivVideoWagonWheel.setOnClickListener { onWagonWheelVideoClick(fragment, it) }
        ivInfoWagonWheel.setOnClickListener { onWagonWheelInfoClick(fragment, it) }
        ivFilterWagonWheel.setOnClickListener { onWagonWheelFilterClick(fragment, it) }


        ivInfoBowlingComparision.setOnClickListener { onBowlingComparisonInfoClick(fragment, it) }
        ivShareBowlingComparision.setOnClickListener { onBowlingComparisonShareClick(fragment, it) }
        // This button reuses the current-form video handler rather than one of its own.
        ivVideoBowlingComparision.setOnClickListener { onCurrentFormVideoClick(fragment, it) }
    }
    // Builds a fresh list on every call; order here is the order the legend is shown.
    private fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val wagonWheelLegendsModels = ArrayList<WagonWheelLegendsModel>()

        // The second field is the run value each legend keys on; "Out" uses "7" so it cannot clash
        // with a real run count of 0, 1, 2, 4 or 6. The two colours are the fill and text colour,
        // for example white text on the orange "Out" chip and dark text on the white "Dots" chip.
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))


        return wagonWheelLegendsModels
    }
}
