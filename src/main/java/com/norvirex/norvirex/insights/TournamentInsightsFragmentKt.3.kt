package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.ScoreOnGround
import com.norvirex.norvirex.model.TournamentInsights

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter{

    /**
     * Set by each share handler just before prepareShareContent, so it always holds the last
     * card's text, not a per-card value.
     */
    private var shareText: String? = null
    private var graphName: String? = null
    private var tournamentInsights: TournamentInsights? = null
    private var scoreOnGround: ScoreOnGround? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    /**
     * Gates every share handler: when false, the share flow is skipped and the pro plan screen
     * opens instead.
     */
    private var isEnabled: Boolean = false

    /* =========================================
     * SCORE ON GROUND
     * ========================================= */
    fun onScoreOnGroundClick(view: View){
        if (isEnabled) {
            // Share icons are hidden before the card is set as the share view, so whatever
            // prepareShareContent builds from that card is built while they are hidden.
            setShareIconsVisible(false)
            setShareView(requireView().findViewById<CardView>(R.id.cardScoreOnGround))
            // Unlike the stats handler, this chain uses "!!" and throws if the insights, score on
            // ground or its config is missing.
            shareText = tournamentInsights!!.scoreOnGround!!.graphConfig!!.shareText
            graphName = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
            // shareText and graphName must be assigned before this call, because
            // prepareShareContent runs after them and the fields keep the previous card's values
            // otherwise.
            prepareShareContent()
            // Permission is requested last, once the share view and texts are already in place.
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    fun onInfoExtrasClick(view: View) {
        // A missing boundary config yields an empty tooltip instead of an exception.
        val infoText = ballWiseBoundary?.graphConfig?.helpText ?: ""
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras),  infoText, 0L)
        trackCardAction(ballWiseBoundary?.graphConfig?.name ,"info")
    }

    /* ===============================
     * STATS
     * =============================== */
    fun onStatsClick(view: View) {
        if (isEnabled) {
            setShareIconsVisible(false)
            setShareView(requireView().findViewById<CardView>(R.id.cardStats))
            // Safe calls leave shareText and graphName null when the boundary config is absent,
            // and the share still proceeds.
            shareText = ballWiseBoundary?.graphConfig?.shareText
            graphName = ballWiseBoundary?.graphConfig?.name
            prepareShareContent()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /* ===============================
     * HELP VIDEO
     * =============================== */
    fun onScoreOnGroundHelpVideoClick(view: View) {
        // The player opens only for a non-empty video id. An empty id does nothing and records no
        // tracking event.
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                // Zero seek seconds, so the video plays from its start.
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)
            trackCardAction(ballWiseBoundary?.graphConfig?.name ,"video")
        }
    }

    /* ===============================
     * TEAM ANALYSIS CLICK
     * =============================== */
    fun onTeamAnalysisClick(view: View) {
        // No isEnabled check here, so this card can be shared without the pro plan.
        setShareIconsVisible(false)
        setShareView(requireView().findViewById<CardView>(R.id.cardTeamAnalysis))
        // Blank text and name are set deliberately so that nothing from a previously shared card
        // carries over.
        shareText = ""
        graphName = ""
        prepareShareContent()
        requestStoragePermissionAndShare()
    }

    /* ===============================
    * TEAM ANALYSIS VIDEO
    * =============================== */
    fun onTeamAnalysisVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)

            // Tracking uses the card title currently shown on screen, not a config name, so it
            // follows whatever text the view displays.
            trackCardAction(requireView().findViewById<TextView>(R.id.tvTeamAnalysis).text.toString() ,"video")
        }
    }

    /* ===============================
     * SCORE ON GROUND VIDEO
     * =============================== */
    fun onScoreOnGroundVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)
            trackCardAction(scoreOnGround?.graphConfig?.name ,"video")
        }
    }


    /* ===============================
    * TOTAL BOUNDARIES - INFO
    * =============================== */
    fun onTotalBoundariesInfoClick(view: View) {
        // The "!!" chain throws when total boundaries or its config is absent. helpText itself is
        // passed through unchecked.
        val infoText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpText
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries), infoText, 0L)
        trackCardAction(tournamentInsights?.totalBoundaries?.graphConfig?.name ,"info")
    }

    /* ===============================
     * TOTAL BOUNDARIES - SHARE
     * =============================== */
    fun onTotalBoundariesClick(view: View) {
        if (isEnabled) {
            setShareIconsVisible(false)
            setShareView(requireView().findViewById<CardView>(R.id.cardTotalBoundaries))
            shareText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.shareText
            graphName = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
            prepareShareContent()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /* ===============================
     * TOTAL BOUNDARIES - VIDEO
     * =============================== */
    fun onTotalBoundariesVideoClick(view: View) {
        if (!Utils.isEmptyString(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java).apply {
                putExtra("extra_video_id", tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)
                putExtra("video_seek_seconds", 0)
            }
            startActivity(intent)
            trackCardAction(tournamentInsights?.totalBoundaries?.graphConfig?.name ,"video")
        }
    }

    fun onWinningCountInfoClick(view: View) {
        // Like the total boundaries tooltip, this throws if winning counts or its config is
        // missing, while the tracking call below tolerates nulls.
        val infoText = tournamentInsights!!.winningCounts!!.graphConfig!!.helpText

        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoWinningCount),  infoText, 0L)

        trackCardAction(tournamentInsights?.winningCounts?.graphConfig?.name ,"info")
    }

    /* ===============================
     * WINNING COUNT - SHARE
     * =============================== */
    fun onWinningCountClick(view: View) {
        if (isEnabled) {
            setShareIconsVisible(false)
            setShareView(requireView().findViewById<CardView>(R.id.cardWinningCount))
            shareText = tournamentInsights!!.winningCounts!!.graphConfig!!.shareText
            graphName = tournamentInsights!!.winningCounts!!.graphConfig!!.name
            prepareShareContent()
            requestStoragePermissionAndShare()
        } else {
            openProPlanActivity()
        }
    }

    /* ===============================
     * HELPERS
     * =============================== */
    // Maps a highlight title to the matching player highlight type, batting when nothing matches.
    fun resolveHighlightType(title: String?): Int {
        // The "!!" throws on a null title, so callers must pass a non-null title. Matching ignores
        // case, and the first branch that matches wins.
        return when {
            title!!.equals(HighlightsData.newInstance().TYPE_BATTING, true) ->
                HighlightsPlayerData.newInstance().TYPE_BATTING
            title.equals(HighlightsData.newInstance().TYPE_BOWLING, true) ->
                HighlightsPlayerData.newInstance().TYPE_BOWLING
            title.equals(HighlightsData.newInstance().TYPE_DUO, true) ->
                HighlightsPlayerData.newInstance().TYPE_DUO
            title.equals(HighlightsData.newInstance().TYPE_FASTEST_FIFTY, true) ->
                HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
            title.equals(HighlightsData.newInstance().TYPE_FASTEST_CENTURY, true) ->
                HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY
            title.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, true) ->
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN
            title.equals(HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, true) ->
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED
            title.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true) ->
                HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED
            title.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, true) ->
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            title.equals(HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, true) ->
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            else -> HighlightsPlayerData.newInstance().TYPE_BATTING
        }
    }

}
