package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import java.util.Collections

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {
    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    internal var battingComparison: BattingComparison? = null
    internal var badgesAdapter: BadgesCompareAdapter? = null
    internal var awardsAdapter: BadgesCompareAdapter? = null
    private var playingPositionDataA: List<PlayingPositionGraph>? = null
    private var playingPositionDataB: List<PlayingPositionGraph>? = null
    private var typesOfRunsDataPlayerA: List<BatsmanTypeOfRunsGraph>? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    var ballWiseBoundaryMatchData: BallWiseBoundaryMatchModel? = null
    internal var gson: Gson? = null
    private var typeface: Typeface? = null
    internal var battingStats: ArrayList<OutBetweenGraph>? = null
    lateinit var FILTER_BATTING_POSITION: String
    lateinit var FILTER_TYPES_OF_RUNS: String
    lateinit var FILTER_WAGON_WHEEL: String
    private var selectedBattingPosition: Int? = null

    /**
     * The legend sits above the chart, outside the plot, with its entries in a horizontal row;
     * this needs an attached context.
     */
    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = context!!.resources.getColor(R.color.color_72797f)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    fun drawOutBetweenChart(
        chart: BarChart?,
        ivRightArrow: SquaredImageView?,
        data: List<OutBetweenGraph>?,
        isShowPlayerA: Boolean,
        isShowPlayerB: Boolean,
        resourceId: Int
    ) {
        val mv: MarkerView = WormMarkerView(context)
        mv.chartView = chart
        chart!!.marker = mv

        val playerAList: ArrayList<BarEntry> = arrayListOf()
        val playerBList: ArrayList<BarEntry> = arrayListOf()
        var percentage = ""
        val slot = arrayListOf<String>()

        // A null data list throws here. An empty list gives empty entry lists and an empty slot
        // list for the axis labels.
        for (i in 0 until data!!.size) {
            slot.add(data[i].slot)

            if (isShowPlayerA) {
                // For the "ducks" slot, the word "runs" is removed from the formatted label,
                // ignoring case, so it reads without a unit.
                percentage = if (data[i].slot.equals("ducks", true)) {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerA(),
                        "%",
                        data[i].slot
                    ).replace("runs", "", true)
                } else {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerA(),
                        "%",
                        data[i].slot
                    )
                }
                // Outs on the very first ball are labelled as diamond ducks
                if (data[i].slot.equals("0", true)) {
                    percentage = percentage.replace("0 balls", "Diamond Ducks!")
                }
                // The x position is the slot count after adding this slot, so x starts at 1 and
                // follows the order of the input list. Player A and player B share each x.
                playerAList.add(
                    BarEntry(
                        slot.size.toFloat(),
                        data[i].getPercentagePlayerA().toFloat(), percentage
                    )
                )
            }
            if (isShowPlayerB) {
                // The same label rules as player A, with player B's percentage, so both players'
                // bars read alike in the marker.
                percentage = if (data[i].slot.equals("ducks", true)) {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerB(),
                        "%",
                        data[i].slot
                    ).replace("runs", "", true)
                } else {
                    getString(
                        resourceId,
                        data[i].getPercentagePlayerB(),
                        "%",
                        data[i].slot
                    )
                }
                if (data[i].slot.equals("0", true)) {
                    percentage = percentage.replace("0 balls", "Diamond Ducks!")
                }

                playerBList.add(
                    BarEntry(
                        slot.size.toFloat(),
                        data[i].getPercentagePlayerB().toFloat(), percentage
                    )
                )
            }
        }
        // The colours always come from the out-between graph config, whatever data is passed in. A
        // null comparison, graph data or config throws.
        val graphConfig: GraphConfig? =
            battingComparison!!.getOutBetweenGraphData()!!.getGraphConfig()
        populateBarChart(
            chart,
            ivRightArrow,
            playerAList,
            playerBList,
            graphConfig!!.color,
            0f
        )
        // Centred labels together with the slot list turn x indices into slot names on the axis.
        chart.xAxis.setCenterAxisLabels(true)

        chart.xAxis.valueFormatter =
            CustomStringValueFormatter(slot)

        // The right axis uses the same slot formatter as the x axis.
        chart.axisRight.valueFormatter =
            CustomStringValueFormatter(slot)
    }

    fun setupPlayerLegend(
        tvPlayerAName_: TextView?,
        tvPlayerBName_: TextView?,
        ivLegendPlayerA: SquaredImageView?,
        ivLegendPlayerB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        // Player A's name comes from the insights and player B's from the compared player. Either
        // being null throws.
        tvPlayerAName_!!.text = playerInsights!!.getName()
        tvPlayerBName_!!.text = player!!.getName()
        // The legend uses index 0 of the config colours for player A and index 1 for player B,
        // falling back to the same red when the colour list is null. A list shorter than two
        // entries throws instead of falling back.
        ivLegendPlayerA!!.setBackgroundColor(
            Color.parseColor(
                graphConfig.color?.get(
                    0
                ) ?: "#AD2112"
            )
        )
        ivLegendPlayerB!!.setBackgroundColor(
            Color.parseColor(
                graphConfig.color?.get(
                    1
                ) ?: "#AD2112"
            )
        )
    }

    fun setupPlayingPositionCharts(isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        val mvTotalRuns: MarkerView = WormMarkerView(context)
        // Each marker is bound to its chart before being set on that chart. Every lookup throws if
        // the view is not yet created.
        mvTotalRuns.chartView = requireView().findViewById<BarChart>(R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)!!.marker = mvTotalRuns

        val mvTotalMatches: MarkerView = WormMarkerView(context)
        mvTotalMatches.chartView = requireView().findViewById<BarChart>(R.id.chartTotalMatches)
        requireView().findViewById<BarChart>(R.id.chartTotalMatches)!!.marker =
            mvTotalMatches

        val mvStrikeRate: MarkerView = WormMarkerView(context)
        mvStrikeRate.chartView = requireView().findViewById<BarChart>(R.id.chartStrikeRate)
        requireView().findViewById<BarChart>(R.id.chartStrikeRate)!!.marker = mvStrikeRate

        // Sorting by the natural order of the entries comes before the padding loops, which
        // compare each position with how many bars are already built.
        Collections.sort(playingPositionDataA!!)
        Collections.sort(playingPositionDataB!!)
        val playerATotalList: ArrayList<BarEntry> = arrayListOf()
        val playerATotalMatchList: ArrayList<BarEntry> = arrayListOf()
        val playerATotalStrikeRateList: ArrayList<BarEntry> = arrayListOf()

        val playerBTotalList: ArrayList<BarEntry> = arrayListOf()
        val playerBTotalMatchList: ArrayList<BarEntry> = arrayListOf()
        val playerBTotalStrikeRateList: ArrayList<BarEntry> = arrayListOf()

        // The underline on a player's name marks that player as shown. Clearing the flags removes
        // every paint flag, not only the underline.
        if (isShowPlayerA) {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerAName)
                .paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playingPositionDataA!!.indices) {
                // Fill the positions before this one with empty bars
                while (playerATotalList.size != (playingPositionDataA!![i].getPosition() - 1).toInt()) {
                    // The padding bar's x is size + 1 before the add, so it fills the next missing
                    // position. Example: if positions 1 and 4 are present, x = 2 and x = 3 are
                    // padded before position 4 is added.
                    playerATotalList.add(
                        BarEntry(
                            (playerATotalList.size + 1).toFloat(),
                            0f,
                            "Runs : 0 (0%),  Avg. : 0"
                        )
                    )

                    // This x is read after the runs list has already grown, so it is one higher
                    // than the runs padding for the same slot. Example: the runs padding is at x =
                    // 2 while its matches padding is at x = 3.
                    playerATotalMatchList.add(
                        BarEntry(
                            (playerATotalList.size + 1).toFloat(),
                            0f,
                            "Innings : 0"
                        )
                    )

                    // This x is also taken from the runs list after that list has grown, so it
                    // matches the matches padding rather than the runs padding.
                    playerATotalStrikeRateList.add(
                        BarEntry(
                            (playerATotalList.size + 1).toFloat(),
                            0f,
                            "Strike Rate : 0"
                        )
                    )
                }

                // The real bar uses the position itself as x. A null runs count plots as 0 but
                // still throws when its label is built.
                playerATotalList.add(
                    BarEntry(
                        playingPositionDataA!![i].getPosition(),
                        playingPositionDataA!![i].getRuns()?.toFloat() ?: 0f,
                        "Runs : ${playingPositionDataA!![i].getRuns()!!} (${playingPositionDataA!![i].getRunsPer()!!}%),  Avg. : ${playingPositionDataA!![i].getAvg()!!}"
                    )
                )

                playerATotalMatchList.add(
                    BarEntry(
                        playingPositionDataA!![i].getPosition(),
                        playingPositionDataA!![i].getTotalMatch()?.toFloat() ?: 0f,
                        "Innings : ${playingPositionDataA!![i].getTotalMatch()!!.toInt()}"
                    )
                )

                playerATotalStrikeRateList.add(
                    BarEntry(
                        playingPositionDataA!![i].getPosition(),
                        playingPositionDataA!![i].getSR().toFloat(),
                        "Strike Rate : ${playingPositionDataA!![i].getSR()}"
                    )
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerAName)
                .paintFlags = 0
        }
        if (isShowPlayerB) {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBName)
                .paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in playingPositionDataB!!.indices) {
                while (playerBTotalList.size != (playingPositionDataB!![i].getPosition() - 1).toInt()) {
                    // Player B's padding label leaves out the percentage that player A's padding
                    // shows, so the two players' empty bars read differently in the marker.
                    playerBTotalList.add(
                        BarEntry(
                            (playerBTotalList.size + 1).toFloat(),
                            0f,
                            "Runs : 0,  Avg. : 0"
                        )
                    )
                    playerBTotalMatchList.add(
                        BarEntry(
                            (playerBTotalList.size + 1).toFloat(),
                            0f,
                            "Innings : 0"
                        )
                    )
                    playerBTotalStrikeRateList.add(
                        BarEntry(
                            (playerBTotalList.size + 1).toFloat(),
                            0f,
                            "Strike Rate : 0"
                        )
                    )
                }

                // These bars follow the same rules as player A's: a null runs count plots as 0 but
                // throws when the label is built.
                playerBTotalList.add(
                    BarEntry(
                        playingPositionDataB!![i].getPosition(),
                        playingPositionDataB!![i].getRuns()?.toFloat() ?: 0f,
                        "Runs : ${playingPositionDataB!![i].getRuns()!!} (${playingPositionDataB!![i].getRunsPer()!!}%),  Avg. : ${playingPositionDataB!![i].getAvg()!!}"
                    )
                )
                playerBTotalMatchList.add(
                    BarEntry(
                        playingPositionDataB!![i].getPosition(),
                        playingPositionDataB!![i].getTotalMatch()?.toFloat() ?: 0f,
                        "Innings : ${playingPositionDataB!![i].getTotalMatch()!!.toInt()}"
                    )
                )
                playerBTotalStrikeRateList.add(
                    BarEntry(
                        playingPositionDataB!![i].getPosition(),
                        playingPositionDataB!![i].getSR().toFloat(),
                        "Strike Rate : ${playingPositionDataB!![i].getSR()}"
                    )
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBName)
                .paintFlags = 0
        }

        // All three playing-position charts take their colours from the same playing-position
        // graph config.
        populateBarChart(
            requireView().findViewById<BarChart>(R.id.chartTotalRuns),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns),
            playerATotalList,
            playerBTotalList,
            battingComparison!!.getPlayingPositionGraphData()!!.getGraphConfig()!!.color,
            1f
        )

        populateBarChart(
            requireView().findViewById<BarChart>(R.id.chartTotalMatches),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalMatches),
            playerATotalMatchList,
            playerBTotalMatchList,
            battingComparison!!.getPlayingPositionGraphData()!!.getGraphConfig()!!.color,
            1f
        )

        populateBarChart(
            requireView().findViewById<BarChart>(R.id.chartStrikeRate),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowStrikeRate),
            playerATotalStrikeRateList,
            playerBTotalStrikeRateList,
            battingComparison!!.getPlayingPositionGraphData()!!.getGraphConfig()!!.color,
            1f
        )

        // Index 0 of the filter list is taken as all innings; any other index picks that filter's
        // name for the notes. A null selection counts as not 0 and then fails at the non-null
        // assertion.
        if (selectedBattingPosition != 0) {
            showTotalRuns2(
                requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerANote),
                playingPositionDataA,
                filterModels2!![selectedBattingPosition!!].getName()
            )
            showTotalRuns2(
                requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBNote),
                playingPositionDataB,
                filterModels2!![selectedBattingPosition!!].getName()
            )
        } else {
            // With no specific position selected, both notes are labelled "All Innings".
            showTotalRuns2(requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerANote), playingPositionDataA, "All Innings")
            showTotalRuns2(requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBNote), playingPositionDataB, "All Innings")
        }
    }
}
