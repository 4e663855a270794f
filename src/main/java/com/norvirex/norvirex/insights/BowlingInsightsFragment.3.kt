package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RadioGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.util.ArrayList

// Insights fragment for bowling. It holds the per-card share and info
// handlers, the bar chart drawing, and the state they share. Members used here
// but declared elsewhere in the class:
//   var shareView: View
//   fun setShareInfoIconsVisible(isShow: Boolean)
//   fun updateBowlingPositionGraph()
//   fun resetShareState()
//   fun getChartColors(): IntArray
//   fun logCardAction(textView: TextView, actionType: String)
//   fun showToolTip(view: View, msg: String?, autoHideDuration: Long)
//   fun showProNudge()
//   fun updateDeepLink()
//   fun scheduleScrollToView(fragment: BowlingInsightsFragment, view: View, duration: Long)
class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
    Tooltip.Callback, View.OnClickListener {

    var shareText: String? = null
    var shareName: String? = null
    var currentFormModel: BowlingInsightsModel? = null
    var positionWiseWicketsModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var wagonWheelModel: BowlingInsightsModel? = null
    var extrasModel: BowlingInsightsModel? = null
    var statsModel: BowlingInsightsModel? = null
    var yearByYearModel: YearByYearStatsModel? = null
    var animateCharts = true

    /**
     * Nullable but only ever set to false here; each card share handler clears it.
     */
    var faceOffSelected: Boolean? = false

    fun onExtrasShareClick(v: View?) {
        // A visible lock overlay means the card can't be shared yet
        if (view!!.findViewById<View>(R.id.viewExtrasLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        // The share target belongs to this card, not the face-off view, so the flag is cleared
        // before the share state is rebuilt.
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardExtras)
        shareText = extrasModel?.graphConfig?.shareText
        shareName = extrasModel?.graphConfig?.name
        // Order matters: shareView, shareText and shareName are set first so the deep link and the
        // reset read this card's values, not the previously shared card's.
        updateDeepLink()
        resetShareState()
    }

    fun onExtrasInfoClick(v: View?) {
        // A zero duration is passed for every info tooltip here; how it hides is up to
        // showToolTip.
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoExtras),
            extrasModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvExtras), "info")
    }

    fun onWicketsInInningsShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewWicketsInInningsLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardWicketsInInnings)
        shareText = wicketsInInningsModel?.graphConfig?.shareText
        shareName = wicketsInInningsModel?.graphConfig?.name
        updateDeepLink()
        resetShareState()
    }

    fun onWicketsInInningsInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings),
            wicketsInInningsModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvWicketsInInnings), "info")
    }

    fun onPositionWiseWicketsShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewPositionWiseWicketLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardPositionWiseWickets)
        shareText = positionWiseWicketsModel?.graphConfig?.shareText
        shareName = positionWiseWicketsModel?.graphConfig?.name
        updateDeepLink()
        resetShareState()
    }

    fun onPositionWiseWicketsInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets),
            positionWiseWicketsModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvPositionWiseWickets), "info")
    }

    fun onStatsShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewStatsLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        // Unlike the other cards, shareName is left unchanged here, so it keeps whatever value the
        // last shared card set.
        shareView = view!!.findViewById<CardView>(R.id.cardStats)
        shareText = statsModel?.graphConfig?.shareText
        updateDeepLink()
        resetShareState()
    }

    fun onBowlingPositionChanged(group: RadioGroup?, checkedId: Int) {
        updateBowlingPositionGraph()
    }

    fun onWagonWheelShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewWagonWheelLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        // Only the ground image is shared for the wagon wheel, not the whole card, and shareName
        // is left as the last card set it.
        shareView = view!!.findViewById<WagonWheelImageView>(R.id.ivGround)
        shareText = wagonWheelModel?.graphConfig?.shareText
        updateDeepLink()
        resetShareState()
    }

    fun onWagonWheelInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoWagonWheel),
            wagonWheelModel?.graphConfig?.helpText,
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvWagonWheel), "info")
    }

    fun onCurrentFormShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewCurrentFormLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardCurrentForm)
        shareText = currentFormModel?.graphConfig?.shareText
        shareName = currentFormModel?.graphConfig?.name
        updateDeepLink()
        resetShareState()
    }

    fun onWagonWheelVideoClick(v: View?) {
        // With no help video configured the tap does nothing and no "video" action is logged.
        if (!Utils.isEmptyString(wagonWheelModel?.graphConfig?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", wagonWheelModel?.graphConfig?.helpVideo)
            // Playback starts at the beginning of the video.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(view!!.findViewById<TextView>(R.id.tvWagonWheel), "video")
        }
    }

    fun onStatsYearByYearShareClick(v: View?) {
        if (view!!.findViewById<View>(R.id.viewStatsYearByYearLock).visibility == View.VISIBLE) {
            showProNudge()
            return
        }
        faceOffSelected = false
        setShareInfoIconsVisible(false)
        shareView = view!!.findViewById<CardView>(R.id.cardStatsYearByYear)
        shareText = yearByYearModel?.graphConfig?.shareText
        shareName = yearByYearModel?.graphConfig?.name
        updateDeepLink()
        resetShareState()
    }

    fun onStatsYearByYearInfoClick(v: View?) {
        showToolTip(
            view!!.findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear),
            yearByYearModel?.graphConfig?.helpText ?: "",
            0L
        )
        logCardAction(view!!.findViewById<TextView>(R.id.tvStatsYearByYear), "info")
    }

    fun scrollToView(view: View, duration: Long) {
        (activity as PlayerInsighsActivity).appBarLayout.setExpanded(false, true)
        // Posting defers the scroll until the view has been laid out, so its position is known
        // when the scroll is scheduled.
        view.post {
            scheduleScrollToView(this, view, duration)
        }
    }

    fun drawRunsChart(barChart: BarChart?, runsAll: ArrayList<BarEntry>) {
        // The chart is cleared even when there are no entries, so an empty list leaves a blank
        // chart instead of the previous data.
        barChart!!.clear()
        if (runsAll.size > 0) {
            val battingDatSet =
                BarDataSet(runsAll, "")
            battingDatSet.setDrawIcons(false)
            // The colors are applied to bars in turn and repeat when there are more bars than
            // colors.
            battingDatSet.setColors(*getChartColors())

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(battingDatSet)

            val data = BarData(dataSets)
            // Values are not drawn above the bars, so the white text color only matters if value
            // drawing is turned back on.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            barChart.data = data
            barChart.invalidate()
            // Animation runs only while animateCharts is true, so a redraw can skip the 1.5 second
            // animation on both axes.
            if (animateCharts)
                barChart.animateXY(1500, 1500)
        }
    }


}
