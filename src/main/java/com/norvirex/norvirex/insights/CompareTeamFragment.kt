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

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.model.GraphConfig
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.graphics.Paint
import android.widget.LinearLayout
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TableLayout
import com.github.mikephil.charting.charts.PieChart
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.CursorDrawable
import com.norvirex.android.tooltip.TooltipAnimation
import com.norvirex.android.util.AppConstants
import com.norvirex.norvirex.model.FilterTypeSelect
import com.norvirex.norvirex.model.GraphDataModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import android.graphics.Color
import androidx.core.widget.NestedScrollView
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.github.mikephil.charting.components.Legend
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import kotlinx.android.synthetic.main.fragment_team_compare.*
import android.os.Build
import android.os.Handler
import android.widget.TableRow
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.charts.Chart
import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.TeamRunsGivenGraph
class CompareTeamFragment : TeamFragment(), InsightsFilter, Tooltip.Callback {

    private var statistics: Statistics? = null
    /**
     * Holds the exact listener instance that setupListeners registers, because onDestroyView can
     * only detach a listener it is handed again; a new lambda there would not match the registered
     * one. It is cleared to null after removal so a destroyed view keeps no reference to it.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Current-form reply parsed by loadCurrentFormComparison. onCurrentFormInfoClick and
     * onCurrentFormShareClick read its graphConfig through !!, so they throw if they run before
     * that reply has arrived and been parsed.
     */
    private var lastMatches: LastMatches? = null
    private var tossCompare: TossCompareModel? = null
    private var bestBatsman: GraphDataBestBatsman? = null
    private var bestBowler: GraphDataBestBowler? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    /**
     * Overall-insights reply parsed by loadOverAllComparison. The overall share and info helpers
     * in the companion object read its graphConfig help text and name, so that card must have
     * loaded before they are used.
     */
    private var overAllInsights: Statistics? = null
    /**
     * Highest-partnership reply parsed by loadHighestPartnershipComparison. Its graphConfig
     * supplies the card title and the help text and name that the highest-partnership info and
     * share handlers read.
     */
    private var highestPartnership: HighestPartnershipModel? = null
    /**
     * Average-runs-scored reply. It is kept after loading so that the team-name toggles can redraw
     * the bar chart from the same slots through populateRunsChart without another request.
     * averageRunsGiven below plays the same role for the runs-given card.
     */
    private var averageRunsScored: AverageRunsModel? = null
    private var averageRunsGiven: AverageRunsModel? = null
    /**
     * Types-of-runs replies for the scored and given cards. updateTypesOfRunsScoredChart and
     * updateTypesOfRunsGivenChart pick the all, lhb or rhb split of each team from these, so a
     * filter change redraws without a new request.
     */
    private var typesOfRunsScored: BowlingCompareTypesOfRuns? = null
    private var typesOfRunsGiven: BowlingCompareTypesOfRuns? = null
    private var extras: Extras? = null
    private var faceOff: Statistics? = null
    /**
     * Kept in fields so the item-click listeners in setupListeners can read the matchId of the
     * tapped row when the user confirms opening the scoreboard. bindTeamB empties their rows
     * before a new team B loads.
     */
    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamABatsmenAdapter: TopBatsManAdapter? = null
    private var teamBBatsmenAdapter: TopBatsManAdapter? = null
    private var teamABowlersAdapter: TopBowlerAdapter? = null
    private var teamBBowlersAdapter: TopBowlerAdapter? = null
    /**
     * Besides listing each team's best partnerships, the rows of these adapters feed the
     * partnership line charts that the average-runs-scored team names switch between. bindTeamB
     * clears them, so those charts draw empty until the partnership card loads again.
     */
    private var highlightPartnershipAdapterA: HighlightPartnershipAdapter? = null
    private var highlightPartnershipAdapterB: HighlightPartnershipAdapter? = null
    private var battingStatsAdapter: StatisticsAdapter? = null
    private var bowlingStatsAdapter: StatisticsAdapter? = null
    private var fieldingStatsAdapter: StatisticsAdapter? = null
    /**
     * Types-of-runs-scored split last chosen for the scored card. loadTypesOfRunsScored sets team
     * A's all-batter split and updateTypesOfRunsScoredChart team A's filtered split. Its firstTeam
     * and secondTeam models feed the scored share icon and getRunsGraph.
     */
    private var runsScoredGraph: TypeOfRunsGraphModel? = null
    private var runsScoredGraphTeamB: TypeOfRunsGraphModel? = null
    /**
     * Written in two places: updateTypesOfRunsScoredChart stores team B's scored split here, and
     * loadTypesOfRunsGiven stores team A's all-batter given split, so what it holds depends on
     * which of the two ran last. The given card's share icon and getRunsGiven read its firstTeam
     * and secondTeam.
     */
    private var runsGivenGraph: TypeOfRunsGraphModel? = null
    private var runsGivenGraphTeamB: TypeOfRunsGraphModel? = null
    /**
     * Null until initialize loads it from assets. onViewCreated calls initialize before
     * setupBarChart and setupPieChart for this reason, since styleXAxis, styleLeftAxis, the
     * legends and setNoChartMassage all read it.
     */
    private var typeface: Typeface? = null
    /**
     * Set by every share handler before shareTeamComparison shows it on the share layout and
     * shareImage passes it to the share sheet as extra_share_text.
     */
    private var helpText: String? = null
    /**
     * Set by setData. Every loader and drawBarData dereference it with !!, so setData must run
     * before any section loads or any bar chart draws.
     */
    private var teamA: Team? = null
    private var infoIconView: SquaredImageView? = null
    /**
     * Set from the picker's result in onActivityResult and again inside bindTeamB. Every
     * comparison request needs it, and the sections only load after bindTeamB has reset their
     * panel tags to 1.
     */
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
    /**
     * Name handed to the share sheet as extra_share_content_name. The member share handlers take
     * it from the card's graphConfig; most companion share helpers use fixed text such as "Stats"
     * or "Toss".
     */
    private var cardName: String? = null
    /**
     * Copied from the host activity's intent in initialize, only when the extra is present and
     * true, and then forwarded to the team picker in onSelectTeamClick.
     */
    private var isSample: Boolean = false
    private var gson: Gson? = null
    /**
     * Set to true by shareTeamComparison once the share layout is prepared; every share handler
     * first resets it to false.
     */
    private var isShareShown: Boolean? = false
    private var battingShareOption: Boolean? = false
    private var bowlingShareOption: Boolean? = false
    internal lateinit var shareView: View
    /**
     * Doubles as the request code: onSelectTeamClick starts the team picker with it and
     * onActivityResult accepts only replies carrying it, so the two stay paired through this one
     * field. Its value, 5, equals REQ_SEARCH_TEAM declared further down.
     */
    private val bowlerLimit: Int = 5
    private var selectedBatterType: String = "All Batter"
    private val typesOfRunsScoredFilterTag: String = "filterTypesOfRunsScored"
    private var typesOfRunsScoredFilterPosition: Int? = 0
    private val typesOfRunsGivenFilterTag: String = "filterTypesOfRunsGiven"
    private var typesOfRunsGivenFilterPosition: Int? = 0

    /***
     * On click of share statistics card
     */
    fun onStatsShareClick(view: View) {
        // Every share handler follows this order. Hide the info, share and filter icons so they
        // are not drawn into the image, point shareView at the card, set the help text and card
        // name, let shareTeamComparison prepare the tournament header, then call
        // checkStoragePermissionAndShare. That either shares at once or asks for permission, which
        // onRequestPermissionsResult answers under request code 102. The icons come back in
        // shareImage, on a refused permission, or when getShareBitmap fails.
        isShareShown = false
        setInfoIconsVisible(false)

        // The card found here is what getShareBitmap draws. It must already be laid out: a zero
        // width or height makes the bitmap creation throw, which getShareBitmap catches by
        // restoring the icons and returning null.
        shareView = this.view!!.findViewById<CardView>(R.id.cardStats)!!
        helpText = statistics!!.graphConfig!!.helpText
        cardName = statistics!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onCurrentFormInfoClick(view: View) {
        // Anchors the tooltip on the card's info icon with the help text from the loaded config,
        // then records an info event. The tooltip line needs lastMatches and its config, or the !!
        // throws; the logging line uses ?. and tolerates both being missing.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm), lastMatches!!.graphConfig!!.helpText, 0)
        logCardAction(lastMatches?.graphConfig?.name, "info")
    }

    /**
     * Same share sequence as onStatsShareClick, applied to the current-form card, with the help
     * text and name taken from lastMatches.graphConfig.
     */
    fun onCurrentFormShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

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
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoToss), tossCompare!!.graphConfig!!.helpText, 0)
        logCardAction(tossCompare?.graphConfig?.name, "info")
    }

    /**
     * On toss share click
     */
    fun onTossShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        shareView = this.view!!.findViewById<CardView>(R.id.cardToss)!!
        helpText = tossCompare!!.graphConfig!!.helpText
        cardName = tossCompare!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onAvgRunScoredInfoClick(view: View) {
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoAvgRunScored), averageRunsScored!!.graphConfig!!.helpText, 0)
        logCardAction(averageRunsScored?.graphConfig?.name, "info")
    }

    fun onAvgRunScoredShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        shareView = this.view!!.findViewById<CardView>(R.id.cardAvgRunScored)!!
        helpText = averageRunsScored!!.graphConfig!!.helpText
        cardName = averageRunsScored!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onAvgRunScoredTeamAClick(view: View) {
        // Flips team A's bars while keeping team B's. The fetch underlines both names, and
        // populateRunsChart sets paintFlags to exactly UNDERLINE_TEXT_FLAG for a shown team and to
        // 0 for a hidden one, so paintFlags == 0 means team A is hidden and asks to show it.
        // Example: with both shown, a tap passes false and true, so A's bars go and its name loses
        // the underline; the next tap sees 0, passes true, and A returns.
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
        // Mirror of the team A toggle: team A is always passed true and team B flips. So tapping B
        // while A is hidden also brings A's bars back, because A cannot be hidden from this
        // handler.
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
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoAvgRunGiven), averageRunsGiven!!.graphConfig!!.helpText, 0)
        logCardAction(averageRunsGiven?.graphConfig?.name, "info")
    }

    fun onAvgRunGivenShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

        shareView = this.view!!.findViewById<CardView>(R.id.cardAvgRunGiven)!!
        helpText = averageRunsGiven!!.graphConfig!!.helpText
        cardName = averageRunsGiven!!.graphConfig!!.name
        shareTeamComparison()
        checkStoragePermissionAndShare()
    }

    fun onAvgRunGivenTeamAClick(view: View) {
        // Same paintFlags toggle as the average-runs-scored card, applied to the runs-given chart,
        // its name views and averageRunsGiven. It needs that reply loaded, or the !! throws.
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
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsScored), typesOfRunsScored!!.graphConfig!!.helpText, 0)
        logCardAction(typesOfRunsScored?.graphConfig?.name, "info")
    }

    fun onTypesOfRunsScoredShareClick(view: View) {
        isShareShown = false
        setInfoIconsVisible(false)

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
        // Does nothing when the team is null or the fragment has no activity. That check matters
        // because setData calls this method 400 ms later through a Handler, when the fragment may
        // no longer be attached. Without a logo URL a blurred player placeholder is drawn;
        // otherwise the logo loads from the URL.
        if (teamA != null && activity != null) {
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
            view!!.findViewById<TextView>(R.id.tvTeamAName)!!.text = teamA.name
        }
    }

    /**
     * On select team click
     */
    fun onSelectTeamClick(view: View) {
        // Only signed-in users with isPro == 1 may pick team B; everyone else gets the upgrade
        // sheet, which requires the host to be TeamInsighsActivity or the cast throws. The picker
        // receives team A's id when known and the isSample flag, and is started with bowlerLimit
        // as its request code; the chosen team returns in onActivityResult.
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            if (teamA != null) {
                intent.putExtra("teamId", teamA!!.pk_teamID)
            }
            intent.putExtra("isSelectTeam", true)
            intent.putExtra("isSample", isSample)
            intent.putExtra("isComapre", true)
            startActivityForResult(intent, bowlerLimit)
        } else {
            (activity as TeamInsighsActivity).openBottomSheetForBecomePro()
        }
    }

    companion object {

        /**
         * No arguments are set here; team A arrives later through setData, and team B through the
         * picker and bindTeamB.
         */
        fun newInstance(): Fragment {
            val fragment = CompareTeamFragment()
            return fragment
        }

        private fun onTypesOfRunsScoredFilterClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // Opens the batter filter dialog for the scored card. initBatterFilters adds its three
            // entries only when filterModels is empty, then the dialog gets that list, this card's
            // tag as filterType and the current index as preselection. That tag is the value
            // onApplyFilter compares against. runsScoredFilterIndex must be non-null, which
            // loadComparisonData and bindTeamB ensure by setting it to 0.
            fragment.initBatterFilters()
            val typesOfRunsFilter = FilterDialogFragmentKt.newInstance()
            typesOfRunsFilter.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", fragment.getString(R.string.type_of_runs))
            bundle.putString("filterType", fragment.filterTypesOfRunsScored)
            bundle.putParcelableArrayList("filter_data", fragment.filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", fragment.runsScoredFilterIndex!!)
            typesOfRunsFilter.arguments = bundle
            typesOfRunsFilter.isCancelable = true
            typesOfRunsFilter.show(fragment.childFragmentManager, "fragment_alert")
            fragment.logCardAction(fragment.typesOfRunsScored?.graphConfig?.name, "filter")
        }

        private fun shareTypesOfRunsScored(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTypesOfRunsScored
            fragment.helpText = fragment.typesOfRunsScored!!.graphConfig!!.helpText
            fragment.cardName = fragment.typesOfRunsScored!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTypesOfRunsScoredInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTypesOfRunsScored, fragment.typesOfRunsScored?.graphConfig?.helpText, 0)
            fragment.logCardAction(fragment.typesOfRunsScored?.graphConfig?.name, "info")
        }

        private fun toggleTypesOfRunsScoredTeamA(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsScored,
                fragment.tvTypesOfRunsScoredTeamAName,
                fragment.tvTypesOfRunsScoredTeamBName,
                fragment.runsScoredGraph,
                fragment.runsGivenGraph,
                fragment.tvTypesOfRunsScoredTeamAName.paintFlags == 0,
                true,
                fragment.typesOfRunsScored!!.graphConfig!!
            )
        }

        private fun toggleTypesOfRunsScoredTeamB(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsScored,
                fragment.tvTypesOfRunsScoredTeamAName,
                fragment.tvTypesOfRunsScoredTeamBName,
                fragment.runsScoredGraph,
                fragment.runsGivenGraph,
                true,
                fragment.tvTypesOfRunsScoredTeamBName.paintFlags == 0,
                fragment.typesOfRunsScored!!.graphConfig!!
            )
        }

        private fun onTypesOfRunsGivenFilterClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // Same dialog as the scored filter, but with the given card's tag and givenFilter as
            // preselection. Both cards pass the same filterModels list, so whoever builds it first
            // decides its entries.
            fragment.initBatterFilters()
            val typesOfRunsFilter = FilterDialogFragmentKt.newInstance()
            typesOfRunsFilter.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", fragment.getString(R.string.type_of_runs))
            bundle.putString("filterType", fragment.filterTypesOfRunsGiven)
            bundle.putParcelableArrayList("filter_data", fragment.filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", fragment.givenFilter!!)
            typesOfRunsFilter.arguments = bundle
            typesOfRunsFilter.isCancelable = true
            typesOfRunsFilter.show(fragment.childFragmentManager, "fragment_alert")
            fragment.logCardAction(fragment.typesOfRunsGiven?.graphConfig?.name, "filter")
        }

        private fun shareTypesOfRunsGiven(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTypesOfRunsGiven
            fragment.helpText = fragment.typesOfRunsGiven!!.graphConfig!!.helpText
            fragment.cardName = fragment.typesOfRunsGiven!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTypesOfRunsGivenInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTypesOfRunsGiven, fragment.typesOfRunsGiven!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.typesOfRunsGiven?.graphConfig?.name, "info")
        }

        private fun toggleTypesOfRunsGivenTeamA(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsGiven,
                fragment.tvTypesOfRunsGivenTeamAName,
                fragment.tvTypesOfRunsGivenTeamBName,
                fragment.givenTeamA,
                fragment.givenTeamB,
                fragment.tvTypesOfRunsGivenTeamAName.paintFlags == 0,
                true,
                fragment.typesOfRunsGiven!!.graphConfig!!
            )
        }

        private fun toggleTypesOfRunsGivenTeamB(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsGiven,
                fragment.tvTypesOfRunsGivenTeamAName,
                fragment.tvTypesOfRunsGivenTeamBName,
                fragment.givenTeamA,
                fragment.givenTeamB,
                true,
                fragment.tvTypesOfRunsGivenTeamBName.paintFlags == 0,
                fragment.typesOfRunsGiven!!.graphConfig!!
            )
        }

        private fun onExtrasInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoExtras, fragment.extras!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.extras?.graphConfig?.name, "info")
        }

        private fun shareExtras(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardExtras
            fragment.helpText = fragment.extras!!.graphConfig!!.helpText
            fragment.cardName = fragment.extras!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        /**
         * Loads each section whose panel is wholly on screen, once (isChartVisibleOnce), so a
         * panel must fit in the page's scroll area (the team header scrolls away for it).
         */
        private fun checkVisibleSections(
            fragment: CompareTeamFragment
        ) {
            // Check visibility of cards
            val scrollBounds = Rect()
            fragment.nestedScrollView!!.getHitRect(scrollBounds)
            // Every panel is tested on each scroll event. A panel loads at most once per team B,
            // since isChartVisibleOnce sets its tag to 0, so the order here only decides which
            // requests are enqueued first. Face-off has no entry because bindTeamB requests it
            // directly.
            if (fragment.isChartVisibleOnce(fragment.lnrStats))
                fragment.loadTeamStatsComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrCurrentForm))
                fragment.loadCurrentFormComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrToss))
                fragment.loadTossComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrAvgRunScored))
                fragment.fetchAverageRunsScoredComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrAvgRunsGiven))
                fragment.fetchAverageRunsGivenComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrTypesOfRunsScored))
                fragment.loadTypesOfRunsScored()
            if (fragment.isChartVisibleOnce(fragment.lnrTypesOfRunsGiven))
                fragment.loadTypesOfRunsGiven()
            if (fragment.isChartVisibleOnce(fragment.lnrExtras)) {
                fragment.loadExtrasComparison()
            }
            if (fragment.isChartVisibleOnce(fragment.lnrTopBatsman))
                fragment.loadTopBatsmenComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrTopBowler))
                fragment.loadTopBowlerComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrOverAllInsights))
                fragment.loadOverAllComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrHighestPartnership))
                fragment.loadHighestPartnershipComparison()

        }

        private fun onOverAllInsightsInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoOverAllInsights, fragment.overAllInsights!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.overAllInsights?.graphConfig?.name, "info")
        }

        private fun shareOverAllInsights(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardOverAllInsights
            fragment.helpText = fragment.overAllInsights!!.graphConfig!!.helpText
            fragment.cardName = fragment.overAllInsights!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        @JvmStatic
        fun onHighestPartnershipInfoClick(fragment: CompareTeamFragment, view: View) {
            // Public entry point for the partnership card's info icon. requireView throws if the
            // view is gone, and highestPartnership must hold a parsed reply with a config, or the
            // !! throws.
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

        private fun shareHighestPartnership(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardHighestPartnership
            fragment.helpText = fragment.overAllInsights!!.graphConfig!!.helpText
            fragment.cardName = fragment.overAllInsights!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareTopBatsman(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTopBatsman!!
            fragment.helpText = fragment.bestBatsman!!.graphConfig!!.helpText
            fragment.cardName = fragment.bestBatsman!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTopBatsmanInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTopBatsman, fragment.bestBatsman!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.bestBatsman?.graphConfig?.name, "info")
        }

        private fun shareTopBowler(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTopBowler!!
            fragment.helpText = fragment.bestBowler!!.graphConfig!!.helpText
            fragment.cardName = fragment.bestBowler!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTopBowlerInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTopBowler, fragment.bestBowler!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.bestBowler?.graphConfig?.name, "info")
        }

        private fun shareStats(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardStats
            // The companion share helpers used by setupListeners take their help text from string
            // resources and a fixed card name. They therefore work before the card's config has
            // been parsed, unlike the member handlers, which read graphConfig through !!.
            fragment.helpText = fragment.getString(R.string.statTeamCompare)
            fragment.cardName = "Stats"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareCurrentForm(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardCurrentForm
            fragment.helpText = fragment.getString(R.string.currentFormTeamCompare)
            fragment.cardName = "Current Form"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareToss(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardToss
            fragment.helpText = fragment.getString(R.string.toss_team_compare)
            fragment.cardName = "Toss"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareAvgRunScored(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardAvgRunScored
            fragment.helpText = fragment.getString(R.string.avgRunsScored)
            fragment.cardName = "Avg Runs Scored"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareAvgRunsGiven(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardAvgRunsGiven
            fragment.helpText = fragment.getString(R.string.avgRunGiven)
            fragment.cardName = "Avg Runs Given"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onShareDialogButtonClick(
            fragment: CompareTeamFragment,
            view: View
        ) {
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    fragment.requestPermissions(
                        arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }

                com.norvirex.andhra.R.id.btnCancel -> fragment.setInfoIconsVisible(true)
            }
        }

        @JvmStatic
        fun onOverAllInsightsShareClick(fragment: CompareTeamFragment, view: View) {
            // apply makes the fragment the receiver, so isShareShown, shareView, helpText and
            // cardName are set on it directly, and the same share sequence runs as in the member
            // handlers.
            fragment.apply {
                isShareShown = false
                setInfoIconsVisible(false)
                shareView = requireView().findViewById<CardView>(R.id.cardOverAllInsights)
                helpText = overAllInsights!!.graphConfig!!.helpText
                cardName = overAllInsights!!.graphConfig!!.name
                shareTeamComparison()
                checkStoragePermissionAndShare()
            }
        }

        @JvmStatic
        fun onHighestPartnershipShareClick(fragment: CompareTeamFragment, view: View) {
            fragment.apply {
                isShareShown = false
                setInfoIconsVisible(false)
                shareView = requireView().findViewById<CardView>(R.id.cardHighestPartnership)
                helpText = highestPartnership!!.graphConfig!!.helpText
                cardName = highestPartnership!!.graphConfig!!.name
                shareTeamComparison()
                checkStoragePermissionAndShare()
            }
        }

        @JvmStatic
        fun onFaceOffInfoClick(fragment: CompareTeamFragment, view: View) {
            // Tooltip for the face-off card, using the help text of the face-off reply; faceOff
            // must be loaded, which bindTeamB starts through loadFaceOff.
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
                shareView = requireView().findViewById<CardView>(R.id.cardFaceOff)
                helpText = faceOff!!.graphConfig!!.helpText
                cardName = faceOff!!.graphConfig!!.name
                shareTeamComparison()
                checkStoragePermissionAndShare()
            }
        }

        @JvmStatic
        fun onStatsInfoClick(fragment: CompareTeamFragment, view: View) {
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

        @JvmStatic
        fun onBecomeProClick(fragment: CompareTeamFragment, view: View) {
            (fragment.activity as TeamInsighsActivity) .openBottomSheetForBecomePro()
        }
    }

    private var fetchAverageRunsGivenAPI: FetchAverageRunsGiven? = null

    private var fetchAverageRunsScoredAPI: FetchAverageRunsScored? = null

    private var fetchTypesOfRunsGivenAPI: FetchTypesOfRunsGiven? = null

    private var fetchTypesOfRunsScoredAPI: GetTypesOfRundsAgainstSpinPace? = null

    private var fetchOverAllInsightsAPI: FetchOverAllInsights? = null

    private var fetchExtrasAPI: FetchExtras? = null

    private var fetchBestBatsmanAPI: FetchBestBatsmen? = null

    private var fetchBestBowlerAPI: FetchBektBowlers? = null

    private var fetchHighestPartnershipAPI: FetchHighestPartnership? = null

    private var fetchCurrentFormAPI: FetchCurrentForm? = null

    private var fetchTossAPI: FetchTossStats? = null

    private var fetchStatsAPI: FetchStats? = null

    /**
     * Team A's currently filtered types-of-runs-given split, set by updateTypesOfRunsGivenChart.
     * The given-card toggles in the companion object read it together with givenTeamB.
     */
    private var givenTeamA: TypeOfRunsGraphModel? = null

    private var givenTeamB: TypeOfRunsGraphModel? = null

    /**
     * All three tooltip callbacks make the icon stored in infoIconView visible again, whether the
     * tooltip was dismissed by the user, closed or failed to show.
     */
    override fun onTooltipDismissed(view: View?, anchorView: View?, isPressed: Boolean) {
        infoIconView?.visibility = View.VISIBLE
    }

    override fun onTooltipClosed(view: View?, anchoredToView: Boolean) {
        infoIconView?.visibility = View.VISIBLE
    }

    override fun onTooltipFailed(view: View?) {
        infoIconView?.visibility = View.VISIBLE
    }

    /**
     * Name of the batter filter last drawn: "All Batter" after a load, and the chosen entry's name
     * after updateTypesOfRunsScoredChart or updateTypesOfRunsGivenChart.
     */
    private lateinit var batterFilter: String

    /**
     * Assigned in loadComparisonData. Reading it before that throws
     * UninitializedPropertyAccessException, so onApplyFilter and the filter, share and toggle
     * handlers depend on loadComparisonData having run first, which onViewCreated ensures.
     */
    lateinit var filterTypesOfRunsScored: String

    /**
     * Selected batter-filter index of the scored card: 0 all, 1 lhb, 2 rhb, and any other value
     * falls back to all in updateTypesOfRunsScoredChart. Reset to 0 by bindTeamB; a null value
     * makes the !! lookups in the filter code throw.
     */
    private var runsScoredFilterIndex: Int? = null

    lateinit var filterTypesOfRunsGiven: String

    /**
     * Batter-filter index of the given card, with the same mapping as runsScoredFilterIndex; it is
     * read by updateTypesOfRunsGivenChart and the given card's share and filter handlers.
     */
    private var givenFilter: Int? = null

    /**
     * One job serves both types-of-runs charts. bindTypesOfRunsChart cancels it at the start of
     * each call, so a new draw on either card stops a draw still running for the other card, and
     * only the latest call reaches the UI.
     */
    private var runsScoredCalculationJob: Job? = null

    fun loadTypesOfRunsGiven() {
        // Requests the types-of-runs-given comparison for both teams under the tag
        // "getTeamTypesOfRunsGivenComparison", which onDestroy cancels. teamA and teamB must both
        // be set, or the !! throws before anything is enqueued.
        val getTossComparison = NorviRex.apiClient.getTeamTypesOfRunsGivenComparison(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiCallManager.enqueue("getTeamTypesOfRunsGivenComparison", getTossComparison, object :
            CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the view!! lookups below from throwing.
                if (!isAdded) return
                if (error != null) {
                    Logger.d("getTeamTypesOfRunsGivenComparison err $error")
                    // On error only the card is hidden. The panel stays INVISIBLE with tag 0, so
                    // this card is not requested again until bindTeamB resets the tag to 1 for a
                    // new team B.
                    view!!.findViewById<CardView>(R.id.cardTypesOfRunsGiven)!!.visibility = View.GONE
                    return
                }

                gson = Gson()
                Logger.d("getTeamTypesOfRunsGivenComparison ${response!!.data}")
                // Fails fast when the payload is not a JSON object
                val data: JsonObject = response.data as JsonObject
                teamTypesOfRunsGiven = gson!!.fromJson(
                    response.data.toString(),
                    BowlingCompareTypesOfRuns::class.java
                )
                typesOfRunsGiven = teamTypesOfRunsGiven
                // bindTeamB left the panel INVISIBLE. It becomes VISIBLE here whatever the data,
                // and the card inside decides what actually shows.
                view!!.findViewById<LinearLayout>(R.id.lnrTypesOfRunsGiven)!!.visibility = View.VISIBLE

                // teamA!! and teamB!! on the parsed reply mean a payload missing either side
                // throws here, before the null check below can hide the card.
                typesOfRunsGivenAllTeamA = teamTypesOfRunsGiven!!.teamA!!.all
                typesOfRunsGivenAllTeamB = teamTypesOfRunsGiven!!.teamB!!.all
                // The card's share reads the split drawn now, the all-batter one.
                runsGivenGraph = typesOfRunsGivenAllTeamA

                // The card is dropped only when both all-batter splits are null. With only one
                // side present, bindTypesOfRunsChart draws that side's bars and leaves the other
                // set empty.
                if (typesOfRunsGivenAllTeamA == null && typesOfRunsGivenAllTeamB == null) {
                    view!!.findViewById<BarChart>(R.id.chartTypesOfRunsGiven)!!.clear()
                    view!!.findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven)!!.visibility = View.INVISIBLE
                    view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven)!!.visibility = View.INVISIBLE
                    view!!.findViewById<CardView>(R.id.cardTypesOfRunsGiven)!!.visibility = View.GONE
                } else {
                    batterFilter = "All Batter"
                    view!!.findViewById<BarChart>(R.id.chartTypesOfRunsGiven)!!.visibility = View.VISIBLE
                    bindTypesOfRunsChart(
                        view!!.findViewById<BarChart>(R.id.chartTypesOfRunsGiven),
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName)!!,
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName)!!,
                        typesOfRunsGivenAllTeamA,
                        typesOfRunsGivenAllTeamB,
                        true,
                        true,
                        teamTypesOfRunsGiven!!.graphConfig!!
                    )
                    view!!.findViewById<TextView>(R.id.tvTypesOfRunsGiven)!!.text =
                        teamTypesOfRunsGiven!!.graphConfig!!.name
                    view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenXaxis)!!.text =
                        teamTypesOfRunsGiven!!.graphConfig!!.xAxisText
                    view!!.findViewById<VerticalTextView>(R.id.tvTypesOfRunsGivenYAxis)!!.text =
                        teamTypesOfRunsGiven!!.graphConfig!!.yAxisText
                    view!!.findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven)!!.visibility = View.VISIBLE
                    view!!.findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven)!!.visibility = View.VISIBLE

                    bindTeamNamesAndLegend(
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
                        view!!.findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
                        view!!.findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamA),
                        view!!.findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamB),
                        teamTypesOfRunsGiven!!.graphConfig!!,
                    )

                    view!!.findViewById<CardView>(R.id.cardTypesOfRunsGiven)!!.visibility = View.VISIBLE
                    logCardViewed(teamTypesOfRunsGiven?.graphConfig?.name)
                }

                // Statements bind after the chart branch even when the card was just hidden, so a
                // GONE card still has its statement lists and dividers set.
                setupStatements(
                    teamTypesOfRunsGiven!!.statementsTeamA,
                    view!!.findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamAStatement),
                    view!!.findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                    0
                )
                setupStatements(
                    teamTypesOfRunsGiven!!.statementsTeamB,
                    view!!.findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamBStatement),
                    view!!.findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                    0
                )
            }
        })
    }

    fun loadTypesOfRunsScored() {
        // Same flow as loadTypesOfRunsGiven for the runs-scored card, looking views up through
        // requireView() instead of view!!, under the tag "getTeamTypesOfRunsScoredComparison".
        ApiCallManager.enqueue("getTeamTypesOfRunsScoredComparison", NorviRex.apiClient.getTeamTypesOfRunsScoredComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID,teamB!!.pk_teamID),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("getTeamTypesOfRunsScoredComparison err $err")
                        val cardView = requireView().findViewById<CardView>(R.id.cardTypesOfRunsScored)
                        cardView.visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getTeamTypesOfRunsScoredComparison ${response!!.data}")

                    val json = response.data as JsonObject
                    teamTypesOfRunsScored = gson!!.fromJson(response.data.toString(), BowlingCompareTypesOfRuns::class.java)
                    typesOfRunsScored = teamTypesOfRunsScored
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfRunsScored).visibility = View.VISIBLE
                    typesOfRunsScoredAllTeamA = teamTypesOfRunsScored!!.teamA!!.all
                    typesOfRunsScoredAllTeamB = teamTypesOfRunsScored!!.teamB!!.all
                    // The card's share reads the split drawn now, the all-batter one.
                    runsScoredGraph = typesOfRunsScoredAllTeamA


                    // As on the given card, only both splits being null hides the card; one
                    // present split is enough for bindTypesOfRunsChart to draw that team alone.
                    if (typesOfRunsScoredAllTeamA == null && typesOfRunsScoredAllTeamB == null) {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility = View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsScored).visibility = View.GONE
                    } else {
                        batterFilter = "All Batter"
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).visibility = View.VISIBLE

                        bindTypesOfRunsChart(requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamAName),requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamBName),
                            typesOfRunsScoredAllTeamA,typesOfRunsScoredAllTeamB,true,true,
                            teamTypesOfRunsScored!!.graphConfig!!)
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsScored).text = teamTypesOfRunsScored!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredXaxis).text = teamTypesOfRunsScored!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsScoredYAxis).text = teamTypesOfRunsScored!!.graphConfig!!.yAxisText

                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility = View.VISIBLE

                        bindTeamNamesAndLegend(requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamAName),requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamBName),requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsScoredLegendTeamA),requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsScoredLegendTeamB),teamTypesOfRunsScored!!.graphConfig!!)


                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsScored).visibility = View.VISIBLE
                        logCardViewed(teamTypesOfRunsScored?.graphConfig?.name)
                    }

                    setupStatements( teamTypesOfRunsScored!!.statementsTeamA, requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsScoredTeamAStatement), requireView().findViewById<View>(R.id.rawTypesOfRunsScoredTeamADivider), 0)
                    setupStatements( teamTypesOfRunsScored!!.statementsTeamB, requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsScoredTeamBStatement), requireView().findViewById<View>(R.id.rawTypesOfRunsScoredTeamADivider), 0)

                }
            })
    }

    /**
     * Fetch average runs Given comparison between two teams
     */
    fun fetchAverageRunsGivenComparison() {

        // Requested once the runs-given panel is fully on screen. The reply's graphData is the
        // list of slots that populateRunsChart turns into one bar per team per slot.
        ApiCallManager.enqueue(
            "getAvgRunsGivenComparison",
            NorviRex.apiClient.getTeamAverageRunsGivenComparison(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) { // in case of error hide the insight-card.
                        Logger.d("getAvgRunsGivenComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getAvgRunsGivenComparison ${response!!.data}")
                    val jsonObject: JsonObject = response.data as JsonObject
                    averageRunsGiven =
                        gson!!.fromJson(response.data.toString(), AverageRunsModel::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrAvgRunsGiven).visibility =
                        View.VISIBLE
                    // A null slot list clears the chart, hides the axis labels and drops the card.
                    // An empty but non-null list still takes this branch and shows the card;
                    // drawBarData then draws nothing because both value lists are empty.
                    if (averageRunsGiven!!.graphData != null) {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunGiven).visibility =
                            View.VISIBLE
                        populateRunsChart(
                            requireView().findViewById(R.id.chartAvgRunGiven),
                            requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                            requireView().findViewById(R.id.tvAvgRunGivenTeamBName),
                            requireView().findViewById(R.id.ivArrowAvgRunGiven),
                            averageRunsGiven!!,
                            isShowPlayerA = true,
                            isShowPlayerB = true,
                            R.string.avg_runs_marker
                        )
                        requireView().findViewById<TextView>(R.id.tvAvgRunGiven).text =
                            averageRunsGiven!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).text =
                            averageRunsGiven!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).text =
                            averageRunsGiven!!.graphConfig!!.yAxisText

                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility =
                            View.VISIBLE

                        bindTeamNamesAndLegend(
                            requireView().findViewById(R.id.tvAvgRunGivenTeamAName),
                            requireView().findViewById(R.id.tvAvgRunGivenTeamBName),
                            requireView().findViewById(R.id.ivAvgRunGivenLegendTeamA),
                            requireView().findViewById(R.id.ivAvgRunGivenLegendTeamB),
                            averageRunsGiven!!.graphConfig!!
                        )
                        // Both names end underlined because the first draw shows both teams. The
                        // team-name toggles treat paintFlags == 0 as hidden, so the flags must
                        // match what was drawn, which populateRunsChart also ensures for a
                        // non-empty list.
                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamAName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenTeamBName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility =
                            View.VISIBLE
                        logCardViewed(averageRunsGiven?.graphConfig?.name)
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunGiven).clear()
                        requireView().findViewById<TextView>(R.id.tvAvgRunGivenXaxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunGivenYAxis).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardAvgRunGiven).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Fetch average runs scored comparison between two teams
     */
    fun fetchAverageRunsScoredComparison() {

        // Same flow as fetchAverageRunsGivenComparison for runs scored, under the tag
        // "getAvgRunsScoredComparison", filling the scored chart and its name views.
        ApiCallManager.enqueue(
            "getAvgRunsScoredComparison",
            NorviRex.apiClient.getTeamAverageRunsScoredComparison(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("getAvgRunsScoredComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getAvgRunsScoredComparison ${response!!.data}")
                    val jsonObject: JsonObject = response.data as JsonObject
                    averageRunsScored =
                        gson!!.fromJson(response.data.toString(), AverageRunsModel::class.java)
                    requireView().findViewById<LinearLayout>(R.id.lnrAvgRunScored).visibility =
                        View.VISIBLE
                    if (averageRunsScored!!.graphData != null) {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).visibility =
                            View.VISIBLE
                        populateRunsChart(
                            requireView().findViewById(R.id.chartAvgRunScored),
                            requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById(R.id.ivArrowAvgRunScored),
                            averageRunsScored!!,
                            isShowPlayerA = true,
                            isShowPlayerB = true,
                            R.string.avg_runs_marker
                        )
                        requireView().findViewById<TextView>(R.id.tvAvgRunScored).text =
                            averageRunsScored!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis)
                            .text = averageRunsScored!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).text =
                            averageRunsScored!!.graphConfig!!.yAxisText

                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.VISIBLE

                        bindTeamNamesAndLegend(
                            requireView().findViewById(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById(R.id.ivAvgRunScoredLegendTeamA),
                            requireView().findViewById(R.id.ivAvgRunScoredLegendTeamB),
                            averageRunsScored!!.graphConfig!!
                        )
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG

                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName)
                            .paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.VISIBLE
                        logCardViewed(averageRunsScored?.graphConfig?.name)
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).clear()
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                    }
                }
            })
    }

    /******************************************************************
     **************************** Highest Partnership ****************************
     ******************************************************************/

    fun loadHighestPartnershipComparison() {
        // Each team gets its own sub-card, shown only when its partnership list is non-empty. The
        // outer card hides only when both lists are null or empty, and only then is no view event
        // logged.
        ApiCallManager.enqueue("getHighestPartnershipComparison", NorviRex.apiClient.getTeamHighestPartnershipComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getHighestPartnershipComparison err $err")
                    requireView().findViewById<CardView>(R.id.cardHighestPartnership).visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.d("getHighestPartnershipComparison ${response!!.data}")

                var jsonObject = response!!.data as JsonObject
                highestPartnership = gson!!.fromJson(response.data.toString(), HighestPartnershipModel::class.java)


                requireView().findViewById<LinearLayout>(R.id.lnrHighestPartnership).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvHighestPartnership).text = highestPartnership!!.graphConfig!!.name
                if (highestPartnership!!.teamA!=null && highestPartnership!!.teamA!!.isNotEmpty()) {
                    // The adapters are kept in fields because the partnership line charts read
                    // their rows later, when the average-runs-scored team names are tapped.
                    highlightPartnershipAdapterA = HighlightPartnershipAdapter(R.layout.raw_highlights_best_duo, highestPartnership!!.teamA!!, highestPartnership!!.graphConfig!!)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamAHighestPartnership).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamAHighestPartnership).isNestedScrollingEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.rvTeamAHighestPartnership).adapter = highlightPartnershipAdapterA
                    requireView().findViewById<TextView>(R.id.tvHighestPartnershipTeamAName).text = teamA!!.name
                    requireView().findViewById<CardView>(R.id.cardTeamAHighestPartnership).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<CardView>(R.id.cardTeamAHighestPartnership).visibility = View.GONE
                }

                if (highestPartnership!!.teamB!=null && highestPartnership!!.teamB!!.isNotEmpty()) {
                    highlightPartnershipAdapterB = HighlightPartnershipAdapter(R.layout.raw_highlights_best_duo, highestPartnership!!.teamB!!, highestPartnership!!.graphConfig!!)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamBHighestPartnership).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamBHighestPartnership).isNestedScrollingEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.rvTeamBHighestPartnership).adapter = highlightPartnershipAdapterB
                    requireView().findViewById<CardView>(R.id.cardTeamBHighestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvHighestPartnershipTeamBName).text = teamB!!.name
                }else{
                    requireView().findViewById<CardView>(R.id.cardTeamBHighestPartnership).visibility = View.GONE
                }
                if((highestPartnership!!.teamA==null || highestPartnership!!.teamA!!.isEmpty())&&
                    (highestPartnership!!.teamB==null || highestPartnership!!.teamB!!.isEmpty())){
                    requireView().findViewById<CardView>(R.id.cardHighestPartnership).visibility = View.GONE
                    }else{
                        requireView().findViewById<CardView>(R.id.cardHighestPartnership).visibility = View.VISIBLE
                    logCardViewed(highestPartnership?.graphConfig?.name)
                }
            }
        })
    }

    /******************************************************************
     **************************** Get Overall ****************************
     ******************************************************************/

    fun loadOverAllComparison() {

        // Both sides of the reply must be present. A reply missing either hides the card, but the
        // panel has already been made VISIBLE, so only the card disappears.
        ApiCallManager.enqueue("getTeamOverAllComparison", NorviRex.apiClient.getTeamOverAllComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getTeamOverAllComparison err $err")
                    requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.d("getTeamOverAllComparison ${response!!.data}")

                var jsonObject = response!!.data as JsonObject

                overAllInsights = gson!!.fromJson(response.data.toString(), Statistics::class.java)
                requireView().findViewById<LinearLayout>(R.id.lnrOverAllInsights).visibility = View.VISIBLE

                if (overAllInsights!!.teamA==null||overAllInsights!!.teamB==null) {
                    requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                    return
                }


                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).isNestedScrollingEnabled = false
                overAllInsightsAdapter = StatisticsAdapter(R.layout.raw_statistics, overAllInsights!!.teamA!!, overAllInsights!!.teamB!!, false)
                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).adapter = overAllInsightsAdapter
                requireView().findViewById<TextView>(R.id.tvOverAllInsights).text = overAllInsights!!.graphConfig!!.name
                requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamA).text = teamA!!.name
                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamB).text = teamB!!.name

                logCardViewed(overAllInsights?.graphConfig?.name)
            }
        })
    }

    // Loads the current-form comparison of both teams and binds it to the cards,
    // last-match lists and statements.
    fun loadCurrentFormComparison() {
        val call = NorviRex.apiClient.getTeamCurrentFormComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiCallManager.enqueue("getTeamCurrentFormComparison", call, object : CallbackAdapter() {

            // Same pattern as the other loaders: drop replies for a detached fragment, hide only
            // the card on error, then parse and bind.
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getTeamCurrentFormComparison err $err")
                    view!!.findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                    return
                }

                gson = Gson()
                Logger.d("getTeamCurrentFormComparison " + response!!.data)
                val jsonObject = response.data as JsonObject
                lastMatches = gson!!.fromJson(response.data.toString(), LastMatches::class.java)

                view!!.findViewById<LinearLayout>(R.id.lnrCurrentForm).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvCurrentForm).text = lastMatches!!.graphConfig!!.name

                if (lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) {
                    // The adapter gets the team's id as text. The item listeners in setupListeners
                    // later read matchId from this adapter's rows to open the scoreboard for the
                    // tapped match.
                    teamALastMatchesAdapter = TeamLastMatchesAdapter(teamA!!.pk_teamID.toString(), R.layout.raw_last_matches, lastMatches!!.teamA)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamALastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamALastMatches).isNestedScrollingEnabled = false
                    view!!.findViewById<RecyclerView>(R.id.rvTeamALastMatches).adapter = teamALastMatchesAdapter
                    view!!.findViewById<TextView>(R.id.tvCurrentFormTeamAName).text = teamA!!.name

                    view!!.findViewById<CardView>(R.id.cardTeamACurrentForm).visibility = View.VISIBLE

                } else {
                    view!!.findViewById<CardView>(R.id.cardTeamACurrentForm).visibility = View.GONE
                }

                if (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty()) {
                    teamBLastMatchesAdapter = TeamLastMatchesAdapter(teamB!!.pk_teamID.toString(), R.layout.raw_last_matches, lastMatches!!.teamB)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamBLastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamBLastMatches).isNestedScrollingEnabled = false
                    view!!.findViewById<RecyclerView>(R.id.rvTeamBLastMatches).adapter = teamBLastMatchesAdapter
                    view!!.findViewById<CardView>(R.id.cardTeamBCurrentForm).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tvCurrentFormTeamBName).text = teamB!!.name

                } else {
                    view!!.findViewById<CardView>(R.id.cardTeamBCurrentForm).visibility = View.GONE
                }

                // The outer card stays when either team has recent matches. The view event below
                // is logged whether or not the card ends up shown.
                if ((lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) || (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty())) {
                    view!!.findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                }

                logCardViewed(lastMatches?.graphConfig?.name)

                // Current-form statements arrive as JSON text rather than parsed models, so they
                // go through setupStatementsFromJson; blank or malformed text simply hides the
                // list and its divider.
                setupStatementsFromJson(lastMatches!!.statementsTeamA, view!!.findViewById(R.id.rvCurrentFormTeamAStatement), view!!.findViewById(R.id.rawCurrentFormTeamADivider), 0)

                setupStatementsFromJson(lastMatches!!.statementsTeamB, view!!.findViewById(R.id.rvCurrentFormTeamBStatement), view!!.findViewById(R.id.rawCurrentFormTeamBDivider), 0)

            }
        })
    }

    /**
     * Requests the extras split for both teams. Each side gets its own pie chart, legend table,
     * note and total-runs text, and the outer card hides only when both sides are empty.
     */
    fun loadExtrasComparison() {

        val norviRex = NorviRex.apiClient
        val call = norviRex.getTeamExtrasComparison(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID, teamB!!.pk_teamID)

        ApiCallManager.enqueue("getTeamExtrasComparison", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, jsonResponse: BaseResponse?) {
                if (!isAdded)
                    return

                if (err != null) {
                    Logger.d("getTeamExtrasComparison err $err")
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility = View.GONE
                    return
                }
                gson = Gson()

                Logger.d("getTeamExtrasComparison " + jsonResponse!!.data)
                val jsonObject = jsonResponse.data as JsonObject

                extrasGraphData = gson!!.fromJson<Extras>(
                    jsonResponse.data.toString(),
                    Extras::class.java
                )

                requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE
                // An empty or null side has its pie cleared, legend rows removed and total
                // blanked, so nothing from a previous team B stays on screen in that side's
                // sub-card.
                if(extrasGraphData!!.teamA==null || extrasGraphData!!.teamA!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend).visibility=View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamATotalRuns).text=""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility=View.GONE
                } else{
                    // setupExtrasChart writes the side's total extra runs into the text view and
                    // builds the custom legend table from the pie's entries.
                    setupExtrasChart(requireView().findViewById(R.id.chartExtrasTeamA),extrasGraphData!!.teamA!!,requireView().findViewById(R.id.chartExtrasTeamALegend),requireView().findViewById(R.id.tvExtrasTeamATotalRuns))
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamAName).text=teamA!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).visibility=View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA).visibility=View.VISIBLE
                }

                if(extrasGraphData!!.teamB==null || extrasGraphData!!.teamB!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend).visibility=View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBTotalRuns).text=""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility=View.GONE
                } else{
                    setupExtrasChart(requireView().findViewById(R.id.chartExtrasTeamB),extrasGraphData!!.teamB!!,requireView().findViewById(R.id.chartExtrasTeamBLegend),requireView().findViewById(R.id.tvExtrasTeamBTotalRuns))
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBName).text=teamB!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).visibility=View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB).visibility=View.VISIBLE
                }

                // Same rule as the sub-cards: the whole extras card is hidden only when neither
                // team has any extras rows.
                if((extrasGraphData!!.teamA==null||extrasGraphData!!.teamA!!.isEmpty()) && (extrasGraphData!!.teamB==null|| extrasGraphData!!.teamB!!.isEmpty())){
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility=View.GONE
                } else{
                    requireView().findViewById<CardView>(R.id.cardExtras).visibility=View.VISIBLE
                    logCardViewed(extrasGraphData?.graphConfig?.name)
                }

                setupStatements(extrasGraphData!!.statementsTeamA,requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamAStatement),requireView().findViewById(R.id.rawExtrasTeamADivider),0)
                setupStatements(extrasGraphData!!.statementsTeamB,requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamBStatement),requireView().findViewById(R.id.rawExtrasTeamBDivider),0)
            }
        })


    }

    /**
     * Requests toss results for both teams; on success bindTossComparison writes each team's won
     * and lost counts and percentages into the two toss sub-cards.
     */
    fun loadTossComparison() {
        val getTossComparison = NorviRex.apiClient.getTeamTossComparison(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiCallManager.enqueue("getTeamTossComparison", getTossComparison, object :
            CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (error != null) {
                    Logger.d("getTeamTossComparison err $error")
                    view!!.findViewById<CardView>(R.id.cardToss)!!.visibility = View.GONE
                    return
                }

                gson = Gson()
                Logger.d("getTeamTeamComparison ${response!!.data}")
                // Fails fast when the payload is not a JSON object
                val data: JsonObject = response.data as JsonObject
                tossComparision = gson!!.fromJson(
                    response.data.toString(),
                    TossCompareModel::class.java
                )
                view!!.findViewById<LinearLayout>(R.id.lnrToss)!!.visibility = View.VISIBLE

                // Gson returns a model for any JSON object, so this branch is the normal path.
                // bindTossComparison then requires both teamA and teamB in the reply, or its !!
                // throws.
                if (tossComparision !== null) {
                    view!!.findViewById<TextView>(R.id.tvToss)!!.text = tossComparision!!.graphConfig!!.name
                    view!!.findViewById<TextView>(R.id.tvTossInsightsTeamAName)!!.text = teamA!!.name
                    view!!.findViewById<TextView>(R.id.tvTossInsightsTeamBName)!!.text = teamB!!.name
                    view!!.findViewById<CardView>(R.id.cardToss)!!.visibility = View.VISIBLE

                    view!!.findViewById<CardView>(R.id.cardTossInsightsTeamA)!!.visibility = View.VISIBLE
                    view!!.findViewById<CardView>(R.id.cardTossInsightsTeamB)!!.visibility = View.VISIBLE

                    bindTossComparison(tossComparision!!)
                    logCardViewed(tossComparision?.graphConfig?.name)
                } else {
                    view!!.findViewById<CardView>(R.id.cardToss)!!.visibility = View.GONE
                }

                // The statements bind after either branch and read tossComparision through !!, so
                // a null model would throw here even though the card was hidden above.
                setupStatements(
                    tossComparision!!.statementsTeamA,
                    view!!.findViewById<RecyclerView>(R.id.rvTossInsightsTeamAStatement),
                    view!!.findViewById<View>(R.id.rawTossInsightsTeamADivider),
                    0
                )
                setupStatements(
                    tossComparision!!.statementsTeamB,
                    view!!.findViewById<RecyclerView>(R.id.rvTossInsightsTeamBStatement),
                    view!!.findViewById<View>(R.id.rawTossInsightsTeamBDivider),
                    0
                )
            }
        })
    }

    fun loadTeamStatsComparison() {
        // The only loader with a progress dialog. It is hidden on error and after binding, so the
        // dialog's lifetime matches the request as long as the fragment stays added.
        val dialog = Utils.showProgress(requireActivity(), true)
        ApiCallManager.enqueue("getTeamStatsComparison",
          NorviRex.apiClient.getTeamStatsComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID),
          object :
            CallbackAdapter() {
              override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                  if (!isAdded) {
                      return
                  }
                  if (err != null) {
                      Utils.hideProgress(dialog)
                      Logger.d("getTeamStatsComparison err $err")
                      requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                      return
                  }
                  gson = Gson()
                  Logger.d("getTeamStatsComparison " + response!!.data)
                  requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility = View.VISIBLE
                  val obj = response.data as JsonObject
                  statsComparision = gson!!.fromJson(response.data.toString(), Statistics::class.java)

                  // Both sides are needed for the paired statistic rows; with either missing the
                  // card is hidden and no view is logged.
                  if (statsComparision!!.teamA == null || statsComparision!!.teamB == null) {
                      requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                  } else {
                      requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                      requireView().findViewById<RecyclerView>(R.id.rvStats).isNestedScrollingEnabled = false

                      statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, statsComparision!!.teamA, statsComparision!!.teamB, false)
                      requireView().findViewById<RecyclerView>(R.id.rvStats).adapter = statisticsAdapter

                      requireView().findViewById<TextView>(R.id.tvStats).text = statsComparision!!.graphConfig!!.name
                      requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                      requireView().findViewById<TextView>(R.id.tvStatsTeamA).text = teamA!!.name
                      requireView().findViewById<TextView>(R.id.tvStatsTeamB).text = teamB!!.name
                      logCardViewed(statsComparision?.graphConfig?.name)
                  }

                  Utils.hideProgress(dialog)
              }
          })
    }

    /**
     * Binds each side's top batsmen in a separate sub-card with dividers and a dark card
     * background; the outer card stays unless both lists are empty or null.
     */
    fun loadTopBatsmenComparison() {
        ApiCallManager.enqueue("getTeamTopBatsmanComparison",
          NorviRex.apiClient.getTeamTopBatsmanComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID),
          object :
            CallbackAdapter() {
              override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                  if (!isAdded) {
                      return
                  }
                  if (err != null) {
                      Logger.d("getTeamTopBatsmanComparison err $err")
                      requireView().findViewById<CardView>(R.id.cardTopBatsman).visibility = View.GONE
                      return
                  }
                  gson = Gson()
                  Logger.d("getTeamTopBatsmanComparison " + response!!.data)
                  val obj = response.data as JsonObject
                  topBatsman = gson!!.fromJson(response.data.toString(), GraphDataBestBatsman::class.java)
                  requireView().findViewById<LinearLayout>(R.id.lnrTopBatsman).visibility = View.VISIBLE

                  requireView().findViewById<TextView>(R.id.tvTopBatsman).text = topBatsman!!.graphConfig!!.name

                  if (topBatsman!!.teamA == null || topBatsman!!.teamA!!.isEmpty()) {
                      requireView().findViewById<CardView>(R.id.cardTeamATopBatsman).visibility = View.GONE
                  } else {
                      teamABatsmenAdapter = TopBatsManAdapter(requireActivity(), R.layout.raw_top_player, topBatsman!!.teamA)
                      teamABatsmenAdapter!!.cardBgColor = R.color.dark_bold_text
                      teamABatsmenAdapter!!.hasDivider = true
                      requireView().findViewById<RecyclerView>(R.id.rvTeamATopBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                      requireView().findViewById<RecyclerView>(R.id.rvTeamATopBatsman).isNestedScrollingEnabled = false
                      requireView().findViewById<RecyclerView>(R.id.rvTeamATopBatsman).adapter = teamABatsmenAdapter
                      requireView().findViewById<TextView>(R.id.tvTopBatsmanTeamAName).text = teamA!!.name

                      requireView().findViewById<CardView>(R.id.cardTeamATopBatsman).visibility = View.VISIBLE
                  }

                  if (topBatsman!!.teamB == null || topBatsman!!.teamB!!.isEmpty()) {
                      requireView().findViewById<CardView>(R.id.cardTeamBTopBatsman).visibility = View.GONE
                  } else {
                      teamBBatsmenAdapter = TopBatsManAdapter(requireActivity(), R.layout.raw_top_player, topBatsman!!.teamB)
                      teamBBatsmenAdapter!!.cardBgColor = R.color.dark_bold_text
                      teamBBatsmenAdapter!!.hasDivider = true
                      requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                      requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBatsman).isNestedScrollingEnabled = false

                      requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBatsman).adapter = teamBBatsmenAdapter
                      requireView().findViewById<CardView>(R.id.cardTeamBTopBatsman).visibility = View.VISIBLE
                      requireView().findViewById<TextView>(R.id.tvTopBatsmanTeamBName).text = teamB!!.name
                  }

                  // The whole card is hidden only when neither team has top batsmen
                  if ((topBatsman!!.teamA == null || topBatsman!!.teamA!!.isEmpty()) && (topBatsman!!.teamB == null || topBatsman!!.teamB!!.isEmpty())) {
                      requireView().findViewById<CardView>(R.id.cardTopBatsman).visibility = View.GONE
                  } else {
                      requireView().findViewById<CardView>(R.id.cardTopBatsman).visibility = View.VISIBLE
                      logCardViewed(topBatsman?.graphConfig?.name)
                  }
              }
          })
    }

    /**
     * Same pattern as the batsmen card, with hasData recording whether either side was bound, so
     * the outer card can be hidden in one place and the view logged only when it shows.
     */
    fun loadTopBowlerComparison() {
        ApiCallManager.enqueue(
            "getTeamTopBowlerComparison",
            NorviRex.apiClient.getTeamTopBowlerComparison(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("getTeamTopBowlerComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                        return
                    }
                    gson = Gson()

                    Logger.d("getTeamTopBowlerComparison " + response!!.data)

                    val mJsonResponse = response.data as JsonObject

                    topBowler = gson!!.fromJson(
                        response.data.toString(),
                        GraphDataBestBowler::class.java
                    )

                    requireView().findViewById<LinearLayout>(R.id.lnrTopBowler).visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvTopBowler).text = topBowler!!.graphConfig!!.name

                    var hasData = false
                    if (topBowler!!.teamA != null && topBowler!!.teamA!!.isNotEmpty()) {

                        teamATopBowlerAdapter = TopBowlerAdapter(requireActivity(),R.layout.raw_top_player,
                            topBowler!!.teamA
                        )
                        teamATopBowlerAdapter!!.cardBgColor = R.color.dark_bold_text
                        teamATopBowlerAdapter!!.hasDivider = true
                        requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler).adapter = teamATopBowlerAdapter

                        requireView().findViewById<TextView>(R.id.tvTopBowlerTeamAName).text = teamA!!.name
                        requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.VISIBLE
                        hasData = true
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.GONE
                    }
                    if (topBowler!!.teamB != null && topBowler!!.teamB!!.isNotEmpty()) {

                        teamBTopBowlerAdapter = TopBowlerAdapter(requireActivity(),R.layout.raw_top_player,
                            topBowler!!.teamB
                        )
                        teamBTopBowlerAdapter!!.cardBgColor = R.color.dark_bold_text
                        teamBTopBowlerAdapter!!.hasDivider = true
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler).adapter = teamBTopBowlerAdapter
                        requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvTopBowlerTeamBName).text = teamB!!.name
                        hasData = true
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.GONE
                    }
                    if (!hasData) {
                        requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                        return
                    }

                    // Record that the top bowler card was viewed (only reached when it has data)
                    val bowlerName =
                        if (topBowler != null && topBowler!!.graphConfig != null) topBowler!!.graphConfig!!.name else null
                    logCardViewed(bowlerName)
                    requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.VISIBLE
                }
            })

    }

    /**
     * One list shared by both types-of-runs cards. initBatterFilters fills it with three batter
     * filters when it is empty, while the filter icons in setupListeners build a fourteen-entry
     * list when it is null, so whichever runs first decides its contents, and every index into it
     * must fit that list.
     */
    private var filterModels: ArrayList<FilterModel>? = null

    /**
     * Builds a tooltip anchored above the given view with TOOLTIP_TAG, dismissed by a tap on it or
     * by cancelling. The arrow is drawn in the yellow info colour and the text is white on black.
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

    /**
     * getLocalVisibleRect replaces scrollBounds with the part of the panel that is on screen, in
     * the panel's own coordinates, and returns false when none of it is. The panel qualifies only
     * when that visible height covers its full height and its tag is the Int 1 from bindTeamB; the
     * tag then becomes 0 so later scrolls skip it. Example: a 600 px panel with 450 px showing
     * fails; fully scrolled in, it passes once. A tag of another type would make the cast throw.
     */
    fun isChartVisibleOnce(scrollChart: View?): Boolean {
        if (scrollChart != null) {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds)

            if (scrollChart.getLocalVisibleRect(scrollBounds) && scrollChart.tag != null && scrollChart.tag as Int == 1 && scrollBounds.height() >= scrollChart.height) {
                scrollChart.tag = 0
                return true
            }
        }
        return false
    }

    /**
     * Turns each team's four pitch values (rightOverPitch, leftOverPitch, rightAroundPitch,
     * leftAroundPitch) into bars on a background coroutine, then groups and shows them on the UI
     * thread. showA and showB let a caller leave one team's bars out, and a team whose data is
     * null gets an empty dataset.
     */
    private fun bindTypesOfRunsChart(
        chart: BarChart,
        btnTeamA: TextView,
        btnTeamB: TextView,
        dataA: TypeOfRunsGraphModel?,
        dataB: TypeOfRunsGraphModel?,
        showA: Boolean,
        showB: Boolean,
        config: GraphConfig
    ) {
        if (runsScoredCalculationJob?.isActive == true) {
            runsScoredCalculationJob?.cancel()
        }

        // Entries get consecutive x positions from 0, and a missing or unparsable value becomes
        // NaN and is skipped, so later values shift left. Example: "12", null, "5", "3" gives
        // entries (0, 12), (1, 5), (2, 3).
        fun safeAdd(list: MutableList<BarEntry>, value: Float) {
            if (value.isFinite() && !value.isNaN()) {
                list.add(BarEntry(list.size.toFloat(), value))
            }
        }

        // A fresh CoroutineScope on Dispatchers.IO per call, not tied to the fragment; its only
        // cancellation is the one at the top of the next call. requireActivity and requireContext
        // inside it throw IllegalStateException if the fragment has detached by the time they run.
        runsScoredCalculationJob = CoroutineScope(Dispatchers.IO).launch {

            // One team's data is enough: a team without data gets no bars. With neither, the
            // chart is hidden.
            if (dataA == null && dataB == null) {
                requireActivity().runOnUiThread { chart.visibility = View.GONE }
                return@launch
            }

            // Prepare datasets
            val entriesA = mutableListOf<BarEntry>()
            val entriesB = mutableListOf<BarEntry>()

            if (showA && dataA != null) {
                safeAdd(entriesA, dataA.rightOverPitch?.toFloatOrNull() ?: Float.NaN)
                safeAdd(entriesA, dataA.leftOverPitch?.toFloatOrNull() ?: Float.NaN)
                safeAdd(entriesA, dataA.rightAroundPitch?.toFloatOrNull() ?: Float.NaN)
                safeAdd(entriesA, dataA.leftAroundPitch?.toFloatOrNull() ?: Float.NaN)
            }

            if (showB && dataB != null) {
                safeAdd(entriesB, dataB.rightOverPitch?.toFloatOrNull() ?: Float.NaN)
                safeAdd(entriesB, dataB.leftOverPitch?.toFloatOrNull() ?: Float.NaN)
                safeAdd(entriesB, dataB.rightAroundPitch?.toFloatOrNull() ?: Float.NaN)
                safeAdd(entriesB, dataB.leftAroundPitch?.toFloatOrNull() ?: Float.NaN)
            }

            // Both sets can still be empty when every value was missing or showA and showB were
            // both false; the chart is then hidden rather than drawn with no bars.
            if (entriesA.isEmpty() && entriesB.isEmpty()) {
                requireActivity().runOnUiThread { chart.visibility = View.GONE }
                return@launch
            }

            // Names
            val teamAName = btnTeamA.text.toString()
            val teamBName = btnTeamB.text.toString()

            val blueColor = ContextCompat.getColor(requireContext(), R.color.blue)
            val yellowColor = ContextCompat.getColor(requireContext(), R.color.yellow)
            val textColor = ContextCompat.getColor(requireContext(), R.color.text_color_primary)

            // Create datasets
            val dataSet1 = BarDataSet(entriesA, teamAName).apply {
                color = blueColor
                valueTextColor = textColor
                valueTextSize = 12f
            }

            val dataSet2 = BarDataSet(entriesB, teamBName).apply {
                color = yellowColor
                valueTextColor = textColor
                valueTextSize = 12f
            }

            // With barWidth 0.34, barSpace 0 and groupSpace 0.34, each group takes 2 × (0.34 + 0)
            // + 0.34 = 1.02 x units. groupBars from x = 0 then lays the groups out side by side,
            // replacing the x values that safeAdd gave the entries.
            val barWidth = 0.34f
            val barData = BarData(dataSet1, dataSet2).apply {
                this.barWidth = barWidth
                setValueTextSize(10f)
            }

            requireActivity().runOnUiThread {
                chart.visibility = View.VISIBLE

                val groupSpace = 0.34f
                val barSpace = 0f
                // The axis runs from 0 to the number of labels, so four labels give a maximum of
                // 4. setVisibleXRangeMaximum(4.4) then shows about four groups at once, and
                // moveViewToX(0) scrolls the chart back to the first one.
                val labelCount = config.data_labels.size

                chart.xAxis.apply {
                    granularity = 1f
                    valueFormatter = IndexAxisValueFormatter(config.data_labels)
                    // slanted, so that the four long labels ("Right arm around") don't run into each other
                    labelRotationAngle = -30f
                    // each label under the middle of its group, not on the group's left edge, so the first one isn't cut at the chart's edge
                    setCenterAxisLabels(true)
                    axisMinimum = 0f
                    axisMaximum = labelCount.toFloat()
                }

                chart.data = barData
                chart.groupBars(0f, groupSpace, barSpace)
                chart.setVisibleXRangeMaximum(4.4f)
                chart.moveViewToX(0f)

                chart.invalidate()
            }
        }
    }

    /** Status of the tournament the insights belong to, as passed in the arguments. */
    private val type: String?
        get() = arguments?.getString(AppConstants.EXTRA_TOURNAMENT_STATUS)

    /**
     * Logs a card action unless the host is InsightsActivity. The team and tournament ids come
     * from the arguments through getInt, which gives 0 for a missing key, and the string "null"
     * when there are no arguments at all. Only the actions "filter", "info" and "share" log an
     * event; any other action logs nothing.
     */
    fun logCardAction(cardName: String?, action: String) {
        try {


            if (requireActivity() is InsightsActivity) return
            // Base parameters
            val params = Bundle().apply {
                putString("team_id",  arguments?.getInt(AppConstants.EXTRA_TEAM_ID).toString())
                putString("tournament_id",  arguments?.getInt(AppConstants.EXTRA_TOURNAMENT_ID).toString())
                putString("tournament_status",  type)
            }

            // Card name as event suffix
            val suffix = cardName?.replace("\\s+".toRegex(), "_")?.lowercase()
            // Log appropriate event based on action
            when (action) {

                "filter" -> {
                    FireBaseLogger.logEvent(
                        "${ScreenNames.INSIGHTS}_filter",params,
                        ScreenNames.INSIGHTS,
                    )

                }

                "info" -> {

                    // Example: card "Avg Runs Scored" gives the suffix avg_runs_scored and the
                    // event INSIGHTS prefix + "_info_shown_avg_runs_scored". A null card name
                    // leaves the suffix null, which the string template writes as "null". The
                    // filter event above carries no suffix at all.
                    val event = "${ScreenNames.INSIGHTS}_info_shown_$suffix"
                    FireBaseLogger.logEvent(
                        event,params,
                        ScreenNames.INSIGHTS,
                    )
                }

                "share" -> {

                    val event = "${ScreenNames.INSIGHTS}_share_$suffix"
                    FireBaseLogger.logEvent(
                        event,params,
                        ScreenNames.INSIGHTS,
                    )
                }
            }

        }
        catch (ex: Exception){
            // Any failure in building the parameters or logging is printed and swallowed, so a
            // logging problem never interrupts the tap that triggered it.
            ex.printStackTrace()
        }
    }

    /**
     * false hides every info, share and filter icon with GONE before the card is drawn into the
     * share bitmap. true makes all of them VISIBLE again, including icons that a loader had hidden
     * for a card without data.
     */
    fun setInfoIconsVisible(value: Boolean) {
        ivInfoStats.visibility = if (value) View.VISIBLE else View.GONE
        ivShareStats.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoCurrentForm.visibility = if (value) View.VISIBLE else View.GONE
        ivShareCurrentForm.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoToss.visibility = if (value) View.VISIBLE else View.GONE
        ivShareToss.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoAvgRunScored.visibility = if (value) View.VISIBLE else View.GONE
        ivShareAvgRunScored.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoAvgRunGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivShareAvgRunGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTypesOfRunsScored.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTypesOfRunsScored.visibility = if (value) View.VISIBLE else View.GONE
        ivFilterTypesOfRunsScored.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTypesOfRunsGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTypesOfRunsGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivFilterTypesOfRunsGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoExtras.visibility = if (value) View.VISIBLE else View.GONE
        ivShareExtras.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTopBatsman.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTopBatsman.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTopBowler.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTopBowler.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoOverAllInsights.visibility = if (value) View.VISIBLE else View.GONE
        ivShareOverAllInsights.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoHighestPartnership.visibility = if (value) View.VISIBLE else View.GONE
        ivShareHighestPartnership.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoFaceOff.visibility = if (value) View.VISIBLE else View.GONE
        ivShareFaceOff.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Adds the three batter filters, All Batter selected, only when the list is empty. If a filter
     * icon already built its fourteen-entry list, nothing is added and the dialog receives that
     * list instead.
     */
    fun initBatterFilters() {
        filterModels = filterModels ?: ArrayList()
        if (filterModels != null && filterModels!!.size == 0) {
            filterModels!!.add(FilterModel("All Batter", true))
            filterModels!!.add(FilterModel("Left Handed Batter", false))
            filterModels!!.add(FilterModel("Right Handed Batter", false))
        }
    }

	/**
	 * Below API 23 storage permission is granted at install time, so sharing proceeds at once.
	 * From 23 on, a missing WRITE_EXTERNAL_STORAGE grant shows the app's rationale dialog, whose
	 * accept action requests the permission with code 102.
	 */
	fun checkStoragePermissionAndShare() {
		if (Build.VERSION.SDK_INT < 23) {
			//Do not need to check the permission
			shareImage()
		} else {
			if (ContextCompat.checkSelfPermission(
					requireActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				) != PackageManager.PERMISSION_GRANTED
			) {
				// The rationale dialog's accept action requests the permission under code 102, the
				// only request code onRequestPermissionsResult handles, which then shares or
				// restores the icons.
				Utils.showNewPermission(
					activity,
					R.drawable.files_graphic,
					getString(R.string.permission_title),
					getString(R.string.file_permission_msg),
					getString(R.string.im_ok),
					getString(R.string.not_now),
					{ requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102) },
					false
				)
			} else {
				shareImage()
			}
		}
	}

    /**
     * Prepares the share layout around the chosen card: counts the share interaction, paints the
     * screenshot layout and the card white, sets the help text and shows the tournament logo,
     * title and dates taken from the fragment arguments.
     */
    fun shareTeamComparison() {
        UserInteractionCount.updateCount(
            requireActivity(),
            UserInteractionCount.ACT_SHARE_TEAM_COMPARISON,
            null
        )
        isShareShown = true
        screenShotLayout.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        txtHelpText.text = helpText

        shareView?.setBackgroundColor(resources.getColor(R.color.white))

        lytTeamComparison.visibility = View.VISIBLE
        imgTournamentLogo.visibility = View.VISIBLE
        txtTournamentName.visibility = View.VISIBLE
        txtTourDates.visibility = View.VISIBLE

        // An empty or missing logo argument hides the logo view; otherwise Utils.setImage loads it
        // into the view.
        if (arguments?.getString(AppConstants.EXTRA_TOURNAMENT_LOGO)
                .isNullOrEmpty()
        ) imgTournamentLogo.visibility =
            View.GONE else Utils.setImage(
            imgTournamentLogo,
            arguments?.getString(AppConstants.EXTRA_TOURNAMENT_LOGO),
            requireActivity()
        )
        txtTournamentName.text =
            arguments?.getString(AppConstants.EXTRA_TOURNAMENT_TITLE)
        txtTourDates.text =
            arguments?.getString(AppConstants.EXTRA_TOURNAMENT_DATE)
    }

    private fun setUpShareOption() {
        val screenshot = Utils.takeScreenShot(shareView, false)
        val path = Utils.insertImage(
            requireActivity().contentResolver,
            screenshot, "share", null
        )
        if (path != null) {
            val uri = path.toUri()

            var shareMsg = "Team Comparison"

            if (requireActivity() is InsightsActivity) {
                shareMsg =
                    "${arguments?.getParcelableArrayList<Team>(AppConstants.EXTRA_TEAM)?.get(0)?.name} vs ${
                        arguments?.getParcelableArrayList<Team>(AppConstants.EXTRA_TEAM)?.get(1)?.name
                    } \n" + getString(R.string.sharing_message6)
            } else {
                shareMsg =
                    ("Team Comparison \n" + arguments?.getString(AppConstants.EXTRA_LINKED_PLAYERS)
                        .toString()
                        .replace(",", "\n"))
            }


            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, shareMsg
            )
            shareIntent.type = "image/*"
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        }
    }

    /**
     * Picks both teams' split for the given card from the stored reply. Example: givenFilter 1
     * takes each team's lhb split, 2 takes rhb, and 0 or any other value takes all.
     * typesOfRunsGiven must hold a reply with both teams, or the !! throws.
     */
    fun updateTypesOfRunsGivenChart() {
        when (givenFilter) {
            0 -> {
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
        // filterModels must exist and hold more than givenFilter entries; the index from the
        // dialog is used as it is, so it must be valid for whichever list was built.
        batterFilter = filterModels!![givenFilter!!].name
        bindTypesOfRunsChart(
            requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
            givenTeamA,
            givenTeamB,
            true,
            true,
            config = typesOfRunsGiven!!.graphConfig!!
        )
    }

    /**
     * Same mapping for the scored card, storing team A's split in runsScoredGraph and team B's in
     * runsGivenGraph before redrawing, so the scored share and the scored line-chart toggles then
     * read the filtered data.
     */
    fun updateTypesOfRunsScoredChart() {
        when (runsScoredFilterIndex) {
            0 -> {
                runsScoredGraph = typesOfRunsScored!!.teamA!!.all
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
        batterFilter = filterModels!![runsScoredFilterIndex!!].name
        bindTypesOfRunsChart(
            requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamAName),
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsScoredTeamBName),
            runsScoredGraph,
            runsGivenGraph,
            true,
            true,
            config = typesOfRunsScored!!.graphConfig!!
        )
    }

    internal var overAllInsightsAdapter: StatisticsAdapter?=null

    /**
     * Unlike the other cards, face-off is requested straight from bindTeamB rather than when its
     * panel scrolls into view, so it loads for every team B picked. A reply arriving after the
     * fragment has gone is dropped by the isAdded check.
     */
    fun loadFaceOff() {

        val norviRex = NorviRex.apiClient
        val call = norviRex.getTeamFaceOff(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID, teamB!!.pk_teamID)

        ApiCallManager.enqueue("getTeamFaceOff", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, jsonResponse: BaseResponse?) {
                if (!isAdded)
                    return

                if (err != null) {
                    Logger.d("getTeamFaceOff err $err")
                    requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                    return
                }
                gson = Gson()

                Logger.d("getTeamFaceOff " + jsonResponse!!.data)
                val jsonObject = jsonResponse.data as JsonObject

                faceOff = gson!!.fromJson<Statistics>(
                    jsonResponse.data.toString(),
                    Statistics::class.java
                )

                requireView().findViewById<LinearLayout>(R.id.lnrFaceOff).visibility = View.VISIBLE
                // Gson returns a model for any JSON object, so this branch is the normal path. The
                // adapter receives the reply's faceOffData and teamB lists and the title is set
                // from the config.
                if (faceOff != null) {
                    requireView().findViewById<TextView>(R.id.tvFaceOff).text =
                        faceOff!!.graphConfig!!.name
                    requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.VISIBLE

                    requireView().findViewById<RecyclerView>(R.id.rvFaceOff).let { rv ->
                        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        rv.isNestedScrollingEnabled = false

                        faceOffAdapter = StatisticsAdapter(R.layout.raw_statistics, faceOff!!.faceOffData, faceOff!!.teamB, false)
                        rv.adapter = faceOffAdapter
                        requireView().findViewById<TextView>(R.id.tvFaceOff).text =faceOff!!.graphConfig!!.name
                        logCardViewed(faceOff?.graphConfig?.name)
                    }
                } else{
                    requireView().findViewById<CardView>(R.id.cardFaceOff).visibility = View.GONE
                }

                // The statements bind after either branch and read faceOff through !!, so a null
                // reply would throw here even though the card was hidden.
                setupStatements(faceOff!!.statements,requireView().findViewById<RecyclerView>(R.id.rvFaceOffStatement),requireView().findViewById(R.id.rawFaceOffDivider),0)
            }
        })
    }

    internal var topBatsman: GraphDataBestBatsman? = null

    internal var statsComparision: Statistics? = null

    override fun onInsightsFilterApply(selectedTeamId: String?, sessionId: String?, season: String?) {
        if (selectedTeamId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return
        }
    }

    private var teamATopBowlerAdapter: TopBowlerAdapter? = null

    private var teamBTopBowlerAdapter: TopBowlerAdapter? = null

    lateinit var app: NorviRex

    private var topBatsmanAdapterTeamA: TopBatsManAdapter? = null

    private var topBatsmanAdapterTeamB: TopBatsManAdapter? = null

    private var topBowlerAdapterTeamA: TopBowlerAdapter? = null

    private var topBowlerAdapterTeamB: TopBowlerAdapter? = null

    private var faceOffAdapter: StatisticsAdapter? = null

    private val TOOLTIP_TAG = "tooltip_tag"

    /**
     * Meant to be called once, from loadComparisonData. A second call would register another
     * scroll listener, overwrite scrollChangedListener with it, and add a second item-touch
     * listener to each list, so every tap would fire twice.
     */
    fun setupListeners() {
        // Team B is picked in the insights team picker, which answers to onActivityResult.
        lnrSelectTeamB.setOnClickListener { onSelectTeamClick(it) }

        // Every scroll change on the page runs checkVisibleSections, which loads each panel the
        // first time it is fully on screen.
        val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            checkVisibleSections(this)
        }
        scrollChangedListener = scrollListener
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        // Taps on a last-match row ask for confirmation first; a tap on the overs label instead
        // shows a short "Test Match" tooltip anchored on that label.
        rvTeamALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.andhra.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

            // Runs from the confirmation dialog's click listener. Only the confirm button
            // (btnAction) opens the scoreboard, with the tapped row's matchId read from team A's
            // adapter at that moment and flags asking for heroes and match mode.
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
                // The dialog's click listener receives the clicked button and forwards it, so
                // openScoreboard can tell confirm from cancel by its id.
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

        // Same confirmation flow for team B's recent matches, reading the matchId from team B's
        // adapter.
        rvTeamBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.andhra.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }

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
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Child views are routed by id: the wagon-wheel icon or label opens that player's
                // wagon wheel with isBatsman true and team A's id, and the photo or name opens the
                // mini profile.
                when (view!!.id) {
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
                // Bowlers have three routes: the wagon wheel and the types-of-wickets screen, both
                // opened with isBatsman false and team A's id, and the mini profile from the photo
                // or name.
                when (view!!.id) {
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

        // These info icons take their tooltip text from fixed string resources rather than from
        // the loaded configs, so they work before any card has loaded.
        ivInfoStats.setOnClickListener {
            val msg = getString(R.string.info_statistics)
            showToolTip(it, msg, 1000)
        }
        ivShareStats.setOnClickListener {
            shareStats(this, it)
        }
        ivInfoCurrentForm.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_currentform)
            showToolTip(it, msg, 1000)
        }
        ivShareCurrentForm.setOnClickListener {
            shareCurrentForm(this, it)
        }

        ivInfoToss.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_toss)
            showToolTip(it, msg, 1000)
        }
        ivShareToss.setOnClickListener {
            shareToss(this, it)
        }
        ivInfoAvgRunScored.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_avg_run_scored)
            showToolTip(it, msg, 1000)
        }
        ivShareAvgRunScored.setOnClickListener {
            shareAvgRunScored(this, it)
        }
        // The average-runs-scored team names switch between the two partnership line charts:
        // lineChartPartnershipA draws team A's partnerships and lineChartPartnership team B's.
        // Either name swaps to the other chart, and the name in theme colour marks the team shown.
        // Until the partnership card loads, the adapters are null and the chart shows its no-data
        // state.
        tvAvgRunScoredTeamAName.setOnClickListener {
            if (lineChartPartnershipA.visibility == View.VISIBLE) {
                lineChartPartnershipA.visibility = View.GONE
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnership.visibility = View.VISIBLE
                setupPartnershipLineChart(lineChartPartnership, highlightPartnershipAdapterB?.data)

            } else {
                lineChartPartnership.visibility = View.GONE
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnershipA.visibility = View.VISIBLE

                setupPartnershipLineChart(
                    lineChartPartnershipA,
                    highlightPartnershipAdapterA?.data
                )
            }
        }
        // Mirror of the team A handler: whichever partnership chart is visible is hidden, and the
        // other is drawn from its own team's partnership rows.
        tvAvgRunScoredTeamBName.setOnClickListener {
            if (lineChartPartnership.visibility == View.VISIBLE) {
                lineChartPartnership.visibility = View.GONE
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnershipA.visibility = View.VISIBLE
                setupPartnershipLineChart(
                    lineChartPartnershipA,
                    highlightPartnershipAdapterA?.data
                )
            } else {
                lineChartPartnershipA.visibility = View.GONE
                tvAvgRunScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartPartnership.visibility = View.VISIBLE

                setupPartnershipLineChart(lineChartPartnership, highlightPartnershipAdapterB?.data)
            }
        }

        ivInfoAvgRunGiven.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_average_runs_given)
            showToolTip(it, msg, 1000)
        }
        ivShareAvgRunGiven.setOnClickListener {
            shareAvgRunsGiven(this, it)
        }
        tvAvgRunGivenTeamAName.setOnClickListener {
            // The runs-given charts toggle the same way as the partnership charts, and the visible
            // chart's team name gets the theme colour. These charts are filled from the card's
            // average runs given, the shown team's runs in each phase.
            if (lineChartGivenRunsPerInningsA.visibility == View.VISIBLE) {
                lineChartGivenRunsPerInningsA.visibility = View.GONE
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInnings.visibility = View.VISIBLE

                setAvgRunGivenLineChart(lineChartGivenRunsPerInnings, averageRunsGiven?.graphData, true)
            } else {
                lineChartGivenRunsPerInnings.visibility = View.GONE
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInningsA.visibility = View.VISIBLE

                setAvgRunGivenLineChart(
                    lineChartGivenRunsPerInningsA,
                    averageRunsGiven?.graphData, false
                )
            }
        }
        tvAvgRunGivenTeamBName.setOnClickListener {
            // This mirrors the team A handler. It swaps to the other runs-given chart and redraws
            // it from that team's runs given.
            if (lineChartGivenRunsPerInnings.visibility == View.VISIBLE) {
                lineChartGivenRunsPerInnings.visibility = View.GONE
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInningsA.visibility = View.VISIBLE

                setAvgRunGivenLineChart(
                    lineChartGivenRunsPerInningsA,
                    averageRunsGiven?.graphData, false
                )
            } else {
                lineChartGivenRunsPerInningsA.visibility = View.GONE
                tvAvgRunGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvAvgRunGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                lineChartGivenRunsPerInnings.visibility = View.VISIBLE

                setAvgRunGivenLineChart(lineChartGivenRunsPerInnings, averageRunsGiven?.graphData, true)
            }
        }

        ivInfoTypesOfRunsScored.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_types_of_runs_scored)
            showToolTip(it, msg, 1000)
        }
        // Builds both teams' values for the scored share from runsScoredGraph, which must be set
        // or the !! throws. params carries the two team models so shareLineChartTypesOfRuns can
        // name each line.
        ivShareTypesOfRunsScored.setOnClickListener {
            val params = ArrayList<GraphDataModel>()
            params.add(runsScoredGraph!!.firstTeam)
            params.add(runsScoredGraph!!.secondTeam)
            var left = ArrayList<Int>()
            var right = ArrayList<Int>()
            // Filter indices 1 to 3 share the full breakdown: a leading 0, then runs, wickets,
            // maidens, fours, sixes, wides, no-balls, other extras, twos, ones, singles, dots and
            // points, fourteen values in all.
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
                right = arrayListOf(
                    0, runsScoredGraph!!.secondTeam.runs, runsScoredGraph!!.secondTeam.wicket,
                    runsScoredGraph!!.secondTeam.maiden, runsScoredGraph!!.secondTeam.fours,
                    runsScoredGraph!!.secondTeam.sixes, runsScoredGraph!!.secondTeam.wide,
                    runsScoredGraph!!.secondTeam.noBall, runsScoredGraph!!.secondTeam.otherExtras,
                    runsScoredGraph!!.secondTeam.runs2, runsScoredGraph!!.secondTeam.ones,
                    runsScoredGraph!!.secondTeam.single, runsScoredGraph!!.secondTeam.dots,
                    runsScoredGraph!!.secondTeam.points
                )
            } else {
                // Any other index gives six values: 0, runs, fours, sixes, extras summed and
                // points. Example: wides 3, no-balls 2 and other extras 1 give 6 in the fifth
                // position.
                left = arrayListOf(
                    0, runsScoredGraph!!.firstTeam.runs,
                    runsScoredGraph!!.firstTeam.fours, runsScoredGraph!!.firstTeam.sixes,
                    runsScoredGraph!!.firstTeam.wide + runsScoredGraph!!.firstTeam.noBall +
                            runsScoredGraph!!.firstTeam.otherExtras, runsScoredGraph!!.firstTeam.points
                )
                right = arrayListOf(
                    0, runsScoredGraph!!.secondTeam.runs,
                    runsScoredGraph!!.secondTeam.fours, runsScoredGraph!!.secondTeam.sixes,
                    runsScoredGraph!!.secondTeam.wide + runsScoredGraph!!.secondTeam.noBall +
                            runsScoredGraph!!.secondTeam.otherExtras, runsScoredGraph!!.secondTeam.points
                )
            }
            // The chart is drawn off screen. The view passed last only supplies the window width
            // for the bitmap, and isTypesOfRuns true lets the title carry the filter tag.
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
        // When filterModels is null, the fourteen-entry run-type list is built, with only the
        // first entry marked selected, and converted to FilterTypeSelect rows. Later taps reuse
        // the list held by TeamFragment instead.
        ivFilterTypesOfRunsScored.setOnClickListener {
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

                // Only a selected entry gets selectedFilter, the card's current index as text, and
                // its own position through setFilterSelect, so the dialog knows which row to
                // preselect.
                for (i in filterModels!!.indices) {
                    val filter = FilterTypeSelect()
                    filter.label = filterModels!![i].label
                    filter.value = filterModels!![i].value
                    if (filterModels!![i].isSelected) {
                        filter.selectedFilter = runsScoredFilterIndex!!.toString()
                        filter.setFilterSelect(i.toString())
                    }
                    filters.add(filter)
                }
                showFilters(
                    filters,
                    "Runs",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_SCORED,
                    ivFilterTypesOfRunsScored
                )
            } else {
                showFilters(
                    TeamFragment.filters,
                    "Runs",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_SCORED,
                    ivFilterTypesOfRunsScored
                )
            }
        }
        // Either team name swaps between the two scored line charts. typesOfRunsRunsScoredGraph
        // draws team A's side and typesOfRunsScoredRunsGraph team B's, and the name coloured with
        // the theme marks the team whose line is showing.
        tvTypesOfRunsScoredTeamAName.setOnClickListener {
            if (typesOfRunsRunsScoredGraph.visibility == View.VISIBLE) {
                typesOfRunsRunsScoredGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsScoredRunsGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // filterTypesOfRunsScored is a val set to AppConstants.ALL, so this branch always
                // runs and index is always 3. That means the fourth entry of the list built in the
                // filter handler is used. Until a filter button has built that list, the label is
                // AppConstants.ALL, the value of its first entry.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                // The legend label is the value of filterModels at the chosen index, or
                // AppConstants.ALL while filterModels is still null, so the label never comes from
                // an empty list.
                setTypesOfRunsLineChart(
                    typesOfRunsScoredRunsGraph,
                    getRunsGraph(true),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            } else {
                typesOfRunsScoredRunsGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsRunsScoredGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // The same rule applies: index is always 3 here, and the label is AppConstants.ALL
                // until filterModels is built.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsRunsScoredGraph,
                    getRunsGraph(false),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            }
        }
        tvTypesOfRunsScoredTeamBName.setOnClickListener {
            if (typesOfRunsScoredRunsGraph.visibility == View.VISIBLE) {
                typesOfRunsScoredRunsGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsRunsScoredGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // The same rule applies: index is always 3 here, and the label is AppConstants.ALL
                // until filterModels is built.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsRunsScoredGraph,
                    getRunsGraph(false),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            } else {
                typesOfRunsRunsScoredGraph.visibility = View.GONE
                tvTypesOfRunsScoredTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsScoredTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsScoredRunsGraph.visibility = View.VISIBLE
                var index = runsScoredFilterIndex
                // The same rule applies: index is always 3 here, and the label is AppConstants.ALL
                // until filterModels is built.
                if (filterTypesOfRunsScored == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsScoredRunsGraph,
                    getRunsGraph(true),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            }
        }

        ivInfoTypesOfRunsGiven.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_types_of_runs_scored)
            showToolTip(it, msg, 1000)
        }
        // Same as the scored share, with givenFilter choosing the long or short list and
        // runsGivenGraph as the source of both teams' values; runsGivenGraph must be set, or the
        // !! throws.
        ivShareTypesOfRunsGiven.setOnClickListener {
            val params = ArrayList<GraphDataModel>()
            params.add(runsGivenGraph!!.firstTeam)
            params.add(runsGivenGraph!!.secondTeam)
            var left = ArrayList<Int>()
            var right = ArrayList<Int>()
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
                right = arrayListOf(
                    0, runsGivenGraph!!.secondTeam.runs, runsGivenGraph!!.secondTeam.wicket,
                    runsGivenGraph!!.secondTeam.maiden, runsGivenGraph!!.secondTeam.fours,
                    runsGivenGraph!!.secondTeam.sixes, runsGivenGraph!!.secondTeam.wide,
                    runsGivenGraph!!.secondTeam.noBall, runsGivenGraph!!.secondTeam.otherExtras,
                    runsGivenGraph!!.secondTeam.runs2, runsGivenGraph!!.secondTeam.ones,
                    runsGivenGraph!!.secondTeam.single, runsGivenGraph!!.secondTeam.dots,
                    runsGivenGraph!!.secondTeam.points
                )
            } else {
                left = arrayListOf(
                    0, runsGivenGraph!!.firstTeam.runs,
                    runsGivenGraph!!.firstTeam.fours, runsGivenGraph!!.firstTeam.sixes,
                    runsGivenGraph!!.firstTeam.wide + runsGivenGraph!!.firstTeam.noBall +
                            runsGivenGraph!!.firstTeam.otherExtras, runsGivenGraph!!.firstTeam.points
                )
                right = arrayListOf(
                    0, runsGivenGraph!!.secondTeam.runs,
                    runsGivenGraph!!.secondTeam.fours, runsGivenGraph!!.secondTeam.sixes,
                    runsGivenGraph!!.secondTeam.wide + runsGivenGraph!!.secondTeam.noBall +
                            runsGivenGraph!!.secondTeam.otherExtras, runsGivenGraph!!.secondTeam.points
                )
            }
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
        // Same list building as the scored filter icon, tagged for the given card and preselected
        // from givenFilter. The two cards share filterModels, so only the first of them to be
        // tapped builds the list.
        ivFilterTypesOfRunsGiven.setOnClickListener {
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
                        filter.selectedFilter = givenFilter!!.toString()
                        filter.setFilterSelect(i.toString())
                    }
                    filters.add(filter)
                }
                showFilters(
                    filters,
                    "Given",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_GIVEN,
                    ivFilterTypesOfRunsGiven
                )
            } else {
                showFilters(
                    TeamFragment.filters,
                    "Given",
                    this@CompareTeamFragment,
                    AppConstants.FROM_TYPE_OF_RUNS_GIVEN,
                    ivFilterTypesOfRunsGiven
                )
            }
        }
        // Same swap for the given card: typesOfRunsGivenGraph draws team A's side from
        // getRunsGiven(false) and typesOfRunsGivenRunsGraph team B's from getRunsGiven(true), with
        // the theme-coloured name marking the team shown.
        tvTypesOfRunsGivenTeamAName.setOnClickListener {
            if (typesOfRunsGivenGraph.visibility == View.VISIBLE) {
                typesOfRunsGivenGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenRunsGraph.visibility = View.VISIBLE
                var index = givenFilter
                // filterTypesOfRunsGiven is a val set to AppConstants.ALL, so index is always 3
                // here. Before a filter tap has built filterModels, the label is AppConstants.ALL.
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenRunsGraph,
                    getRunsGiven(true),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            } else {
                typesOfRunsGivenRunsGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenGraph.visibility = View.VISIBLE
                var index = givenFilter
                // The same rule applies: index is always 3 here, and the label is AppConstants.ALL
                // until filterModels is built.
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenGraph,
                    getRunsGiven(false),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            }
        }
        tvTypesOfRunsGivenTeamBName.setOnClickListener {
            if (typesOfRunsGivenRunsGraph.visibility == View.VISIBLE) {
                typesOfRunsGivenRunsGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenGraph.visibility = View.VISIBLE
                var index = givenFilter
                // The same rule applies: index is always 3 here, and the label is AppConstants.ALL
                // until filterModels is built.
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenGraph,
                    getRunsGiven(false),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            } else {
                typesOfRunsGivenGraph.visibility = View.GONE
                tvTypesOfRunsGivenTeamAName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_grey))
                tvTypesOfRunsGivenTeamBName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme))
                typesOfRunsGivenRunsGraph.visibility = View.VISIBLE
                var index = givenFilter
                if (filterTypesOfRunsGiven == AppConstants.ALL) {
                    // The same rule applies: index is always 3 here, and the label is
                    // AppConstants.ALL until filterModels is built.
                    index = 3
                }
                setTypesOfRunsLineChart(
                    typesOfRunsGivenRunsGraph,
                    getRunsGiven(true),
                    filterModels?.get(index!!)?.value ?: AppConstants.ALL
                )
            }
        }

        ivInfoExtras.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_extras_type)
            showToolTip(it, msg, 1000)
        }

        ivShareExtras.setOnClickListener {
            // The extras share reads the card's own data, extrasGraphData: each team's runs of
            // each extra type as loaded, after a leading 0, with none summed.
            val params = ArrayList<GraphDataModel>()
            val left = arrayListOf(0)
            left.addAll(extrasGraphData!!.teamA.orEmpty().map { it.extraRuns })
            val right = arrayListOf(0)
            right.addAll(extrasGraphData!!.teamB.orEmpty().map { it.extraRuns })
            // params stays empty, so shareLineChartTypesOfRuns falls back to naming the first line
            // after team A and the second after team B. isTypesOfRuns false keeps the filter out
            // of the chart title.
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
            shareTopBatsman(this, it)
        }

        ivInfoTopBowler.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_top_bowler)
            showToolTip(it, msg, 1000)
        }
        ivShareTopBowler.setOnClickListener {
            shareTopBowler(this, it)
        }

        ivInfoOverAllInsights.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_overall_insight)
            showToolTip(it, msg, 1000)
        }
        ivShareOverAllInsights.setOnClickListener {
            shareOverAllInsights(this, it)
        }

        ivInfoHighestPartnership.setOnClickListener {
            val msg = getString(R.string.info_teamA_teamB_highest_partnership)
            showToolTip(it, msg, 1000)
        }
        ivShareHighestPartnership.setOnClickListener {
            shareHighestPartnership(this, it)
        }

        ivInfoFaceOff.setOnClickListener {
            val msg = getString(R.string.info_team_a_team_b_player_face_offs)
            showToolTip(it, msg, 1000)
        }
        ivShareFaceOff.setOnClickListener {
            onFaceOffShareClick(this, it)
        }

        // The lock overlay's unlock button starts the upgrade flow. app is assigned in
        // loadComparisonData before setupListeners runs, so the lateinit is always set by the time
        // this can be tapped.
        viewSelectTeamLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener {
            app.selectedUpgradePlan("Compare Team")
        }
    }

    /**
     * Runs of each partnership in order, one point per partnership, for the team whose chart is
     * shown.
     */
    fun setupPartnershipLineChart(chart: LineChart, data: List<HighlightsPlayerData>?) {
        // Partnerships are plotted from x = 1 in list order, and a null runs value counts as 0.
        // Example: 45, null, 30 gives the points (1, 45), (2, 0), (3, 30).
        val entries = ArrayList<Entry>()
        data?.forEachIndexed { index, item ->
            entries.add(Entry((index + 1).toFloat(), (item.runs ?: 0).toFloat()))
        }
        drawTeamLineChart(chart, entries, getString(R.string.runs))
    }

    /**
     * Runs given in each phase of the average-runs-given data, one point per phase in order, for
     * team A (false) or team B (true).
     */
    fun setAvgRunGivenLineChart(chart: LineChart, data: List<TeamRunsGivenGraph>?, isTeamB: Boolean) {
        // Example: slots with team A runs 40 and 55 and team B runs 38 and 61 give, for isTeamB
        // true, the points (1, 38) and (2, 61).
        val entries = ArrayList<Entry>()
        data?.forEachIndexed { index, item ->
            entries.add(Entry((index + 1).toFloat(), (if (isTeamB) item.teamBRuns else item.teamARuns).toFloat()))
        }
        drawTeamLineChart(chart, entries, getString(R.string.runs))
    }

    /**
     * Draws one team's types-of-runs split as a line over the run types, labelled with the chosen
     * filter value.
     */
    fun setTypesOfRunsLineChart(chart: LineChart, model: GraphDataModel?, filterValue: String) {
        // Nine values in a fixed order, 0s, 1s, 2s, 3s, 4s, 6s, wides, no-balls and other extras,
        // matching the nine axis labels set below; x runs from 0 to 8.
        val entries = ArrayList<Entry>()
        if (model != null) {
            val values = arrayListOf(
                model.get0s(), model.get1s(), model.get2s(), model.get3s(), model.get4s(),
                model.get6s(), model.wide, model.noBall, model.otherExtras
            )
            values.forEachIndexed { index, value -> entries.add(Entry(index.toFloat(), value.toFloat())) }
        }
        chart.xAxis.valueFormatter = IndexAxisValueFormatter(
            arrayListOf("0s", "1s", "2s", "3s", "4s", "6s", "WD", "NB", "Extras")
        )
        // A null model leaves entries empty, so the label count is 0 and drawTeamLineChart shows
        // the no-data state instead of a line.
        chart.xAxis.labelCount = entries.size
        drawTeamLineChart(chart, entries, filterValue)
    }

    /**
     * Team A's (false) or team B's (true) side of the types-of-runs-scored split.
     */
    fun getRunsGraph(isTeamB: Boolean): GraphDataModel? {
        return if (isTeamB) runsScoredGraph?.secondTeam else runsScoredGraph?.firstTeam
    }

    /**
     * Team A's (false) or team B's (true) side of the types-of-runs-given split.
     */
    fun getRunsGiven(isTeamB: Boolean): GraphDataModel? {
        return if (isTeamB) runsGivenGraph?.secondTeam else runsGivenGraph?.firstTeam
    }

    /**
     * Styles the chart on every call, then either clears it for the no-data message or draws a
     * single theme-coloured line. The label becomes the legend text of the only dataset.
     */
    private fun drawTeamLineChart(chart: LineChart, entries: ArrayList<Entry>, label: String) {
        chart.description.isEnabled = false
        chart.setTouchEnabled(true)
        chart.axisRight.isEnabled = false
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.granularity = 1f
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.typeface = typeface
        styleLeftAxis(chart.axisLeft)
        // An empty list leaves the chart cleared, with setNoChartMassage styling the no-data text
        // in place of a line.
        if (entries.isEmpty()) {
            chart.clear()
            setNoChartMassage(chart)
            return
        }
        val dataSet = LineDataSet(entries, label)
        dataSet.color = ContextCompat.getColor(requireActivity(), R.color.theme)
        dataSet.setCircleColor(ContextCompat.getColor(requireActivity(), R.color.theme))
        dataSet.lineWidth = 2f
        dataSet.circleRadius = 3f
        dataSet.valueTextSize = 10f
        dataSet.valueTypeface = typeface
        chart.data = LineData(dataSet)
        chart.animateX(600)
        chart.invalidate()
    }

    /**
     * Shares a line chart of the two teams' values: left is team A and right team B, paired by
     * position. params holds the two teams' models in the same order and names each line; the
     * chart is drawn off screen at the width of sourceView's window.
     */
    fun shareLineChartTypesOfRuns(
        filterType: String,
        context: Context,
        left: ArrayList<Int>,
        right: ArrayList<Int>,
        title: String,
        xAxisLabel: String,
        yAxisLabel: String,
        isTypesOfRuns: Boolean,
        params: ArrayList<GraphDataModel>,
        sourceView: View
    ) {
        // Logs a share event named after the title. Example: "Runs Extras Comparison" becomes the
        // suffix runs_extras_comparison.
        logCardAction(title, "share")
        val chart = LineChart(context)
        chart.setBackgroundColor(Color.WHITE)
        chart.description.isEnabled = true
        // Example: a types-of-runs share with filterType "F", title "T", y label "runs scored" and
        // x label "Innings" gives "T (F) - runs scored / Innings". With AppConstants.ALL, or for a
        // non types-of-runs share, the bracketed part is left out.
        chart.description.text = if (isTypesOfRuns && filterType != AppConstants.ALL) {
            "$title ($filterType) - $yAxisLabel / $xAxisLabel"
        } else {
            "$title - $yAxisLabel / $xAxisLabel"
        }
        chart.axisRight.isEnabled = false
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.granularity = 1f
        chart.axisLeft.axisMinimum = 0f

        val teamColors = intArrayOf(
            ContextCompat.getColor(context, R.color.theme),
            ContextCompat.getColor(context, R.color.dark_grey)
        )
        val lineData = LineData()
        listOf(left, right).forEachIndexed { side, values ->
            val entries = ArrayList<Entry>()
            values.forEachIndexed { index, value -> entries.add(Entry(index.toFloat(), value.toFloat())) }
            val teamModel = params.getOrNull(side)
            // A line is named after whichever team's id matches its model, team B checked first;
            // without a matching model the first line is team A and the second team B, and a null
            // name becomes an empty label.
            val teamName = when {
                teamModel != null && teamB != null && teamModel.teamId == teamB!!.pk_teamID -> teamB!!.name
                teamModel != null && teamA != null && teamModel.teamId == teamA!!.pk_teamID -> teamA!!.name
                side == 0 -> teamA?.name
                else -> teamB?.name
            }
            val dataSet = LineDataSet(entries, teamName ?: "")
            dataSet.color = teamColors[side]
            dataSet.setCircleColor(teamColors[side])
            dataSet.lineWidth = 2f
            dataSet.valueTextSize = 10f
            lineData.addDataSet(dataSet)
        }
        chart.data = lineData

        // The bitmap takes the root view's width, or 1080 when that width is 0, at a 4:3 ratio.
        // Example: 1080 wide gives 810 high.
        val width = if (sourceView.rootView.width > 0) sourceView.rootView.width else 1080
        val height = width * 3 / 4
        chart.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        chart.layout(0, 0, width, height)
        // The chart is never attached to a window, so measure, layout and notifyDataSetChanged
        // must all run before draw, or the drawing would have no size or computed data.
        chart.notifyDataSetChanged()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))

        // When the image cannot be stored and no path comes back, the share is dropped silently,
        // with no message to the user.
        val path = Utils.insertImage(context.contentResolver, bitmap, title, null) ?: return
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, path.toUri())
        shareIntent.putExtra(Intent.EXTRA_TEXT, title)
        shareIntent.type = "image/*"
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    /**
     * Binds statements that arrive as JSON text (a list of title/value items) the same way as
     * setupStatements; empty text or text that is not such a list hides the list and its divider.
     */
    private fun setupStatementsFromJson(statementsJson: String?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        val items: List<TitleValueModel>? = try {
            if (statementsJson.isNullOrBlank()) null
            else Gson().fromJson<List<TitleValueModel>>(
                statementsJson,
                object : com.google.gson.reflect.TypeToken<List<TitleValueModel>>() {}.type
            )
        } catch (e: Exception) {
            null
        }
        setupStatements(items, rvStatements, rawStatement, lastInningCount)
    }

    /**
     * First load once the charts are styled: the run-type filters get the tags their results come
     * back under (the same ones TeamFragment.showFilters is given) and start at index 0, the card
     * listeners are wired, and teams that are already known are bound.
     */
    fun loadComparisonData() {
        app = NorviRex.getApp()
        filterTypesOfRunsScored = AppConstants.FROM_TYPE_OF_RUNS_SCORED
        filterTypesOfRunsGiven = AppConstants.FROM_TYPE_OF_RUNS_GIVEN
        runsScoredFilterIndex = 0
        givenFilter = 0
        setupListeners()
        if (teamA != null) {
            setTeamAHeader(teamA)
        }
        if (teamB != null) {
            bindTeamB(teamB)
        }
    }

    /** Empties an adapter's rows, e.g. before another team's data is loaded. */
    private fun BaseQuickAdapter<*, *>.clear() {
        // Clears the adapter's backing list in place and redraws it. The partnership line charts
        // read these same lists, so after bindTeamB they draw empty until the partnership card
        // reloads.
        data.clear()
        notifyDataSetChanged()
    }

    internal var teamTypesOfRunsScored: BowlingCompareTypesOfRuns? = null

    var typesOfRunsScoredAllTeamA: TypeOfRunsGraphModel? = null

    var typesOfRunsScoredAllTeamB: TypeOfRunsGraphModel? = null

    /**
     * Disables zoom and borders, keeps tap highlighting so the marker can show, and hides the
     * chart's own legend; the card's name views and legend images stand in for it.
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false

        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleLeftAxis(leftAxis)

        // disable right y-axis
        chart.axisRight.isEnabled = false

        // disable horizontal legend
        chart.legend.isEnabled = false

        chart.extraBottomOffset = 5f

        // Starts INVISIBLE with tag 1 and the styled no-data paint, and stays so until a loader
        // makes it VISIBLE.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        setNoChartMassage(chart)
    }

    /**
     * initialize data
     */
    fun initialize() {
        // Hides the whole insight area until bindTeamB shows it for a chosen team B.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        // isSample changes only when the host intent carries the extra as true; otherwise it keeps
        // its default false.
        if (requireActivity().intent.hasExtra("isSample") && requireActivity().intent.extras!!.getBoolean("isSample", false)) isSample = requireActivity().intent.extras!!.getBoolean("isSample", false)

        gson = Gson()
        // The typeface must be loaded before any chart styling, since the axes, legends and
        // no-data paint read it.
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
    }

    /**
     * Percent values are on and entry labels off, so slices show percentages while the custom
     * TableLayout legend, not the chart's own legend, names them. Rotation is set twice and ends
     * disabled because the later assignment wins.
     */
    fun setupPieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0f

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true

        chart.setUsePercentValues(true)

        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.setTextColor(resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.isEnabled = false

        chart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)

        chart.tag = 1
        chart.visibility = View.INVISIBLE
        setNoChartMassage(chart)
    }

    /**
     * Builds one bar per team for each slot of the average-runs data, each entry carrying the
     * formatted marker text built from the slot, runs and wickets as its data, then hands both
     * lists to drawBarData. A hidden team's list stays empty and its name loses the underline.
     */
    fun populateRunsChart(chart: BarChart?, tvTeamAName: TextView, tvTeamBName: TextView, ivRightArrow: SquaredImageView, averageRunsModel: AverageRunsModel, isShowPlayerA: Boolean, isShowPlayerB: Boolean, resourceId: Int) {
        val wormMarker = WormMarkerView(context)
        wormMarker.setChartView(chart)
        chart!!.marker = wormMarker

        val runsOverData = averageRunsModel.graphData

        val yVals1: ArrayList<BarEntry> = ArrayList()
        val yVals2: ArrayList<BarEntry> = ArrayList()

        val xAxisLabel: ArrayList<String> = ArrayList()

        for (i in runsOverData!!.indices) {
            // Labels are added before the entry, so the x positions run from 1: the first slot
            // sits at x = 1, the second at x = 2. groupBars in drawBarData later moves them to
            // grouped positions anyway.
            xAxisLabel.add(runsOverData[i].slot)
            if (isShowPlayerA) {
                tvTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                yVals1.add(
                    BarEntry(
                        xAxisLabel.size.toFloat(),
                        runsOverData[i].teamARuns.toFloat(),
                        getString(resourceId, runsOverData[i].slot,runsOverData[i].teamARuns,runsOverData[i].teamAWickets)
                    )
                )
            } else {
                tvTeamAName.paintFlags = 0
            }
            if (isShowPlayerB) {
                tvTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG // underline text
                yVals2.add(
                    BarEntry(
                        xAxisLabel.size.toFloat(),
                        runsOverData[i].teamBRuns.toFloat(),
                        getString(resourceId, runsOverData[i].slot,runsOverData[i].teamBRuns,runsOverData[i].teamBWickets)
                    )
                )
            } else {
                tvTeamBName.paintFlags = 0
            }
        }

        // Called with axisMinimum 0 and both visible limits at 6, so exactly six slot groups fit
        // the view at a time and the rest are reached by scrolling.
        drawBarData(chart, ivRightArrow, yVals1, yVals2, averageRunsModel.graphConfig!!.color,0f,6f,6f)
        chart.xAxis.setCenterAxisLabels(true)

        chart.xAxis.valueFormatter = CustomStringValueFormatter(xAxisLabel)
        chart.axisRight.valueFormatter = CustomStringValueFormatter(xAxisLabel)
    }

    /**
     * Clears the chart, then draws two grouped bar sets named after team A and team B, both of
     * which must be set. Nothing is drawn when both lists are empty, leaving the chart cleared.
     */
    fun drawBarData(barChart: BarChart?, ivRightArrow: SquaredImageView?, valuesTeamA: ArrayList<BarEntry>, valuesTeamB: ArrayList<BarEntry>, color: List<String>?,axisMinimum: Float,visibleXMinimum: Float,visibleXMaximum: Float) {
        barChart!!.clear()

        barChart.xAxis.setCenterAxisLabels(true)
        if (valuesTeamA.size > 0 || valuesTeamB.size > 0) {
            val set1: BarDataSet
            val set2: BarDataSet

            set1 = BarDataSet(valuesTeamA, teamA!!.name)
            set2 = BarDataSet(valuesTeamB, teamB!!.name)

            set1.setDrawIcons(true)
            set2.setDrawIcons(true)
            set1.setDrawValues(false)
            set2.setDrawValues(false)


            val data = BarData()
            data.setBarWidth(0.4f)

            // A non-empty colour list must hold at least two entries in a format Color.parseColor
            // accepts: entry 0 colours team A and entry 1 team B.
            if (color != null && color.isNotEmpty()) {
                set1.color = Color.parseColor(color[0])
                set2.color = Color.parseColor(color[1])
            }

            data.addDataSet(set1)
            data.addDataSet(set2)

            barChart.data = data
            barChart.barData.barWidth = 0.4f
            barChart.xAxis.axisMinimum = axisMinimum
            if (data.dataSets.size > 1) {
                // getGroupWidth(0.14, 0.03) with two sets of width 0.4 is 2 × (0.4 + 0.03) + 0.14
                // = 1.0, so each slot takes exactly one x unit. Example: 5 slots give axisMaximum
                // 5.
                barChart.xAxis.axisMaximum =  barChart.getBarData().getGroupWidth(0.14f, 0.03f) * (if (valuesTeamA.size > valuesTeamB.size) valuesTeamA.size else valuesTeamB.size) + axisMinimum
                barChart.groupBars(axisMinimum, 0.14f, 0.03f)
            }
            // Only positive limits are applied, so passing 0 for either leaves the chart's default
            // visible range on that side.
            if (visibleXMaximum > 0f) {
                barChart.setVisibleXRangeMaximum(visibleXMaximum)
            }
            if (visibleXMinimum > 0f) {
                barChart.setVisibleXRangeMinimum(visibleXMinimum)
            }
            barChart.invalidate()
            barChart.moveViewToX(0f)
            barChart.animateXY(1500, 1500)

            // The scroll hint arrow shows when either team has more than six slots, which is more
            // than the six-group window set above can display at once.
            ivRightArrow!!.visibility = (if (valuesTeamA.size > 6 || valuesTeamB.size > 6) View.VISIBLE else View.GONE)
        }

    }

    private var teamId: String? = null

    private var currentFormTitle: String? = null

    /**
     * Converts dp to pixels using the display density. Example: 16 dp at density 2.0 gives 32 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)
    }

    /**
     * Starts a comparison against a new team B: shows the insight area, resets both batter filters
     * to 0 with white icons, empties the list adapters and hides every panel with tag 1 so that
     * each loads again once fully scrolled into view.
     */
    fun bindTeamB(team: Team?) {

        lnrInsightData.visibility = View.VISIBLE
        runsScoredFilterIndex = 0
        givenFilter = 0

        // Index 0 tints both filter icons white, marking no filter applied for a new team.
        checkIsFilterApplied(ivFilterTypesOfRunsScored, runsScoredFilterIndex)
        checkIsFilterApplied(ivFilterTypesOfRunsGiven, givenFilter)

        teamALastMatchesAdapter?.clear()
        teamBLastMatchesAdapter?.clear()
        battingStatsAdapter?.clear()
        teamABatsmenAdapter?.clear()
        teamBBatsmenAdapter?.clear()
        teamATopBowlerAdapter?.clear()
        teamBTopBowlerAdapter?.clear()
        highlightPartnershipAdapterA?.clear()
        highlightPartnershipAdapterB?.clear()
        bowlingStatsAdapter?.clear()

        //Set cards visibility invisible
        lnrStats.visibility = View.INVISIBLE
        // Tag 1 re-arms isChartVisibleOnce for this panel; together with INVISIBLE it makes each
        // card load again once scrolled into view for the new team.
        lnrStats.tag = 1
        lnrCurrentForm.visibility = View.INVISIBLE
        lnrCurrentForm.tag = 1
        lnrToss.visibility = View.INVISIBLE
        lnrToss.tag = 1

        //hide team insights details view.
        cardTossInsightsTeamA.visibility = View.GONE
        cardTossInsightsTeamB.visibility = View.GONE

        lnrAvgRunScored.visibility = View.INVISIBLE
        lnrAvgRunScored.tag = 1
        lnrAvgRunsGiven.visibility = View.INVISIBLE
        lnrAvgRunsGiven.tag = 1
        lnrTypesOfRunsScored.visibility = View.INVISIBLE
        lnrTypesOfRunsScored.tag = 1
        lnrTypesOfRunsGiven.visibility = View.INVISIBLE
        lnrTypesOfRunsGiven.tag = 1

        //hide team extras details view
        cardExtrasTeamA.visibility = View.GONE
        cardExtrasTeamB.visibility = View.GONE

        lnrExtras.visibility = View.INVISIBLE
        lnrExtras.tag = 1
        lnrTopBatsman.visibility = View.INVISIBLE
        lnrTopBatsman.tag = 1
        lnrTopBowler.visibility = View.INVISIBLE
        lnrTopBowler.tag = 1
        lnrOverAllInsights.visibility = View.INVISIBLE
        lnrOverAllInsights.tag = 1
        lnrHighestPartnership.visibility = View.INVISIBLE
        lnrHighestPartnership.tag = 1

        //set face off visibility invisible
        lnrFaceOff.visibility = View.INVISIBLE
        lnrFaceOff.tag = 1

        //team vs team comparison side view
        if (Utils.isEmptyString(team!!.teamLogoUrl)) {
            Utils.setImageBlur(activity, "", R.drawable.select_team, null, -1, -1, imgTeamB)
        } else {
            Utils.setImageFromUrl(activity, team.teamLogoUrl, imgTeamB, false, false, -1, false, null, "m", "team_logo/")
        }
        tvTeamBName.text = team.name

        // teamB is assigned only after the panels are reset and the header is set, and before
        // loadFaceOff, which needs it for the request.
        teamB = team

        loadFaceOff()
    }

    /**
     * Sums the extra runs and makes one pie slice per type. Example: wides 7, no-balls 3 and byes
     * 2 give a total of 12 and slices of about 58, 25 and 17 percent, each entry carrying "type :
     * runs" as its data. extraRuns and type must be non-null, or the !! throws.
     */
    fun setupExtrasChart(pieChart: PieChart?, extras: List<ExtraGraphModel>, tableLayout: TableLayout, tvExtrasTotalRuns: TextView?) {

        val list = ArrayList<PieEntry>()
        var totalExtrasScored = 0
        for (i in 0 until extras.size) {
            totalExtrasScored += extras[i].extraRuns!!
            // calculating value for pie chart
            val pieEntry = PieEntry(
                    extras[i].extraRuns!!.toFloat(),
                    extras[i].type!!, extras[i].type!! + " : " + extras[i].extraRuns!!)
            list.add(pieEntry)
        }

        tvExtrasTotalRuns!!.text = "$totalExtrasScored"

        setupPieChart(pieChart, list, tableLayout)

        // A marker view is attached after the data is set, so tapping a slice shows the marker for
        // that entry.
        pieChart!!.setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        mv.chartView = pieChart
        pieChart.marker = mv
    }

    /**
     * Index 0 tints the filter icon white, meaning no filter applied; any other index, or null,
     * tints it orange to show a filter is active.
     */
    private fun checkIsFilterApplied(view: SquaredImageView, index: Int?) {
        if (index != null && index == 0) {
            view.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            view.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Logs a card view with the card name and the team id from setData; a failure is printed and
     * ignored so it never stops a card from binding.
     */
    private fun logCardViewed(cardName: String?) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("team_compare"
                    , "carName", cardName
                    , "teamId", teamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Pro users who are signed in see no overlay. Everyone else gets a blurred copy of the
     * background view, radius 30, over the team-B picker, animated into view.
     */
    fun showBlurOverlay(bgView: View, overlayView: View) {
        val blurView = overlayView
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            return
        }

        blurView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(blurView)
    }

    //Pie Chart
    private fun setupPieChart(pieChart: PieChart?, extras: ArrayList<PieEntry>?, tableLayout: TableLayout?) {
        // Existing data is cleared before the new slices are set. An empty entry list clears and
        // hides the legend table instead of drawing a chart.
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }

        if (extras!!.size > 0) {

            val pieDataSet = PieDataSet(extras, "")
            pieDataSet.sliceSpace = 0f
            pieDataSet.setDrawIcons(false)
            pieDataSet.iconsOffset = MPPointF(0f, 40f)
            pieDataSet.selectionShift = 2f


            // Slice colours come from the app's chart palette, in entry order, through the spread
            // operator.
            val colors = ColorUtils.getChartColor(requireActivity())
            pieDataSet.setColors(*colors)

            val pieData = PieData(pieDataSet)
            // The formatter rounds to whole numbers with grouping separators, so a share of 58.33
            // percent appears as 58.
            pieData.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))

            pieData.setValueTextSize(12f)
            pieData.setValueTextColor(resources.getColor(R.color.dark_gray))

            pieData.setValueTypeface(typeface)
            pieChart.data = pieData
            pieChart.highlightValues(null)

            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)

            setCustomLegend(tableLayout, pieChart)   // Set custom legend
        } else {
            tableLayout!!.removeAllViews()
            tableLayout.visibility = View.GONE
        }
    }

    /**
     * Builds a centred text paint in the given colour, size and font asset; getShareBitmap uses it
     * for the title bar and the website bar.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val face = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = face
        paint.textSize = fontSize
        return paint
    }

    /**
     * Stacks the share image top to bottom: the white logo centred, a dark title bar reading team
     * A vs team B, the card drawn from shareView, and a website bar, all on a dark background.
     */
    fun getShareBitmap(): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val b = Canvas(bitmap)

            val bigLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(b)

            // website bar
            val websiteBar = Bitmap.createBitmap(b.width, 80, Bitmap.Config.ARGB_8888)
            val c = Canvas(websiteBar)

            val tfTextWhite = getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))

            c.drawText(getString(R.string.website_link), (c.width / 2).toFloat(), 30f, tfTextWhite)

            // teams title bar
            val footer = Bitmap.createBitmap(b.width, 120, Bitmap.Config.ARGB_8888)
            val fc = Canvas(footer)

            fc.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            val tfText = getPaint(R.color.white, tvCurrentForm.textSize, getString(R.string.font_sourcesans_pro_semibold))
            fc.drawText(teamA!!.name + " vs " + teamB!!.name, (c.width / 2).toFloat(), 70f, tfText)

            // The canvas height is the sum of the four parts. Example: a 100 px logo and a 900 px
            // card give 120 + 900 + 100 + 80 = 1200 px.
            val drawBitmap = Bitmap.createBitmap(bitmap.width, footer.height + bitmap.height + bigLogo.height + websiteBar.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(drawBitmap)
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            canvas.drawBitmap(bigLogo, 0f + (bitmap.width / 2 - (bigLogo.width / 2)), 10f, null)
            canvas.drawBitmap(footer, 0f, bigLogo.height + 25f, null)
            canvas.drawBitmap(bitmap, 0f, bigLogo.height + footer.height + 10f, null)
            canvas.drawBitmap(websiteBar, 0f, bigLogo.height + footer.height + bitmap.height + 25f, null)

            return drawBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
            null
        }
    }

    /**
     * Lays statements out in a two-column grid, with the span of each item given by
     * TournamentInsightsFragmentKt.spanSizeOf. Null or empty data hides both the list and its
     * divider; rvStatements and rawStatement must be non-null.
     */
    fun setupStatements(itemData: List<TitleValueModel>?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        rvStatements!!.layoutManager = GridLayoutManager(requireActivity(), 2)
        rvStatements.isNestedScrollingEnabled = false
        itemData?.let {
            if (it.isNotEmpty()) {
                val statementAdapter = StatementAdapter(requireActivity(), it)
                statementAdapter.lastInningCount = lastInningCount
                statementAdapter.setSpanSizeLookup { manager, i -> TournamentInsightsFragmentKt.spanSizeOf(itemData, manager, i) }
                rvStatements.adapter = statementAdapter
                rawStatement!!.visibility = View.VISIBLE
                rvStatements.visibility = View.VISIBLE
            } else {
                rawStatement!!.visibility = View.GONE
                rvStatements.visibility = View.GONE
            }
        } ?: kotlin.run {
            rawStatement!!.visibility = View.GONE
            rvStatements.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_compare, container, false)
    }

    /**
     * Detaches the scroll listener before the view goes away, so a scroll can no longer run
     * checkVisibleSections against views that are being destroyed.
     */
    override fun onDestroyView() {
        scrollChangedListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it)
        }
        scrollChangedListener = null
        super.onDestroyView()
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters here: initialize loads the typeface, the charts are then styled with it,
        // and loadComparisonData wires the listeners and binds any teams already known.
        super.onViewCreated(view, savedInstanceState)
        initialize()
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartAvgRunScored))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartAvgRunGiven))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven))
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartExtrasTeamA))
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartExtrasTeamB))
        loadComparisonData()
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    fun bindTossComparison(tossComparision: TossCompareModel?) {
        // Copies each team's won and lost counts and percentages as given. Team A's first two
        // fields use ?., but the later fields and all of team B use !!, so both sides must be
        // present in the reply.
        tvWonTossTeamA.text = tossComparision!!.teamA?.wonToss
        tvWonMatchesTeamA.text = tossComparision.teamA?.wonMatches
        tvWonBatFirstTeamA.text = tossComparision.teamA!!.wonBatFirst
        tvWonBallFirstTeamA.text = tossComparision.teamA!!.wonFieldFirst
        tvWonPercTeamA.text = tossComparision.teamA!!.win

        tvLostTossTeamA.text = tossComparision.teamA!!.lostToss
        tvLostMatchesTeamA.text = tossComparision.teamA!!.lostMatches
        tvLostBatFirstTeamA.text = tossComparision.teamA!!.lostBatFirst
        tvLostBallFirstTeamA.text = tossComparision.teamA!!.lostFieldFirst
        tvLostPercTeamA.text = tossComparision.teamA!!.loss

        //team B
        tvWonTossTeamB.text = tossComparision.teamB!!.wonToss
        tvWonMatchesTeamB.text = tossComparision.teamB!!.wonMatches
        tvWonBatFirstTeamB.text = tossComparision.teamB!!.wonBatFirst
        tvWonBallFirstTeamB.text = tossComparision.teamB!!.wonFieldFirst
        tvWonPercTeamB.text = tossComparision.teamB!!.win

        tvLostTossTeamB.text = tossComparision.teamB!!.lostToss
        tvLostMatchesTeamB.text = tossComparision.teamB!!.lostMatches
        tvLostBatFirstTeamB.text = tossComparision.teamB!!.lostBatFirst
        tvLostBallFirstTeamB.text = tossComparision.teamB!!.lostFieldFirst
        tvLostPercTeamB.text = tossComparision.teamB!!.loss

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reply to the request code bowlerLimit is handled. The chosen team is
        // read as the "Selected Team" parcelable; a null team or a detached fragment skips binding
        // and logging.
        if (resultCode == Activity.RESULT_OK && requestCode == bowlerLimit) {
            data?.run {
                teamB = getParcelableExtra("Selected Team")
                teamB?.let {
                    if (activity != null) {
                        bindTeamB(it)
                        try {
                            FirebaseHelper.getInstance(activity)
                                .logEvent("pro_team_insights_compare", "compareTeamId", "${teamB?.pk_teamID}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindTeamNamesAndLegend(
        tvTeamAName: TextView?, tvTeamBName: TextView?, ivLegendTeamA: SquaredImageView?,
        ivLegendTeamB: SquaredImageView?, graphObject: GraphConfig
    ) {

        // Both teams must be set. The legend colours come from the config's colour list; the
        // fallback colour is used only when that list is null, while an empty list makes the index
        // lookup throw.
        tvTeamAName?.text = teamA!!.name
        tvTeamBName?.text = teamB!!.name

        ivLegendTeamA?.setBackgroundColor(Color.parseColor(graphObject.color?.get(0) ?: "#AD2112"))
        ivLegendTeamB?.setBackgroundColor(Color.parseColor(graphObject.color?.get(1) ?: "#AD2112"))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 102 is handled. It rechecks the live permission state instead of
        // grantResults: granted shares the prepared card, refused restores the icons and shows an
        // error bar.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareImage()
                } else {
                    setInfoIconsVisible(true)
                    activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
                }
                return
            }
        }
    }

    override fun onApplyFilter(selectedFilter: Int?, type: String?) {
        // The type is matched without regard to case against the tags set in loadComparisonData; a
        // type matching neither card is ignored.
        if (type.equals(
                filterTypesOfRunsScored,
                true
            )
        ) {
            val ivTypesOfRunsScored = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored)
            checkIsFilterApplied(ivTypesOfRunsScored, selectedFilter)
            // The index is stored before redrawing so that updateTypesOfRunsScoredChart can read
            // the new filter.
            runsScoredFilterIndex = selectedFilter
            updateTypesOfRunsScoredChart()
        } else if (type.equals(filterTypesOfRunsGiven, true)) {
            val ivTypesOfRunsGiven = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven)
            checkIsFilterApplied(ivTypesOfRunsGiven, selectedFilter)
            givenFilter = selectedFilter
            updateTypesOfRunsGivenChart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every comparison request started for this screen is cancelled by tag, so no callback
        // arrives after the fragment is destroyed. A request still running when the screen stops
        // goes on, since its section is loaded only once. A new request needs its tag added here.
        ApiCallManager.cancelCall("getTeamStatsComparison")
        ApiCallManager.cancelCall("getTeamCurrentFormComparison")
        ApiCallManager.cancelCall("getTeamTossComparison")
        ApiCallManager.cancelCall("getTeamTopBatsmanComparison")
        ApiCallManager.cancelCall("getTeamTopBowlerComparison")
        ApiCallManager.cancelCall("getTeamOverAllComparison")
        ApiCallManager.cancelCall("getHighestPartnershipComparison")
        ApiCallManager.cancelCall("getAvgRunsScoredComparison")
        ApiCallManager.cancelCall("getAvgRunsGivenComparison")
        ApiCallManager.cancelCall("getTeamTypesOfRunsScoredComparison")
        ApiCallManager.cancelCall("getTeamTypesOfRunsGivenComparison")
        ApiCallManager.cancelCall("getTeamExtrasComparison")
    }

    /**
     * Once a tooltip has been hidden, the info icon stored in infoIconView gets its grey help
     * image back and the reference is dropped.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        infoIconView?.setImageResource(R.drawable.help_gray_18)
        infoIconView = null
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        infoIconView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Shared x-axis style: labels at the bottom, granularity 1 so labels never fall between whole
     * positions, and no vertical grid lines.
     */
    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * At most about eight labels, not forced, starting from 0. Granularity 1 keeps labels on whole
     * numbers, so a maximum of 5 gives the labels 0 to 5 rather than fractional steps such as
     * 0.625. spaceTop 15 leaves 15 percent headroom above the highest bar.
     */
    private fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

	val REQ_SEARCH_TEAM: Int = 5

	val FILTER_TYPES_OF_RUNS_SCORED: String = "filterTypesOfRunsScored"

	val FILTER_TYPES_OF_RUNS_GIVEN: String = "filterTypesOfRunsGiven"

	internal var tossComparision: TossCompareModel? = null

	internal var topBowler: GraphDataBestBowler? = null

	internal var teamTypesOfRunsGiven: BowlingCompareTypesOfRuns? = null

	internal var extrasGraphData: Extras? = null

	internal var tossAdapter: StatisticsAdapter? = null

	var typesOfRunsGivenAllTeamA: TypeOfRunsGraphModel? = null

	var typesOfRunsGivenAllTeamB: TypeOfRunsGraphModel? = null

	internal var frgBatList: BattingComparisonFragmentKt? = null

	internal var frgBowlList: BowlingComparisonFragment? = null

	internal var frgFieldlList: FieldingComparisonFragment? = null

	internal var statesPagerAdapter: CommonPagerAdapter? = null

	private var tournamentId: String? = null

	private var year: String? = null

	private var ballType: String? = null

	private var matchInning: String? = null

	private var over: String? = null

	private var otherFilterIds: String? = null

	private var groundId: String? = null

	private var opponentTeamId: String? = null

	internal var isShareOrSave: Boolean? = null

	/**
	 * getShareBitmap runs before the sheet is shown, so the image is already captured when the
	 * icons are restored on the next line. The sheet receives the help text and card name set by
	 * the share handler that started the sequence.
	 */
	fun shareImage() {
		try {
			val shareBottomSheet = ShareBottomSheetFragment.newInstance(getShareBitmap())
			val args = Bundle()
			args.putString("extra_share_type", "image/*")
			args.putString("dialog_title", "Share via")
			args.putString("extra_share_text", helpText)
			args.putBoolean("extra_is_share", true)
			args.putString("extra_share_content_type", "Player Compare Insights")
			args.putString("extra_share_content_name", cardName)
			shareBottomSheet.arguments = args
			shareBottomSheet.show(requireActivity().supportFragmentManager, shareBottomSheet.tag)
			setInfoIconsVisible(true)
		} catch (e: Exception) {
			e.printStackTrace()
			setInfoIconsVisible(true)
		}
	}

	/**
	 * Rebuilds the legend table from the pie's own legend, one row per legend entry, each with the
	 * entry's colour swatch and its label; isSelected is set on the label text of each row.
	 */
	fun setCustomLegend(llLegend: TableLayout?, pieChart: PieChart) {
		val scalePieChartLegend: Legend = pieChart.getLegend()
		llLegend!!.removeAllViews()
		llLegend.visibility = View.VISIBLE

		val colors = scalePieChartLegend.colors
		for (i in 0 until scalePieChartLegend.colors.size - 1) {
			val imageRowView: View =
				layoutInflater.inflate(R.layout.table_row_legend, llLegend, false)
			val imageRow = imageRowView as TableRow
			llLegend.addView(imageRow)

			val ivLegendItem = imageRow.getChildAt(0) as LinearLayout
			val tvLegendItem = imageRow.getChildAt(1) as TextView
			ivLegendItem.setBackgroundColor(colors[i])
			tvLegendItem.setText(scalePieChartLegend.getLabels()[i])
			tvLegendItem.isSelected = true
		}
	}

	/**
	 * Stores team A and the filter context for this comparison. The header is set 400 ms later
	 * through a Handler, which must be created on a thread with a Looper, and the blur overlay
	 * needs the view, so this must run after onCreateView; a team B already chosen is bound again.
	 */
	fun setData(
		teamA: Team?, teamId: String?, tournamentId: String?, year: String?, over: String?,
		ballType: String?, matchInning: String?, groundId: String?,
		opponentTeamId: String?, otherFilterIds: String?
	) {
		this.teamA = teamA
		this.teamId = teamId
		this.tournamentId = tournamentId
		this.year = year
		this.ballType = ballType
		this.matchInning = matchInning
		this.over = over
		this.groundId = groundId
		this.opponentTeamId = opponentTeamId
		this.otherFilterIds = otherFilterIds

		// Handler() binds to the looper of the calling thread, so the delayed header update runs
		// on that thread once the 400 ms delay has passed.
		Handler().postDelayed(
			{
				setTeamAHeader(teamA)
			},
			400
		)

		if (teamB != null && activity != null) {
			bindTeamB(teamB!!)
		}

		// Non-pro users get the blurred lock overlay over the team-B picker; pro users leave it
		// untouched.
		showBlurOverlay(
			view!!.findViewById<LinearLayout>(R.id.lnrSelectTeamB),
			view!!.findViewById(R.id.viewSelectTeamLock)
		)
	}

	/**
	 * Styles the chart's info paint, the one used for its no-data text: 16 dp in the grey text
	 * colour and the loaded typeface.
	 */
	fun setNoChartMassage(mChart: Chart<*>) {
		val p: Paint = mChart.getPaint(Chart.PAINT_INFO)
		p.setTextSize(dipToPixels(16f))
		p.setColor(requireContext().resources.getColor(R.color.color_72797f))
		p.setTypeface(typeface)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
	}

	fun shareBatting(isShare: Boolean) {
		battingShareOption = isShare
	}

	fun shareBowling(isShare: Boolean) {
		bowlingShareOption = isShare
	}

	override fun onTooltipClose(view: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {

	}

	override fun onTooltipFailed(view: Tooltip.TooltipView?) {

	}
}
