package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {
    private var bowlings: MutableList<TitleValueModel>? = null

    private var lastMatches: List<LastMatch>? = null

    private var typeface: Typeface? = null

    var barEntries: ArrayList<BarEntry>? = null

    var inningFilter = 0
    var shareText: String? = null
    var shareName: String? = null
    var anchorImageView: SquaredImageView? = null

    private var lastScrollTime = 0L
    private var battingYearAdapter: BattingYearByYearStatsAdapterKt? = null

    companion object {
        /**
         * Asks the parent not to intercept touches while the gesture is in progress, so a
         * scrolling container cannot take over a drag meant for this view. Interception is allowed
         * again only on ACTION_UP; other final events such as ACTION_CANCEL leave it disallowed
         * until the next gesture resets it.
         */
        private fun handleTouchTheft(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling and
            // click handling still run after this listener.
            return false
        }

        /**
         * Replaces any touch listener already set on the view, because a view holds only one
         * OnTouchListener.
         */
        fun disableTouchTheft(view: View) {
            view.setOnTouchListener { v, event -> handleTouchTheft(v, event) }
        }

        private fun onPerformanceInfoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            val ivInfoPerformanceByMatchInning = twitterShareDialog.requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning)
            // A null config or null help text falls back to an empty tooltip message, instead of
            // passing null as the other info handlers do.
            val tMessage = twitterShareDialog.graphConfig?.helpText ?: ""
            twitterShareDialog.showToolTip(ivInfoPerformanceByMatchInning, tMessage, 0)
            val tvPerformanceByMatchInning = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning)
            twitterShareDialog.logCardAction(tvPerformanceByMatchInning, "info")
        }

        private fun onPerformanceVideoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            // The player is opened only when a help video id is present, and the card action is
            // logged only in that case.
            if (!Utils.isEmptyString(twitterShareDialog.graphConfig?.helpVideo)) {
                val intent = Intent(twitterShareDialog.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", twitterShareDialog.graphConfig?.helpVideo)
                // Playback always starts from the beginning of the video.
                intent.putExtra("video_seek_seconds", 0)
                twitterShareDialog.startActivity(intent)
                val tvPerformanceByMatchInning = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning)
                twitterShareDialog.logCardAction(tvPerformanceByMatchInning, "video")
            }
        }

        /**
         * The 800 ms delay lets the target view be laid out first. Before layout its top is still
         * 0, and scrollViewTo would scroll to the top instead.
         */
        private fun scheduleScrollToView(twitterShareDialog: BowlingInsightsFragment, view: View, duration: Long) {
            // A Handler created this way posts to the calling thread's looper, so this must be
            // called from a thread that has one, normally the main thread.
            val handler = Handler()
            handler.postDelayed(Runnable { scrollViewTo(twitterShareDialog, view, duration) }, 800)
        }

        private fun onPerformanceShareClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            // A visible lock overlay means the card is gated. In that case only the upgrade nudge
            // is shown, and none of the share state below is touched.
            if (twitterShareDialog.requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock).visibility == View.VISIBLE) {
                twitterShareDialog.showProNudge()
                return
            }
            // Every share field is reset before shareCard runs, because shareCard reads shareView,
            // shareText and shareName from the fragment. Leaving a field unset would reuse the
            // values from the last card shared.
            twitterShareDialog.faceOffSelected = false
            // Hides the info and share icons, presumably so they are not part of the captured card
            // image. Whatever runs after the share is responsible for showing them again.
            twitterShareDialog.setShareInfoIconsVisible(false)
            twitterShareDialog.shareView = twitterShareDialog.requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning)
            twitterShareDialog.shareText = twitterShareDialog.graphConfig?.shareText
            twitterShareDialog.shareName = twitterShareDialog.graphConfig?.name
            // The deep link is rebuilt after shareText and shareName are assigned, so it reflects
            // the current card rather than the previous one.
            twitterShareDialog.updateDeepLink()
            twitterShareDialog.shareCard()
        }

        private fun scrollViewTo(twitterShareDialog: BowlingInsightsFragment, view: View, duration: Long) {
            // Animates the scroll offset of the NestedScrollView to view.top. That value is the
            // view's top relative to its direct parent, so the target lands correctly only when
            // the view is a direct child of the scroll content.
            val animatorY = ViewPropertyObjectAnimator.animate(twitterShareDialog.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)).scrollY(view.top).get()

            val animatorSet = AnimatorSet()
            animatorSet.play(animatorY)
            // The duration is set on the set, which overrides any duration set on the single
            // animator it plays.
            animatorSet.duration = duration
            animatorSet.start()
        }

        private fun toggleStatsYearByYearView(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            // The list and the graph are mutually exclusive. Current visibility of the list
            // decides the direction, and the icon always shows the other mode the user can switch
            // to.
            if (twitterShareDialog.requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear).visibility == View.VISIBLE) {
                twitterShareDialog.requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph).visibility = View.VISIBLE
                twitterShareDialog.requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear).visibility = View.GONE
                // The Lottie animation is shown and hidden together with the list, never with the
                // graph.
                twitterShareDialog.requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).visibility = View.GONE
                twitterShareDialog.requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear).setImageResource(R.drawable.ic_list_view)
            } else {
                twitterShareDialog.requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYearGraph).visibility = View.GONE
                twitterShareDialog.requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear).visibility = View.VISIBLE
                twitterShareDialog.requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).visibility = View.VISIBLE
                twitterShareDialog.requireView().findViewById<AppCompatImageView>(R.id.ivSwitchViewStatsYearByYear).setImageResource(R.drawable.ic_insights_gray)
            }
        }

        private fun onShotAnalysisInfoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            val ivInfoShotAnalysis = twitterShareDialog.requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis)
            twitterShareDialog.showToolTip(ivInfoShotAnalysis, twitterShareDialog.shotAnalysisModel?.graphConfig?.helpText, 0)
            val tvShotAnalysis = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvShotAnalysis)
            twitterShareDialog.logCardAction(tvShotAnalysis, "info")
        }

        private fun onShotAnalysisVideoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(twitterShareDialog.shotAnalysisModel?.graphConfig?.helpVideo)) {
                val intent = Intent(twitterShareDialog.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", twitterShareDialog.shotAnalysisModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                twitterShareDialog.startActivity(intent)
                val tvShotAnalysis = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvShotAnalysis)
                twitterShareDialog.logCardAction(tvShotAnalysis, "video")
            }
        }

        /**
         * Empties the states list, drops the adapter and clears the bowling rows, then rebuilds
         * through loadCurrentForm. Clearing the recycled view pool stops view holders from the old
         * adapter being reused by the new one.
         */
        private fun clearStatesList(fragment: BowlingInsightsFragment) {
            fragment.statesAdapter?.apply {
                setNewData(java.util.ArrayList())
                notifyDataSetChanged()
                fragment.requireView().findViewById<RecyclerView>(R.id.rvStates).recycledViewPool.clear()
            }
            // Set to null after clearing so that loadCurrentForm sees no adapter and creates a
            // fresh one.
            fragment.statesAdapter = null
            fragment.bowlings?.clear()
            fragment.loadCurrentForm()
        }

        private fun onShotAnalysisShareClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            if (twitterShareDialog.requireView().findViewById<View>(R.id.viewShotAnalysisLock).visibility == View.VISIBLE) {
                twitterShareDialog.showProNudge()
                return
            }
            twitterShareDialog.faceOffSelected = false
            twitterShareDialog.setShareInfoIconsVisible(false)
            twitterShareDialog.shareView = twitterShareDialog.requireView().findViewById<CardView>(R.id.cardShotAnalysis)
            twitterShareDialog.shareText = twitterShareDialog.shotAnalysisModel?.graphConfig?.shareText
            twitterShareDialog.shareName = twitterShareDialog.shotAnalysisModel?.graphConfig?.name
            twitterShareDialog.updateDeepLink()
            twitterShareDialog.shareCard()
        }

        private fun onCurrentFormInfoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            val ivInfoCurrentForm = twitterShareDialog.requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm)
            twitterShareDialog.showToolTip(ivInfoCurrentForm, twitterShareDialog.currentFormModel?.graphConfig?.helpText, 0)
            val tvCurrentForm = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvCurrentForm)
            twitterShareDialog.logCardAction(tvCurrentForm, "info")
        }

        /**
         * Reads the checked button id from the group rather than using i. Any id other than the
         * two handled leaves the chart as it is.
         */
        private fun onShotAnalysisRadioChanged(twitterShareDialog: BowlingInsightsFragment, group: RadioGroup, i: Int) {
            when (group.checkedRadioButtonId) {
                R.id.radioShotAnalysisOuts -> {
                    twitterShareDialog.showShotAnalysis(twitterShareDialog.shotAnalysisModel?.shotOutsGraphData)
                }
                R.id.radioShotAnalysisRuns -> {
                    twitterShareDialog.showShotAnalysis(twitterShareDialog.shotAnalysisModel?.shotRunsGraphData)
                }
            }
        }

        private fun onCurrentFormVideoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(twitterShareDialog.currentFormModel?.graphConfig?.helpVideo)) {
                val intent = Intent(twitterShareDialog.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", twitterShareDialog.currentFormModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                twitterShareDialog.startActivity(intent)
                val tvCurrentForm = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvCurrentForm)
                twitterShareDialog.logCardAction(tvCurrentForm, "video")
            }
        }

        private fun onBowlingPositionVideoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(twitterShareDialog.bowlingPositionModel?.graphConfig?.helpVideo)) {
                val intent = Intent(twitterShareDialog.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", twitterShareDialog.bowlingPositionModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                twitterShareDialog.startActivity(intent)
                val tvBowlingPosition = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvBowlingPosition)
                twitterShareDialog.logCardAction(tvBowlingPosition, "video")
            }
        }

        private fun onPositionWicketsVideoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(twitterShareDialog.positionWiseWicketsModel?.graphConfig?.helpVideo)) {
                val intent = Intent(twitterShareDialog.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", twitterShareDialog.positionWiseWicketsModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                twitterShareDialog.startActivity(intent)
                val tvPositionWiseWickets = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvPositionWiseWickets)
                twitterShareDialog.logCardAction(tvPositionWiseWickets, "video")
            }
        }

        private fun onWicketsInInningsVideoClick(twitterShareDialog: BowlingInsightsFragment, view: android.view.View) {
            if (!Utils.isEmptyString(twitterShareDialog.positionWiseWicketsModel?.graphConfig?.helpVideo)) {
                val intent = Intent(twitterShareDialog.activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", twitterShareDialog.positionWiseWicketsModel?.graphConfig?.helpVideo)
                intent.putExtra("video_seek_seconds", 0)
                twitterShareDialog.startActivity(intent)
                val tvWicketsInInnings = twitterShareDialog.requireView().findViewById<TextView>(R.id.tvWicketsInInnings)
                twitterShareDialog.logCardAction(tvWicketsInInnings, "video")
            }
        }

    }

    /**
     * Filter values currently applied to the insight cards.
     */
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    /**
     * One model per insight card, each holding that card's data and its graph config.
     */
    private var currentFormModel: BowlingInsightsModel? = null
    private var bowlingPositionModel: BowlingInsightsModel? = null
    private var typesOfWicketsModel: BowlingInsightsModel? = null
    private var shotAnalysisModel: BowlingInsightsModel? = null
    lateinit var gson: Gson
    private var positionWiseWicketsModel: BowlingInsightsModel? = null
    private var wicketsInInningsModel: BowlingInsightsModel? = null
    private var typesOfRunsModel: BowlingInsightsModel? = null
    private var wagonWheelModel: BowlingInsightsModel? = null
    private var extrasModel: BowlingInsightsModel? = null
    private var statsModel: BowlingInsightsModel? = null
    var statesAdapter: InsightsAdapter? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var yearByYearModel: YearByYearStatsModel? = null
    var graphConfig: GraphConfig? = null
    /**
     * Must be assigned before shareCard is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var shareView: View
    private var lastTapTime = 0L
    var pitchTypeIds: String? = null
    var filterBowlingStyle: String? = null
    /**
     * Starts at 0 instead of null, so code that checks only for null treats the player id as set.
     */
    var playerId: Int? = 0
    private var filterBy: String? = null
    var filterParamB: String? = null
    var filterInnings: String? = null
    private var filterMatches: String? = null
    private var filterYear: String? = null
    /**
     * Defaults to "All", so no batting-hand restriction applies until one is chosen.
     */
    private var battingHandFilter: String = "All"
    private val barEntries2 = ArrayList<ArrayList<BarEntry>>()
    var filterRows: ArrayList<HashMap<String, String>>? = ArrayList()
    var cardNames: ArrayList<String>? = ArrayList()
    var filterOptions: List<String>? = ArrayList()
    var battingHandOptions: List<String>? = ArrayList()
    /**
     * Cleared by every card share handler, so a card share is never treated as a face-off share.
     */
    var faceOffSelected: Boolean? = false
    var animateCharts = true

}
