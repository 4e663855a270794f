package com.norvirex.norvirex.insights

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights

/**
 * Hosts the batting comparison cards. Each card's info, video, share and filter actions are
 * handled here, and each action is logged through logCardAction.
 */
class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {

    private var battingComparison: BattingComparison? = null
    private var playerInsights: PlayerInsights? = null
    private var opponentName: String? = null

    private var inningNumber: Int = 0

    private var helpText: String? = null

    private var graphTitle: String? = null

    private var isShareMode = false

    private val FILTER_WAGON_WHEEL = Constants.WAGON_WHEEL

    private var filterModels2: ArrayList<FilterModel>? = null

    private var ballWiseBoundaryMatchData: BallWiseBoundaryMatchModel? = null


    companion object {
        /**
         * Request code sent with the storage permission request in onPermissionDialogClick.
         */
        const val PERMISSION_CHECK_FOR_SHARE = 102
    }


    /**
     * Every share action sets this to false before capturing a card.
     */
    var isCardSelected: Boolean? = null
    var matchTypeId: Int? = null
    /**
     * Order matters: the stat icons are hidden before the card is set as the share view, and
     * helpText and graphTitle are set before buildShareText runs.
     */
    private fun shareOutBetweenBalls(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        val cardOutBetween = requireView().findViewById<CardView>(R.id.cardOutBetweenBalls)
        setShareView(cardOutBetween)
        helpText = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.outBetweenBallsGraphData!!.graphConfig!!.name
        // buildShareText reads the helpText and graphTitle just assigned, so it must stay after
        // them.
        buildShareText()
        checkPermissionAndShare()
    }

    private fun playOutBetweenBallsVideo(view: View) {
        // The video opens only when a help video id is present. The action is logged only in that
        // case.
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val `in` = Intent(activity, VideoYouTubePlayerActivity::class.java)
            `in`.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            // A seek of 0 starts playback from the beginning.
            `in`.putExtra("video_seek_seconds", 0)
            startActivity(`in`)

            logCardAction(requireView().findViewById(R.id.tvOutBetweenBalls), "video")
        }
    }

    /**
     * The cancel button brings back the stat icons that a share action hid. The action button asks
     * for storage write permission instead.
     */
    fun onPermissionDialogClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_CHECK_FOR_SHARE)
            }
            com.norvirex.andhra.R.id.btnCancel -> {
                setStatsIconsVisible(true)
            }
        }
    }

    /**
     * The underline on the player A name tracks the chart state. No paint flags means the series
     * is off, so a tap draws it and adds the underline. Otherwise the series is dropped and the
     * underline cleared.
     */
    private fun toggleOutBetweenBallsPlayerA(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags == 0) {
            // The two booleans select which series to draw: the first is player A, the second is
            // player B.
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, true, true, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, false, true, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).paintFlags = 0
        }
    }

    /**
     * Mirrors the player A toggle. Here only the second flag changes, based on the underline on
     * the player B name.
     */
    private fun toggleOutBetweenBallsPlayerB(view: View) {
        if (requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags == 0) {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, true, true, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        } else {
            drawOutBetweenChart(requireView().findViewById(R.id.chartOutBetweenBalls), requireView().findViewById(R.id.ivArrowOutBetweenBalls), battingComparison!!.outBetweenBallsGraphData!!.data, true, false, R.string.out_between_balls_marker)
            requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).paintFlags = 0
        }
    }

    /**
     * Only this share sets isShareMode. It captures the player A wagon wheel ground view rather
     * than a whole card.
     */
    private fun shareWagonWheel(view: View) {
        isCardSelected = false
        isShareMode = true
        setStatsIconsVisible(false)
        val shareCard = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA).findViewById<WagonWheelImageView>(R.id.ivGround)
        setShareView(shareCard)
        // Only helpText is set here. graphTitle keeps whatever value it already had.
        helpText = getString(R.string.share_batting_wagon_wheel, playerInsights!!.name + " and " + opponentName)
        buildShareText()
        checkPermissionAndShare()
    }

    private fun playWagonWheelVideo(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val `in` = Intent(activity, VideoYouTubePlayerActivity::class.java)
            `in`.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            `in`.putExtra("video_seek_seconds", 0)
            startActivity(`in`)

            logCardAction(requireView().findViewById(R.id.tvWagonWheel), "video")
        }
    }

    /**
     * Guest users always get the "other player" help text. Signed-in users get the "self" text
     * only when their userId equals matchTypeId.
     */
    fun showWagonWheelInfo(view: View?) {
        if (NorviRex.getApp().isGuestUser) {
            showToolTip(requireView().findViewById(R.id.ivInfoWagonWheel), getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity?)!!.playerInsights.name, (activity as PlayerInsighsActivity?)!!.playerInsights.name), 0L)
        } else {
            val userId = NorviRex.getApp().currentUser.userId
            if (matchTypeId != null && userId == matchTypeId!!) {
                showToolTip(requireView().findViewById(R.id.ivInfoWagonWheel), getString(R.string.help_playing_style_self), 0L)
            } else {
                showToolTip(requireView().findViewById(R.id.ivInfoWagonWheel), getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity?)!!.playerInsights.name, (activity as PlayerInsighsActivity?)!!.playerInsights.name), 0L)
            }
        }

        logCardAction(requireView().findViewById(R.id.tvWagonWheel), "info")
    }

    fun openWagonWheelFilter(view: View) {
        // Must run before filterModels2 is put into the dialog arguments, since that list is what
        // the dialog shows.
        buildInningsFilters()
        val newFragment = FilterDialogFragmentKt.newInstance()
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.title_wagon_wheel))
        args.putString("filterType", FILTER_WAGON_WHEEL)
        args.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
        // The current inningNumber is passed so the dialog opens with the active filter selected.
        args.putInt("selectedFilter", inningNumber)
        newFragment.arguments = args
        newFragment.isCancelable = true
        newFragment.show(childFragmentManager, "fragment_alert")

        logCardAction(requireView().findViewById(R.id.tvWagonWheel), "filter")
    }

    fun showBatsmenVsBowlingInfo(view: View) {
        // Falls back to an empty tooltip when the boundary data or its config has not loaded.
        showToolTip(requireView().findViewById(R.id.ivInfoBatsmenVsBowling), ballWiseBoundaryMatchData?.graphConfig?.helpText
                ?: "", 0L)
        logCardAction(requireView().findViewById(R.id.tvBatsmenVsBowlingTitle), "info")
    }

    fun shareBatsmenVsBowling(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        val cardBatsmenVsBowling = requireView().findViewById<CardView>(R.id.cardBatsmenVsBowling)
        setShareView(cardBatsmenVsBowling)
        // Safe calls here let the share continue with null texts if the data has not loaded. The
        // other shares use !! instead.
        helpText = ballWiseBoundaryMatchData?.graphConfig?.helpText
        graphTitle = ballWiseBoundaryMatchData?.graphConfig?.name
        buildShareText()
        checkPermissionAndShare()
    }

    private fun showOutTypeInfo(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoOutType), battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvOutType), "info")
    }

    fun playBatsmenVsBowlingVideo(view: View) {
        // Like the other video actions, this uses the statistics config's help video, not a config
        // specific to this card.
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val `in` = Intent(activity, VideoYouTubePlayerActivity::class.java)
            `in`.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            `in`.putExtra("video_seek_seconds", 0)
            startActivity(`in`)
            logCardAction(requireView().findViewById(R.id.tvBatsmenVsBowlingTitle), "video")
        }
    }

    private fun shareOutType(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        val cardOutType = requireView().findViewById<CardView>(R.id.cardOutType)
        setShareView(cardOutType)
        helpText = battingComparison!!.outTypeGraphData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.outTypeGraphData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

}
