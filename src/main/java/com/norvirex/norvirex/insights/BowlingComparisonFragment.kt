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
import kotlinx.android.synthetic.main.fragment_bowling_comparison.*

import java.util.ArrayList

/**
 * Shows two players' bowling insights as cards, each with info, share and video actions driven by
 * the graph config of its section in bowlingComparison.
 */
class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var playerId: Int? = 0
    private var player: Player? = null
    private var graphName: String? = ""
    private var helpText: String? = null
    private var isShareMode: Boolean? = false
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    private var filterData: ArrayList<FilterModel>? = null
    private var bowlingComparison: BowlingComparison? = null
    val filterType = ""
    private var typeOfWicketFilter: Int? = null
    private lateinit var filterLabelPlayerA: String
    private lateinit var extrasFilterName: String
    private var bowlingStyle:String?=null




    /**
     * Opens the help video from the start (seek 0) only when the statistics config has a video id;
     * every value in the chain must be non-null or this throws.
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

    private fun onCurrentFormInfoClick(view: View) {
        showToolTip(ivInfoCurrentForm, bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0)
        logCardAction(tvCurrentForm, "info")
    }

    private fun onCurrentFormShareClick(view: View) {
        // Share handlers first hide the card icons, then capture the card, so the shared image
        // shows no action buttons; helpText and graphName must be set before buildShareText reads
        // them.
        isShareMode = false
        val shareView = cardCurrentForm
        setIconsVisible(false)
        setShareView(shareView)
        helpText = bowlingComparison!!.lastMatches!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.lastMatches!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    private fun onBowlingBadgesInfoClick(view: View) {
        showToolTip(ivInfoBowlingBadges, bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
        logCardAction(tvBowlingBadges, "info")
    }

    private fun onBowlingBadgesShareClick(view: View) {
        isShareMode = false
        setIconsVisible(false)
        val shareView = cardBowlingBadges
        setShareView(shareView)
        helpText = bowlingComparison!!.badgesData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.badgesData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    private fun onTypeOfWicketInfoClick(view: View) {
        showToolTip(ivInfoTypeOfWicket, bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0)
        logCardAction(tvTypeOfWicket, "info")
    }

    private fun onTypeOfWicketShareClick(view: View) {
        isShareMode = false
        setIconsVisible(false)
        val shareView = cardTypeOfWicket
        setShareView(shareView)
        helpText = bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }

    /**
     * This card opens the statistics help video rather than one from typesOfWickets; nothing
     * happens when that video id is empty.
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

    private fun onTypeOfWicketFilterClick(view: View) {
        initFilterList()

        val filterDialog: FilterDialogFragmentKt = FilterDialogFragmentKt.newInstance()
        filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        val b = Bundle()
        b.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
        b.putString("filterType", filterType)
        // The cast assumes filterData holds Parcelable FilterModel items; initFilterList runs
        // first so the list is built before it is bundled.
        b.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        // typeOfWicketFilter starts as null, so it must have been set before this runs or the
        // non-null assertion throws.
        b.putInt("selectedFilter", typeOfWicketFilter!!)
        filterDialog.arguments = b
        filterDialog.isCancelable = true
        // The dialog is hosted by the child fragment manager, so it belongs to this fragment's
        // lifecycle rather than the activity's.
        childFragmentManager?.let { filterDialog.show(it, "fragment_alert") }
        logCardAction(tvTypeOfWicket, "share")
    }

    private fun onWicketsInMatchesInfoClick(view: View) {
        showToolTip(ivInfoWicketsInMatches, bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText, 0)
        logCardAction(tvWicketsInMatches, "info")
    }

    private fun onWicketsInMatchesShareClick(view: View) {
        isShareMode = false
        setIconsVisible(false)
        val shareView = cardWicketsInMatches
        setShareView(shareView)
        helpText = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText
        graphName = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
        buildShareText()
        shareCardWithPermission()
    }




    private fun onPlayerCompareClick(view: View) {
        // Compares the current player with the chosen player; both playerId and player must be set
        // before the button is used.
        loadBowlingComparison(playerId!!, player!!.pkPlayerId)
    }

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

        // scrollBounds is filled from the scroll view but never read afterwards; visibility is
        // decided by showIfFullyVisible on each view instead.
        val scrollBounds = Rect()
        nestedScrollView.getHitRect(scrollBounds)

        // Each chart animates both axes over 2000 ms, and only when the whole chart is visible, so
        // a partly scrolled-in chart stays still.
        if (chartTypesOfRuns.showIfFullyVisible()) {
            chartTypesOfRuns.animateXY(2000, 2000)
        }

        // The wicket-type list has no chart animation; refreshing its adapter redraws the rows
        // once the list is on screen. A null adapter skips the refresh.
        if (rvTypeOfWickets.showIfFullyVisible()) {
            outTypeAdapter?.notifyDataSetChanged()
        }

        if (chartWicketsInMatches.showIfFullyVisible()) {
            chartWicketsInMatches.animateXY(2000, 2000)
        }

        if (chartTotalRuns.showIfFullyVisible()) {
            chartTotalRuns.animateXY(2000, 2000)
        }

        if (chartOverCount.showIfFullyVisible()) {
            chartOverCount.animateXY(2000, 2000)
        }

        if (chartTotalWickets.showIfFullyVisible()) {
            chartTotalWickets.animateXY(2000, 2000)
        }

        if (chartExtras.showIfFullyVisible()) {
            chartExtras.animateXY(2000, 2000)
        }



        // Comparison data loads only once the comparison section is fully in view, so scrolling to
        // it can trigger a fresh load each time this method runs.
        if (lnrBowlingComparision.showIfFullyVisible()) {
            loadComparisonData()
        }
    }
}
