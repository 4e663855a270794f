package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import java.util.ArrayList

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var statistics: Statistics? = null
    private var lastMatches: LastMatches? = null
    private var tossCompare: TossCompareModel? = null
    private var bestBatsman: GraphDataBestBatsman? = null
    private var bestBowler: GraphDataBestBowler? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var overAllInsights: Statistics? = null
    private var highestPartnership: HighestPartnershipModel? = null
    private var averageRunsScored: AverageRunsModel? = null
    private var averageRunsGiven: AverageRunsModel? = null
    private var typesOfRunsScored: BowlingCompareTypesOfRuns? = null
    private var typesOfRunsGiven: BowlingCompareTypesOfRuns? = null
    private var extras: Extras? = null
    private var faceOff: Statistics? = null
    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamABatsmenAdapter: TopBatsManAdapter? = null
    private var teamBBatsmenAdapter: TopBatsManAdapter? = null
    private var teamABowlersAdapter: TopBowlerAdapter? = null
    private var teamBBowlersAdapter: TopBowlerAdapter? = null
    private var highlightPartnershipAdapterA: HighlightPartnershipAdapter? = null
    private var highlightPartnershipAdapterB: HighlightPartnershipAdapter? = null
    private var battingStatsAdapter: StatisticsAdapter? = null
    private var bowlingStatsAdapter: StatisticsAdapter? = null
    private var fieldingStatsAdapter: StatisticsAdapter? = null
    private var runsScoredGraph: TypeOfRunsGraphModel? = null
    private var runsScoredGraphTeamB: TypeOfRunsGraphModel? = null
    private var runsGivenGraph: TypeOfRunsGraphModel? = null
    private var runsGivenGraphTeamB: TypeOfRunsGraphModel? = null
    private var typeface: Typeface? = null
    private var helpText: String? = null
    private var teamA: Team? = null
    private var infoIconView: SquaredImageView? = null
    private var teamB: Team? = null
    private var battingFragment: BattingComparisonFragmentKt? = null
    private var bowlingComparisonFragment: BowlingComparisonFragment? = null
    private var fieldingFragment: FieldingComparisonFragment? = null
    private var pagerAdapter: CommonPagerAdapter? = null
    private var filterList: ArrayList<FilterModel>? = null
    private var tournamentIds: String? = null
    private var ballTypes: String? = null
    private var matchInnings: String? = null
    private var overs: String? = null
    private var years: String? = null
    private var matchFormats: String? = null
    private var pitchTypes: String? = null
    private var cityIds: String? = null
    private var groundIds: String? = null
    private var cardName: String? = null
    private var isSample: Boolean = false
    private var gson: Gson? = null
    private var isShareShown: Boolean? = false
    private var battingShareOption: Boolean? = false
    private var bowlingShareOption: Boolean? = false
    internal lateinit var shareView: View
    /**
     * Also used as the request code for picking a team in onSelectTeamClick, so the result handler
     * must match this value of 5.
     */
    private val bowlerLimit: Int = 5
    private var selectedBatterType: String = "All Batter"
    private val typesOfRunsScoredFilterTag: String = "filterTypesOfRunsScored"
    /**
     * Index of the chosen option in the types-of-runs-scored filter; starts at the first option.
     */
    private var typesOfRunsScoredFilterPosition: Int? = 0
    private val typesOfRunsGivenFilterTag: String = "filterTypesOfRunsGiven"
    /**
     * Index of the chosen option in the types-of-runs-given filter; starts at the first option.
     */
    private var typesOfRunsGivenFilterPosition: Int? = 0

    /***
     * On click of share statistics card
     */
    fun onStatsShareClick(view: View) {
        // Info icons are hidden before the card is captured so they do not show in the shared
        // image.
        isShareShown = false
        setInfoIconsVisible(false)

        // Throws if the fragment view is gone or the statistics card has not been loaded yet,
        // since every step below uses !!.
        shareView = this.view!!.findViewById<CardView>(R.id.cardStats)!!
        helpText = statistics!!.graphConfig!!.helpText
        cardName = statistics!!.graphConfig!!.name
        // shareView, helpText and cardName must all be set before this call and the permission
        // check, which read them.
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onCurrentFormInfoClick(view: View) {
        // Throws if current-form data has not loaded, because its help text is read with !!.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm), lastMatches!!.graphConfig!!.helpText, 0)
        logCardAction(lastMatches?.graphConfig?.name, "info")
    }

    fun onCurrentFormShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        // The current-form card is what gets captured; helpText and cardName come from the same
        // data so the shared text matches the image.
        shareView = this.view!!.findViewById<CardView>(R.id.cardCurrentForm)!!
        helpText = lastMatches!!.graphConfig!!.helpText
        cardName = lastMatches!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    /**
     * On toss info click
     */
    fun onTossInfoClick(view: View) {
        // Throws if toss data has not loaded, because its help text is read with !!.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoToss), tossCompare!!.graphConfig!!.helpText, 0)
        logCardAction(tossCompare?.graphConfig?.name, "info")
    }

    /**
     * On toss share click
     */
    fun onTossShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        // The toss card is what gets captured, with the toss help text and name.
        shareView = this.view!!.findViewById<CardView>(R.id.cardToss)!!
        helpText = tossCompare!!.graphConfig!!.helpText
        cardName = tossCompare!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onAvgRunScoredInfoClick(view: View) {
        // Throws if average-runs-scored data has not loaded, because its help text is read with
        // !!.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoAvgRunScored), averageRunsScored!!.graphConfig!!.helpText, 0)
        logCardAction(averageRunsScored?.graphConfig?.name, "info")
    }

    fun onAvgRunScoredShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        // The average-runs-scored card is what gets captured, with its own help text and name.
        shareView = this.view!!.findViewById<CardView>(R.id.cardAvgRunScored)!!
        helpText = averageRunsScored!!.graphConfig!!.helpText
        cardName = averageRunsScored!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onAvgRunScoredTeamAClick(view: View) {
        // Team A's flag is true only when its label currently has no paint flags set; team B's
        // flag is always true here. The chart, both labels, the arrow and the marker string all
        // belong to the runs-scored card.
        populateRunsChart(
            this.view!!.findViewById<BarChart>(R.id.chartAvgRunScored),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunScoredTeamAName),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunScoredTeamBName),
            this.view!!.findViewById<SquaredImageView>(R.id.ivArrowAvgRunScored),
            averageRunsScored!!, (this.view!!.findViewById<TextView>(R.id.tvAvgRunScoredTeamAName).paintFlags == 0), true,
            R.string.avg_runs_marker
        )
    }

    fun onAvgRunScoredTeamBClick(view: View) {
        // Same call as the team A click with the roles swapped: team A's flag is always true, and
        // team B's flag is true only when its label has no paint flags set.
        populateRunsChart(
            this.view!!.findViewById<BarChart>(R.id.chartAvgRunScored),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunScoredTeamAName),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunScoredTeamBName),
            this.view!!.findViewById<SquaredImageView>(R.id.ivArrowAvgRunScored),
            averageRunsScored!!, true, (this.view!!.findViewById<TextView>(R.id.tvAvgRunScoredTeamBName).paintFlags == 0),
            R.string.avg_runs_marker
        )
    }

    fun onAvgRunGivenInfoClick(view: View) {
        // Throws if average-runs-given data has not loaded, because its help text is read with !!.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoAvgRunGiven), averageRunsGiven!!.graphConfig!!.helpText, 0)
        logCardAction(averageRunsGiven?.graphConfig?.name, "info")
    }

    fun onAvgRunGivenShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        // The average-runs-given card is what gets captured, with its own help text and name.
        shareView = this.view!!.findViewById<CardView>(R.id.cardAvgRunGiven)!!
        helpText = averageRunsGiven!!.graphConfig!!.helpText
        cardName = averageRunsGiven!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onAvgRunGivenTeamAClick(view: View) {
        // Team A's flag is true only when its label has no paint flags set; team B's flag is
        // always true. All views and data here belong to the runs-given card.
        populateRunsChart(
            this.view!!.findViewById<BarChart>(R.id.chartAvgRunGiven),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunGivenTeamAName),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunGivenTeamBName),
            this.view!!.findViewById<SquaredImageView>(R.id.ivArrowAvgRunGiven),
            averageRunsGiven!!, (this.view!!.findViewById<TextView>(R.id.tvAvgRunGivenTeamAName).paintFlags == 0), true,
            R.string.avg_runs_marker
        )
    }

    fun onAvgRunGivenTeamBClick(view: View) {
        // Team A's flag is always true here, and team B's flag is true only when its label has no
        // paint flags set.
        populateRunsChart(
            this.view!!.findViewById<BarChart>(R.id.chartAvgRunGiven),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunGivenTeamAName),
            this.view!!.findViewById<TextView>(R.id.tvAvgRunGivenTeamBName),
            this.view!!.findViewById<SquaredImageView>(R.id.ivArrowAvgRunGiven),
            averageRunsGiven!!, true, (this.view!!.findViewById<TextView>(R.id.tvAvgRunGivenTeamBName).paintFlags == 0),
            R.string.avg_runs_marker
        )
    }

    fun onTypesOfRunsScoredInfoClick(view: View) {
        // Throws if types-of-runs-scored data has not loaded, because its help text is read with
        // !!.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsScored), typesOfRunsScored!!.graphConfig!!.helpText, 0)
        logCardAction(typesOfRunsScored?.graphConfig?.name, "info")
    }

    fun onTypesOfRunsScoredShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        // The types-of-runs-scored card is what gets captured, with its own help text and name.
        shareView = this.view!!.findViewById<CardView>(R.id.cardTypesOfRunsScored)!!
        helpText = typesOfRunsScored!!.graphConfig!!.helpText
        cardName = typesOfRunsScored!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    /**
     * set team A details
     */
    private fun setTeamAHeader(teamA: Team?) {
        // Does nothing when there is no team or the fragment is detached, so no image load starts
        // without a context.
        if (teamA != null && activity != null) {
            // With no logo URL, a blurred placeholder is shown in the team A image instead of an
            // empty view.
            if (Utils.isEmptyString(teamA.teamLogoUrl)) {
                Utils.setImageBlur(
                    activity,
                    "",
                    R.drawable.ic_placeholder_player,
                    null,
                    -1,
                    -1,
                    view!!.findViewById<SquaredImageView>(R.id.imgTeamA)
                        )
            } else {
                Utils.setImageFromUrl(
                    activity, teamA.teamLogoUrl, view!!.findViewById<SquaredImageView>(R.id.imgTeamA), false, false,
                    -1, false, null, "m", "team_logo/"
                )
            }
            // Runs after either image branch, so the name is set whether or not a logo exists.
            view!!.findViewById<TextView>(R.id.tvTeamAName)!!.text = teamA.name
        }
    }

    /**
     * On select team click
     */
    fun onSelectTeamClick(view: View) {
        // Only signed-in users with isPro equal to 1 can pick a team; guests and everyone else get
        // the become-pro sheet.
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            // The current team A id is passed only when a team has already been chosen.
            if (teamA != null) {
                intent.putExtra("teamId", teamA!!.pk_teamID)
            }
            intent.putExtra("isSelectTeam", true)
            intent.putExtra("isSample", isSample)
            intent.putExtra("isComapre", true)
            // The result comes back with request code 5.
            startActivityForResult(intent, bowlerLimit)
        } else {
            (activity as TeamInsighsActivity).openBottomSheetForBecomePro()
        }
    }
}
