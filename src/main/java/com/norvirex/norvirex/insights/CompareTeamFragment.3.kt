package com.norvirex.norvirex.insights

import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    var statistics: Statistics? = null
    var overAllInsights: Statistics? = null
    var highestPartnership: HighestPartnershipModel? = null
    var typesOfRunsScored: BowlingCompareTypesOfRuns? = null
    var typesOfRunsGiven: BowlingCompareTypesOfRuns? = null
    var faceOff: Statistics? = null
    var teamABatsmenAdapter: TopBatsManAdapter? = null

    var runsScoredGraph: TypeOfRunsGraphModel? = null
    var runsGivenGraph: TypeOfRunsGraphModel? = null
    var givenTeamA: TypeOfRunsGraphModel? = null
    var givenTeamB: TypeOfRunsGraphModel? = null
    var helpText: String? = null

    var filterModels: ArrayList<FilterModel>? = null
    var cardName: String? = null
    /**
     * Nullable flags and indexes default to false and 0. 0 selects the "all" split in the chart
     * updates.
     */
    var isShareShown: Boolean? = false
    lateinit var batterFilter: String
    var runsScoredFilterIndex: Int? = 0
    var givenFilter: Int? = 0

    companion object {
        /**
         * These handlers are static and take the fragment explicitly, so they need a view to
         * exist. requireView throws if the fragment's view is gone.
         */
        @JvmStatic
        fun onOverAllInsightsShareClick(fragment: CompareTeamFragment, view: View) {
            fragment.apply {
                // Share state is reset and info icons are hidden before the card is passed to
                // setShareView.
                isShareShown = false
                setInfoIconsVisible(false)
                setShareView(requireView().findViewById<CardView>(R.id.cardOverAllInsights))
                // helpText and cardName are set before the share calls so they describe this card,
                // not one shared earlier. Throws if the insights data or its graphConfig has not
                // loaded.
                helpText = overAllInsights!!.graphConfig!!.helpText
                cardName = overAllInsights!!.graphConfig!!.name
                shareTeamComparison()
                checkStoragePermissionAndShare()
            }
        }

        @JvmStatic
        fun onHighestPartnershipInfoClick(fragment: CompareTeamFragment, view: View) {
            // The help text uses !!, so this throws until highestPartnership and its graphConfig
            // are loaded. The logged name below uses ?. and may be null.
            fragment.showToolTip(
                fragment.requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestPartnership),
                fragment.highestPartnership!!.graphConfig!!.helpText,
                0
            )

            fragment.logCardAction(
                fragment.highestPartnership?.graphConfig?.name,
                "info"
            )
        }

        @JvmStatic
        fun onHighestPartnershipShareClick(fragment: CompareTeamFragment, view: View) {
            fragment.apply {
                isShareShown = false
                setInfoIconsVisible(false)
                setShareView(requireView().findViewById<CardView>(R.id.cardHighestPartnership))
                helpText = highestPartnership!!.graphConfig!!.helpText
                cardName = highestPartnership!!.graphConfig!!.name
                shareTeamComparison()
                checkStoragePermissionAndShare()
            }
        }

        @JvmStatic
        fun onFaceOffInfoClick(fragment: CompareTeamFragment, view: View) {
            // Throws until faceOff and its graphConfig are loaded. Logging tolerates a missing
            // config.
            fragment.showToolTip(
                fragment.requireView().findViewById<SquaredImageView>(R.id.ivInfoFaceOff),
                fragment.faceOff!!.graphConfig!!.helpText,
                0
            )

            fragment.logCardAction(
                fragment.faceOff?.graphConfig?.name,
                "info"
            )
        }

        @JvmStatic
        fun onFaceOffShareClick(fragment: CompareTeamFragment, view: View) {
            fragment.apply {
                isShareShown = false
                setInfoIconsVisible(false)
                setShareView(requireView().findViewById<CardView>(R.id.cardFaceOff))
                helpText = faceOff!!.graphConfig!!.helpText
                cardName = faceOff!!.graphConfig!!.name
                shareTeamComparison()
                checkStoragePermissionAndShare()
            }
        }

        @JvmStatic
        fun onStatsInfoClick(fragment: CompareTeamFragment, view: View) {
            // Throws until statistics and its graphConfig are loaded.
            fragment.showToolTip(
                fragment.requireView().findViewById<SquaredImageView>(R.id.ivInfoStats),
                fragment.statistics!!.graphConfig!!.helpText,
                0
            )

            fragment.logCardAction(
                fragment.statistics?.graphConfig?.name,
                "info"
            )
        }

        /**
         * Only works when the host activity is TeamInsighsActivity. Any other host throws
         * ClassCastException.
         */
        @JvmStatic
        fun onBecomeProClick(fragment: CompareTeamFragment, view: View) {
            (fragment.activity as TeamInsighsActivity) .openBottomSheetForBecomePro()
        }
    }

    fun updateTypesOfRunsGivenChart() {
        // Filter index 0 means all batters, 1 left-handed, 2 right-handed. Any other value falls
        // back to all.
        when (givenFilter) {
            0 -> {
                // Both teams always read the same split, so the two bars in the chart stay
                // comparable.
                givenTeamA = typesOfRunsGiven!!.teamA!!.all
                givenTeamB = typesOfRunsGiven!!.teamB!!.all
            }
            1 -> {
                givenTeamA = typesOfRunsGiven!!.teamA!!.lhb
                givenTeamB = typesOfRunsGiven!!.teamB!!.lhb
            }
            2 -> {
                givenTeamA = typesOfRunsGiven!!.teamA!!.rhb
                givenTeamB = typesOfRunsGiven!!.teamB!!.rhb
            }
            else -> {
                givenTeamA = typesOfRunsGiven!!.teamA!!.all
                givenTeamB = typesOfRunsGiven!!.teamB!!.all
            }
        }
        // Throws if givenFilter is null or not a valid index into filterModels, even though the
        // when above falls back to "all" for unknown values.
        batterFilter = filterModels!![givenFilter!!].name
        // The two trailing true flags and graphConfig are the same as in
        // updateTypesOfRunsScoredChart. Only the views and data differ.
        bindTypesOfRunsChart(
            requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
            givenTeamA,
            givenTeamB,
            true,
            true,
            graphConfig = typesOfRunsGiven!!.graphConfig
        )
    }

    fun updateTypesOfRunsScoredChart() {
        // Uses the same index scheme as the given chart: 0 all, 1 lhb, 2 rhb, anything else all.
        when (runsScoredFilterIndex) {
            0 -> {
                runsScoredGraph = typesOfRunsScored!!.teamA!!.all
                // runsGivenGraph holds team B's scored-runs split here. Both teams always use the
                // same batter filter.
                runsGivenGraph = typesOfRunsScored!!.teamB!!.all
            }
            1 -> {
                runsScoredGraph = typesOfRunsScored!!.teamA!!.lhb
                runsGivenGraph = typesOfRunsScored!!.teamB!!.lhb
            }
            2 -> {
                runsScoredGraph = typesOfRunsScored!!.teamA!!.rhb
                runsGivenGraph = typesOfRunsScored!!.teamB!!.rhb
            }
            else -> {
                runsScoredGraph = typesOfRunsScored!!.teamA!!.all
                runsGivenGraph = typesOfRunsScored!!.teamB!!.all
            }
        }
        // Throws if runsScoredFilterIndex is null or not a valid index into filterModels, even
        // when the when above fell back to "all".
        batterFilter = filterModels!![runsScoredFilterIndex!!].name
        bindTypesOfRunsChart(
            requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamAName),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamBName),
            runsScoredGraph,
            runsGivenGraph,
            true,
            true,
            graphConfig = typesOfRunsScored!!.graphConfig
        )
    }
}
