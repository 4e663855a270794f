package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
    lateinit var gson: Gson
    var insightsModel: BattingInsightsModel? = null
    var playingStyleModel: BattingInsightsModel? = null
    var battingPositionInsights: BattingInsightsModel? = null
    var wagonWheelModel: BattingInsightsModel? = null
    var typesOfRunsModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var outTypeModel: BattingInsightsModel? = null
    var overAllInsights: BattingInsightsModel? = null
    var performanceAgainstSpinPaceModel: BattingPerformanceAgainstModel? = null
    var performanceAgainstBowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    var yearByYearStatsModel: YearByYearStatsModel? = null
    var graphConfig: GraphConfig? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var performanceByMatchInningData: ArrayList<HashMap<String, String>>? = ArrayList()
    var performanceByMatchInningDataHeaders: ArrayList<String>? = ArrayList()
    /**
     * -1 marks that no bowling type is chosen yet. bowlingTypeFilter uses the same starting value.
     */
    var bowlingTypeId: Int? = -1
    var bowlingStyle: String? = null
    var filterMatchType: String? = null
    var playerId: Int? = 0
    var ballType: String? = null
    var bowlingStyle2: String? = null
    var ballType2: String? = null
    var overs: String? = null
    var inningFilter: Int? = 0
    var bowlingTypeFilter: Int? = -1
    var fromDateFilter: String? = null
    var endDate: String? = null
    var matchInning: String? = null
    var filterInningsType: String? = null
    var shareText: String? = null
    var graphName: String? = null
    internal lateinit var shareView: View
    var cardExpanded: Boolean? = false
    var typeface: Typeface? = null
    var lastLoadTime: Long = 0
    var lastRequestTime: Long = 0
    var helpIcon: SquaredImageView? = null
    var inningsList: List<String>? = ArrayList()
    var battingYearByYearAdapter: BattingYearByYearStatsAdapterKt? = null
    var performanceAgainstBowlingAdapter: PerformanceAgainstBowlingTypeAdapterKt? = null
    /**
     * This holds one list of bar entries per chart series, and it is never reassigned.
     */
    val barEntries: ArrayList<ArrayList<BarEntry>> = ArrayList()
    var isFirstLoad = true
    var currentPage = 0
    var lastBattingPositionRequestTime: Long = 0
    var partnershipAdapter: TopFivePartnershipAdapter? = null
    var topFivePartnershipData: TopFivePartnershipData? = null

    companion object {
        /**
         * Lets a scrollable child keep its gesture inside a parent that scrolls too. The listener
         * only changes what the parent may intercept and never consumes the event.
         */
        fun disableTouchTheft(view: View) {
            // disable touch theft
            view.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking drops the pointer index bits, so an ACTION_UP is recognised whatever
                // pointer data the action carries.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    // Once the finger lifts, the parent may intercept again. Without this the
                    // parent would stay blocked until some later touch reset it.
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the view's own touch handling (scrolling, clicks) running
                // as normal.
                return@setOnTouchListener false
            }
        }

    }

    fun onWagonWheelInfoClick(v: View) {
        // info tap
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel),
            wagonWheelModel?.graphConfig?.helpText,
            0
        )
        B1(requireView().findViewById<TextView>(R.id.tvWagonWheel), "info")
    }

    fun onWagonWheelVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(wagonWheelModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id", wagonWheelModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            B1(requireView().findViewById<TextView>(R.id.tvWagonWheel), "video")
        }
    }

    fun onPerformanceAgainstShareClick(v: View) {
        // share tap
        if (requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).visibility == View.VISIBLE) {
            H1()
            return
        }
        // The expanded flag and S1(false) are reset before the card is captured, so the shared
        // view is taken from the collapsed state.
        cardExpanded = false
        S1(false)
        // shareView, shareText and graphName are set before f0 runs and are read from these
        // fields, so the order matters. They stay set until the next share tap overwrites them.
        shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainst)
        shareText = performanceAgainstSpinPaceModel?.graphConfig?.shareText
        graphName = performanceAgainstSpinPaceModel?.graphConfig?.name
        f0()
        m2()
    }

    fun onPerformanceAgainstInfoClick(v: View) {
        // info tap
        val tooltip = performanceAgainstSpinPaceModel?.graphConfig?.helpText ?: ""
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst), tooltip, 0)
        B1(requireView().findViewById<TextView>(R.id.tvPerformanceAgainst), "info")
    }

    fun onPerformanceAgainstCollapseClick(v: View) {
        cardExpanded = false
        m2()
    }

    fun onBowlingTypeShareClick(v: View) {
        // share Tap
        if (requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).visibility == View.VISIBLE) {
            H1()
            return
        }
        cardExpanded = false
        S1(false)
        shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType)
        shareText = performanceAgainstBowlingTypeModel?.graphConfig?.shareText
        graphName = performanceAgainstBowlingTypeModel?.graphConfig?.name
        f0()
        m2()
    }

    fun onMatchInningShareClick(v: View) {
        // share tap
        if (requireView().findViewById<View>(R.id.viewPerformanceByMatchInningLock).visibility == View.VISIBLE) {
            H1()
            return
        }
        cardExpanded = false
        S1(false)
        shareView = requireView().findViewById<CardView>(R.id.cardPerformanceByMatchInning)
        // This card has no model of its own and shares from the fragment-level graphConfig.
        shareText = graphConfig?.shareText
        graphName = graphConfig?.name
        f0()
        m2()
    }

    fun onBowlingTypeInfoClick(v: View) {
        // info tap
        val tooltip = performanceAgainstBowlingTypeModel?.graphConfig?.helpText ?: ""
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType),
            tooltip,
            0
        )
        B1(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType), "info")
    }

    fun onMatchInningInfoClick(v: View) {
        // info tap
        showToolTip(
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceByMatchInning),
            graphConfig?.helpText
                ?: "", 0
        )
        B1(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning), "info")
    }

    fun onBowlingTypeVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id",
                    performanceAgainstBowlingTypeModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            B1(requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType), "video")
        }
    }

    fun onPerformanceAgainstVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(performanceAgainstSpinPaceModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id", performanceAgainstSpinPaceModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            B1(requireView().findViewById<TextView>(R.id.tvPerformanceAgainst), "video")
        }
    }

    fun onYearByYearVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(yearByYearStatsModel?.graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra(
                    "extra_video_id", yearByYearStatsModel?.graphConfig?.helpVideo
                ).putExtra("video_seek_seconds", 0)
            )
            B1(requireView().findViewById<TextView>(R.id.tvStatsYearByYear), "video")
        }
    }

    fun scrollToView(view: View, duration: Long) {
        // The fragment's view may not exist once it is detached, so requireView would throw. The
        // method returns early instead.
        if (!isAdded)
            return
        val anim: ObjectAnimator = ViewPropertyObjectAnimator
            .animate(requireView().findViewById<NestedScrollView>(R.id.nestedScrollView))
            .scrollY(view.top)
            .get()
        val s = AnimatorSet()
        s.play(anim)
        // The duration is set on the set itself, which overrides whatever the inner animator had.
        s.duration = duration
        s.start()
    }

    fun onMatchInningVideoClick(v: View) {
        // video tap
        if (!Utils.isEmptyString(graphConfig?.helpVideo)) {
            startActivity(
                Intent(
                    activity,
                    VideoYouTubePlayerActivity::class.java
                ).putExtra("extra_video_id", graphConfig?.helpVideo).putExtra(
                    "video_seek_seconds",
                    0
                )
            )
            B1(requireView().findViewById<TextView>(R.id.tvPerformanceByMatchInning), "video")
        }
    }

    fun refreshIfAdded() {
        // g1 runs only while the fragment is attached, so a refresh from outside after detach is
        // ignored.
        if (isAdded)
            g1()
    }

    fun onYearByYearShareClick(v: View) {
        // A locked year-by-year card calls H1 in place of sharing. The unlock tap below expands
        // the card.
        if (requireView().findViewById<View>(R.id.viewStatsYearByYearLock).visibility == View.VISIBLE) {
            H1()
            return
        }
        cardExpanded = false
        S1(false)
        shareView = requireView().findViewById<CardView>(R.id.cardStatsYearByYear)
        shareText = yearByYearStatsModel?.graphConfig?.shareText
        graphName = yearByYearStatsModel?.graphConfig?.name
        f0()
        m2()
    }

    fun onYearByYearInfoClick(v: View) {
        // info tap
        val tooltip = yearByYearStatsModel?.graphConfig?.helpText ?: ""
        showToolTip(requireView().findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear), tooltip, 0)
        B1(requireView().findViewById<TextView>(R.id.tvStatsYearByYear), "info")
    }

    fun onYearByYearUnlockClick(v: View) {
        // This sets the opposite of every share path, which collapses the card before calling m2.
        cardExpanded = true
        m2()
    }

}
