package com.norvirex.norvirex.insights

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BattingInsightsModel

// Batting insights screen: state fields and click handlers for the insight cards
// (year-by-year stats, current form, playing style, shot analysis, out types and batting position).
@Suppress(
    "NAME_SHADOWING",
    "DEPRECATION",
    "CanBeVal",
    "LocalVariableName",
    "ConstantConditionIf",
    "UNREACHABLE_CODE",
    "DuplicatedCode",
    "CascadeIf",
    "RedundantIf"
)
/**
 * Lock overlays act as the entitlement flag: a card counts as locked exactly while its lock view
 * is VISIBLE, and share actions check that before doing anything else.
 */
class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    var insightsModel: BattingInsightsModel? = null
    var playerId: Int? = null
    var playingStyleModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var outTypeModel: BattingInsightsModel? = null
    var battingPositionInsights: BattingInsightsModel? = null

    var cardExpanded:Boolean?=null

    var shareText: String? = null
    var graphName: String? = null


    fun onLockViewClick(view: View) {
        handleLockViewClick()

    }


    private fun toggleStatsYearByYearView(view: View) {
        val viewStatsYearByYearLock = requireView().findViewById<View>(R.id.viewStatsYearByYearLock)
        // The lock overlay's visibility doubles as the locked state, so a locked card opens the
        // nudge instead of switching views.
        val isLocked = viewStatsYearByYearLock.visibility == View.VISIBLE

        if (isLocked) {
            openProPlanNudge()
        } else {
            val hsvStatsYearByYear = requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear)

            // The card has two modes: a graph mode (graph shown, scroll view and animation gone,
            // list icon) and a list mode (graph gone, scroll view and animation shown, insights
            // icon). The switch icon always shows the mode a tap will go to.
            if (hsvStatsYearByYear.visibility == View.VISIBLE) {
                val lnrStatsYearByYearGraph = requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph)
                val animationViewStatsYearByYear = requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear)
                val ivSwitchViewStatsYearByYear = requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear)

                lnrStatsYearByYearGraph.visibility = View.VISIBLE
                hsvStatsYearByYear.visibility = View.GONE
                animationViewStatsYearByYear.visibility = View.GONE
                ivSwitchViewStatsYearByYear.setImageResource(R.drawable.ic_list_view)
            } else {
                val lnrStatsYearByYearGraph = requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph)
                val animationViewStatsYearByYear = requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear)
                val ivSwitchViewStatsYearByYear = requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear)

                lnrStatsYearByYearGraph.visibility = View.GONE
                hsvStatsYearByYear.visibility = View.VISIBLE
                animationViewStatsYearByYear.visibility = View.VISIBLE
                ivSwitchViewStatsYearByYear.setImageResource(R.drawable.ic_insights_gray)
            }
        }
    }

    /**
     * The RadioGroup listener gives i, but the branch reads checkedRadioButtonId from the group.
     * Any id other than the two shot-analysis radios does nothing.
     */
    fun onShotAnalysisTypeChanged(group: RadioGroup, i: Int) {
        when (group.checkedRadioButtonId) {
            // Both shot-analysis modes read from battingPositionInsights, not
            // battingPositionModel. If it is still null, null is passed to setShareView's sibling
            // setShotAnalysisData.
            R.id.radioShotAnalysisRuns -> setShotAnalysisData(battingPositionInsights?.shotRunsGraphData)
            R.id.radioShotAnalysisOuts -> setShotAnalysisData(battingPositionInsights?.shotOutsGraphData)
            else -> {
            }
        }
    }


    fun onCurrentFormInfoClick(view: View) {
        // The tooltip and the analytics event use different views: the info icon anchors the
        // tooltip, and the card's title view is handed to logCardAction, tagged "info".
        showToolTip(requireView().findViewById(R.id.ivInfoCurrentForm), insightsModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvCurrentForm), "info")
    }

    fun onCurrentFormVideoClick(view: View) {
        // A video opens only when helpVideo is non-empty; otherwise the tap does nothing and no
        // "video" event is logged. Playback always starts at 0 seconds.
        if (!Utils.isEmptyString(insightsModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", insightsModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvCurrentForm), "video")
        }
    }


    fun onPlayingStyleShareClick(view: View) {

        // A locked card opens the pro-plan nudge and returns, so no share state is changed for
        // content the user cannot see.
        if (requireView().findViewById<View>(R.id.viewPlayingStyleLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }


        // Icons are hidden and the card is handed to setShareView before sharing starts, so the
        // shared image is taken without the action icons; choosing cancel turns them back on.
        cardExpanded = false
        setIconsVisible(false)
        val cardPlayingStyle = requireView().findViewById<CardView>(R.id.cardPlayingStyle)
        setShareView(cardPlayingStyle)


        // shareText and graphName are shared fields that each share click overwrites, so they must
        // be set before buildDeepLink, which runs next and reads the current card's values.
        shareText = playingStyleModel?.graphConfig?.shareText
        graphName = playingStyleModel?.graphConfig?.name

        buildDeepLink()



        // Sharing goes through the storage-permission path; the dialog's action button asks for
        // WRITE_EXTERNAL_STORAGE with request code 102.
        shareWithStoragePermission()
    }


    fun onPlayingStyleInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoPlayingStyle), playingStyleModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvPlayingStyle), "info")
    }


    /**
     * Only isRightBatsman is set here, and markLeftBatsman sets only isLeftBatsman; neither clears
     * the other flag. invalidate() is needed so the wagon wheel redraws with the new side.
     */
    fun markRightBatsman() {
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).isRightBatsman = true
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).invalidate()
    }

    fun markLeftBatsman() {
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).isLeftBatsman = true
        requireView().findViewById<WagonWheelImageView>(R.id.ivGround).invalidate()
    }


    /**
     * drawWagonWheel touches the fragment's views, so it is skipped until the fragment is
     * attached. Passing -1 means the same as the refresh button.
     */
    fun reloadGraphsIfAdded() {
        if (isAdded) {
            drawWagonWheel(-1)
        }
    }


    /**
     * The host activity is cast to PlayerInsighsActivity, so this fragment must only be hosted
     * there, or the cast throws ClassCastException. Its current filter value and count are sent
     * along so the full list shows the same filter.
     */
    fun onCurrentFormViewAllClick(view: View) {
        val intent = Intent(activity, CurrentFormViewAllActivity::class.java)
        intent.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
        intent.putExtra("extra_type", CurrentFormType.BATTING_INSIGHTS)
        // The key "Conntent Id" has to match exactly what CurrentFormViewAllActivity reads,
        // spelling included. playerId may be null.
        intent.putExtra("Conntent Id", playerId)
        intent.putExtra("extra_filter_value", (activity as PlayerInsighsActivity).filterValue)
        intent.putExtra("extra_filter_count", (activity as PlayerInsighsActivity).filterCount)
        startActivity(intent)
    }


    fun onRefreshClick(view: View) {
        drawWagonWheel(-1)
    }

    fun onPlayingStyleVideoClick(view: View) {
        val helpVideo = playingStyleModel?.graphConfig?.helpVideo
        if (!Utils.isEmptyString(helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", playingStyleModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvPlayingStyle), "video")
        }
    }

    fun onShotAnalysisInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoShotAnalysis), battingPositionInsights?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvShotAnalysis), "info")
    }

    fun onShotAnalysisVideoClick(view: View) {
        if (!Utils.isEmptyString(battingPositionInsights?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingPositionInsights?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvShotAnalysis), "video")
        }
    }

    fun onShotAnalysisShareClick(view: View) {



        if (requireView().findViewById<View>(R.id.viewShotAnalysisLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        // Each share handler runs the same steps: lock check, reset cardExpanded, hide icons,
        // capture the card, set the card's share text and name, build the deep link, then request
        // permission. Only the card and model differ.
        cardExpanded = false
        setIconsVisible(false)
        val cardShotAnalysis = requireView().findViewById<CardView>(R.id.cardShotAnalysis)
        setShareView(cardShotAnalysis)
        shareText = battingPositionInsights?.graphConfig?.shareText
        graphName = battingPositionInsights?.graphConfig?.name
        buildDeepLink()

        shareWithStoragePermission()
    }


    fun onShareActionClick(view: View) {
        when (view.id) {
            // The result for code 102 arrives in onRequestPermissionsResult, so this code has to
            // match what that handler checks for.
            R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            R.id.btnCancel -> setIconsVisible(true)
            else -> {
            }
        }
    }



    fun onOutTypeShareClick(view: View) {

        if (requireView().findViewById<View>(R.id.viewOutTypeLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }


        cardExpanded = false
        setIconsVisible(false)
        val cardOutType = requireView().findViewById<CardView>(R.id.cardOutType)
        setShareView(cardOutType)
        shareText = outTypeModel?.graphConfig?.shareText
        graphName = outTypeModel?.graphConfig?.name
        buildDeepLink()


        shareWithStoragePermission()
    }

    fun onOutTypeInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoOutType), outTypeModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvOutType), "info")
    }

    fun onOutTypeVideoClick(view: View) {
        val helpVideo = outTypeModel?.graphConfig?.helpVideo
        if (!Utils.isEmptyString(helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", outTypeModel?.graphConfig?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(requireView().findViewById(R.id.tvOutType), "video")
        }
    }



    fun onBattingPositionShareClick(view: View) {

        if (requireView().findViewById<View>(R.id.viewBattingPositionLock).visibility == View.VISIBLE) {
            openProPlanNudge()
            return
        }

        cardExpanded = false
        setIconsVisible(false)
        val cardBattingPosition = requireView().findViewById<CardView>(R.id.cardBattingPosition)
        setShareView(cardBattingPosition)
        // The batting-position share uses battingPositionModel, while shot analysis uses
        // battingPositionInsights; the two fields are separate.
        shareText = battingPositionModel?.graphConfig?.shareText
        graphName = battingPositionModel?.graphConfig?.name
        buildDeepLink()


        shareWithStoragePermission()

    }

    fun onBattingPositionInfoClick(view: View) {
        showToolTip(requireView().findViewById(R.id.ivInfoBattingPosition), battingPositionModel?.graphConfig?.helpText, 0L)
        logCardAction(requireView().findViewById(R.id.tvBattingPosition), "info")
    }

}
