package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {
    var isShareMode: Boolean = false
    var playerInsights: PlayerInsights? = null
    var player: Player? = null
    var graphTitle: String? = null
    var opponentName: String? = null
    var typeface: Typeface? = null
    var helpText: String? = null
    lateinit var FILTER_TYPES_OF_RUNS: String
    var matchTypeId: Int? = null

    /**
     * Shows the wagon wheel card when there is usable data, or else an empty state inside the same
     * view.
     */
    fun showWagonWheel(rawWagonWheel: View, wagonWheelData: List<WagonWheelDataItem>?, cardWagonWheel: CardView) {
        // Data counts only if some item has a non-zero, non-empty degree or percentage
        if (wagonWheelData != null && wagonWheelData.isNotEmpty() && wagonWheelData.any {
                // The !! calls throw if any item has a null degree or percentage, so null fields
                // count as corrupt input rather than no data. An item passes only when it is not
                // "0"/"0" and at least one of the two values is non-empty; for example "0" and
                // "12" passes, "0" and "0" does not.
                !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true))
                        && (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage))
            }) {
            // Once the fragment is detached, resources and colours cannot be read, so a wheel with
            // data is only drawn while attached. A detached fragment with data gets neither the
            // wheel nor the empty view.
            if (isAdded) {
                cardWagonWheel.visibility = View.VISIBLE
                setupWagonWheelLegend(rawWagonWheel, wagonWheelData)
                // Index -1 draws every item, before any one segment is picked through the legend
                // or the animation.
                drawWagonWheel(-1, wagonWheelData, rawWagonWheel)
                // The animated pass runs 500 ms after the static draw and holds a reference to the
                // view, so it can still fire after the fragment has gone away.
                Handler().postDelayed({
                    runRawWagonWheel(wagonWheelData, rawWagonWheel)
                }, 500)

                rawWagonWheel.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { v ->
                    onRawWagonWheelClicked(wagonWheelData, rawWagonWheel, v)
                }
            }
        } else {
            // The empty state shows the placeholder, gives the ground an empty draw list and
            // clears its data, so no earlier player's shots stay on screen.
            rawWagonWheel.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(arrayListOf())
            rawWagonWheel.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            rawWagonWheel.findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            rawWagonWheel.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    /**
     * Shared X axis style for the comparison bar charts. Granularity 1 keeps one label per whole
     * bar index, with no fractional steps.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // context!! throws if the fragment is detached, so call this only while attached.
        xAxis.textColor = context!!.resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Shared left axis style. The minimum is pinned at 0 because counts and runs are never
     * negative, and spaceTop adds 15% headroom above the tallest bar.
     */
    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // false lets the chart choose readable steps near 8 labels, instead of forcing exactly 8.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = context!!.resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    //Create Image and share
    fun shareCompareCard() {
        try {
            var shareDialogFragment = ShareBottomSheetFragment.newInstance(
                if (isShareMode) createShareBitmap() else getShareBitmap()
            )

            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", helpText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", graphTitle)
            shareDialogFragment.arguments = bundle
            shareDialogFragment.show(activity!!.supportFragmentManager, shareDialogFragment.tag)

            // Firebase Analytics event
            try {
                val firebaseHelper = FirebaseHelper.getInstance(activity)
                firebaseHelper.logEvent("player_insights_compare_card_action", "type", "batting",
                        "cardname", graphTitle, "actiontype", "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            setStatsIconsVisible(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
        }
    }

    /**
     * Writing the share image needs storage permission on API 23 and up. Below that it is granted
     * at install, so sharing goes straight ahead.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareCompareCard()
        } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareCompareCard()
        } else {
            // When permission is missing, a custom explanation dialog is shown first. Its click
            // handler decides whether to request the permission; nothing is shared here.
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok),
                    getString(R.string.not_now), View.OnClickListener { v -> onPermissionDialogClick(v) }, false)
        }
    }

    /**
     * Adds the players and the deep link to helpText, changing it in place. Each call appends
     * again, so it must run once for each fresh base text. For example "Runs - A vs B
     * <link>#compare".
     */
    fun buildShareText() {
        helpText = String.format("%s - %s vs %s", helpText, playerInsights!!.name, opponentName)
        // Spaces in the name become hyphens for the link path, for example "Rohit Sharma" becomes
        // "Rohit-Sharma". This reads the activity's insights rather than the field above and
        // throws if the host is another activity.
        helpText = String.format("%s %s", helpText, getString(R.string.deep_link_common, "https://sports.example/player-insight/$matchTypeId/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")))
        // The #compare fragment makes the link open the comparison view.
        helpText = String.format("%s#compare", helpText)
    }

    /**
     * Any filter other than 0 tints the icon orange; 0 means no filter and keeps it white. A null
     * filter also counts as applied.
     */
    override fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter != 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Wires every card's controls. It needs the view to exist, so it must be called after
     * onCreateView, since requireView throws before that.
     */
    fun setupListeners() {
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener { v ->
            comparePlayersFromSelection(v)
        }
        requireView().findViewById<RecyclerView>(R.id.rvPlayarALastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The base handler runs first so the library's own child-click handling is kept.
                super.onItemChildClick(adapter, view, position)

                when {
                    // view!! throws if the adapter passes a null view.
                    view!!.id == R.id.tvEconomy -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvPlayarBLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                when {
                    view!!.id == R.id.tvEconomy -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        //Chart
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                // Choosing a bar in one chart highlights the same x and data set in the other two,
                // so all three charts stay in step. Passing false stops those highlights from
                // calling their own listeners, which would otherwise bounce back and forth
                // forever.
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        requireView().findViewById<BarChart>(R.id.chartTotalMatches).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartStrikeRate).highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        requireView().findViewById<BarChart>(R.id.chartStrikeRate).setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    requireView().findViewById<BarChart>(R.id.chartTotalRuns).highlightValue(h.x, h.dataSetIndex, false)
                    requireView().findViewById<BarChart>(R.id.chartTotalMatches).highlightValue(h.x, h.dataSetIndex, false)
                }

                override fun onNothingSelected() {

                }
            })

        // Charts animate as they scroll into view. This fires on every scroll change, so
        // animateVisibleCharts should return quickly and not replay animations that are already
        // done.
        requireView().findViewById<NestedScrollView>(R.id.focusAwareView).viewTreeObserver.addOnScrollChangedListener {
            animateVisibleCharts()
        }

        //Batting stats
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingStats).setOnClickListener { v ->
            showBattingStatsInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingStats).setOnClickListener { v ->
            shareBattingStatsCard(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingStats).setOnClickListener { v ->
            playBattingStatsHelpVideo(v)
        }

        //Out Type
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).setOnClickListener { v ->
            showOutTypeInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).setOnClickListener { v ->
            shareOutType(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).setOnClickListener { v ->
            openStatisticsVideo(v)
        }

        //Playing Style
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).setOnClickListener { v ->
            showPlayingStyleInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).setOnClickListener { v ->
            sharePlayingStyle(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).setOnClickListener { v ->
            openPlayingStyleVideo(v)
        }

        requireView().findViewById<TextView>(R.id.tvPlayingStylePlayerAName).setOnClickListener { v ->
            togglePlayingStylePlayerA(v)
        }

        requireView().findViewById<TextView>(R.id.tvPlayingStylePlayerBName).setOnClickListener { v ->
            togglePlayingStylePlayerB(v)
        }

        //Current Form
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener { v ->
            showCurrentFormInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener { v ->
            shareCurrentForm(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).setOnClickListener { v ->
            openCurrentFormVideo(v)
        }

        //Batting Position
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).setOnClickListener { v ->
            showBattingPositionInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).setOnClickListener { v ->
            shareBattingPosition(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).setOnClickListener { v ->
            openBattingPositionVideo(v)
        }

        requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerAName).setOnClickListener { v ->
            toggleBattingPositionPlayerA(v)
        }

        requireView().findViewById<TextView>(R.id.tvBattingPositionPlayerBName).setOnClickListener { v ->
            toggleBattingPositionPlayerB(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).setOnClickListener { v ->
            onBattingPositionFilterClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingBadges).setOnClickListener { v ->
            onBadgesInfoClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBattingBadges).setOnClickListener { v ->
            onBadgesShareClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingBadges).setOnClickListener { v ->
            onBadgesVideoClick(v)
        }

        //Awards
        requireView().findViewById<SquaredImageView>(R.id.ivInfoAwards).setOnClickListener { v ->
            onAwardsInfoClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareAwards).setOnClickListener { v ->
            onAwardsShareClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoAwards).setOnClickListener { v ->
            onAwardsVideoClick(v)
        }

        //Type of Runs
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).setOnClickListener { v ->
            onTypesOfRunsInfoClick(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).setOnClickListener { v ->
            shareTypeOfRunsCard(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).setOnClickListener { v ->
            playTypesOfRunsHelpVideo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).setOnClickListener { v ->
            openTypeOfRunsFilterDialog(v)
        }

        requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).setOnClickListener { v ->
            togglePlayerATypeOfRuns(v)
        }

        requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).setOnClickListener { v ->
            togglePlayerBTypeOfRuns(v)
        }

        //Out Between Runs
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenRuns).setOnClickListener { v ->
            showOutBetweenRunsInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).setOnClickListener { v ->
            shareOutBetweenRunsCard(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenRuns).setOnClickListener { v ->
            playOutBetweenRunsHelpVideo(v)
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerAName).setOnClickListener { v ->
            togglePlayerAOutBetweenRuns(v)
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenRunsPlayerBName).setOnClickListener { v ->
            togglePlayerBOutBetweenRuns(v)
        }

        //Out Between Balls
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).setOnClickListener { v ->
            showOutBetweenBallsInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).setOnClickListener { v ->
            shareOutBetweenBalls(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).setOnClickListener { v ->
            playOutBetweenBallsVideo(v)
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerAName).setOnClickListener { v ->
            toggleOutBetweenBallsPlayerA(v)
        }

        requireView().findViewById<TextView>(R.id.tvOutBetweenBallsPlayerBName).setOnClickListener { v ->
            toggleOutBetweenBallsPlayerB(v)
        }

        //Wagon Wheel
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener { v ->
            shareWagonWheel(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).setOnClickListener { v ->
            playWagonWheelVideo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).setOnClickListener { v ->
            showWagonWheelInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener { v ->
            openWagonWheelFilter(v)
        }

        //Batsmen vs Bowling
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBatsmenVsBowling).setOnClickListener { v ->
            showBatsmenVsBowlingInfo(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareBatsmenVsBowling).setOnClickListener { v ->
            shareBatsmenVsBowling(v)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBatsmenVsBowling).setOnClickListener { v ->
            playBatsmenVsBowlingVideo(v)
        }
    }

}
