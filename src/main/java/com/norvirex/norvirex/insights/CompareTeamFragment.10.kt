package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.CursorDrawable
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.tooltip.TooltipAnimation
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterTypeSelect
import com.norvirex.norvirex.model.GraphDataModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import kotlinx.android.synthetic.main.fragment_compare_team.*
import java.util.ArrayList

/**
 * This fragment implements InsightsFilter, so the parent TeamFragment can pass filter choices back
 * to it. It also acts as the Tooltip callback for the tooltips it shows.
 */
class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    lateinit var app: NorviRex

    internal var teamA: Team? = null
    internal var teamB: Team? = null
    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var topBatsmanAdapterTeamA: TopBatsManAdapter? = null
    private var topBatsmanAdapterTeamB: TopBatsManAdapter? = null
    private var topBowlerAdapterTeamA: TopBowlerAdapter? = null
    private var topBowlerAdapterTeamB: TopBowlerAdapter? = null
    private var highlightPartnershipAdapterA: HighlightPartnershipAdapter? = null
    private var highlightPartnershipAdapterB: HighlightPartnershipAdapter? = null
    private var battingStatsAdapter: StatisticsAdapter? = null
    private var bowlingStatsAdapter: StatisticsAdapter? = null
    private var faceOffAdapter: StatisticsAdapter? = null
    private var runsScoredGraph: TypeOfRunsGraphModel? = null
    private var runsGivenGraph: TypeOfRunsGraphModel? = null
    private var givenTeamA: TypeOfRunsGraphModel? = null
    private var givenTeamB: TypeOfRunsGraphModel? = null
    private var helpText: String? = null
    private var infoIconView: SquaredImageView? = null
    /**
     * This is the tag every tooltip from showToolTip carries.
     */
    private val TOOLTIP_TAG = "tooltip_tag"
    private var bowlingComparisonFragment: BowlingComparisonFragment? = null
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * batterFilter starts at AppConstants.ALL, which is the same value the two vals below are
     * fixed to.
     */
    private var batterFilter = AppConstants.ALL
    private val filterTypesOfRunsScored = AppConstants.ALL
    /**
     * A null or 0 here takes the short share layout. Only values 1 to 3 take the full layout.
     */
    private var runsScoredFilterIndex: Int? = 0
    private val filterTypesOfRunsGiven = AppConstants.ALL
    /**
     * givenFilter follows the same rule as runsScoredFilterIndex: only values 1 to 3 take the full
     * share layout.
     */
    private var givenFilter: Int? = 0

    fun setupListeners() {
        // The extra tells the team-selection screen that it was opened from the comparison, rather
        // than from a normal team pick.
        lnrSelectTeamB.setOnClickListener {
            val intent = Intent(requireContext(), SelectTeamActivity::class.java)
            intent.putExtra("back_to_compare_teams", true)
            startActivity(intent)
        }

        // This listener runs on every scroll change of the nested scroll view, so
        // checkVisibleSections must stay cheap.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            checkVisibleSections()
        }

        rvTeamALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Tapping the overs text shows a fixed "Test Match" tooltip for 2000 ms, which
                    // is longer than the 1000 ms used by the info icons.
                    com.norvirex.andhra.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            // Only the dialog's confirm button (btnAction) opens the scoreboard, so other taps in
            // the dialog do nothing. position is the row captured when the row was tapped. The
            // adapter's data must still hold that row when the button is pressed.
            fun openScoreboard(position: Int, v: View) {
                if (v.id == com.norvirex.andhra.R.id.btnAction) {
                    val intent =
                        Intent(requireActivity(), ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    intent.putExtra(
                        "match_id",
                        teamALastMatchesAdapter!!.data[position].matchId
                    )
                    startActivity(intent)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The scoreboard opens only after the user confirms in this dialog. The dialog's
                // click listener calls openScoreboard.
                Utils.showAlertNew(requireActivity(),
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.yes_i_am_sure),
                    getString(R.string.btn_cancel),
                    View.OnClickListener { openScoreboard(position, it) },
                    false
                )
            }
        })

        rvTeamBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // This matches the team A list, with the same fixed tooltip and duration.
                    com.norvirex.andhra.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            // This is the team B copy of the team A logic. Only btnAction proceeds, and the match
            // id is read from the team B adapter at the captured position.
            fun openScoreboard(position: Int, v: View) {
                if (v.id == com.norvirex.andhra.R.id.btnAction) {
                    val intent =
                        Intent(requireActivity(), ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    intent.putExtra(
                        "match_id",
                        teamBLastMatchesAdapter!!.data[position].matchId
                    )
                    startActivity(intent)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                Utils.showAlertNew(requireActivity(),
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.yes_i_am_sure),
                    getString(R.string.btn_cancel),
                    View.OnClickListener { openScoreboard(position, it) },
                    false
                )
            }
        })

        rvTeamATopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            // A plain row tap is ignored, and only the child views handled below react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // The wagon wheel opens with team A's id, so teamA must be set before this
                    // list can be tapped. isBatsman true marks the batting view.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(requireActivity(), PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", topBatsmanAdapterTeamA!!.data[position].playerId)
                        intent.putExtra(
                            "playerName",
                            topBatsmanAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        intent.putExtra("isBatsman", true)
                        startActivity(intent)
                    }
                    // Both the photo and the name open the same mini profile, keyed only by player
                    // id.
                    com.norvirex.andhra.R.id.ivPlayer, com.norvirex.andhra.R.id.tvPlayerName -> {
                        Utils.openMiniProfile(
                            activity as AppCompatActivity?,
                            topBatsmanAdapterTeamA!!.data[position].playerId, null, null
                        )
                    }
                }
            }
        })

        rvTeamBTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // This is the team B counterpart, and teamB must be non-null.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(requireActivity(), PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra("playerId", topBatsmanAdapterTeamB!!.data[position].playerId)
                        intent.putExtra(
                            "playerName",
                            topBatsmanAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra("isBatsman", true)
                        startActivity(intent)
                    }
                    com.norvirex.andhra.R.id.ivPlayer, com.norvirex.andhra.R.id.tvPlayerName -> {
                        Utils.openMiniProfile(
                            activity as AppCompatActivity?,
                            topBatsmanAdapterTeamB!!.data[position].playerId, null, null
                        )
                    }
                }
            }
        })

        rvTeamATopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // The bowler wagon wheel sends isBatsman false, which separates it from the
                    // top-batsman list that uses the same activity.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(requireActivity(), PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }
                    // The wickets-type breakdown is offered only for bowlers, and team A's id
                    // limits it to that team.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent =
                            Intent(requireActivity(), PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }

                    com.norvirex.andhra.R.id.ivPlayer, com.norvirex.andhra.R.id.tvPlayerName -> {
                        Utils.openMiniProfile(
                            activity as AppCompatActivity?,
                            topBowlerAdapterTeamA!!.data[position].playerId, null, null
                        )
                    }
                }
            }
        })

        rvTeamBTopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // This is the team B bowler counterpart, and teamB must be non-null.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(requireActivity(), PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }
                    // This is team B's wickets-type screen, and it also sends isBatsman false.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val intent =
                            Intent(requireActivity(), PlayerTypesOfWicketsActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }

                    com.norvirex.andhra.R.id.ivPlayer, com.norvirex.andhra.R.id.tvPlayerName -> {
                        Utils.openMiniProfile(
                            activity as AppCompatActivity?,
                            topBowlerAdapterTeamB!!.data[position].playerId, null, null
                        )
                    }
                }
            }
        })

        ivInfoStats.setOnClickListener {
            val msg = getString(R.string.info_statistics)
            showToolTip(it, msg, 1000)
        }
        ivShareStats.setOnClickListener {
            shareStatistics()
        }
        ivInfoCurrentForm.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_currentform)
            showToolTip(it, msg, 1000)
        }
        ivShareCurrentForm.setOnClickListener {
            shareCurrentForm()
        }

        ivInfoToss.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_toss)
            showToolTip(it, msg, 1000)
        }
        ivShareToss.setOnClickListener {
            shareToss()
        }
        ivInfoAvgRunScored.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_avg_run_scored)
            showToolTip(it, msg, 1000)
        }
        ivShareAvgRunScored.setOnClickListener {
            shareAvgRunScored()
        }
        tvAvgRunScoredTeamAName.setOnClickListener {
            // Only one of the two partnership charts is visible at a time, and either team name
            // acts as a toggle between them. The name coloured with R.color.theme is the team
            // whose chart is shown, and the other name is dark grey.
            if (lineChartPartnershipA.visibility == View.VISIBLE) {
                lineChartPartnershipA.visibility = View.GONE
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnership.visibility = View.VISIBLE
                setupPartnershipLineChart(lineChartPartnership, highlightPartnershipAdapterB!!.data)

            } else {
                lineChartPartnership.visibility = View.GONE
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnershipA.visibility = View.VISIBLE

                setupPartnershipLineChart(
                    lineChartPartnershipA,
                    highlightPartnershipAdapterA!!.data
                )
            }
        }
        tvAvgRunScoredTeamBName.setOnClickListener {
            // This mirrors the team A name handler, so tapping either name swaps which chart is
            // shown. The data for the newly shown chart is re-applied each time it appears.
            if (lineChartPartnership.visibility == View.VISIBLE) {
                lineChartPartnership.visibility = View.GONE
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnershipA.visibility = View.VISIBLE
                setupPartnershipLineChart(
                    lineChartPartnershipA,
                    highlightPartnershipAdapterA!!.data
                )
            } else {
                lineChartPartnershipA.visibility = View.GONE
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnership.visibility = View.VISIBLE

                setupPartnershipLineChart(lineChartPartnership, highlightPartnershipAdapterB!!.data)
            }
        }

        ivInfoAvgRunGiven.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_average_runs_given)
            showToolTip(it, msg, 1000)
        }
        ivShareAvgRunGiven.setOnClickListener {
            shareAvgRunGiven()
        }
        tvAvgRunGivenTeamAName.setOnClickListener {
            // The runs-given charts toggle the same way as the partnership charts, and the visible
            // chart's team name gets the theme colour. These charts are filled from the
            // highlight-partnership adapters' data.
            if (lineChartGivenRunsPerInningsA.visibility == View.VISIBLE) {
                lineChartGivenRunsPerInningsA.visibility = View.GONE
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInnings.visibility = View.VISIBLE

                setAvgRunGivenLineChart(lineChartGivenRunsPerInnings, highlightPartnershipAdapterB!!.data)
            } else {
                lineChartGivenRunsPerInnings.visibility = View.GONE
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInningsA.visibility = View.VISIBLE

                setAvgRunGivenLineChart(
                    lineChartGivenRunsPerInningsA,
                    highlightPartnershipAdapterA!!.data
                )
            }
        }
        tvAvgRunGivenTeamBName.setOnClickListener {
            // This mirrors the team A handler. It swaps to the other runs-given chart and redraws
            // it from that team's partnership adapter data.
            if (lineChartGivenRunsPerInnings.visibility == View.VISIBLE) {
                lineChartGivenRunsPerInnings.visibility = View.GONE
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInningsA.visibility = View.VISIBLE

                setAvgRunGivenLineChart(
                    lineChartGivenRunsPerInningsA,
                    highlightPartnershipAdapterA!!.data
                )
            } else {
                lineChartGivenRunsPerInningsA.visibility = View.GONE
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInnings.visibility = View.VISIBLE

                setAvgRunGivenLineChart(lineChartGivenRunsPerInnings, highlightPartnershipAdapterB!!.data)
            }
        }

        ivInfoTypesOfRunsScored.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_types_of_runs_scored)
            showToolTip(it, msg, 1000)
        }
        ivShareTypesOfRunsScored.setOnClickListener {
            // The two team models go along with the lists below, so the shared chart can label
            // both sides.
            val params = ArrayList<GraphDataModel>()
            params.add(runsScoredGraph!!.firstTeam)
            params.add(runsScoredGraph!!.secondTeam)
            var left = ArrayList<Int>()
            var right = ArrayList<Int>()
            // Filter positions 1 to 3 share the full 14-value layout, and every other position
            // gets the short 6-value layout. The leading 0 in each list sits in the first slot for
            // both layouts, so the value positions line up with the filter positions used
            // elsewhere.
            if (runsScoredFilterIndex == 1 || runsScoredFilterIndex == 2 || runsScoredFilterIndex == 3) {
                left = arrayListOf(
                    0, runsScoredGraph!!.firstTeam.runs, runsScoredGraph!!.firstTeam.wicket,
                    runsScoredGraph!!.firstTeam.maiden, runsScoredGraph!!.firstTeam.fours,
                    runsScoredGraph!!.firstTeam.sixes, runsScoredGraph!!.firstTeam.wide,
                    runsScoredGraph!!.firstTeam.noBall, runsScoredGraph!!.firstTeam.otherExtras,
                    runsScoredGraph!!.firstTeam.runs2, runsScoredGraph!!.firstTeam.ones,
                    runsScoredGraph!!.firstTeam.single, runsScoredGraph!!.firstTeam.dots,
                    runsScoredGraph!!.firstTeam.points
                )
                // This list must keep the same order and length as left, because the share chart
                // pairs the two lists by position.
                right = arrayListOf(
                    0, runsScoredGraph!!.secondTeam.run, runsScoredGraph!!.secondTeam.wicket,
                    runsScoredGraph!!.secondTeam.maiden, runsScoredGraph!!.secondTeam.fours,
                    runsScoredGraph!!.secondTeam.sixes, runsScoredGraph!!.secondTeam.wide,
                    runsScoredGraph!!.secondTeam.noBall, runsScoredGraph!!.secondTeam.otherExtras,
                    runsScoredGraph!!.secondTeam.runs2, runsScoredGraph!!.secondTeam.ones,
                    runsScoredGraph!!.secondTeam.single, runsScoredGraph!!.secondTeam.dots,
                    runsScoredGraph!!.secondTeam.points
                )
            } else {
                // In the short layout, wides, no-balls and other extras are added into one value.
                // For example, 3 wides, 2 no-balls and 1 other extra give 6.
                left = arrayListOf(
                    0, runsScoredGraph!!.firstTeam.runs,
                    runsScoredGraph!!.firstTeam.fours, runsScoredGraph!!.firstTeam.sixes,
                    runsScoredGraph!!.firstTeam.wide + runsScoredGraph!!.firstTeam.noBall +
                            runsScoredGraph!!.firstTeam.otherExtras, runsScoredGraph!!.firstTeam.points
                )
                right = arrayListOf(
                    0, runsScoredGraph!!.secondTeam.run,
                    runsScoredGraph!!.secondTeam.fours, runsScoredGraph!!.secondTeam.sixes,
                    runsScoredGraph!!.secondTeam.wide + runsScoredGraph!!.secondTeam.noBall +
                            runsScoredGraph!!.secondTeam.otherExtras, runsScoredGraph!!.secondTeam.points
                )
            }
            // filterTypesOfRunsScored is always AppConstants.ALL here, because it is a val.
            // context!! requires the fragment to be attached when the tap arrives.
            shareLineChartTypesOfRuns(
                filterTypesOfRunsScored,
                context!!,
                left,
                right,
                "Comparison of Runs Scored per Innings",
                "Innings",
                "runs scored",
                true,
                params,
                typesOfRunsRunsScoredGraph
            )
        }
        ivFilterTypesOfRunsScored.setOnClickListener {
            // The filter list is built only on the first tap, and both the runs-scored and
            // runs-given buttons share it. Once it exists, later taps pass TeamFragment.filters
            // instead of rebuilding it.
            if (filterModels == null) {
                val filters = ArrayList<FilterTypeSelect>()
                filterModels = ArrayList<FilterModel>()
                // Only this first entry (total) starts selected, so the loop below sets the
                // current selection on it alone. Entry order fixes the indices used by the
                // name-toggle handlers.
                filterModels!!.add(FilterModel(AppConstants.LABEL_TOTAL, AppConstants.ALL, true))
                filterModels!!.add(FilterModel(AppConstants.LABEL_SPLIT, AppConstants.LABEL_SPLIT))
                filterModels!!.add(FilterModel(AppConstants.LABEL_RUNS, AppConstants.LABEL_RUNS))
                filterModels!!.add(FilterModel(AppConstants.LABEL_WICKETS, AppConstants.LABEL_WICKETS))
                filterModels!!.add(FilterModel(AppConstants.LABEL_MAIDENS, AppConstants.LABEL_MAIDENS))
                filterModels!!.add(FilterModel(AppConstants.LABEL_FOUR, AppConstants.LABEL_FOUR))
                filterModels!!.add(FilterModel(AppConstants.LABEL_SIXES, AppConstants.LABEL_SIXES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_WIDES, AppConstants.LABEL_WIDES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_NOBALLS, AppConstants.LABEL_NOBALLS))
                filterModels!!.add(
                    FilterModel(
                        AppConstants.LABEL_OTHEREXTRAS,
                        AppConstants.LABEL_OTHEREXTRAS
                    )
                )
                filterModels!!.add(FilterModel(AppConstants.LABEL_2Runs, AppConstants.LABEL_2Runs))
                filterModels!!.add(FilterModel(AppConstants.LABEL_ONES, AppConstants.LABEL_ONES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_SINGLES, AppConstants.LABEL_SINGLES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_DOTS, AppConstants.LABEL_DOTS))

                for (i in filterModels!!.indices) {
                    val filter = FilterTypeSelect()
                    filter.label = filterModels!![i].label
                    filter.value = filterModels!![i].value
                    // selectedFilter is copied only onto the entry flagged as selected. The other
                    // entries keep their defaults.
                    if (filterModels!![i].isSelected) {
                        filter.selectedFilter = runsScoredFilterIndex!!
                        filter.setFilterSelect(i)
                    }
                    filters.add(filter)
                }
                (requireParentFragment() as TeamFragment)!!.showFilters(
                    filters,
                    "Runs",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_SCORED,
                    ivFilterTypesOfRunsScored
                )
            } else {
                (requireParentFragment() as TeamFragment)!!.showFilters(
                    TeamFragment.filters,
                    "Runs",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_SCORED,
                    ivFilterTypesOfRunsScored
                )
            }
        }
        tvTypesOfRunsScoredTeamAName.setOnClickListener {
            // Tapping the team A name swaps which types-of-runs chart is visible. The chart that
            // becomes visible is redrawn from getRunsGraph, where true selects one team's data and
            // false the other.
            if (typesOfRunsRunsScoredGraph.visibility == View.VISIBLE) {
                typesOfRunsRunsScoredGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsScoredRunsGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // filterTypesOfRunsScored is a val set to AppConstants.ALL, so this branch always
                // runs and index is always 3. That means the fourth entry of the list built in the
                // filter handler is used. filterModels must already exist at this point, or the !!
                // below throws, so the filter button has to be tapped once first.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsScoredRunsGraph,
                    getRunsGraph(true),
                    filterModels!![index!!].value!!
                )
            } else {
                typesOfRunsScoredRunsGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsRunsScoredGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // The same rule applies: index is always 3 here, and filterModels must already be
                // built.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsRunsScoredGraph,
                    getRunsGraph(false),
                    filterModels!![index!!].value!!
                )
            }
        }
        tvTypesOfRunsScoredTeamBName.setOnClickListener {
            // This mirrors the team A handler. The chart that becomes visible is redrawn, together
            // with the matching getRunsGraph flag.
            if (typesOfRunsScoredRunsGraph.visibility == View.VISIBLE) {
                typesOfRunsScoredRunsGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsRunsScoredGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // The same rule applies: index is always 3 here, and filterModels must already be
                // built.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsRunsScoredGraph,
                    getRunsGraph(false),
                    filterModels!![index!!].value!!
                )
            } else {
                typesOfRunsRunsScoredGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsScoredRunsGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // The same rule applies: index is always 3 here, and filterModels must already be
                // built.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsScoredRunsGraph,
                    getRunsGraph(true),
                    filterModels!![index!!].value!!
                )
            }
        }

        ivInfoTypesOfRunsGiven.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_types_of_runs_scored)
            showToolTip(it, msg, 1000)
        }
        ivShareTypesOfRunsGiven.setOnClickListener {
            // The runs-given share reads runsGivenGraph, so that graph must be loaded before this
            // button is tapped or the !! throws.
            val params = ArrayList<GraphDataModel>()
            params.add(runsGivenGraph!!.firstTeam)
            params.add(runsGivenGraph!!.secondTeam)
            var left = ArrayList<Int>()
            var right = ArrayList<Int>()
            // givenFilter picks the layout here, as runsScoredFilterIndex does for the runs-scored
            // share. Positions 1 to 3 get the full list, and anything else, including null, gets
            // the short list.
            if (givenFilter == 1 || givenFilter == 2 || givenFilter == 3) {
                left = arrayListOf(
                    0, runsGivenGraph!!.firstTeam.runs, runsGivenGraph!!.firstTeam.wicket,
                    runsGivenGraph!!.firstTeam.maiden, runsGivenGraph!!.firstTeam.fours,
                    runsGivenGraph!!.firstTeam.sixes, runsGivenGraph!!.firstTeam.wide,
                    runsGivenGraph!!.firstTeam.noBall, runsGivenGraph!!.firstTeam.otherExtras,
                    runsGivenGraph!!.firstTeam.runs2, runsGivenGraph!!.firstTeam.ones,
                    runsGivenGraph!!.firstTeam.single, runsGivenGraph!!.firstTeam.dots,
                    runsGivenGraph!!.firstTeam.points
                )
                // This list must keep the same order and length as left, because the share chart
                // pairs the two lists by position.
                right = arrayListOf(
                    0, runsGivenGraph!!.secondTeam.run, runsGivenGraph!!.secondTeam.wicket,
                    runsGivenGraph!!.secondTeam.maiden, runsGivenGraph!!.secondTeam.fours,
                    runsGivenGraph!!.secondTeam.sixes, runsGivenGraph!!.secondTeam.wide,
                    runsGivenGraph!!.secondTeam.noBall, runsGivenGraph!!.secondTeam.otherExtras,
                    runsGivenGraph!!.secondTeam.runs2, runsGivenGraph!!.secondTeam.ones,
                    runsGivenGraph!!.secondTeam.single, runsGivenGraph!!.secondTeam.dots,
                    runsGivenGraph!!.secondTeam.points
                )
            } else {
                // In the short layout, wides, no-balls and other extras are added into one value.
                // For example, 4 wides, 1 no-ball and 0 other extras give 5.
                left = arrayListOf(
                    0, runsGivenGraph!!.firstTeam.runs,
                    runsGivenGraph!!.firstTeam.fours, runsGivenGraph!!.firstTeam.sixes,
                    runsGivenGraph!!.firstTeam.wide + runsGivenGraph!!.firstTeam.noBall +
                            runsGivenGraph!!.firstTeam.otherExtras, runsGivenGraph!!.firstTeam.points
                )
                right = arrayListOf(
                    0, runsGivenGraph!!.secondTeam.run,
                    runsGivenGraph!!.secondTeam.fours, runsGivenGraph!!.secondTeam.sixes,
                    runsGivenGraph!!.secondTeam.wide + runsGivenGraph!!.secondTeam.noBall +
                            runsGivenGraph!!.secondTeam.otherExtras, runsGivenGraph!!.secondTeam.points
                )
            }
            // filterTypesOfRunsGiven is always AppConstants.ALL here, because it is a val.
            shareLineChartTypesOfRuns(
                filterTypesOfRunsGiven,
                context!!,
                left,
                right,
                "Comparison of Runs Given per Innings",
                "Innings",
                "runs given",
                true,
                params,
                typesOfRunsScoredRunsGraph
            )
        }
        ivFilterTypesOfRunsGiven.setOnClickListener {
            // The filter list is shared with the runs-scored filter. Whichever button is tapped
            // first builds it, and the other button then takes the else branch.
            if (filterModels == null) {
                val filters = ArrayList<FilterTypeSelect>()
                filterModels = ArrayList<FilterModel>()
                filterModels!!.add(FilterModel(AppConstants.LABEL_TOTAL, AppConstants.ALL, true))
                filterModels!!.add(FilterModel(AppConstants.LABEL_SPLIT, AppConstants.LABEL_SPLIT))
                filterModels!!.add(FilterModel(AppConstants.LABEL_RUNS, AppConstants.LABEL_RUNS))
                filterModels!!.add(FilterModel(AppConstants.LABEL_WICKETS, AppConstants.LABEL_WICKETS))
                filterModels!!.add(FilterModel(AppConstants.LABEL_MAIDENS, AppConstants.LABEL_MAIDENS))
                filterModels!!.add(FilterModel(AppConstants.LABEL_FOUR, AppConstants.LABEL_FOUR))
                filterModels!!.add(FilterModel(AppConstants.LABEL_SIXES, AppConstants.LABEL_SIXES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_WIDES, AppConstants.LABEL_WIDES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_NOBALLS, AppConstants.LABEL_NOBALLS))
                filterModels!!.add(
                    FilterModel(
                        AppConstants.LABEL_OTHEREXTRAS,
                        AppConstants.LABEL_OTHEREXTRAS
                    )
                )
                filterModels!!.add(FilterModel(AppConstants.LABEL_2Runs, AppConstants.LABEL_2Runs))
                filterModels!!.add(FilterModel(AppConstants.LABEL_ONES, AppConstants.LABEL_ONES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_SINGLES, AppConstants.LABEL_SINGLES))
                filterModels!!.add(FilterModel(AppConstants.LABEL_DOTS, AppConstants.LABEL_DOTS))

                for (i in filterModels!!.indices) {
                    val filter = FilterTypeSelect()
                    filter.label = filterModels!![i].label
                    filter.value = filterModels!![i].value
                    if (filterModels!![i].isSelected) {
                        // The runs-given selection index is stored on the total entry, in the same
                        // way the runs-scored handler stores its own index.
                        filter.selectedFilter = givenFilter!!
                        filter.setFilterSelect(i)
                    }
                    filters.add(filter)
                }
                (requireParentFragment() as TeamFragment)!!.showFilters(
                    filters,
                    "Given",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_GIVEN,
                    ivFilterTypesOfRunsGiven
                )
            } else {
                (requireParentFragment() as TeamFragment)!!.showFilters(
                    TeamFragment.filters,
                    "Given",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_GIVEN,
                    ivFilterTypesOfRunsGiven
                )
            }
        }
        tvTypesOfRunsGivenTeamAName.setOnClickListener {
            // This works like the runs-scored toggle, but the chart data comes from getRunsGiven.
            if (typesOfRunsGivenGraph.visibility == View.VISIBLE) {
                typesOfRunsGivenGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenRunsGraph.visibility = View.VISIBLE
                var index = givenFilter
                // filterTypesOfRunsGiven is a val set to AppConstants.ALL, so index is always 3
                // here. This also requires filterModels to have been built by a filter tap.
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenRunsGraph,
                    getRunsGiven(true),
                    filterModels!![index!!].value!!
                )
            } else {
                typesOfRunsGivenGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenRunsGraph.visibility = View.VISIBLE
                var index = givenFilter
                // The same rule applies: index is always 3 here, and filterModels must already be
                // built.
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenRunsGraph,
                    getRunsGiven(false),
                    filterModels!![index!!].value!!
                )
            }
        }
        tvTypesOfRunsGivenTeamBName.setOnClickListener {
            // This mirrors the team A runs-given handler. The visible chart swaps, and the one
            // that becomes visible is redrawn.
            if (typesOfRunsGivenRunsGraph.visibility == View.VISIBLE) {
                typesOfRunsGivenRunsGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenGraph.visibility = View.VISIBLE
                var index = givenFilter
                // The same rule applies: index is always 3 here, and filterModels must already be
                // built.
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenRunsGraph,
                    getRunsGiven(false),
                    filterModels!![index!!].value!!
                )
            } else {
                typesOfRunsGivenGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenRunsGraph.visibility = View.VISIBLE
                var index = givenFilter
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    // The same rule applies: index is always 3 here, and filterModels must already
                    // be built.
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenRunsGraph,
                    getRunsGiven(true),
                    filterModels!![index!!].value!!
                )
            }
        }

        ivInfoExtras.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_extras_type)
            showToolTip(it, msg, 1000)
        }

        ivShareExtras.setOnClickListener {
            // The extras share reads runsScoredGraph and lists wides, no-balls and other extras as
            // separate values, with none summed.
            val params = ArrayList<GraphDataModel>()
            params.add(runsScoredGraph!!.firstTeam)
            params.add(runsScoredGraph!!.secondTeam)
            val left = arrayListOf(
                0, runsScoredGraph!!.firstTeam.runs,
                runsScoredGraph!!.firstTeam.wide, runsScoredGraph!!.firstTeam.noBall,
                runsScoredGraph!!.firstTeam.otherExtras, runsScoredGraph!!.firstTeam.points
            )
            val right = arrayListOf(
                0, runsScoredGraph!!.secondTeam.run,
                runsScoredGraph!!.secondTeam.wide, runsScoredGraph!!.secondTeam.noBall,
                runsScoredGraph!!.secondTeam.otherExtras, runsScoredGraph!!.secondTeam.points
            )
            // The false flag here differs from the true passed by the types-of-runs shares.
            shareLineChartTypesOfRuns(
                filterTypesOfRunsScored,
                context!!,
                left,
                right,
                "Runs Extras Comparison",
                "Innings",
                "extras",
                false,
                params,
                ivShareExtras
            )
        }

        ivInfoTopBatsman.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_top_batsman)
            showToolTip(it, msg, 1000)
        }
        ivShareTopBatsman.setOnClickListener {
            shareTopBatsman()
        }

        ivInfoTopBowler.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_top_bowler)
            showToolTip(it, msg, 1000)
        }
        ivShareTopBowler.setOnClickListener {
            shareTopBowler()
        }

        ivInfoOverAllInsights.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_overall_insight)
            showToolTip(it, msg, 1000)
        }
        ivShareOverAllInsights.setOnClickListener {
            shareOverAllInsights()
        }

        ivInfoHighestPartnership.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_highest_partnership)
            showToolTip(it, msg, 1000)
        }
        ivShareHighestPartnership.setOnClickListener {
            shareHighestPartnership()
        }

        ivInfoFaceOff.setOnClickListener {
            val msg = getString(R.string.info_team_a_team_b_player_face_offs)
            showToolTip(it, msg, 1000)
        }
        ivShareFaceOff.setOnClickListener {
            shareFaceOffs()
        }

        // The unlock button inside the lock overlay starts the upgrade flow and tags it with
        // "Compare Team".
        viewSelectTeamLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener {
            app.selectedUpgradePlan("Compare Team")
        }
    }

    /**
     * Every tooltip is tagged with TOOLTIP_TAG, so it can be looked up by that tag. It is anchored
     * above the view, uses a yellow cursor, and closes when tapped.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        val tooltip = Tooltip.Builder(view)
            .setTag(TOOLTIP_TAG)
            .setCursor(CursorDrawable(requireActivity(), R.color.yellow_infosection, 20f))
            .setCancelable(true)
            .setDismissOnClick(true)
            .setCornerRadius(8f)
            .setDismissOnClick(true)
            .floatingAnimation(TooltipAnimation.DEFAULT)
            .setText(msg)
            .setTextColor(requireActivity().resources.getColor(R.color.white))
            .setBackgroundColor(requireActivity().resources.getColor(R.color.black))
            .setGravity(Gravity.TOP)
            .setDismissOnClick(true)
            .show()

    }
}
