/*
 * Shows a side-by-side bowling comparison of two players as a column of cards: statistics, current
 * form, badges, types of wickets, wickets in matches, types of runs, extras, bowling position by
 * over and one wagon wheel per player. setData stores the two players and the request filters and
 * starts loadBowlingComparison, which parses one combined result into bowlingComparison and fills
 * every card; loadComparisonData fetches the bowling comparison list lazily, the first time that
 * block scrolls fully into view. Every bar chart is drawn through setupComparisonBarChart, and
 * each card's filter dialog reports back through onApplyFilter, which picks a slice (all, left- or
 * right-handed batters, or an innings) and redraws only that card. Sharing hides the card icons,
 * renders shareView into a bitmap and shows the icons again; a separate path loads a statistics
 * graph and exports a chosen section as a PDF.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import kotlinx.android.synthetic.main.fragment_bowling_comparision.*

import java.util.ArrayList

import android.graphics.Paint
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WicketsAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import java.util.Collections
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import androidx.core.content.ContextCompat
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import android.graphics.Color
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.norvirex.android.view.TextView as NorviRexTextView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.chart.ExtrasAxisValueFormatter
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import android.content.DialogInterface
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.Glide
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
import com.google.android.material.card.MaterialCardView
import retrofit2.Call
import retrofit2.Response
import android.os.Handler
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
/**
 * The overrides serve three roles: onApplyFilter receives filter dialog results, the tooltip
 * callbacks restyle the tapped help icon, and the page methods (loadDataFromApi, updateView,
 * hasStatsToExport, showExportInfoAlert and the rest) let the host drive a statistics load and an
 * export. Most handlers dereference bowlingComparison with !!, so they can only run once a
 * comparison response has been parsed.
 */
class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback, InsightsStatsPage {

    /**
     * Id of player A, copied from the PlayerInsights passed to setData. loadComparisonData sends
     * -1 if it is null, while loadBowlingComparison and onPlayerCompareClick read it with !!.
     */
    private var playerId: Int? = 0
    private var player: Player? = null
    /**
     * Title of the card being shared. Each share handler sets it and helpText together just before
     * buildShareText and shareCard read them.
     */
    private var graphName: String? = ""
    /**
     * Text sent with a shared image. A share handler first sets it to the card's help text, then
     * buildShareText appends the player names and the deep link to it.
     */
    private var helpText: String? = null
    private var isShareMode: Boolean? = false
    /**
     * Adapter of the types-of-wickets list. showTypeOfWickets replaces it on every call, and
     * playChartAnimations notifies it again the first time the list is fully on screen.
     */
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    /**
     * Batter-hand options shared by the types-of-runs, extras and types-of-wickets filters.
     * initFilterList fills it once with three entries, so index 0 means all batters, 1 left-handed
     * and 2 right-handed in every update method.
     */
    private var filterData: ArrayList<FilterModel>? = null
    /**
     * Parsed result of the last comparison request. Nearly every click handler and redraw reads it
     * with !!, so those paths must not run before the first successful response.
     */
    private var bowlingComparison: BowlingComparison? = null
    /**
     * Type tag the types-of-wickets filter dialog carries. onApplyFilter sends a result whose type
     * equals this tag, ignoring case, to the types-of-wickets card; it is tested after the
     * types-of-runs and extras tags.
     */
    val filterType = ""
    /**
     * Selected batter-hand index for types of wickets. It stays null until resetComparisonViews
     * sets it to 0, and onTypeOfWicketFilterClick reads it with !!.
     */
    private var typeOfWicketFilter: Int? = null
    /**
     * Filter name shown in both types-of-runs notes. It is lateinit, so loadBowlingComparison or
     * updateTypesOfRunsGraph must set it before drawTypesOfRunsChart runs, or reading it throws.
     */
    private lateinit var filterLabelPlayerA: String
    /**
     * Filter name shown in both extras notes. Like filterLabelPlayerA it is lateinit, and
     * setupExtrasChart throws if it runs before a load or updateExtrasGraph has set it.
     */
    private lateinit var extrasFilterName: String
    /**
     * Request filter stored by setData and sent by both comparison requests.
     */
    private var bowlingStyle:String?=null




    /**
     * Opens the statistics card's help video at second 0, and only when its id is not empty; the
     * action is logged against the bowling comparison card title.
     */
    private fun onBowlingComparisonVideoClick(view: View) {
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds",
                    0)
            startActivity(intent)
            logCardAction(tvBowlingComparision, "video")
        }
    }

    /**
     * Shows the current-form help text under its info icon with an auto-hide duration of 0.
     * showToolTip remembers the icon so the tooltip callbacks can swap its image.
     */
    private fun onCurrentFormInfoClick(view: View) {
        showToolTip(ivInfoCurrentForm, bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0)
        logCardAction(tvCurrentForm, "info")
    }

    /**
     * Every share handler follows the same order: hide the card icons so the capture leaves them
     * out, point shareView at the card, copy the card's help text and name, append the players and
     * link, then share, either directly or after the storage permission. The icons come back in
     * shareCard, in the permission result, or when the permission prompt is cancelled.
     */
    private fun onCurrentFormShareClick(view: View) {
        isShareMode = false
        val shareView = cardCurrentForm
        setIconsVisible(false)
        this.shareView = shareView
        helpText = bowlingComparison!!.lastMatches!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.lastMatches!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * Shows the badges help text in a tooltip and logs an info action against the badges card.
     */
    private fun onBowlingBadgesInfoClick(view: View) {
        showToolTip(ivInfoBowlingBadges, bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
        logCardAction(tvBowlingBadges, "info")
    }

    /**
     * Shares the badges card; see onCurrentFormShareClick for the order of the steps.
     */
    private fun onBowlingBadgesShareClick(view: View) {
        isShareMode = false
        setIconsVisible(false)
        val shareView = cardBowlingBadges
        this.shareView = shareView
        helpText = bowlingComparison!!.badgesData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.badgesData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * Shows the types-of-wickets help text and logs an info action for that card.
     */
    private fun onTypeOfWicketInfoClick(view: View) {
        showToolTip(ivInfoTypeOfWicket, bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0)
        logCardAction(tvTypeOfWicket, "info")
    }

    /**
     * Shares the types-of-wickets card with the same steps as the other share handlers.
     */
    private fun onTypeOfWicketShareClick(view: View) {
        isShareMode = false
        setIconsVisible(false)
        val shareView = cardTypeOfWicket
        this.shareView = shareView
        helpText = bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * Opens the statistics card's help video, when it has one, and logs the action against the
     * types-of-wickets card.
     */
    private fun onTypeOfWicketVideoClick(view: View) { if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
        val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
        intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
        intent.putExtra("video_seek_seconds",
                0)
        startActivity(intent)
        logCardAction(tvTypeOfWicket, "video")
    }
    }

    /**
     * Opens the batter-hand filter for types of wickets. initFilterList runs first so the dialog
     * never gets an empty list; the choice comes back through onApplyFilter under this card's
     * filterType.
     */
    private fun onTypeOfWicketFilterClick(view: View) {
        initFilterList()

        val filterDialog: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        val b = Bundle()
        b.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
        b.putString("filterType", filterType)
        b.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        // typeOfWicketFilter is null until resetComparisonViews sets it, so this !! throws if the
        // filter opens before setData.
        b.putInt("selectedFilter", typeOfWicketFilter!!)
        filterDialog.arguments = b
        filterDialog.isCancelable = true
        childFragmentManager?.let { filterDialog.show(it, "fragment_alert") }
        logCardAction(tvTypeOfWicket, "share")
    }

    /**
     * Shows the wickets-in-matches help text in a tooltip and logs an info action.
     */
    private fun onWicketsInMatchesInfoClick(view: View) {
        showToolTip(ivInfoWicketsInMatches, bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText, 0)
        logCardAction(tvWicketsInMatches, "info")
    }

    /**
     * Shares the wickets-in-matches card with the same steps as the other share handlers.
     */
    private fun onWicketsInMatchesShareClick(view: View) {
        isShareMode = false
        setIconsVisible(false)
        val shareView = cardWicketsInMatches
        this.shareView = shareView
        helpText = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }




    /**
     * Click handler of the empty view's try-again button (set up in emptyViewVisibility). It
     * reloads the same two players, so setData must already have stored playerId and player.
     */
    private fun onPlayerCompareClick(view: View) {
        loadBowlingComparison(playerId!!, player!!.pkPlayerId)
    }

    /**
     * Opens the statistics card's help video, when it has one, and logs it against the
     * current-form card; the companion's onCurrentFormVideoClick2 and the bowling comparison video
     * icon both reach it.
     */
    private fun onCurrentFormVideoClick(view: View) {
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds",
                    0)
            startActivity(intent)
            logCardAction(tvCurrentForm, "video")
        }
    }
    /**
     * Opens the statistics card's help video, when it has one, and logs it against the badges
     * card.
     */
    private fun onBowlingBadgesVideoClick(view: View) {
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds",
                0)
            startActivity(intent)
            logCardAction(tvBowlingBadges, "video")
        }
    }

    // Animates each chart and list once it is fully visible in the scroll view
    private fun playChartAnimations() {

        val scrollBounds = Rect()
        nestedScrollView.getHitRect(scrollBounds)

        // showIfFullyVisible both reports and consumes the pending state: it turns the view's tag
        // from 1 to 0, so each animation below plays once per reset and not on every scroll step.
        if (showIfFullyVisible(chartTypesOfRuns)) {
            chartTypesOfRuns.animateXY(2000, 2000)
        }

        if (showIfFullyVisible(rvTypeOfWickets)) {
            // The wickets list has no animation call; notifying its adapter rebinds its rows the
            // moment the list is revealed.
            outTypeAdapter?.notifyDataSetChanged()
        }

        if (showIfFullyVisible(chartWicketsInMatches)) {
            chartWicketsInMatches.animateXY(2000, 2000)
        }

        if (showIfFullyVisible(chartTotalRuns)) {
            chartTotalRuns.animateXY(2000, 2000)
        }

        if (showIfFullyVisible(chartOverCount)) {
            chartOverCount.animateXY(2000, 2000)
        }

        if (showIfFullyVisible(chartTotalWickets)) {
            chartTotalWickets.animateXY(2000, 2000)
        }

        if (showIfFullyVisible(chartExtras)) {
            chartExtras.animateXY(2000, 2000)
        }



        // The bowling comparison list is fetched lazily: loadComparisonData runs only the first
        // time that block is fully on screen after resetComparisonViews tagged it 1.
        if (showIfFullyVisible(lnrBowlingComparision)) {
            loadComparisonData()
        }
    }

    /**
     * Adapter of the statistics card, rebuilt from both players' statistics on each load.
     */
    var statisticsAdapter: StatisticsAdapter? = null

    /**
     * Types-of-runs slices picked by updateTypesOfRunsGraph for the current batter filter; the
     * name-label toggles redraw from these two fields.
     */
    var typeOfRunsGraphPlayerA: TypeOfRunsGraphModel? = null

    var typeOfRunsGraphPlayerB: TypeOfRunsGraphModel? = null

    /**
     * Extras slices picked by updateExtrasGraph for the current batter filter; the extras name
     * toggles redraw from these two fields.
     */
    var extrasGraphPlayerA: ExtraGraphModel? = null

    var extrasGraphPlayerB: ExtraGraphModel? = null

    /**
     * Rebuilds the wickets-in-matches chart. For each row, a visible player gets a bar whose x
     * starts as the wicket count and whose height is that player's innings count, labelled for the
     * marker; a hidden player's list stays empty. The name label is underlined when shown and
     * cleared when hidden, which is the state the two toggle handlers read back. Example: rows
     * with 1, 2 and 3 wickets and player A innings 4, 2 and 1 give A's bars of height 4, 2 and 1.
     */
    fun updateWicketsChart(isPlayerAVisible: Boolean, isPlayerBVisible: Boolean) {
        val mv: MarkerView = WormMarkerView(context)
        mv.setChartView(chartWicketsInMatches)
        chartWicketsInMatches.setMarker(mv)
        val dataEntry = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data

        val yValueA = ArrayList<BarEntry>()
        val yValueB = ArrayList<BarEntry>()
        var maxValue = 0f
        var diff = 6f

        // Sorted by the row type's own ordering, so the list must be mutable and the first row
        // after sorting sets the axis start below.
        Collections.sort(dataEntry)

        for (i in dataEntry!!.indices) {
            if (isPlayerAVisible) {
                // The label flags are set inside the loop, so with an empty row list neither label
                // is changed here.
                tvWicketsInMatchesPlayerAName!!.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                yValueA.add(BarEntry(dataEntry[i].wickets!!.toFloat(),
                    dataEntry[i].matchesPlayerA!!.toFloat(),
                    "${dataEntry[i].wickets!!.toInt()} Wickets in\n${dataEntry[i].matchesPlayerA} Innings"))
            }else{
                tvWicketsInMatchesPlayerAName!!.paintFlags = 0
            }

            if (isPlayerBVisible) {
                tvWicketsInMatchesPlayerBName!!.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                yValueB.add(BarEntry(dataEntry[i].wickets!!.toFloat(),
                    dataEntry[i].matchesPlayerB!!.toFloat(),
                    "${dataEntry[i].wickets!!.toInt()} Wickets in\n${dataEntry[i].matchesPlayerB} Innings"))
            }else{
                tvWicketsInMatchesPlayerBName!!.paintFlags = 0
            }
            // Assigned on every pass, so it ends up as the first sorted row's wickets; with no
            // rows it stays 0.
            maxValue = dataEntry[0].wickets!!.toFloat()
        }

        // Both visible-range limits are 6, and each group is 1.0 wide (see
        // setupComparisonBarChart), so at most six wicket groups show at once and the rest scroll.
        // The colours come from the extras card's config.
        setupComparisonBarChart(chartWicketsInMatches, yValueA, yValueB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color!!, maxValue, diff, diff)

        chartWicketsInMatches.xAxis.setCenterAxisLabels( true)
        chartWicketsInMatches.xAxis.valueFormatter = WicketsAxisValueFormatter()

    }

    /**
     * Opens the statistics card's help video, when it has one, and logs it against the
     * wickets-in-matches card.
     */
    private fun playStatsHelpVideo(view: View) {
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
            i.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            i.putExtra("video_seek_seconds", 0)
            startActivity(i)

            logCardAction(tvWicketsInMatches, "video")
        }
    }

    // A player's series is hidden while the paint flags of its label are cleared
    private fun toggleWicketsPlayerA(view: View) {
        // A cleared label means hidden, so tapping player A shows A again if it was hidden and
        // hides it if it was shown; player B is always redrawn as shown. The underline is assigned
        // as the whole flag set, so the check equals 0 only after a hide.
        val isHidden = tvWicketsInMatchesPlayerAName.paintFlags == 0
        updateWicketsChart( isHidden, true)
    }

    private fun toggleWicketsPlayerB(view: View) {
        // Mirrors toggleWicketsPlayerA: player B flips and player A is always redrawn as shown.
        val isHidden = tvWicketsInMatchesPlayerBName.paintFlags == 0
        updateWicketsChart( true, isHidden)
    }

    /**
     * Shows the statistics help text in a tooltip; unlike the other info handlers it logs nothing.
     */
    private fun showBowlingStatsInfo(view: View) {
        showToolTip(ivInfoBowlingStats, bowlingComparison!!.statistics!!.graphConfig!!.helpText, 0L)
    }

    /**
     * Shows the types-of-runs help text and logs an info action.
     */
    private fun showTypeOfRunsInfo(view: View) {
        showToolTip(ivInfoTypeOfRuns, bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(tvTypeOfRuns, "info")
    }

    /**
     * Shares the types-of-runs card with the same steps as the other share handlers.
     */
    private fun shareTypeOfRunsCard(view: View) {
        isShareMode = false
        setIconsVisible(false)
        shareView = cardTypeOfRuns
        helpText = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * Opens the statistics card's help video, when it has one, and logs it against the
     * types-of-runs card.
     */
    private fun playTypeOfRunsVideo(view: View) {
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
            i.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            i.putExtra("video_seek_seconds", 0)
            startActivity(i)

            logCardAction(tvTypeOfRuns, "video")
        }
    }

    /**
     * Opens the batter-hand filter for types of runs with the current choice preselected; the
     * result returns through onApplyFilter tagged with filterTypeOfRuns.
     */
    private fun showTypeOfRunsFilter(view: View) {
        initFilterList()
        val df: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.type_of_runs))
        bundle.putString("filterType", filterTypeOfRuns)
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        // typeOfRunsFilter is null until resetComparisonViews sets it to 0, so this !! throws if
        // the filter opens before setData.
        bundle.putInt("selectedFilter", typeOfRunsFilter!!)
        df.arguments = bundle
        df.isCancelable = true
        df.show(childFragmentManager, "fragment_alert")

        logCardAction(tvTypeOfRuns, "filter")
    }

    /**
     * Type tag the types-of-runs dialog carries; onApplyFilter checks it first and compares it
     * ignoring case.
     */
    var filterTypeOfRuns: String = "filterTypeOfRuns"

    /**
     * Selected batter-hand index for types of runs: 0 all, 1 left-handed, 2 right-handed. Any
     * other value falls back to all in updateTypesOfRunsGraph, but it must still index filterData
     * for the note label.
     */
    var typeOfRunsFilter: Int? = null

    /**
     * Selected batter-hand index for extras, with the same meaning and fallback as
     * typeOfRunsFilter.
     */
    var extrasFilter: Int? = null

    /**
     * Type tag the extras dialog carries; onApplyFilter checks it second, ignoring case.
     */
    var extrasFilterType: String = "extrasFilterType"

    // Function to update visibility of Player A and B for Types of Runs chart
    private fun toggleTypesOfRunsPlayerA(view: View) {
        // Player A flips between shown and hidden while player B is always drawn; the redraw uses
        // the slices updateTypesOfRunsGraph last picked.
        val isHidden = tvTypesOfRunsPlayerAName.paintFlags == 0
        drawTypesOfRunsChart(typeOfRunsGraphPlayerA, typeOfRunsGraphPlayerB, isHidden,  true)
    }

    /**
     * Mirrors the player A toggle: player B flips and player A is always drawn.
     */
    private fun toggleTypesOfRunsPlayerB(view: View) {
        val isHidden = tvTypesOfRunsPlayerBName.paintFlags == 0
        drawTypesOfRunsChart(typeOfRunsGraphPlayerA, typeOfRunsGraphPlayerB,  true,  isHidden)
    }

    /**
     * Shows the extras help text in a tooltip and logs an info action.
     */
    private fun showExtrasInfo(view: View) {
        showToolTip(ivInfoExtras, bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText, 0L)

        logCardAction(tvExtras, "info")
    }

    /**
     * Shares the extras card with the same steps as the other share handlers.
     */
    private fun shareExtrasCard(view: View) {
        isShareMode = false
        setIconsVisible(false)
        shareView = cardExtras
        helpText = bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * Opens the statistics card's help video, when it has one, and logs it against the extras
     * card.
     */
    private fun playExtrasVideo(view: View) {
        if (!Utils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
            i.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            i.putExtra("video_seek_seconds", 0)
            startActivity(i)

            logCardAction(tvExtras, "video")
        }
    }

    /**
     * Opens the batter-hand filter for extras with the current choice preselected; the result
     * comes back through onApplyFilter under extrasFilterType.
     */
    private fun showExtrasFilter(view: View) {
        initFilterList()
        val df: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.extras))
        bundle.putString("filterType", extrasFilterType)
        bundle.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        // extrasFilter must be initialised before the dialog opens, or this throws.
        bundle.putInt("selectedFilter", extrasFilter!!)
        df.arguments = bundle
        df.isCancelable = true
        df.show(childFragmentManager, "fragment_alert")

        logCardAction(tvExtras, "filter")
    }

    // Function to update visibility of Player A for Extras chart
    private fun toggleExtrasPlayerA(view: View) {
        // Player A flips and player B is forced visible; player B's label is handled by
        // onExtrasPlayerBClick in the companion.
        val isHidden = tvExtrasPlayerAName.paintFlags == 0
        setupExtrasChart(extrasGraphPlayerA, extrasGraphPlayerB, isHidden,  true)
    }

    /**
     * Shares the statistics card with the same steps as the other share handlers.
     */
    private fun shareBowlingStatsCard(view: View) {
        isShareMode = false
        setIconsVisible(false)
        shareView = cardBowlingStats
        helpText = bowlingComparison!!.statistics!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.statistics!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * Draws every ball of the list (type -1) on the given wheel view. The innings filter in
     * wagonWheelFilter still applies inside drawWagonWheel.
     */
    fun showWagonWheelAll(list: List<WagonWheelDataItem>, rawWagonWheel: View) {
        drawWagonWheel(-1, list, rawWagonWheel)
    }

    /**
     * Player A as passed to setData; its name labels series A in every chart and appears in the
     * share title and share text.
     */
    var playerInsights: PlayerInsights?=null

    /**
     * Bowling-position rows now charted for player A. updateBowlingCharts sorts this list in place
     * by over, so it must be mutable and non-null when that runs.
     */
    var bowlingPositionsPlayerA: List<PlayingPositionGraph>? = null

    /**
     * Bowling-position rows now charted for player B, sorted in place by updateBowlingCharts just
     * like player A's.
     */
    var bowlingPositionsPlayerB: List<PlayingPositionGraph>? = null

    /**
     * Regular font loaded in setupRecyclerViews. Axes, legends, tooltips and the no-data text use
     * it, which is why onViewCreated calls setupRecyclerViews before setupBarChart.
     */
    var typeface: Typeface? = null

    /**
     * Picks the two-wheel share image in shareCard. getComparisonShareBitmap sets it back to false
     * as its first step, so it applies to one share only.
     */
    var isCapturing = false

    /**
     * Player B's name from setData, used in the share title and share text.
     */
    var playerBName: String? = null

    /**
     * Granularity 1 keeps one label per whole x step, since every chart here places its bar groups
     * one unit apart.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * The y axis starts at 0, moves in whole steps and aims for 8 labels without forcing them;
     * spaceTop 15 leaves 15 percent headroom above the tallest bar.
     */
    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Per-innings bowling-position lists for player A. buildInningsData keeps them index-aligned
     * with filterList and playerBSeries, so one filter index picks the matching entry in all
     * three.
     */
    var playerASeries: ArrayList<List<PlayingPositionGraph>>? = null

    var playerBSeries: ArrayList<List<PlayingPositionGraph>>? = null

    /**
     * Selected innings index for the bowling-position card; it indexes playerASeries and
     * playerBSeries and is null until resetComparisonViews sets it to 0.
     */
    var bowlingPositionFilter: Int? = null

    /**
     * Builds the share image and opens the share sheet with helpText and graphName. Whether the
     * sheet opens or an exception is caught, the card icons are shown again, so a failed share
     * never leaves them hidden.
     */
    fun shareCard() {
        try {
            // isCapturing picks the layout with player B's wagon wheel; otherwise the single-card
            // layout with an "A vs B" title is used. Both return null if capture fails.
            val shareDialog = ShareBottomSheetFragment.newInstance(if (isCapturing) getComparisonShareBitmap() else getShareBitmap())
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", helpText)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Player Compare Insights")
            args.putString("extra_share_content_name", graphName)
            shareDialog.arguments = args
            shareDialog.show(requireActivity().supportFragmentManager, shareDialog.tag)
            try {
                // An analytics failure is swallowed here, so it cannot skip the icon restore
                // below.
                FirebaseHelper.getInstance(activity).logEvent("player_insights_compare_card_action", "type", "bowling", "cardname", graphName, "actiontype", "share")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            setIconsVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Before API 23 storage access is granted at install, so it shares at once. On newer versions
     * it shares if write-storage access is held; otherwise an explainer opens whose buttons go to
     * onShareDialogActionClick, which asks for the permission under request code 102.
     */
    fun shareCardWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCard()
            return
        }
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            shareCard()
        } else {
            // The final false argument is passed on to Utils.showNewPermission as given.
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener {
                onShareDialogActionClick(this, it)
            }, false)
        }
    }

    /**
     * Picks the innings slice at bowlingPositionFilter for both players. The index must fall
     * inside the lists buildInningsData built, which the filter dialog ensures by calling it
     * first. If either slice is null, the three position charts are cleared and their axis labels
     * hidden.
     */
    fun updatePositionGraphs() {
        bowlingPositionsPlayerA = playerASeries!![bowlingPositionFilter!!]
        bowlingPositionsPlayerB = playerBSeries!![bowlingPositionFilter!!]
        if (bowlingPositionsPlayerA != null && bowlingPositionsPlayerB!=null ) {
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.VISIBLE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.VISIBLE
            updateBowlingCharts(true,true)
        }
        else {
            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
            requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
            requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()

            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.GONE
            requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBowlingPosition).visibility = View.INVISIBLE
        }
    }

    /**
     * Maps the extras filter index to a slice: 0 all batters, 1 left-handed, 2 right-handed,
     * anything else all. Example: extrasFilter 1 picks both players' lhb slices and sets the note
     * label to "Left Handed Batter" from filterData.
     */
    fun updateExtrasGraph() {
        when (extrasFilter) {
            0 -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
            }
            1 -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.lhb
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.lhb
            }
            2 -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.rhb
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.rhb
            }
            else -> {
                extrasGraphPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                extrasGraphPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.all
            }
        }
        // A null extrasFilter throws at the !!, and an index outside filterData throws even when
        // the when block above fell back to all.
        extrasFilterName = filterData!![extrasFilter!!].name!!
        setupExtrasChart(extrasGraphPlayerA, extrasGraphPlayerB, true, true)
    }

    /**
     * Same index mapping as updateExtrasGraph, but for types of wickets, with no note label and no
     * lookup in filterData.
     */
    fun updateTypesOfWicketsGraph() {
        when (typeOfWicketFilter) {
            0 -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
            1 -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.lhb)
            }
            2 -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.rhb)
            }
            else -> {
                showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)
            }
        }
    }

    /**
     * Same index mapping as updateExtrasGraph: 0 all, 1 left-handed, 2 right-handed, anything else
     * all. Both players' slices are stored in fields so the name toggles can redraw them.
     */
    fun updateTypesOfRunsGraph() {
        when (typeOfRunsFilter) {
            0 -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
            1 -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.lhb
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.lhb
            }
            2 -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.rhb
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.rhb
            }
            else -> {
                typeOfRunsGraphPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                typeOfRunsGraphPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
            }
        }
        // The filter's name becomes the note label for both players; the index must also be valid
        // for filterData.
        filterLabelPlayerA = filterData!![typeOfRunsFilter!!].name!!
        drawTypesOfRunsChart(typeOfRunsGraphPlayerA, typeOfRunsGraphPlayerB, true, true)
    }

    // Shows each player's wicket total and returns the highest single count of either player
    fun updateWicketTotals(typeOfWickets: List<OutTypeGraph>): Float {
        // Example: rows with A counts 3 and 1 and B counts 2 and 4 give totals 4 and 6 and a
        // return of 4, which showTypeOfWickets passes to the adapter as its scale maximum.
        var totalWicketsA = 0
        var totalWicketsB = 0
        var maxYvaluePlayerA = 0f
        typeOfWickets.indices.forEach { i ->
            totalWicketsA += typeOfWickets[i].totalCountPlayerA
            totalWicketsB += typeOfWickets[i].totalCountPlayerB
            // One running maximum covers both players, so the returned value is the tallest single
            // count across A and B.
            if (typeOfWickets[i].totalCountPlayerA > maxYvaluePlayerA) maxYvaluePlayerA = typeOfWickets[i].totalCountPlayerA.toFloat()
            if (typeOfWickets[i].totalCountPlayerB > maxYvaluePlayerA) maxYvaluePlayerA = typeOfWickets[i].totalCountPlayerB.toFloat()
        }
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text = "Total: $totalWicketsA"
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text = "Total: $totalWicketsB"
        return maxYvaluePlayerA
    }

    /**
     * Appends " - A vs B" to helpText, then the deep-link text built from player A's id and the
     * activity's player name with spaces turned into hyphens, plus "#compare". Example: "First
     * Last" becomes "First-Last". It must run once per share after helpText is reset, or the
     * suffix repeats.
     */
    fun buildShareText() {
        helpText = "$helpText - ${playerInsights!!.name} vs $playerBName"
        // The cast requires the host activity to be PlayerInsighsActivity; any other host throws
        // here.
        helpText = helpText + " " + getString(R.string.deep_link_common, "https://sportsapp.example/player-insight/${playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}") + "#compare"
    }

    /**
     * Request filters stored by setData and sent unchanged by both comparison requests; each stays
     * null until setData sets it.
     */
    private var matchFilter: String? = null

    private var seriesFilter: String? = null

    private var ballType: String? = null

    private var groundFilter: String? = null

    private var battingHand: String? = null

    private var pitchTypes: String? = null

    private var groundId: String? = null

    private var labelPlayerB: String? = null

    private var dateToFilter: String? = null

    /**
     * Gson instance created anew in each response callback to parse the JSON body.
     */
    internal var gson: Gson? = null

    /**
     * Result of the comparison-performance request. It feeds the bowling comparison card, its info
     * tooltip and its share action, and stays null until that request succeeds.
     */
    internal var statistics: Statistics? = null

    /**
     * Fetches the bowling comparison list for the same players and filters. Player ids fall back
     * to -1 when unset. On error, or when the result has no rows, the card is hidden; otherwise
     * its rows go to a BowlingStatisticsAdapter and a card-load event is logged.
     */
    private fun loadComparisonData() {
        ApiCallManager.enqueue("getPlayerBattingComparisonPerformanceAgainstBowlingType",
            NorviRex.apiClient.getPlayerBowlingComparisonPerformanceAgainstBatsman(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, playerId ?: -1,
                player?.pkPlayerId ?: -1, matchFilter, seriesFilter, ballType, groundFilter,
                groundId, labelPlayerB, battingHand, bowlingStyle,
                dateToFilter, pitchTypes
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    // The response can arrive after the fragment has left its activity, and the
                    // view access below would then fail, so such responses are dropped.
                    if (!isAdded) {
                        return
                    }

                    // On error the card is hidden and its block keeps whatever visibility it had.
                    if (error != null) {
                        Logger.d("err $error")
                        cardBowlingComparision.visibility = View.GONE

                        return
                    }

                    // The body is re-serialised to a string and parsed into Statistics; a body
                    // that is not a JsonObject fails the cast.
                    gson = Gson()
                    val jsonObject = result?.data as JsonObject
                    Logger.d("getPlayerBowlingComparisonPerformanceAgainstBatsman $jsonObject")
                    statistics = gson?.fromJson(jsonObject.toString(), Statistics::class.java)
                    tvBowlingComparision.text = statistics?.graphConfig?.name

                    lnrBowlingComparision.visibility = View.VISIBLE
                    // The block is shown in both cases; only the card inside it depends on whether
                    // rows came back.
                    if (statistics?.graphData.isNullOrEmpty()) {
                        cardBowlingComparision.visibility = View.GONE
                    } else {
                        cardBowlingComparision.visibility = View.VISIBLE
                        rvBowlingComparision.visibility = View.VISIBLE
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

    /**
     * Binds every icon, name label and chart of the layout to its handler, directly or through the
     * companion, which receives the fragment explicitly. Most handlers assume a comparison has
     * already loaded.
     */
    private fun setupClickListeners() {
        val fragment = this
        /**
         * Player Comparison Click events
         */
        btnAction.setOnClickListener { onPlayerCompareClick(it) }

        // Row taps do nothing; only the economy cell of a last-match row reacts, with a fixed
        // tooltip that auto-hides after 2000.
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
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

        // Same handling for player B's last-match rows as for player A's.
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

        // Each scroll change runs playChartAnimations, so hidden charts appear and animate, and
        // the lazy comparison request starts, as the user scrolls them fully into view.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            playChartAnimations(fragment)
        }

        ivInfoBowlingStats.setOnClickListener { showBowlingStatsInfo(it) }
        ivShareBowlingStats.setOnClickListener { shareBowlingStatsCard(it) }
        ivVideoBowlingStats.setOnClickListener { onStatisticsVideoClick(fragment, it) }

        /**
         * Player Comparison Click events
         */

        ivInfoCurrentForm.setOnClickListener { onCurrentFormInfoClick(it) }
        ivShareCurrentForm.setOnClickListener { onCurrentFormShareClick(it) }
        ivVideoCurrentForm.setOnClickListener { onCurrentFormVideoClick2(fragment, it) }

        ivInfoBowlingBadges.setOnClickListener { onBowlingBadgesInfoClick(it) }
        ivShareBowlingBadges.setOnClickListener { onBowlingBadgesShareClick(it) }
        ivVideoBowlingBadges.setOnClickListener { onBowlingBadgesVideoClick(it) }

        ivInfoTypeOfWicket.setOnClickListener { onTypeOfWicketInfoClick(it) }
        ivShareTypeOfWicket.setOnClickListener { onTypeOfWicketShareClick(it) }
        ivVideoTypeOfWicket.setOnClickListener { onTypeOfWicketVideoClick(it) }
        ivFilterTypeOfWicket.setOnClickListener { onTypeOfWicketFilterClick(it) }

        ivInfoWicketsInMatches.setOnClickListener { onWicketsInMatchesInfoClick(it) }
        ivShareWicketsInMatches.setOnClickListener { onWicketsInMatchesShareClick(it) }
        ivVideoWicketsInMatches.setOnClickListener { playStatsHelpVideo(it) }
        tvWicketsInMatchesPlayerAName.setOnClickListener { toggleWicketsPlayerA(it) }
        tvWicketsInMatchesPlayerBName.setOnClickListener { toggleWicketsPlayerB(it) }

        ivInfoTypeOfRuns.setOnClickListener { showTypeOfRunsInfo(it) }
        ivShareTypeOfRuns.setOnClickListener { shareTypeOfRunsCard(it) }
        ivVideoTypeOfRuns.setOnClickListener { playTypeOfRunsVideo(it) }
        ivFilterTypeOfRuns.setOnClickListener { showTypeOfRunsFilter(it) }
        tvTypesOfRunsPlayerAName.setOnClickListener { toggleTypesOfRunsPlayerA(it) }
        tvTypesOfRunsPlayerBName.setOnClickListener { toggleTypesOfRunsPlayerB(it) }

        ivInfoExtras.setOnClickListener { showExtrasInfo(it) }
        ivShareExtras.setOnClickListener { shareExtrasCard(it) }
        ivVideoExtras.setOnClickListener { playExtrasVideo(it) }
        ivFilterExtras.setOnClickListener { showExtrasFilter(it) }
        tvExtrasPlayerAName.setOnClickListener { toggleExtrasPlayerA(it) }
        tvExtrasPlayerBName.setOnClickListener { onExtrasPlayerBClick(fragment, it) }

        ivInfoBowlingPosition.setOnClickListener { onBowlingPositionInfoClick(fragment, it) }
        ivShareBowlingPosition.setOnClickListener { onBowlingPositionShareClick(fragment, it) }
        ivVideoBowlingPosition.setOnClickListener { onBowlingPositionVideoClick(fragment, it) }
        tvBowlingPositionPlayerAName.setOnClickListener { onBowlingPositionPlayerAClick(fragment, it) }
        tvBowlingPositionPlayerBName.setOnClickListener { onBowlingPositionPlayerBClick(fragment, it) }
        ivFilterBowlingPosition.setOnClickListener { onBowlingPositionFilterClick(fragment, it) }

        // listener for the #chart
        chartTotalRuns!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Selecting a bar highlights the same x and data set on the two other position charts;
            // the false argument keeps those charts from firing their own listeners, which would
            // otherwise call back here.
            override fun onValueSelected(e: Entry , h: Highlight ) {
                // automatically highlight the same values across all three charts
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })


        // Same syncing from the over-count chart to the runs and wickets charts.
        chartOverCount!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e:  Entry , h: Highlight ) {
                // automatically highlight the same values across all three charts
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {}
        })

        // Same syncing from the wickets chart to the runs and over-count charts.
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
        ivVideoBowlingComparision.setOnClickListener { onCurrentFormVideoClick(it) }
    }

    /**
     * Legend entries: label, run-type value handed to drawWagonWheel, background colour and text
     * colour. Value 7 filters on isOut and 0, 1, 2, 4 and 6 select dots, singles, non-boundary
     * twos or more, fours and sixes, matching the type branches in drawWagonWheel and the labels
     * in getRunType.
     */
    private fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val wagonWheelLegendsModels = ArrayList<WagonWheelLegendsModel>()

        wagonWheelLegendsModels.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        wagonWheelLegendsModels.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))


        return wagonWheelLegendsModels
    }

    /**
     * Innings filter for both wagon wheels: 0 shows all innings and 1 to 4 a single innings, as
     * read by drawWagonWheel.
     */
    private var wagonWheelFilter = 0

    /**
     * Stacks, top to bottom, the logo, a player A name strip, the captured card, a player B name
     * strip, player B's ground image and the website line into one bitmap as wide as the card, on
     * a dark background. The strips are drawn separately so the shared image names both players
     * even though the card itself is cut out.
     */
    private fun getComparisonShareBitmap(): Bitmap? {

        try {
            // Reset as the first step, so the next share uses the single-card layout unless it is
            // set again.
            isCapturing = false
            val viewDetail = Bitmap.createBitmap(shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888)
            shareView.draw(Canvas(viewDetail))

            // Only player B's ground view is captured separately; player A's wheel is expected to
            // be inside the captured card.
            val wagoonB = Bitmap.createBitmap(rawWagonWheelPlayerB.findViewById<WagonWheelImageView>(R.id.ivGround).width, rawWagonWheelPlayerB.findViewById<WagonWheelImageView>(R.id.ivGround).height, Bitmap.Config.ARGB_8888)
            rawWagonWheelPlayerB.findViewById<WagonWheelImageView>(R.id.ivGround).draw(Canvas(wagoonB))

            val cricheroLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // The text is drawn centred, because getPaint aligns centre, at half the width with a
            // baseline of 30 in an 80-pixel strip.
            val websiteBitmap = Bitmap.createBitmap(viewDetail.width, 80,Bitmap.Config.ARGB_8888)
            val canvasWebsite = Canvas(websiteBitmap)
            val websitePaint = getPaint(R.color.white, 40F , getString(R.string.font_sourcesans_pro_regular))
            canvasWebsite.drawText(getString(R.string.website_link), (canvasWebsite.width/2).toFloat(), 30F, websitePaint)

            //Player A Name
            val bitmapPlayerA = Bitmap.createBitmap(viewDetail.width, 120,Bitmap.Config.ARGB_8888)
            val canvasA = Canvas(bitmapPlayerA)
            canvasA.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            val paint = getPaint(R.color.white, tvCurrentForm.textSize , getString(R.string.font_sourcesans_pro_semibold))
            canvasA.drawText(tvWagonWheelPlayerA.text.toString(), (canvasWebsite.width/2).toFloat(), 70F, paint)

            //Player B Name
            val bitmapPlayerB = Bitmap.createBitmap(viewDetail.width, 120,Bitmap.Config.ARGB_8888)
            val canvasB = Canvas(bitmapPlayerB)
            canvasB.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            canvasB.drawText(tvWagonWheelPlayerB.text.toString(), (canvasWebsite.width/2).toFloat(), 70F, paint)

            // Total height is the sum of the parts plus 25; the drawBitmap calls below add their
            // own fixed gaps to each offset.
            val totalHeight = (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + bitmapPlayerB.height
                    + wagoonB.height + websiteBitmap.height + 25)

            val  imageBitmap = Bitmap.createBitmap(viewDetail.width, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(imageBitmap)
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            // The logo is centred horizontally: x is half the image width minus half the logo
            // width.
            canvas.drawBitmap(cricheroLogo,  (imageBitmap.width/2 - cricheroLogo.width/2).toFloat(), 10F, null)
            canvas.drawBitmap(bitmapPlayerA,  0F, (cricheroLogo.height + 25).toFloat(), null)
            canvas.drawBitmap(viewDetail,  0F, (cricheroLogo.height + bitmapPlayerA.height + 35).toFloat(), null)
            canvas.drawBitmap(bitmapPlayerB,  0F, (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + 40).toFloat(), null)
            canvas.drawBitmap(wagoonB,  0F, (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + bitmapPlayerB.height + 50).toFloat(), null)
            canvas.drawBitmap(websiteBitmap,  0F, (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + bitmapPlayerB.height + wagoonB.height + 60).toFloat(), null)

            return imageBitmap
        }catch (e: Exception){
            e.printStackTrace()
            setIconsVisible(true)
            return null
        }
            
    }

    /**
     * Common setup for all six bar charts: no grid background, borders or zoom, taps highlight
     * whole bar groups and show markers, and the right axis and legend are off. It ends with the
     * chart hidden and tagged 1, the pending state showIfFullyVisible waits for, and with the
     * no-data text styled.
     */
    private fun setupBarChart(chartSet: BarChart?) {
        chartSet!!.setDrawGridBackground(false)
        chartSet.getDescription().setEnabled(false)
        chartSet.setDrawBorders(false)
        chartSet.setPinchZoom(false)
        chartSet.setScaleEnabled(false)
        chartSet.setDoubleTapToZoomEnabled(false)
        // Highlighting the full bar makes a tap select the whole bar, which is what the marker and
        // the cross-chart highlight sync use.
        chartSet.setHighlightFullBarEnabled(true)

        chartSet.setDrawMarkers(true)
        chartSet.setHighlightPerTapEnabled(true)
        chartSet.setTouchEnabled(true)

        val xAxis = chartSet.getXAxis()
        styleXAxis(xAxis)
        val leftAxis = chartSet.getAxisLeft()
        styleYAxis(leftAxis)

        chartSet.getAxisRight().setEnabled(false)
        val legend = chartSet.getLegend()
        legend.setEnabled(false)
        chartSet.extraBottomOffset = 5f

        styleLegend(legend)
        chartSet.extraBottomOffset = 5f

        // Tag 1 marks the chart as not yet revealed; showIfFullyVisible casts the tag to Int, so
        // only Int tags may be set here.
        chartSet.tag = 1
        chartSet.visibility = View.INVISIBLE
        setNoChartMassage(chartSet)


    }

    /**
     * Tints a filter icon white when index 0, the default, is selected and orange for any other
     * value, null included.
     */
    private fun checkIsFilterApplied(imgGraph: SquaredImageView, filter: Int?) {
        if (filter == 0) {
            imgGraph.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white),
                PorterDuff.Mode.SRC_IN)
        } else {
            imgGraph.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.orange),
                PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Besides the lists, it hides the data area until a load succeeds and loads the shared
     * typeface, which setupBarChart and styleLegend need, so it must run before them.
     */
    private fun setupRecyclerViews() {
        //Bowling
        lnrInsightData.visibility = View.GONE
        typeface = Typeface.createFromAsset(requireActivity().assets,
            getString(R.string.font_sourcesans_pro_regular))
        rvBowlingStats.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        // Nested scrolling is off on each list so the lists move with the outer scroll view
        // instead of scrolling on their own.
        rvBowlingStats.isNestedScrollingEnabled = false

        rvBowlingComparision.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        rvBowlingComparision.isNestedScrollingEnabled = false
        rvPlayarALastMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        rvPlayarBLastMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)

        rvPlayarALastMatches.isNestedScrollingEnabled = false
        rvPlayarBLastMatches.isNestedScrollingEnabled = false

        // Badges scroll horizontally; every other list here is vertical.
        rvBadges.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rvBadges.isNestedScrollingEnabled = false

        rvTypeOfWickets.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        rvTypeOfWickets.isNestedScrollingEnabled = false
    }

    /**
     * Example: 16 dp on a screen with density 2.0 gives 32 pixels.
     */
    private fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
            resources.displayMetrics)
    }

    /**
     * Logs a compare-card action keyed by the card's current title text. Failures are printed and
     * ignored so a logging error never breaks the click that triggered it.
     */
    private fun logCardAction(tvCardTitle: TextView, actionType: String) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("player_insights_compare_card_action",
                    "type", "bowling",
                    "cardname", tvCardTitle.text.toString(),
                    "actiontype", actionType
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On error it shows the blank-state image, the message and a try-again button wired to
     * onPlayerCompareClick, and hides the data. Otherwise it hides the empty view and shows the
     * data. The detail text is hidden only on the error path.
     */
    private fun emptyViewVisibility(isError: Boolean, msg: String?) {
        if (isError) {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = msg
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        }
    }

    /**
     * Logs that a compare card loaded, with its title and player A's id; failures are printed and
     * ignored.
     */
    private fun logCardLoad(tvCardTitle: TextView) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("player_insights_compare_card_load",
                    "type", "bowling",
                    "cardname", tvCardTitle.text.toString(),
                    "playerid", playerId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the page to its pre-load state. The lazily shown views are hidden and tagged 1 so
     * showIfFullyVisible reveals them again, every filter index goes back to 0, and each filter
     * icon to its white default. The comparison card is made visible while its block stays hidden
     * until scrolled into view.
     */
    private fun resetComparisonViews() {
        rvTypeOfWickets.tag = 1

        chartTotalRuns.visibility = View.INVISIBLE
        chartTotalRuns.tag = 1
        chartTypesOfRuns.visibility = View.INVISIBLE
        chartTypesOfRuns.tag = 1

        lnrBowlingComparision.visibility = View.INVISIBLE
        cardBowlingComparision.visibility = View.VISIBLE
        lnrBowlingComparision.tag = 1

        // Setting the indexes to 0 is what makes the !! reads in the filter click handlers valid
        // after setData.
        typeOfWicketFilter = 0
        bowlingPositionFilter = 0
        wagonWheelFilter = 0
        typeOfRunsFilter = 0
        extrasFilter = 0

        checkIsFilterApplied(ivFilterTypeOfWicket, typeOfWicketFilter)
        checkIsFilterApplied(ivFilterBowlingPosition, bowlingPositionFilter)
        checkIsFilterApplied(ivFilterWagonWheel, wagonWheelFilter)
        checkIsFilterApplied(ivFilterTypeOfRuns, typeOfRunsFilter)
        checkIsFilterApplied(ivFilterExtras, extrasFilter)
    }

    /**
     * Builds a centred text paint; because the alignment is centre, the x passed to drawText is
     * the middle of the text.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint{

        // The typeface is loaded from assets on every call, with no caching.
        val typeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize

        return paint
    }

    /**
     * Label for a wagon-wheel run type, matching the legend values. Any other value, including -1
     * for all balls, gives an empty label.
     */
    fun getRunType(run: Int): String = when (run) {
        7 -> getString(R.string.outs)
        6 -> getString(R.string.sixes)
        4 -> getString(R.string.fours_label)
        2 -> getString(R.string._2s)
        1 -> getString(R.string.singles)
        0 -> getString(R.string.zeores)
        else -> ""
    }

    /**
     * Single-card share image: the logo, a title strip reading "A vs B", the captured card, then
     * the website line, on a dark background and as wide as the card.
     */
    private fun getShareBitmap(): Bitmap? {

        try {
            val viewDetail = Bitmap.createBitmap(shareView.width,
                shareView.height, Bitmap.Config.ARGB_8888)
            val canvasDetail = Canvas(viewDetail)
            val cricheroLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvasDetail)

            val websiteBitmap = Bitmap.createBitmap(canvasDetail.width, 80,Bitmap.Config.ARGB_8888)
            val canvasWebsite = Canvas(websiteBitmap)
            val websitePaint = getPaint(R.color.white, 40F , getString(R.string.font_sourcesans_pro_regular))
            canvasWebsite.drawText(getString(R.string.website_link), (canvasWebsite.width/2).toFloat(), 30F, websitePaint)

            //Player A vs Player B title
            val bitmapTitle = Bitmap.createBitmap(canvasDetail.width, 120,Bitmap.Config.ARGB_8888)
            val canvasTitle = Canvas(bitmapTitle)
            canvasTitle.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            val paint = getPaint(R.color.white, tvCurrentForm.textSize , getString(R.string.font_sourcesans_pro_semibold))
            canvasTitle.drawText(playerInsights!!.name + " vs " + playerBName, (canvasWebsite.width/2).toFloat(), 70F, paint)

            // The height is the sum of the four parts; the offsets below add fixed gaps of 25, 10
            // and 25 pixels.
            val totalHeight = bitmapTitle.height + viewDetail.height + cricheroLogo.height + websiteBitmap.height

            val  imageBitmap = Bitmap.createBitmap(viewDetail.width, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(imageBitmap)
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            canvas.drawBitmap(cricheroLogo,  (viewDetail.width/2 - cricheroLogo.width/2).toFloat(), 10F, null)
            canvas.drawBitmap(bitmapTitle,  0F, (cricheroLogo.height + 25).toFloat(), null)
            canvas.drawBitmap(viewDetail,  0F, (bitmapTitle.height + cricheroLogo.height + 10).toFloat(), null)
            canvas.drawBitmap(websiteBitmap,  0F, (bitmapTitle.height + cricheroLogo.height + viewDetail.height + 25).toFloat(), null)

            return imageBitmap
        }catch (e: Exception){
            e.printStackTrace()
            setIconsVisible(true)
            return null
        }
    }

    // Shows a pending (tag 1) view once it is fully visible on screen
    private fun showIfFullyVisible(view: View?): Boolean {
        if (view != null) {
            val scrollBounds = Rect()
            with(view) {
                // All conditions must hold: part of the view is on screen, it is still tagged 1,
                // and the visible part is at least as tall as the view. Example: a 400-pixel chart
                // with 300 pixels on screen fails; once all 400 show, its tag becomes 0 and it
                // never passes again until retagged.
                if (getLocalVisibleRect(scrollBounds) && tag != null && (tag as Int) == 1 && scrollBounds.height() >= height) {
                    tag = 0
                    visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces a chart's data with two grouped series, player A then player B, named after the
     * players and coloured from the first two config colours when a list is given. With bar width
     * 0.4, bar space 0.03 and group space 0.14, each group is 2×(0.4+0.03)+0.14 = 1.0 wide.
     * Example: axisMinimum 1 with lists of 6 and 4 entries gives an x axis from 1 to 7.
     */
    fun setupComparisonBarChart(barChart: BarChart?, valuesPlayerA: ArrayList<BarEntry>, valuesPlayerB: ArrayList<BarEntry>, color: List<String>?, axisMinimum: Float, visibleXMinimum: Float, visibleXMaximum: Float) {

        // The chart is cleared before the size check, so two empty lists leave it empty with its
        // no-data text.
        barChart!!.clear()
        barChart.xAxis.setCenterAxisLabels(true)

        // Either player having entries is enough; an empty set for the other player is still
        // added, which keeps player A first and player B second in every group.
        if (valuesPlayerA.size > 0 || valuesPlayerB.size > 0 ) {
            val barDataSetPlayerA: BarDataSet = BarDataSet(valuesPlayerA, playerInsights!!.name)
            val barDataSetPlayerB: BarDataSet = BarDataSet(valuesPlayerB, player!!.name)
            barDataSetPlayerA.setDrawIcons(true)
            barDataSetPlayerB.setDrawIcons(true)
            barDataSetPlayerA.setDrawValues(false)
            barDataSetPlayerB.setDrawValues(false)

            val barData = BarData()
            // The bar width is set on the new data here and again after it is attached to the
            // chart; groupBars needs it to lay out the groups.
            barData.barWidth = 0.4f

            // A non-empty colour list must hold at least two entries, or color[1] throws.
            if (color != null && color.isNotEmpty()) {
                barDataSetPlayerA.color = Color.parseColor(color[0])
                barDataSetPlayerB.color = Color.parseColor(color[1])
            }
            barData.addDataSet(barDataSetPlayerA)
            barData.addDataSet(barDataSetPlayerB)
            barChart.data = barData
            barChart.barData.barWidth = 0.4f
            barChart.xAxis.axisMinimum = axisMinimum
            // Both sets are always added, so this holds whenever data is drawn; groupBars needs
            // two or more sets.
            if (barData.dataSets.size > 1) {
                // The longer list sets the number of groups, so the axis ends right after the last
                // group.
                barChart.xAxis.axisMaximum = axisMinimum + barChart.barData.getGroupWidth(0.14f, 0.03f) * if (valuesPlayerA.size > valuesPlayerB.size) valuesPlayerA.size else valuesPlayerB.size
                barChart.groupBars(axisMinimum, 0.14f, 0.03f)
            }


            // A limit of 0 leaves that side of the visible range unset, as the extras chart does.
            if (visibleXMaximum > 0) {
                barChart.setVisibleXRangeMaximum(visibleXMaximum)
                }
            if (visibleXMinimum > 0) {
                barChart.setVisibleXRangeMinimum(visibleXMinimum)
            }
            barChart.invalidate()
            // The chart animates on every redraw, including the player toggles and filter changes.
            barChart.animateXY(1500, 1500)
        }
    }

    /**
     * Builds the three bowling-position charts from the same rows: runs with economy, wickets, and
     * over count, for each visible player. A hidden player gets no entries, and its name label
     * loses its underline, which is the state the toggle handlers read. More than 6 bars in a
     * series shows that chart's scroll arrow, matching the visible range of 6 to 6.5.
     */
    fun updateBowlingCharts(isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        val mv1 = WormMarkerView(context)
        mv1.chartView = requireView().findViewById(R.id.chartTotalRuns)
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).marker = mv1

        val mv12 = WormMarkerView(context)
        mv12.chartView = requireView().findViewById(R.id.chartOverCount)
        requireView().findViewById<BarChart>(R.id.chartOverCount).marker = mv12


        val mv123 = WormMarkerView(context)
        mv123.chartView = requireView().findViewById(R.id.chartTotalWickets)
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).marker = mv123

        // Both lists are sorted in place by over as a number, so padding below only ever grows;
        // text that is not a number throws here.
        Collections.sort(bowlingPositionsPlayerA!!, Comparator { o1, o2 -> o1.over.toFloat().compareTo(o2.over.toFloat()) })
        Collections.sort(bowlingPositionsPlayerB!!, Comparator { o1, o2 -> o1.over.toFloat().compareTo(o2.over.toFloat()) })
        val entriesPlayerA = ArrayList<BarEntry>()
        val entriesPlayerB = ArrayList<BarEntry>()

        val entriesWicketsPlayerA = ArrayList<BarEntry>()
        val entriesWicketsPlayerB = ArrayList<BarEntry>()

        val entriesOversCountPlayerA = ArrayList<BarEntry>()
        val entriesOversCountPlayerB = ArrayList<BarEntry>()
        // Padding matters because groupBars places groups by list index, not by x. Example: player
        // A rows for overs 1 and 4 give runs entries for over 1, zero bars for overs 2 and 3, then
        // over 4, so over 4 lands in the fourth slot.
        if (isShowPlayerA) {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in bowlingPositionsPlayerA!!.indices) {
                // Pad the overs without data with empty entries
                if (entriesPlayerA.size < (bowlingPositionsPlayerA!![i].over - 1).toInt()) {
                    // The over text goes through the minus operator at the end of the file, so a
                    // row with an unreadable over counts as 0 and adds no padding.
                    while (entriesPlayerA.size != (bowlingPositionsPlayerA!![i].over - 1).toInt()) {
                        var obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Runs : 0,  Eco. : 0")
                        entriesPlayerA.add(obj)
                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Wickets : 0")
                        entriesWicketsPlayerA.add(obj)
                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Over Count : 0")
                        entriesOversCountPlayerA.add(obj)
                    }
                }
                // The marker label carries runs and economy, so runs and economy must be non-null
                // for every row.
                val obj = BarEntry(bowlingPositionsPlayerA!![i].over.toFloat(), bowlingPositionsPlayerA!![i].runs!!.toFloat(), "Runs : " + bowlingPositionsPlayerA!![i].runs!! + ",  Eco. : " + bowlingPositionsPlayerA!![i].economy!!)
                entriesPlayerA.add(obj)

                val objWicket = BarEntry(bowlingPositionsPlayerA!![i].over.toFloat(), bowlingPositionsPlayerA!![i].totalWickets!!.toFloat(), "Wickets : " + bowlingPositionsPlayerA!![i].totalWickets!!)
                entriesWicketsPlayerA.add(objWicket)

                val objOver = BarEntry(bowlingPositionsPlayerA!![i].over.toFloat(), bowlingPositionsPlayerA!![i].totover.toFloat(), "Over Count : " + bowlingPositionsPlayerA!![i].totover)
                entriesOversCountPlayerA.add(objOver)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in bowlingPositionsPlayerB!!.indices) {
                // Pad the overs without data with empty entries
                if (entriesPlayerB.size < (bowlingPositionsPlayerB!![i].over - 1).toInt()) {
                    while (entriesPlayerB.size != (bowlingPositionsPlayerB!![i].over - 1).toInt()) {
                        var obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Runs : 0,  Eco. : 0")
                        entriesPlayerB.add(obj)

                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Wickets : 0")
                        entriesWicketsPlayerB.add(obj)

                        obj = BarEntry((entriesPlayerA.size + 1).toFloat(), 0f, "Over Count : 0")
                        entriesOversCountPlayerB.add(obj)
                    }
                }
                val obj = BarEntry(bowlingPositionsPlayerB!![i].over.toFloat(), bowlingPositionsPlayerB!![i].runs!!.toFloat(), "Runs : " + bowlingPositionsPlayerB!![i].runs!! + ",  Eco. : " + bowlingPositionsPlayerB!![i].economy!!)
                entriesPlayerB.add(obj)

                val objWicket = BarEntry(bowlingPositionsPlayerB!![i].over.toFloat(), bowlingPositionsPlayerB!![i].totalWickets!!.toFloat(), "Wickets : " + bowlingPositionsPlayerB!![i].totalWickets!!)
                entriesWicketsPlayerB.add(objWicket)

                val objOver = BarEntry(bowlingPositionsPlayerB!![i].over.toFloat(), bowlingPositionsPlayerB!![i].totover.toFloat(), "Over Count : " + bowlingPositionsPlayerB!![i].totover)
                entriesOversCountPlayerB.add(objOver)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName).paintFlags = 0
        }

        // All three charts start at x 1 with a visible range between 6 and 6.5 groups, and take
        // their colours from the extras card's config.
        setupComparisonBarChart(requireView().findViewById(R.id.chartTotalRuns), entriesPlayerA, entriesPlayerB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 6f, 6.5f)
        setupComparisonBarChart(requireView().findViewById(R.id.chartTotalWickets), entriesWicketsPlayerA, entriesWicketsPlayerB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 6f, 6.5f)
        setupComparisonBarChart(requireView().findViewById(R.id.chartOverCount), entriesOversCountPlayerA, entriesOversCountPlayerB, bowlingComparison!!.extrasGraphData!!.graphConfig!!.color, 1f, 6f, 6.5f)

        // More than six entries in either series means the chart scrolls, so the arrow hints at
        // the hidden groups.
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns).visibility = if (entriesPlayerA.size > 6 || entriesPlayerB.size > 6) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets).visibility = if (entriesWicketsPlayerA.size > 6 || entriesWicketsPlayerB.size > 6) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount).visibility = if (entriesOversCountPlayerA.size > 6 || entriesOversCountPlayerB.size > 6) View.VISIBLE else View.GONE

    }

    /**
     * Innings filter entries for the bowling-position card, rebuilt on every filter click by
     * buildInningsData.
     */
    var filterList: ArrayList<FilterModel>? = null

    // Builds the innings filter entries together with the matching series for both players.
    fun buildInningsData() {
        // The three lists are created together, so a null filterList means all three are missing.
        if (filterList == null) {
            this.filterList = ArrayList()
            playerASeries = ArrayList()
            playerBSeries = ArrayList()
        }
        // The fields are copied into locals so the null check below smart-casts them; mutable
        // fields cannot be smart-cast.
        val filterList = filterList
        val playerASeries = playerASeries
        val playerBSeries = playerBSeries
        if (filterList != null && playerASeries != null && playerBSeries != null) {
            filterList.clear()
            playerASeries.clear()
            playerBSeries.clear()
            // "All Innings" always comes first, so filter index 0 means all innings for both
            // players.
            filterList.add(FilterModel("All Innings", true))
            playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
            playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)
            // The 1st-innings entry is added if either player has data; innings two to four are
            // added only when player A has data. Each added entry pushes the matching lists for
            // both players, keeping the three lists aligned. Example: player A with innings 1 and
            // 3 gives All, 1st, 3rd, and index 2 picks the third-innings lists.
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isNotEmpty() || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isNotEmpty()) {
                filterList.add(FilterModel("1st Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
            }
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isNotEmpty()) {

                filterList.add(FilterModel("2nd Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
            }
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isNotEmpty()) {

                filterList.add(FilterModel("3rd Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
            }
            if (bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isNotEmpty()) {

                filterList.add(FilterModel("4th Innings", false))
                playerASeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
                playerBSeries.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
            }
        }
    }

    /**
     * Both players' wagon-wheel balls from the last load; bindWagonWheel, the innings filter and
     * updateView draw from these.
     */
    private var wagonWheelDataPlayerA: List<WagonWheelDataItem>? = null

    private var wagonWheelDataPlayerB: List<WagonWheelDataItem>? = null

    /**
     * Last-match adapters, rebuilt per load with the date column turned off.
     */
    private var lastMatchesAdapterPlayerA: LastMatchesAdapter? = null

    private var lastMatchesAdapterPlayerB: LastMatchesAdapter? = null

    /**
     * Loads bowling comparison data from API and populates all charts, stats, and cards
     */
    fun loadBowlingComparison(playerIdA: Int, playerIdB: Int) {
        // A blocking progress dialog covers the load; it is hidden on the error path and at the
        // very end of the success path.
        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("get_player_compare_bowling_insights", 
            NorviRex.apiClient.getPlayerBowlingComparison(
                Utils.udid(activity), 
                NorviRex.getApp().accessToken, 
                playerIdA, 
                playerIdB,
                matchFilter,
                seriesFilter,
                ballType,
                groundFilter,
                groundId,
                labelPlayerB,
                battingHand,
                bowlingStyle,
                dateToFilter,
                pitchTypes
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Responses after the fragment has left its activity are dropped before any
                    // view access. System.gc only requests a collection.
                    if (!isAdded) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    System.gc()

                    // On error the empty view shows the server message with a try-again button.
                    if (err != null) {
                        Utils.hideProgress(progressDialog)
                        Logger.d("err $err")
                        emptyViewVisibility(true, err.message)
                        return
                    }

                    gson = Gson()
                    val data = response!!.data as JsonObject
                    Logger.d("get_player_compare_bowling_insights $data")
                    // Every section below is read with !!, so the response must contain every
                    // section object, even when its data lists are empty.
                    bowlingComparison = gson!!.fromJson(data.toString(), BowlingComparison::class.java)

                    // Update Bowling Stats Comparison
                    if (bowlingComparison!!.statistics!!.playerA != null && bowlingComparison!!.statistics!!.playerB != null) {
                        // The statistics card shows only when both players have statistics; with
                        // one side missing it is hidden.
                        statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, 
                            bowlingComparison!!.statistics!!.playerA, 
                            bowlingComparison!!.statistics!!.playerB, 
                            false)
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingStats).apply {
                            adapter = statisticsAdapter
                        }
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingStats).text =
                            bowlingComparison!!.statistics!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardBowlingStats).visibility = View.VISIBLE
                        logCardLoad(requireView().findViewById<NorviRexTextView>(R.id.tvBowlingStats))
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingStats).visibility = View.GONE
                    }

                    // Types of wickets start from the all-batters slice, matching filter index 0;
                    // showTypeOfWickets hides the card when that slice is empty.
                    showTypeOfWickets(bowlingComparison!!.typesOfWickets!!.data!!.all)

                    // Update Current Form/Last Matches
                    if (bowlingComparison!!.lastMatches!!.playerA != null && bowlingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) {
                        // Each player's current-form card shows only when that player has recent
                        // matches; the shared card below shows if either one does.
                        lastMatchesAdapterPlayerA = LastMatchesAdapter(R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerA, true)
                        lastMatchesAdapterPlayerA!!.isDateRequired = false
                        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).apply {
                            adapter = lastMatchesAdapterPlayerA
                        }
                        requireView().findViewById<NorviRexTextView>(R.id.tvCurrentForm).text =
                            bowlingComparison!!.lastMatches!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.VISIBLE
                        // The total line sums the listed matches' wickets and shows it with the
                        // innings count sent by the server.
                        setTotalWicketsText(requireView().findViewById<NorviRexTextView>(R.id.tvCurrentFormATotalRun), bowlingComparison!!.lastMatches!!.playerA,
                            bowlingComparison!!.lastMatches!!.playerAInningsCount)

                    } else {
                        requireView().findViewById<CardView>(R.id.cardPlayerACurrentForm).visibility = View.GONE
                    }

                    // Player B's current-form card follows the same rule as player A's.
                    if (bowlingComparison!!.lastMatches!!.playerB != null && bowlingComparison!!.lastMatches!!.playerB!!.isNotEmpty()) {
                        lastMatchesAdapterPlayerB = LastMatchesAdapter(R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerB, true)
                        lastMatchesAdapterPlayerB!!.isDateRequired = false
                        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).apply {
                            adapter = lastMatchesAdapterPlayerB
                        }
                        requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.VISIBLE
                        setTotalWicketsText(requireView().findViewById<NorviRexTextView>(R.id.tvCurrentFormBTotalRun), bowlingComparison!!.lastMatches!!.playerB, bowlingComparison!!.lastMatches!!.playerBInningsCount)

                    } else {
                        requireView().findViewById<CardView>(R.id.cardPlayerBCurrentForm).visibility = View.GONE
                    }

                    // Show card if either player or both player
                    if ((bowlingComparison!!.lastMatches!!.playerA != null && bowlingComparison!!.lastMatches!!.playerA!!.isNotEmpty()) ||
                        (bowlingComparison!!.lastMatches!!.playerB != null && bowlingComparison!!.lastMatches!!.playerB!!.isNotEmpty())) {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                    }


                    // Badges need a non-empty list; the adapter also gets the badge config for its
                    // colours.
                    if (bowlingComparison!!.badgesData!!.data != null && bowlingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                        badgesAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, bowlingComparison!!.badgesData!!.data!!, requireActivity(), true)
                        badgesAdapter!!.graphConfig = bowlingComparison!!.badgesData!!.graphConfig
                        requireView().findViewById<RecyclerView>(R.id.rvBadges).apply {
                            adapter = badgesAdapter
                        }
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingBadges).text =
                            bowlingComparison!!.badgesData!!.graphConfig!!.name
                        requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.VISIBLE
                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvBadgesPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvBadgesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBadgesLegendPlayerA),requireView().findViewById<SquaredImageView>(R.id.ivBadgesLegendPlayerB),
                            bowlingComparison!!.badgesData!!.graphConfig!!)
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility = View.GONE
                    }

                    // Update Wickets in Matches Chart
                    if (bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data != null) {
                        // The chart draws both players, and the names are underlined below even
                        // when there are no rows, since updateWicketsChart only touches the labels
                        // inside its loop.
                        updateWicketsChart(true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatches).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
                            requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesXAxis).text =
                                bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText
                       requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.VISIBLE

                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerA), requireView().findViewById<SquaredImageView>(R.id.ivWicketsInMatchesLegendPlayerB),
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!)
                      // Both names start underlined, matching the two visible series, so the first
                      // tap on a name hides that player.
                      requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerAName).paintFlags =
                          Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesPlayerBName).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartWicketsInMatches).clear()
                        requireView().findViewById<NorviRexTextView>(R.id.tvWicketsInMatchesXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesYAxis).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility = View.INVISIBLE
                    }

                    // Update Types of Runs Chart
                    typesOfRunsAllPlayerA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                    typesOfRunsAllPlayerB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all

                    // The card's filter and share icons hide only when both players lack data; if
                    // one player has data, the other gets a zero note and no bars.
                    if (typesOfRunsAllPlayerA == null && typesOfRunsAllPlayerB == null) {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                      requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                            View.INVISIBLE
                    } else {
                        // A fresh load starts from the unfiltered label, which matches
                        // typeOfRunsFilter 0.
                        filterLabelPlayerA = "All Batter"
                        drawTypesOfRunsChart(typesOfRunsAllPlayerA, typesOfRunsAllPlayerB, true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvTypeOfRuns).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                        requireView().findViewById<NorviRexTextView>(R.id.tvTypesOfRunsXaxis).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                            View.VISIBLE
                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvTypesOfRunsPlayerAName),
                            requireView().findViewById<NorviRexTextView>(R.id.tvTypesOfRunsPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerA),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsLegendPlayerB),
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!)
                    }

                    // Update Extras Chart
                    extrasAllPlayerA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                    extrasAllPlayerB = bowlingComparison!!.extrasGraphData!!.playerB!!.all

                    // The extras icons hide only when both players lack data, the same rule as
                    // types of runs.
                    if (extrasAllPlayerA == null && extrasAllPlayerB == null) {
                        requireView().findViewById<BarChart>(R.id.chartExtras).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.INVISIBLE
                    } else {
                        // Each fresh load resets the extras note to the unfiltered batters.
                        extrasFilterName = "All Batter"
                        setupExtrasChart(extrasAllPlayerA, extrasAllPlayerB, true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvExtras).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
                        requireView().findViewById<NorviRexTextView>(R.id.tvExtrasXaxis).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvExtrasYAxis).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                        setPlayerHeaders(
                            requireView().findViewById<NorviRexTextView>(R.id.tvExtrasPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvExtrasPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerA), requireView().findViewById<SquaredImageView>(R.id.ivExtrasLegendPlayerB),
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!)
                    }

                    // Update Playing Position/Bowling Position Charts
                    if ((bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all != null &&
                                bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all != null)) {
                        // The position charts need the all-innings list of both players; if either
                        // is null, the three charts are cleared and their labels and icons hidden.
                        bowlingPositionsPlayerA = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
                        bowlingPositionsPlayerB = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all
                        updateBowlingCharts(true, true)
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPosition).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextOne
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).text =
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextThree
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.VISIBLE
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPosition).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility = View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.VISIBLE

                        setPlayerHeaders(requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPositionPlayerAName), requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPositionPlayerBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerA), requireView().findViewById<SquaredImageView>(R.id.ivBowlingPositionLegendPlayerB),
                            bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!)

                    } else {
                        requireView().findViewById<BarChart>(R.id.chartOverCount).clear()
                        requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                        requireView().findViewById<BarChart>(R.id.chartTotalWickets).clear()
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets).visibility = View.GONE
                        requireView().findViewById<NorviRexTextView>(R.id.tvBowlingPosition).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.INVISIBLE
                    }

                    // Wagon Wheel Data
                    wagonWheelDataPlayerA = bowlingComparison!!.compareWagonWheelData!!.playerA
                    // The card shows if either player has balls; each player's wheel is then bound
                    // on its own and shows its own empty state.
                    wagonWheelDataPlayerB = bowlingComparison!!.compareWagonWheelData!!.playerB
                    if (wagonWheelDataPlayerA != null && wagonWheelDataPlayerA!!.isNotEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    } else if (wagonWheelDataPlayerB != null && wagonWheelDataPlayerB!!.isNotEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.GONE
                    }
                    // bindWagonWheel only acts while the fragment is attached, and makes the
                    // player's own card visible when it has usable balls.
                    bindWagonWheel(requireView().findViewById<View>(R.id.rawWagonWheelPlayerA), wagonWheelDataPlayerA, requireView().findViewById(R.id.cardWagonWheelPlayerA))
                    bindWagonWheel(requireView().findViewById<View>(R.id.rawWagonWheelPlayerB), wagonWheelDataPlayerB, requireView().findViewById(R.id.cardWagonWheelPlayerB))
                    // playerADetails and playerBDetails come from setData and must be set, or
                    // these !! reads throw.
                    requireView().findViewById<NorviRexTextView>(R.id.tvWagonWheelPlayerA).text = playerADetails!!.name
                    requireView().findViewById<NorviRexTextView>(R.id.tvWagonWheelPlayerB).text = playerBDetails!!.name
                    Utils.hideProgress(progressDialog)
                    // The data area appears only after every card has been filled, and the
                    // progress dialog closes just before.
                    emptyViewVisibility(false, "")

                }
            })
    }

    /**
     * Info icon whose tooltip is showing. showToolTip stores it, onTooltipShown and
     * onTooltipHidden swap its image, and onTooltipHidden clears it.
     */
    private var infoIcon: SquaredImageView? = null

    /**
     * Overs filter stored by setData; neither comparison request sends it.
     */
    private var overs: String? = null

    /**
     * Type tag of the bowling-position filter dialog, matched in onApplyFilter ignoring case.
     */
    private var filterBowlingPosition: String = "filterBowlingPosition"

    /**
     * Two bars per visible player, wides at x 1 and no balls at x 2, each with a marker label
     * giving the count and the overs per extra. A visible player with no data gets a note with 0
     * overs and no bars; a hidden player loses the label underline and keeps the previous note.
     * The chart has no visible-range limit.
     */
    private fun setupExtrasChart(
        extrasGraphPlayerA: ExtraGraphModel?,
        extrasGraphPlayerB: ExtraGraphModel?,
        isShowPlayerA: Boolean,
        isShowPlayerB: Boolean
    ) {
        val chartExtras = requireView().findViewById<BarChart>(R.id.chartExtras)
        chartExtras.setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        mv.setChartView(chartExtras)  // For bounds control
        chartExtras.marker = mv

        val entries1 = ArrayList<BarEntry>()
        val entries2 = ArrayList<BarEntry>()

        // Example: wide 5.7 with widePer 4 gives a bar of height 5, since toInt truncates,
        // labelled "5 wides; 1 wide in 4 Overs".
        if (isShowPlayerA) {
            if(extrasGraphPlayerA!=null) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text = getString(
                    R.string.extra_given_compare_note,
                    extrasGraphPlayerA.totalOvers.toString(),
                    extrasFilterName
                )
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entries1.add(
                    BarEntry(
                        1f,
                        extrasGraphPlayerA.wide.toInt().toFloat(),
                        "${extrasGraphPlayerA.wide.toInt()} wides; 1 wide in ${extrasGraphPlayerA.widePer} Overs"
                    )
                )
                entries1.add(
                    BarEntry(
                        2f,
                        extrasGraphPlayerA.noball.toInt().toFloat(),
                        "${extrasGraphPlayerA.noball.toInt()} no balls; 1 no ball in ${extrasGraphPlayerA.noballPer} Overs"
                    )
                )
            }else{
                // The zero note keeps extrasFilterName, so the filter name still shows for a
                // player with no extras.
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text =
                    getString(R.string.extra_given_compare_note, "0", extrasFilterName)
            }

        } else {
            // Clearing the flags is the hidden state the extras toggles test for.
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            if(extrasGraphPlayerB!=null) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text = getString(
                    R.string.extra_given_compare_note,
                    extrasGraphPlayerB.totalOvers.toString(),
                    extrasFilterName
                )
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entries2.add(
                    BarEntry(
                        1f,
                        extrasGraphPlayerB.wide.toInt().toFloat(),
                        "${extrasGraphPlayerB.wide.toInt()} wides; 1 wide in ${extrasGraphPlayerB.widePer} Overs"
                    )
                )
                entries2.add(
                    BarEntry(
                        2f,
                        extrasGraphPlayerB.noball.toInt().toFloat(),
                        "${extrasGraphPlayerB.noball.toInt()} no balls; 1 no ball in ${extrasGraphPlayerB.noballPer} Overs"
                    )
                )
            }else{
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text =
                    getString(R.string.extra_given_compare_note, "0", extrasFilterName)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).paintFlags = 0
        }

        // Format X-axis labels
        chartExtras.xAxis.valueFormatter = ExtrasAxisValueFormatter()
        chartExtras.xAxis.setCenterAxisLabels(true)
        // Axis starts at 1 and both range limits are 0, so both categories stay in view without
        // scrolling.
        setupComparisonBarChart(
            chartExtras,
            entries1,
            entries2,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            0f,
            0f
        )

    }

    /**
     * Routes a filter dialog result by its type tag, ignoring case: it tints the card's filter
     * icon, stores the index and redraws only that card. Branches are tested in order and the
     * first match wins.
     */
    override fun onApplyFilter(selectedFilter: Int?, type: String?) {

        // The types-of-wickets branch compares with filterType, so it is tried only after the
        // types-of-runs and extras tags.
        when {
            type.equals(filterTypeOfRuns, true) -> {
                val ivFilterTypeOfRuns =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                checkIsFilterApplied(ivFilterTypeOfRuns, selectedFilter)
                typeOfRunsFilter = selectedFilter
                updateTypesOfRunsGraph()
            }

            type.equals(extrasFilterType, true) -> {
                val ivFilterExtras = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                checkIsFilterApplied(ivFilterExtras, selectedFilter)
                extrasFilter = selectedFilter
                updateExtrasGraph()
            }

            type.equals(filterType, true) -> {
                val ivFilterTypeOfWicket =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket)
                checkIsFilterApplied(ivFilterTypeOfWicket, selectedFilter)
                typeOfWicketFilter = selectedFilter
                updateTypesOfWicketsGraph()
            }

            type.equals(filterBowlingPosition, true) -> {
                val ivFilterBowlingPosition =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                checkIsFilterApplied(ivFilterBowlingPosition, selectedFilter)
                bowlingPositionFilter = selectedFilter
                updatePositionGraphs()

            }

            // The wagon-wheel branch redraws both wheels whole from their own lists and skips a
            // player with no balls.
            type.equals("filterWagonWheel", true) -> {
                val ivWagonWheelFilterBatting =
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                checkIsFilterApplied(ivWagonWheelFilterBatting, selectedFilter)
                // A null index throws here, since the wagon filter is a non-null Int.
                wagonWheelFilter = selectedFilter!!
                if (wagonWheelDataPlayerA != null && !(wagonWheelDataPlayerA?.isEmpty() ?: true)) {
                    drawWagonWheel(
                        -1,
                        wagonWheelDataPlayerA!!,
                        requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                    )
                }
                if (wagonWheelDataPlayerB != null && !(wagonWheelDataPlayerB?.isEmpty() ?: true)) {
                    drawWagonWheel(
                        -1,
                        wagonWheelDataPlayerB!!,
                        requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    )
                }

            }


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    /**
     * Only sets up views; no data loads here, since loading starts in setData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: setupRecyclerViews loads the typeface that setupBarChart passes to
        // the axes and the no-data text.
        setupRecyclerViews()
        setupClickListeners()
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRuns))
        setupBarChart(requireView().findViewById(R.id.chartWicketsInMatches))
        setupBarChart(requireView().findViewById(R.id.chartExtras))
        setupBarChart(requireView().findViewById(R.id.chartOverCount))
        setupBarChart(requireView().findViewById(R.id.chartTotalRuns))
        setupBarChart(requireView().findViewById(R.id.chartTotalWickets))
    }

    /**
     * Restores the grey help image on the icon that opened the tooltip and forgets that icon.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        infoIcon?.setImageResource(R.drawable.help_gray_18)
        infoIcon = null
    }

    /**
     * Marks the open tooltip's icon with the green help image.
     */
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        infoIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Handles the storage request made from onShareDialogActionClick. When it is granted it shares
     * the card prepared before the prompt; when denied it shows the icons again and an error bar.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the request code onShareDialogActionClick uses.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {
                setIconsVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Cancels the in-flight comparison requests by tag when the page stops.
     */
    override fun onStop() {
        super.onStop()
        // This tag is the one loadBowlingComparison registers its call under.
        ApiCallManager.cancelCall("get_player_compare_bowling_insights")
        ApiCallManager.cancelCall("getPlayerBowlingComparisonPerformanceAgainstBatsman")
    }

    /**
     * Legend style for the charts; setupBarChart turns the legend off, so this only shows if a
     * legend is turned back on.
     */
    private fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.color_72797f)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Sets the two name labels and legend swatches of a card. Names come from setData; the
     * swatches take the config's first two colours, falling back to one fixed colour when the
     * colour list is null.
     */
    private fun setPlayerHeaders(
        tvPlayerAName: TextView?,
        tvPlayerBName: TextView?,
        ivLegendPlayerA: SquaredImageView?,
        ivLegendPlayerB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        tvPlayerAName!!.text = playerInsights!!.name
        tvPlayerBName!!.text = player!!.name
        // A colour list with fewer than two entries makes get(1) throw instead of falling back.
        val colors = graphConfig.color
        val colorCode = "#AD2112"
        ivLegendPlayerA!!.setBackgroundColor(Color.parseColor(colors?.get(0) ?: colorCode))
        ivLegendPlayerB!!.setBackgroundColor(Color.parseColor(colors?.get(1) ?: colorCode))
    }

    /**
     * Hides or shows every card's info, share and filter icons together, so a captured card has no
     * icons on it. The video icons are not part of this set.
     */
    private fun setIconsVisible(isShow: Boolean) {
        with(requireView()) {
            findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                if (isShow) View.VISIBLE else View.GONE //For Current Form-title heading
            findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareExtras).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility =
                if (isShow) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility =
                if (isShow) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility =
                if (isShow) View.VISIBLE else View.GONE
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE

    }

    /**
     * Sums the wickets of the listed matches and formats the total with the innings count string.
     * Example: matches with 2, 0 and 3 wickets give a total of 5. Every wickets value must be
     * non-null.
     */
    private fun setTotalWicketsText(
        tvTotalRun: TextView?,
        lastMatches: List<LastMatch>?,
        totalInnings: String?
    ) {
        var totalWicket = 0
        for (index in lastMatches!!.indices) {
            totalWicket += lastMatches[index].wickets!!.toInt()
        }
        tvTotalRun!!.text =
            getString(R.string.current_form_total_wickets, totalWicket.toString(), totalInnings)
    }

    /**
     * Entry point for a new comparison. It stores both players and the filters, starts the
     * comparison load, fills the player-name labels and resets the page. Both players must be
     * non-null and player B must have a name, or the !! reads throw.
     */
    fun setData(
        playerA: PlayerInsights?, playerB: Player?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        groundId: String?,
        opponentTeamId: String?,
        otherFilter: String?,
        pitchTypes: String?
    ) {
        Logger.e("setData","call")
        // Each filter argument is stored in the request field it is assigned to here; both
        // comparison requests send those fields in their own order.
        this.matchFilter = teamId
        this.seriesFilter = tournamentId
        this.ballType = ballType
        this.groundFilter = matchInning
        this.overs = overs
        this.labelPlayerB = year
        this.battingHand = groundId
        this.bowlingStyle = opponentTeamId
        this.dateToFilter = otherFilter
        this.pitchTypes = pitchTypes

        this.playerInsights = playerA
        this.player = playerB
        this.playerADetails = playerA
        this.playerBDetails = playerB
        // playerId feeds the comparison requests, the card-load events and the share link.
        this.playerId = playerA!!.playerId
        this.playerBName = playerB!!.name!!
        // The request is enqueued before the labels and the reset below; its response fills the
        // cards when it arrives.
        loadBowlingComparison(playerId!!, playerB.pkPlayerId)

        requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player?.name

        requireView().findViewById<TextView>(R.id.tvComparisionPlayerA).text =
            playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvComparisionPlayerB).text = player?.name

        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text =
            playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player?.name

        // The reset sets every filter index to 0, which the filter click handlers rely on.
        resetComparisonViews()

    }

    /**
     * Styles the text a chart shows when it has no data: 16 dp, in the axis label colour and the
     * shared typeface.
     */
    private fun setNoChartMassage(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dipToPixels(16f)
        paint.color = requireContext().resources.getColor(R.color.color_72797f)
        paint.typeface = typeface

    }

    /**
     * Name of player B's matching header entry, set by teamStatisticsHeader.
     */
    var filterLabelPlayerB: String = ""

    /**
     * Header titles drawn by teamStatisticsHeader after a statistics response; only the first two
     * entries are used.
     */
    var headerLabel: ArrayList<String>? = ArrayList()

    /**
     * Playing-position rows kept on the fragment.
     */
    var playingPositionList: List<PlayingPositionGraph>? = null

    /**
     * View that the next capture or export renders. It is lateinit, so every share or export path
     * assigns it first, and a read before that throws.
     */
    internal lateinit var shareView: View

    /**
     * Player visibility passed when the back callback and updateView redraw types of runs.
     */
    private var showPlayerA: Boolean = true

    private var showPlayerB: Boolean = true

    var mCountDownTimer: CountDownTimer? = null

    var playerPerformanceNoteMsg: TextView? = null

    /**
     * Back-press handler: it sets the wagon filter to all and redraws types of runs and types of
     * wickets from the cached result. It is created enabled and removed in onDestroyView.
     */
    val callback: OnBackPressedCallback = object : OnBackPressedCallback(true /* enabled by default */) {
        override fun handleOnBackPressed() {
            // Handle the back button event
            wagonWheelFilter = Constants.WAGON_FILTER_ALL
            // initFilterList runs first so the filter lookups have their three entries.
            initFilterList()
            if (bowlingComparison != null && bowlingComparison?.typesOfRunsGraphData != null) {
                drawTypesOfRunsChart(
                    bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamA,
                    bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamB,
                    showPlayerA,
                    showPlayerB
                )
            }
            if (bowlingComparison != null && bowlingComparison?.typesOfWickets != null) {
                showTypeOfWickets(bowlingComparison?.typesOfWickets!!.data)
            }
        }
    }

    /**
     * Players, source and ids of the statistics graph request. player1 is the first player (0 for
     * the default player) and player2 the second (0 for none); from is Constants.SEASON,
     * Constants.TOURNAMENT or any other source, which sends only a team id.
     */
    var player1: Long = 0L

    var player2: Long = 0L

    var from: String? = null

    /**
     * Team id sent with season and tournament requests.
     */
    var tournamentTeamId: String? = null

    /**
     * Season id sent when from is the season source.
     */
    var season_id: String? = null

    /**
     * Tournament id sent when from is the tournament source.
     */
    var tournament_id: String? = null

    /** Team id sent instead of getTeamId() when set. */
    var forceTeamId: String? = null

    /**
     * Retrofit interface, created anew for each statistics request.
     */
    private var apiInterface: ApiInterface? = null

    /**
     * Players offered for the statistics header; the entry matching a header's player gives its
     * name and image.
     */
    var playerAdapterInsight: BaseQuickAdapter<BaseFilterModel, *>? = null

    /** Team the comparison is filtered on, as passed to setData. */
    fun getTeamId(): String? = matchFilter

    /** Shows the types-of-wickets split over all batters. */
    fun showTypeOfWickets(data: PlayerTypeOfWicketGraph?) {
        // A null graph passes null on, which hides the types-of-wickets card.
        showTypeOfWickets(data?.all)
    }

    /** Redraws both players' wagon wheels from the data already loaded. */
    private fun wagons() {
        // Skips when detached, since requireView would throw.
        if (!isAdded) return
        bindWagonWheel(requireView().findViewById<View>(R.id.rawWagonWheelPlayerA), wagonWheelDataPlayerA, requireView().findViewById(R.id.cardWagonWheelPlayerA))
        bindWagonWheel(requireView().findViewById<View>(R.id.rawWagonWheelPlayerB), wagonWheelDataPlayerB, requireView().findViewById(R.id.cardWagonWheelPlayerB))
    }

    /**
     * Server titles come as keys such as "extra_runs"; they are shown as "Extra Runs".
     */
    private fun covertStatsTitle(title: String): String {
        // Splits on underscores and spaces and drops empty pieces, then upper-cases only the first
        // letter of each word. Example: "__a  b" gives "A B".
        return title.split('_', ' ')
            .filter { it.isNotEmpty() }
            .joinToString(" ") { word -> word.replaceFirstChar { it.uppercaseChar() } }
    }

    /**
     * Exports shareView as a one-page PDF and opens the share sheet for it. The file is written to
     * the app's own cache, which needs no storage permission, so only the share step can fail.
     */
    private fun checkPermissionForCreatePdfReport() {
        val view = shareView
        // A view that has not been laid out has no size to set the page dimensions, so the user
        // gets a toast instead.
        if (view.width <= 0 || view.height <= 0) {
            Toast.makeText(requireActivity(), R.string.msg_no_data_available_tp_export, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val document = android.graphics.pdf.PdfDocument()
            // The page is exactly the view's size in pixels and numbered 1.
            val pageInfo = android.graphics.pdf.PdfDocument.PageInfo.Builder(view.width, view.height, 1).create()
            val page = document.startPage(pageInfo)
            // The page is painted white first, so transparent parts of the view export as white.
            page.canvas.drawColor(Color.WHITE)
            view.draw(page.canvas)
            document.finishPage(page)
            // Reports go in a "reports" folder inside the app cache, which is created on first
            // use.
            val dir = java.io.File(requireActivity().cacheDir, "reports")
            if (!dir.exists()) dir.mkdirs()
            // The current time in milliseconds keeps repeated exports from overwriting each other.
            val file = java.io.File(dir, "bowling_comparison_" + System.currentTimeMillis() + ".pdf")
            // use closes the stream even if writeTo throws; the document is closed right after.
            java.io.FileOutputStream(file).use { document.writeTo(it) }
            document.close()

            // The file goes out as a FileProvider URI whose authority is the package name plus
            // ".provider", and the read-grant flag lets the chosen app open it.
            val uri = androidx.core.content.FileProvider.getUriForFile(
                requireActivity(), requireActivity().packageName + ".provider", file
            )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_TEXT, helpText)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share via"))
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.showBottomErrorBar(getString(R.string.msg_no_data_available_tp_export))
        }
    }

    override fun cancelTimers() {
    }

    /**
     * Clears both player ids, so the next statistics request sends no second player and, with full
     * feature access, falls back to the default player.
     */
    override fun updateSettings() {
        this.player1 = 0L
        this.player2 = 0L
    }

    /**
     * The host loads this page's statistics through the graph request.
     */
    override fun loadDataFromApi() {
        callBowlingComparisonGraphApi()
    }

    override fun onApplyFilterByInning(inning: Int) {
    }

    /**
     * Builds and sends the statistics request. Player A's id comes from player1 when set;
     * otherwise, with full feature access, from the host activity or the first stored user, and
     * without one an info dialog ends the call. Without full access player1 is sent as it is, 0
     * included. Season and tournament sources send a match-type letter with team and season or
     * tournament ids; any other source sends forceTeamId or the filtered team.
     */
    private fun callBowlingComparisonGraphApi() {
        if (isAdded) {
            // With no network the request is skipped and the error layout shows instead.
            if (Utils.isNetworkConnected(requireActivity())) {
                val params: HashMap<String, Any?> = HashMap()
                if (NorviRex.getApp().hasAllFeaturesPermission(requireActivity())) {
                    if (player1 != 0L) {
                        params[Const.PARAM_PLAYER_ID] = player1
                    } else {
                        if (activity is PlayerInsightsActivity) {
                            params[Const.PARAM_PLAYER_ID] = (activity as PlayerInsightsActivity).mAppInsightInstance.playerId
                        } else {
                            // A non-zero result from checkExist lets the first stored user's
                            // profile supply the id.
                            val size = NorviRex.getApp().database.userNorviRexDao().checkExist()
                            if (size != 0) {
                                val user = NorviRex.getApp().database.userNorviRexDao().getUser(0)
                                params[Const.PARAM_PLAYER_ID] = user.playerProfile.playerId
                            } else {
                                showInfo(
                                    "", getString(R.string.err_msg_data_not_avaiable)
                                )
                                return
                            }
                        }
                    }
                } else {
                    params[Const.PARAM_PLAYER_ID] = player1
                }

                // The second player is sent only when set; 0 means a single-player request.
                if (player2 != 0L) {
                    params[Const.PARAM_PLAYER_B_ID] = player2
                }

                if (from == Constants.SEASON) {
                    params[Const.PARAM_MATCH_TYPE] = "S"
                    params[Const.PARAM_TEAM_ID] = tournamentTeamId
                    params[Const.PARAM_SEASON_ID] = season_id
                } else if (from == Constants.TOURNAMENT) {
                    params[Const.PARAM_MATCH_TYPE] = "T"
                    params[Const.PARAM_TEAM_ID] = tournamentTeamId
                    params[Const.PARAM_TOURNAMENT_ID] = tournament_id
                } else {
                    // forceTeamId wins over the team from setData when both are present.
                    params[Const.PARAM_TEAM_ID] = if (forceTeamId != null) forceTeamId else getTeamId()
                }

                // Content, header and shadow hide while loading, and only the progress bar shows.
                requireView().findViewById<LinearLayout>(R.id.contentView)?.visibility = View.GONE
                requireView().findViewById<MaterialCardView>(R.id.cardHeader)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.ViewShadow)!!.visibility = View.GONE

                val progresBar = requireView().findViewById<ProgressBar>(R.id.progresBar)
                progresBar!!.visibility = View.VISIBLE

                requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.GONE
                // The interface is built from the plain client, then the call is enqueued through
                // the response client.
                apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
                // The retry callback gets a second call built from the same parameters and the
                // progress bar.
                ApiClient.getClientWithResponse(apiInterface?.bowlingComparison((params as Map<String, Any>)))?.enqueue(object : CallbackWithRetry<WrapperListResponse<BowlingComparison>>(apiInterface?.bowlingComparison((params)), progresBar!!) {
                    // After super, a detached fragment stops; otherwise the progress bar hides,
                    // the empty container shows and a dialog gives the error message.
                    override fun onFailure(call: Call<WrapperListResponse<BowlingComparison>>, t: Throwable) {
                        super.onFailure(call, t)
                        if (!isAdded) {
                            return
                        }
                        progresBar!!.visibility = View.GONE
                        requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
                        PrettyDialog(requireActivity())
                            .setTitle(getString(R.string.team_statistics))
                            .setMessage(NorviRex.getErrorMessage(t))
                            .setIcon(R.drawable.ic_error)
                            .setIconTint(R.color.light_gray)
                            .setAnimationEnabled(true)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok) { d -> d.dismiss() }
                            .show()
                    }

                    // Responses after detach are dropped before any view access.
                    override fun onResponse(call: Call<WrapperListResponse<BowlingComparison>>, response: Response<WrapperListResponse<BowlingComparison>>) {
                        super.onResponse(call, response)
                        if (!isAdded) {
                            return
                        }
                        progresBar!!.visibility = View.GONE
                        playerPerformanceNoteMsg?.visibility = View.GONE
                        // Only code 200 in the body counts as success; body() is read with !!, so
                        // a missing body throws.
                        if (response.body()!!.code == 200) {
                            bowlingComparison = null
                            // The first list entry becomes the result; an empty list throws here.
                            bowlingComparison = response.body()!!.data[0]
                            initFilterList()

                            // The empty container shows only when all six sections are null; if
                            // any one is present, the content shows and the extras title is set.
                            if (bowlingComparison?.playingPositionGraphData == null && bowlingComparison?.oversGraphData == null && bowlingComparison?.extrasGraphData == null && bowlingComparison?.statsData == null && bowlingComparison?.typesOfRunsGraphData == null && bowlingComparison?.typesOfWickets == null) {
                                // show empty view
                                requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<View>(R.id.contentView)?.visibility = View.VISIBLE
                                drawChart()
                            }

                            // A header is drawn for each of the first two entries headerLabel
                            // holds; a missing entry leaves its header as it is.
                            headerLabel?.getOrNull(0)?.let { teamStatisticsHeader(0, it) }
                            headerLabel?.getOrNull(1)?.let { teamStatisticsHeader(1, it) }
                        } else {
                            requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
                            Utils.showErrorResponseWithTitle(
                                requireActivity(),
                                response.body()!!.message,
                                getString(R.string.team_statistics)
                            )
                        }
                    }
                })
            } else {
                showErrorLayout(Constants.NO_INTERNET)
            }
        }
    }

    /**
     * Hides the content, header and shadow and shows the empty container; a detached fragment does
     * nothing.
     */
    private fun showErrorLayout(noInternet: Any) {
        if(!isAdded)
            return
        requireView().findViewById<View>(R.id.contentView)?.visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.cardHeader)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.viewShadow)!!.visibility = View.GONE
        requireView().findViewById<View>(R.id.containerEmpty)?.visibility = View.VISIBLE
    }

    /**
     * Continue picks the section to export through layoutInsightStatics and writes the PDF; cancel
     * just closes the dialog.
     */
    override fun showExportInfoAlert() {
        PrettyDialog(requireActivity())
            .setTitle(R.string.note)
            .setMessage(getString(R.string.msg_export_stats_warning))
            .setIcon(R.drawable.ic_info)
            .addButton(
                getString(R.string.cancel),
                R.color.white, R.color.primary
            ) { pDialog -> pDialog.dismiss()
            }
            .addButton(
                getString(R.string.lbl_continue),
                R.color.white, R.color.primary
            ) { pDialog ->
                pDialog.dismiss()
                // shareView is set before the export because the export reads it.
                shareView = layoutInsightStatics
                checkPermissionForCreatePdfReport()
            }
            .show()
    }

    /**
     * Export target, tried in order: the player statistics when present; else, if types of runs is
     * visible, that card when its data exists, then the first visible of wagon wheel, type of
     * wicket and playing positions, then extras or the other section; if types of runs is not
     * visible, extras or the other section.
     */
    private val layoutInsightStatics: View
        get() {
            if (bowlingComparison?.statsData != null) {
                return requireView().findViewById(R.id.containerPlayerStatistics)
            } else {
                val containerTypesOfRuns = requireView().findViewById<CardView>(R.id.containerTypesOfRuns)
                return if (containerTypesOfRuns.visibility == View.VISIBLE) {
                    if (bowlingComparison?.typesOfRunsGraphData != null) {
                        containerTypesOfRuns
                    } else {
                        val containerWagonWheel = requireView().findViewById<CardView>(R.id.containerWagonWheel)
                        if (containerWagonWheel.visibility == View.VISIBLE) {
                            containerWagonWheel
                        } else {
                            val typeOfWicket = requireView().findViewById<CardView>(R.id.cardTypeOfWicket)
                            if (typeOfWicket.visibility == View.VISIBLE) {
                                typeOfWicket
                            } else {
                                val playingPositionView = requireView().findViewById<CardView>(R.id.cardPlayingPositionsByInning)
                                if (playingPositionView.visibility == View.VISIBLE) {
                                    playingPositionView
                                } else
                                    return if (bowlingComparison?.extrasGraphData != null) {
                                        requireView().findViewById(R.id.containerExtraRuns)
                                    } else {
                                        requireView().findViewById<View?>(R.id.otherSection)
                                    }
                            }
                        }
                    }
                } else return if (bowlingComparison?.extrasGraphData != null) {
                    requireView().findViewById(R.id.containerExtraRuns)
                } else {
                    requireView().findViewById(R.id.otherSection)
                }
            }
        }

    /**
     * True if any of the six sections is present; otherwise it shows a toast and returns false, so
     * callers need no message of their own.
     */
    override fun hasStatsToExport(): Boolean {
        if ((bowlingComparison?.statsData != null || bowlingComparison?.typesOfRunsGraphData != null
                    || bowlingComparison?.playingPositionGraphData != null
                    || bowlingComparison?.extrasGraphData != null || bowlingComparison?.typesOfWickets != null
                    || bowlingComparison?.oversGraphData != null)
        ) {
            return true
        }
        Toast.makeText(requireActivity(), R.string.msg_no_data_available_tp_export, Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Shows an alert whose OK button cancels it.
     */
    fun showInfo(title: String, msg: String) {
        val di = DialogInterface.OnClickListener { di, i -> di.cancel() }
        Utils.showAlert(activity, title, msg, "OK", "", di, true)
    }

    /**
     * Remembers a tapped help icon so the tooltip callbacks can restyle it, then shows a tooltip
     * below the view. A null or empty message shows nothing, yet the icon is still remembered.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        if (view is SquaredImageView) {
            infoIcon = view
        }
        // Every tooltip uses id 101, touches anywhere close it, and it stays on screen with an
        // arrow and no overlay.
        if (!msg.isNullOrEmpty()) Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true).typeface(typeface)
                .build()
        )
            .show()
    }

    /**
     * Six bars per visible player at x 1 to 6: dot balls, 1s, 2s, 3s, 4s and 6s, as percentages
     * with labels, a null value drawing as height 0. Both notes use filterLabelPlayerA as the
     * filter name. Example: dotsPer 42.5 gives a 42.5-high bar labelled "42.5% Dot Balls". The
     * visible range of 6 groups keeps all six categories in view.
     */
    fun drawTypesOfRunsChart(
        typeOfRunsGraphTeamA: TypeOfRunsGraphModel?,
        typeOfRunsGraphTeamB: TypeOfRunsGraphModel?,
        isShowPlayerA: Boolean,
        isShowPlayerB: Boolean
    ) {
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.setDrawMarkers(true)
        val worm = WormMarkerView(requireActivity())
        worm.chartView = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.marker = worm

        val valuesPlayerA = ArrayList<BarEntry>()
        val valuesPlayerB = ArrayList<BarEntry>()

        // A hidden player gets no bars and its label loses the underline; a visible player without
        // data gets a zero-run note and no bars.
        if (isShowPlayerA) {
            if (typeOfRunsGraphTeamA != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        typeOfRunsGraphTeamA.totalRuns.toString(),
                        filterLabelPlayerA
                    )
                // x values only order the bars; groupBars places them by index one unit apart.
                valuesPlayerA.add(
                    BarEntry(
                        1f,
                        typeOfRunsGraphTeamA.dotsPer?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.dotsPer.toString() + "% Dot Balls"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        2f,
                        typeOfRunsGraphTeamA.get1sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get1sPer().toString() + "% 1s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        3f,
                        typeOfRunsGraphTeamA.get2sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get2sPer().toString() + "% 2s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        4f,
                        typeOfRunsGraphTeamA.get3sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get3sPer().toString() + "% 3s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        5f,
                        typeOfRunsGraphTeamA.get4sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get4sPer().toString() + "% 4s"
                    )
                )
                valuesPlayerA.add(
                    BarEntry(
                        6f,
                        typeOfRunsGraphTeamA.get6sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamA.get6sPer().toString() + "% 6s"
                    )
                )
            } else {
                // The zero note still names the selected filter.
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        "0",
                        filterLabelPlayerA
                    )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            if (typeOfRunsGraphTeamB != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG
                // Player B's note also uses filterLabelPlayerA, so both notes always name the same
                // filter.
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        typeOfRunsGraphTeamB.totalRuns.toString(),
                        filterLabelPlayerA
                    )

                valuesPlayerB.add(
                    BarEntry(
                        1f,
                        typeOfRunsGraphTeamB.dotsPer?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.dotsPer.toString() + "% Dot Balls"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        2f,
                        typeOfRunsGraphTeamB.get1sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get1sPer().toString() + "% 1s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        3f,
                        typeOfRunsGraphTeamB.get2sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get2sPer().toString() + "% 2s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        4f,
                        typeOfRunsGraphTeamB.get3sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get3sPer().toString() + "% 3s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        5f,
                        typeOfRunsGraphTeamB.get4sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get4sPer().toString() + "% 4s"
                    )
                )
                valuesPlayerB.add(
                    BarEntry(
                        6f,
                        typeOfRunsGraphTeamB.get6sPer()?.toFloat() ?: 0f,
                        typeOfRunsGraphTeamB.get6sPer().toString() + "% 6s"
                    )
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text =
                    getString(
                        R.string.types_of_runs_bowling_compare_note,
                        "0",
                        filterLabelPlayerA
                    )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = 0
        }
        // The formatter is set before the data so the new labels are used on first draw.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.xAxis.valueFormatter =
            RunsTypeAxisValueFormatter()
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.xAxis.setCenterAxisLabels(true)
        // Bar colours come from the extras card's config.
        setupComparisonBarChart(
            requireView().findViewById(R.id.chartTypesOfRuns),
            valuesPlayerA,
            valuesPlayerB,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            1f,
            6f,
            6f
        )
    }

    /**
     * Redraws every section from the cached result; the view's first wagon wheel, player A's, is
     * drawn from player A's balls.
     */
    override fun updateView() {
        // Wagon wheels are rebound first; each does nothing while detached.
        wagons()
        initFilterList()
        if (bowlingComparison != null && bowlingComparison?.typesOfRunsGraphData != null) {
            drawTypesOfRunsChart(
                bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamA,
                bowlingComparison?.typesOfRunsGraphData!!.typesOfRunsGraphTeamB,
                showPlayerA,
                showPlayerB
            )
        }
        if (bowlingComparison != null && bowlingComparison?.typesOfWickets != null) {
            showTypeOfWickets(bowlingComparison?.typesOfWickets!!.data)
        }
        // An absent list becomes empty, so the redraw shows no balls instead of throwing.
        drawWagonWheel(-1, wagonWheelDataPlayerA.orEmpty(), requireView())
    }

    /**
     * Fills filterData once; later calls keep the existing list, so the indexes stay 0 all, 1
     * left-handed and 2 right-handed.
     */
    fun initFilterList() {
        if (filterData == null) {
            filterData = java.util.ArrayList()
        }
        // A list that exists but is empty is filled too, so the dialogs never get zero options.
        if (filterData!!.size == 0) {
            filterData!!.add(FilterModel("All Batter", true))
            filterData!!.add(FilterModel("Left Handed Batter", false))
            filterData!!.add(FilterModel("Right Handed Batter", false))
        }
    }

    /**
     * Builds a new adapter for the slice each time, with the card config and the largest single
     * count as its scale; the total labels are filled along the way. A null or empty slice hides
     * the card.
     */
    fun showTypeOfWickets(data: List<OutTypeGraph>?) {
        if (!data.isNullOrEmpty()) {
            outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, data, false)
            outTypeAdapter!!.graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
            // updateWicketTotals also writes the two total labels, so they change with every
            // filter change.
            outTypeAdapter!!.maximum = updateWicketTotals(data)
            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).adapter = outTypeAdapter
            requireView().findViewById<TextView>(R.id.tvTypeOfWicket).text = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.VISIBLE
            setPlayerHeaders(
                requireView().findViewById(R.id.tvTypeOfWicketPlayerAName),
                requireView().findViewById(R.id.tvTypeOfWicketPlayerBName),
                requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerA),
                requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerB),
                bowlingComparison!!.typesOfWickets!!.graphConfig!!
            )
        } else {
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.GONE
        }
    }

    /**
     * Shows the remembered info icon again when its tooltip closes.
     */
    override fun onTooltipClose() {
        if (infoIcon != null) infoIcon!!.visibility = View.VISIBLE
    }

    override fun onTooltipFailed(p0: View?) {
    }

    override fun onTooltipShown(p0: View?) {
    }

    override fun onTooltipHidden(p0: View?) {
    }

    /**
     * Holds an over label and two float values, a and b; a starts at -1 and b at null.
     */
    class PlayingPositionComparisonItem {
        var overs: String? = null
        var b: Float? = null
        var a: Float? = -1.0f

        constructor()

        constructor(overs: String?, a: Float?, b: Float?) {
            this.overs = overs
            this.b = b
        }
    }

    /**
     * Puts the legend row into one wheel view. Tapping a legend redraws that wheel for its run
     * type over the list given here, so each wheel only filters its own player's balls.
     */
    fun setupWagonLegends(c: View, b: List<WagonWheelDataItem>) {
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter =
            WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        c.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val data = adapter.data[position]

                if (data is WagonWheelLegendsModel) {
                    // A legend with no value redraws all balls (-1).
                    drawWagonWheel(data.value?.toInt() ?: -1, b, c)
                }
            }
        })
    }

    /**
     * Draws balls on one wheel. First, a non-zero innings filter keeps only balls from that
     * innings. Then a type of 0 or more keeps balls of that run type and shows the note with a
     * count, while a negative type draws all remaining balls and hides the note. Example: innings
     * filter 2 with type 4 draws only second-innings boundary fours.
     */
    fun drawWagonWheel(type: Int, wagonWheelData: List<WagonWheelDataItem>?, rawWagonWheel: View) {
        // The parameter is shadowed by a var so the innings filter can swap in the filtered list.
        var wagonWheelData = wagonWheelData
        val data0 = ArrayList<WagonWheelDataItem>()
        val data1 = ArrayList<WagonWheelDataItem>()

        // keep only the balls of the selected inning
        if (wagonWheelFilter != 0) {
            // This loop dereferences wagonWheelData with !!, so a non-zero wagonWheelFilter must
            // only be combined with a non-null list.
            for (item in wagonWheelData!!) {
                // A filter value outside 1 to 4 matches no ball, so nothing is drawn.
                if (wagonWheelFilter == 1 && item.inning != null && item.inning == 1) {
                    data0.add(item)
                } else if (wagonWheelFilter == 2 && item.inning != null && item.inning == 2) {
                    data0.add(item)
                } else if (wagonWheelFilter == 3 && item.inning != null && item.inning == 3) {
                    data0.add(item)
                } else if (wagonWheelFilter == 4 && item.inning != null && item.inning == 4) {
                    data0.add(item)
                }
            }
            wagonWheelData = data0
        }

        // A type of 0 or more needs a non-null list, since it is read with !!.
        if (type >= 0) {
            for (item in wagonWheelData!!) {
                // "0"/"0" is compared ignoring case and the ball is left out.
                if (item.wagonDegrees.equals("0", true) && item.wagonPercentage.equals("0", true))  {
                    // ball without a wagon wheel position is skipped
                } else {
                    // A ball with neither degrees nor percentage has no position on the wheel and
                    // is skipped.
                    if (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage)) continue

                    // 7 keeps wickets; 0 needs no runs and no extras; 1, 4 and 6 match run or
                    // extra run, and 4 and 6 also need a boundary. 2 keeps any non-boundary ball
                    // with more than one run, so threes and fives count there too; run is read
                    // with !!.
                    if (type == 7 && item.isOut == 1) {
                        data1.add(item)
                    } else if (type == 0 && item.run == 0 && item.extraRun == 0) {
                        data1.add(item)
                    } else if (type == 1 && (item.run == 1 || item.extraRun == 1)) {
                        data1.add(item)

                    } else if (type == 4 && (item.run == 4 || item.extraRun == 4) && item.isBoundary == 1) {
                        data1.add(item)
                    } else if (type == 6 && (item.run == 6 || item.extraRun == 6) && item.isBoundary == 1) {
                        data1.add(item)
                    } else if (type == 2 && (item.run!! > 1 || item.extraRun!! > 1) && item.isBoundary == 0) {
                        data1.add(item)
                    }
                }
            }

            // Wickets are drawn without the runs percentage; every other type shows it.
            if (type == 7) {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }

            // The wheel gets only the balls of the chosen type.
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(data1)
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // or keeps the existing flags and adds the underline, so the reset label stays
            // underlined.
            rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Example: type 4 with 3 matching balls shows the fours label followed by " : 3".
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = getRunType(type) + " : " + data1.size
        } else {
            // Drawing all balls hides the note and clears the count.
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(wagonWheelData!!)
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            rawWagonWheel.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Sets up the single wagon card with legends, a details dialog and page callbacks. An empty or
     * null list starts a new statistics request instead.
     */
    private fun setDynamicWagon(wagonWheelData: List<WagonWheelDataItem>?) {
        if (!wagonWheelData.isNullOrEmpty()) {
            val view = requireView().findViewById<View>(R.id.cardWagonWheel)
            setupWagonLegends(view,wagonWheelData)
            drawWagonWheel(-1, wagonWheelData, view)
            view.findViewById<WagonWheelImageView>(R.id.ivGround).isPinchZoomEnabled = false
            val tvBack = view.findViewById<TextView>(R.id.tvBack)
            val tvWagonWheelReset = view.findViewById<TextView>(R.id.tvWagonWheelReset)
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The cast to PlayerInsightsActivity throws on any other host; the catch prints it and
            // the tap has no effect.
            view.findViewById<SquaredImageView>(R.id.ivDetails).setOnClickListener {
                try {
                    ResetWickerWheelWagonDialog(
                        requireActivity(),
                        wagonWheelData,
                        true,
                        "",
                        (activity as PlayerInsightsActivity).mAppInsightInstance,
                        from,
                        player1,
                        player2,
                        tournamentTeamId,
                        season_id,
                        tournament_id,
                        if (forceTeamId != null) forceTeamId else getTeamId()
                    ).show()
                    /*reset wagon wheel layout/template*/
                    view.findViewById<WagonWheelImageView>(R.id.ivGround).pageIndex = 1
                    // After the dialog opens, the wheel returns to page 1 and is redrawn whole.
                    drawWagonWheel(-1, wagonWheelData, view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Page -1 and page 2 show the note and redraw all balls; page 1 hides the note, clears
            // the count and shows the back label.
            view.findViewById<WagonWheelImageView>(R.id.ivGround).pageIndexCallBack = { pageIndex ->
                if (pageIndex == -1) {
                    view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                        View.VISIBLE
                    drawWagonWheel(-1, wagonWheelData, view)
                } else if (pageIndex == 1) {
                    view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                        View.GONE
                    tvBack.text = getString(R.string.back)
                    tvBack.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tvShotsCount).text = ""
                } else if (pageIndex == 2) {
                    view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
                    drawWagonWheel(-1, wagonWheelData, view)
                }
            }

            // The reset label redraws all balls of the same list.
            tvWagonWheelReset.setOnClickListener {
                drawWagonWheel(-1, wagonWheelData, view)
            }
        } else {
            // With no balls, the statistics are loaded again.
            refreshBatsmanList()
        }
    }

    /**
     * Reloads the statistics graph.
     */
    fun refreshBatsmanList() {
        callBowlingComparisonGraphApi()
    }

    /**
     * Fills header 0 or 1. It finds the adapter entries whose player id matches player1 or
     * player2, and takes each one's name and image; header 0 also loads the image into the A slot
     * and sets filterLabelPlayerA, header 1 sets filterLabelPlayerB. The statistics view then gets
     * an 88 dp height with the last image found, and the title goes to that header's name label.
     */
    private fun teamStatisticsHeader(index: Int?, value: String) {
        var headerBg: String? = null
        // An index of 0 picks player1; any other index, null included, picks player2.
        val id = if (index == 0) player1 else player2
        // Without an adapter no image or label is found, and the header is drawn with a null
        // image.
        if (playerAdapterInsight != null) {
            //check for header label available in list
            playerAdapterInsight!!.data.filter { e -> (e as BaseFilterModel).playerId == id }
                .forEach { (pName, pImageUrl) ->
                    headerBg = pImageUrl
                    // If several entries match, the last one wins for both the image and the
                    // label.
                    if (index == 0) {
                        filterLabelPlayerA = pName
                        Glide.with(requireActivity())
                            .load(pImageUrl).placeholder(R.drawable.profile_placeholder)
                            .into(requireView().findViewById<View>(R.id.ivStatisticsImageTeamAFrom) as ImageView)
                    } else {
                        filterLabelPlayerB = pName
                    }
                }

        }
        (requireView().findViewById<View>(R.id.statisticsView) as StatisticsComparisonView).setHeight(
            Utils.dpToPx(
                88
            ), index, headerBg, value
        )
        // Any index other than 0 writes player B's name label.
        if (index == 0) {
            requireView().findViewById<TextView>(R.id.tvPlayerAName).text = value
        } else {
            requireView().findViewById<TextView>(R.id.tvPlayerBName).text = value
        }
        // drawChart sets the extras title only when the extras section is present; without it the
        // title is left as it is.
        drawChart()
    }

    private fun drawChart() {
        // The elvis return leaves the whole function when there is no extras section or title.
        val title = covertStatsTitle(bowlingComparison?.extrasGraphData?.title ?: return)
        requireView().findViewById<TextView>(R.id.tvExtraRun).text = title
    }

    /**
     * The back callback is removed with the view so it stops handling back presses.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        callback.remove()
    }

    /**
     * Player B as passed to setData; its name titles player B's wagon wheel.
     */
    var playerBDetails: Player? = null

    var playerADetails: PlayerInsights? = null

    internal var playingPositionDataPlayerA: List<PlayingPositionGraph>? = null

    internal var playingPositionDataPlayerB: List<PlayingPositionGraph>? = null

    internal var outBetweenGraphs: List<OutBetweenGraph>? = null

    /**
     * Shows one player's wheel. With usable balls it makes the card visible, adds legends, draws
     * all balls, redraws them after 500 ms and wires the reset label. Otherwise it shows the empty
     * layout and clears the wheel and legends, leaving the card's visibility as it was.
     */
    fun bindWagonWheel(
        view: View,
        wagonWheelData: List<WagonWheelDataItem>?,
        layWagonWheel: CardView,
    ) {
        // The data counts only if at least one item is not a "0"/"0" entry and has a degree or percentage
        val hasValidData = wagonWheelData != null && wagonWheelData.isNotEmpty() && wagonWheelData.any { item ->
            val isZeroEntry = item.wagonDegrees.equals("0", ignoreCase = true) &&
                    item.wagonPercentage.equals("0", ignoreCase = true)
            !isZeroEntry && (!Utils.isEmptyString(item.wagonDegrees) || !Utils.isEmptyString(item.wagonPercentage))
        }
        
        if (hasValidData) {
            // When detached nothing changes at all, not even the empty state.
            if (isAdded) {
                layWagonWheel.visibility = View.VISIBLE
                val layWagonWheel = view
                setupWagonLegends(layWagonWheel, wagonWheelData!!)
                drawWagonWheel(-1, wagonWheelData, layWagonWheel)
                val screenshotView = view

                // Show the full wagon wheel after a short delay
                Handler().postDelayed({
                    // The delayed redraw goes through the companion, which skips it if the
                    // fragment was detached in the meantime.
                    showWagonWheelAll(this@BowlingComparisonFragment, wagonWheelData, screenshotView)
                }, 500)
                // The reset label redraws this player's list whole through the companion.
                view.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                    onRawWagonWheelClick(
                        this@BowlingComparisonFragment,
                        wagonWheelData,
                        screenshotView,
                        it
                    )
                }
            }
        } else {
            // Show the empty state
            view.findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                View.VISIBLE
            // The wheel is given an empty list before its data is cleared, so no old balls stay
            // drawn.
            view.findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(ArrayList())
            view.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                View.GONE
            view.findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            view.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                View.GONE
        }
    }

    internal var typeOfWicketCompareAdapter: OutTypeCompareAdapter? = null

    /**
     * Adapter of the badges card, rebuilt on each load with the badge config.
     */
    internal var badgesAdapter: BadgesCompareAdapter? = null

    /**
     * Player A's all-batters types-of-runs slice from the last load.
     */
    var typesOfRunsAllPlayerA: TypeOfRunsGraphModel? = null

    var typesOfRunsAllPlayerB: TypeOfRunsGraphModel? = null

    /**
     * Player A's all-batters extras slice from the last load.
     */
    var extrasAllPlayerA: ExtraGraphModel? = null

    var extrasAllPlayerB: ExtraGraphModel? = null

    var isWagonWheelShare: Boolean = false

    internal var isShareOrSave: Boolean? = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)




    }

    override fun onTooltipClose(
        tooltip: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {}

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {}

    val FILTER_TYPES_OF_RUNS = "types_of_runs"

    val FILTER_EXTRAS = "extras"

    val FILTER_TYPE_OF_WICKETS = "type_of_wickets"

    val FILTER_BOWLING_POSITION = "bowling_position"

    /**
     * Static handlers that the click listeners delegate to; each one takes the fragment
     * explicitly, since companion code has no instance of its own.
     */
    companion object
    {
        // Orders two bowling-position rows by over read as a number; text that is not a number
        // makes toFloat throw.
        fun compareByOver(a: PlayingPositionGraph, b: PlayingPositionGraph): Int {
            return a.over.toFloat().compareTo(b.over.toFloat())
        }

        // Same ordering as compareByOver: numeric over, ascending.
        fun compareByOverOrder(a: PlayingPositionGraph, b: PlayingPositionGraph): Int {
            return a.over.toFloat().compareTo(b.over.toFloat())
        }

        // Dismisses the dialog only when its positive button was pressed.
        fun dismissDialogOnPositive(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }

        // Storage permission prompt: the action button asks for the permission under request
        // code 102 (handled in onRequestPermissionsResult); cancel brings the card icons back.
        private fun onShareDialogActionClick(fragment: BowlingComparisonFragment, view: View) {
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> fragment.requestPermissions(
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                )
                com.norvirex.andhra.R.id.btnCancel -> fragment.setIconsVisible(true)
            }
        }

        // Bridge used by the scroll listener to reach the private animation check.
        private fun playChartAnimations(fragment: BowlingComparisonFragment) {
            fragment.playChartAnimations()
        }

        // Opens the statistics help video, when there is one, and logs it against the given card.
        private fun openStatisticsVideo(fragment: BowlingComparisonFragment, tvCardTitle: TextView) {
            val helpVideo = fragment.bowlingComparison?.statistics?.graphConfig?.helpVideo
            if (!Utils.isEmptyString(helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
                fragment.logCardAction(tvCardTitle, "video")
            }
        }

        // Opens the statistics help video and logs it against the statistics card.
        private fun onStatisticsVideoClick(fragment: BowlingComparisonFragment, view: View) {
            openStatisticsVideo(fragment, fragment.tvBowlingStats)
        }

        // Bridge to the fragment's current-form video handler.
        private fun onCurrentFormVideoClick2(fragment: BowlingComparisonFragment, view: View) {
            fragment.onCurrentFormVideoClick(view)
        }

        // Mirrors toggleExtrasPlayerA: player B flips and player A is forced visible.
        private fun onExtrasPlayerBClick(fragment: BowlingComparisonFragment, view: View) {
            val isHidden = fragment.tvExtrasPlayerBName.paintFlags == 0
            fragment.setupExtrasChart(fragment.extrasGraphPlayerA, fragment.extrasGraphPlayerB, true, isHidden)
        }

        // Shows the bowling-position help text and logs an info action.
        private fun onBowlingPositionInfoClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.showToolTip(
                fragment.ivInfoBowlingPosition,
                fragment.bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText, 0
            )
            fragment.logCardAction(fragment.tvBowlingPosition, "info")
        }

        // Shares the playing-positions card with the same steps as the other share handlers.
        private fun onBowlingPositionShareClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.isShareMode = false
            fragment.setIconsVisible(false)
            fragment.shareView = fragment.cardPlayingPositionsByInning
            fragment.helpText = fragment.bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText
            fragment.graphName = fragment.bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
            fragment.buildShareText()
            fragment.shareCardWithPermission()
        }

        // Opens the statistics help video and logs it against the bowling-position card.
        private fun onBowlingPositionVideoClick(fragment: BowlingComparisonFragment, view: View) {
            openStatisticsVideo(fragment, fragment.tvBowlingPosition)
        }

        // Same underline rule as the other charts: player A flips and B is forced visible.
        private fun onBowlingPositionPlayerAClick(fragment: BowlingComparisonFragment, view: View) {
            val isHidden = fragment.tvBowlingPositionPlayerAName.paintFlags == 0
            fragment.updateBowlingCharts(isHidden, true)
        }

        // Mirrors the player A handler: player B flips and player A is forced visible.
        private fun onBowlingPositionPlayerBClick(fragment: BowlingComparisonFragment, view: View) {
            val isHidden = fragment.tvBowlingPositionPlayerBName.paintFlags == 0
            fragment.updateBowlingCharts(true, isHidden)
        }

        // Offers the innings list built by buildInningsData; the choice comes back through
        // onApplyFilter under filterBowlingPosition.
        private fun onBowlingPositionFilterClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.buildInningsData()
            val df: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
            df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", fragment.bowlingComparison?.bowlingPositionGraphData?.graphConfig?.name)
            bundle.putString("filterType", fragment.filterBowlingPosition)
            bundle.putParcelableArrayList("filter_data", fragment.filterList as ArrayList<out Parcelable>)
            // A null filter opens with index 0 selected.
            bundle.putInt("selectedFilter", fragment.bowlingPositionFilter ?: 0)
            df.arguments = bundle
            df.isCancelable = true
            df.show(fragment.childFragmentManager, "fragment_alert")
            fragment.logCardAction(fragment.tvBowlingPosition, "filter")
        }

        // Shares the whole wagon-wheel card; the help text and name may be null when the wheel
        // config is missing.
        private fun onWagonWheelShareClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.isShareMode = false
            fragment.setIconsVisible(false)
            fragment.shareView = fragment.cardWagonWheel
            fragment.helpText = fragment.bowlingComparison?.compareWagonWheelData?.graphConfig?.helpText
            fragment.graphName = fragment.bowlingComparison?.compareWagonWheelData?.graphConfig?.name
            fragment.buildShareText()
            fragment.shareCardWithPermission()
        }

        // Opens the wheel's own help video, when it has one; unlike the other video handlers it
        // logs nothing.
        private fun onWagonWheelVideoClick(fragment: BowlingComparisonFragment, view: View) {
            val helpVideo = fragment.bowlingComparison?.compareWagonWheelData?.graphConfig?.helpVideo
            if (!Utils.isEmptyString(helpVideo)) {
                val intent = Intent(fragment.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                fragment.startActivity(intent)
            }
        }

        // Shows the wheel's help text; no action is logged.
        private fun onWagonWheelInfoClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.showToolTip(
                fragment.ivInfoWagonWheel,
                fragment.bowlingComparison?.compareWagonWheelData?.graphConfig?.helpText, 0
            )
        }

        // Innings filter for both wagon wheels: index 0 is all innings and 1 to 4 the innings
        // number, as read by drawWagonWheel. The result comes back as "filterWagonWheel".
        private fun onWagonWheelFilterClick(fragment: BowlingComparisonFragment, view: View) {
            val filters = ArrayList<FilterModel>()
            // Each entry is preselected when it matches the current filter, so the dialog opens on
            // that innings.
            filters.add(FilterModel("All Innings", fragment.wagonWheelFilter == 0))
            filters.add(FilterModel("1st Innings", fragment.wagonWheelFilter == 1))
            filters.add(FilterModel("2nd Innings", fragment.wagonWheelFilter == 2))
            filters.add(FilterModel("3rd Innings", fragment.wagonWheelFilter == 3))
            filters.add(FilterModel("4th Innings", fragment.wagonWheelFilter == 4))
            val df: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
            df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", fragment.bowlingComparison?.compareWagonWheelData?.graphConfig?.name)
            bundle.putString("filterType", "filterWagonWheel")
            bundle.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            // The dialog also receives the current index directly.
            bundle.putInt("selectedFilter", fragment.wagonWheelFilter)
            df.arguments = bundle
            df.isCancelable = true
            df.show(fragment.childFragmentManager, "fragment_alert")
        }

        // Reads statistics from loadComparisonData; before that request succeeds the help text is
        // null and showToolTip shows nothing.
        private fun onBowlingComparisonInfoClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.showToolTip(fragment.ivInfoBowlingComparision, fragment.statistics?.graphConfig?.helpText, 0)
            fragment.logCardAction(fragment.tvBowlingComparision, "info")
        }

        // Shares the bowling comparison card; the title and help text come from the lazily loaded
        // statistics.
        private fun onBowlingComparisonShareClick(fragment: BowlingComparisonFragment, view: View) {
            fragment.isShareMode = false
            fragment.setIconsVisible(false)
            fragment.shareView = fragment.cardBowlingComparision
            fragment.helpText = fragment.statistics?.graphConfig?.helpText
            fragment.graphName = fragment.statistics?.graphConfig?.name
            fragment.buildShareText()
            fragment.shareCardWithPermission()
        }

        // Guards the delayed redraw from bindWagonWheel, which can run after the fragment has been
        // detached.
        private fun showWagonWheelAll(fragment: BowlingComparisonFragment, list: List<WagonWheelDataItem>, rawWagonWheel: View) {
            if (fragment.isAdded) {
                fragment.showWagonWheelAll(list, rawWagonWheel)
            }
        }

        // The reset label redraws the whole wheel (no run type selected) from the same list.
        private fun onRawWagonWheelClick(
            fragment: BowlingComparisonFragment,
            list: List<WagonWheelDataItem>,
            rawWagonWheel: View,
            view: View
        ) {
            fragment.drawWagonWheel(-1, list, rawWagonWheel)
        }

    }
}

/**
 * Over numbers of the playing-position data arrive as text (e.g. "7"); subtracting from one gives
 * the over as a number minus the value, with unreadable text counted as over 0.
 */
private operator fun String?.minus(value: Int): Float = (this?.toFloatOrNull() ?: 0f) - value
