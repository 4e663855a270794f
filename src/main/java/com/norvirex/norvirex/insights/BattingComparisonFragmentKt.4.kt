package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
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
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.BattingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * Fragment comparing the batting insights of two players. It acts as the insights filter callback
 * and the tooltip callback, and most handlers assume battingComparison and the fragment's view are
 * already set.
 */
class BattingComparisonFragmentKt : Fragment(), InsightsFilter, Tooltip.Callback {
    var filterModels2: ArrayList<FilterModel>? = null
    var selectedBattingPosition: Int? = null
    var isCardSelected: Boolean? = false
    var helpText: String? = null
    var graphTitle: String? = null
    var playerADetails: PlayerInsights? = null
    var playerBDetails: Player? = null
    var battingComparison: BattingComparison? = null
    // Filter type passed to the batting position filter dialog; assigned when the fragment is constructed
    val battingPositionFilterType: String

    private fun onBattingPositionFilterClick(view: View) {
        // The filter list is rebuilt on each open, so the dialog gets current values in
        // filter_data.
        buildInningsFilters()
        val filterDialog = FilterDialogFragmentKt.newInstance()
        filterDialog.setStyle(1, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.playing_position))
        bundle.putString("filterType", battingPositionFilterType)
        bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
        // selectedBattingPosition must be set before the dialog opens, or this throws.
        bundle.putInt("selectedFilter", selectedBattingPosition!!)
        filterDialog.arguments = bundle
        filterDialog.isCancelable = true
        filterDialog.show(childFragmentManager, "fragment_alert")
        logCardAction(this.view!!.findViewById(R.id.tvBattingPosition), "filter")
    }

    private fun onBattingBadgesInfoClick(view: View) {
        // The tooltip is anchored to the info icon. The trailing 0L is passed through to
        // showToolTip unchanged.
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingBadges), battingComparison!!.badgesData!!.graphConfig!!.helpText, 0L)
        logCardAction(this.view!!.findViewById(R.id.tvBattingBadges), "info")
    }

    private fun onBattingBadgesShareClick(view: View) {
        // The info, share and filter icons are hidden before the card is passed to setShareView.
        isCardSelected = false
        setStatsIconsVisible(false)
        setShareView(this.view!!.findViewById<CardView>(R.id.cardBattingBadges))
        // helpText and graphTitle are stored in fields before buildShareText, which runs next.
        helpText = battingComparison!!.badgesData!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.badgesData!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    private fun onBattingBadgesVideoClick(view: View) {
        // The player opens and the action is logged only when a help video id is present.
        // Otherwise the click does nothing.
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            // Playback starts from the beginning of the video.
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(this.view!!.findViewById(R.id.tvBattingBadges), "video")
        }
    }

    private fun onAwardsInfoClick(view: View) {
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoAwards), battingComparison!!.awardsDetails!!.graphConfig!!.helpText, 0L)
        logCardAction(this.view!!.findViewById(R.id.tvAwards), "info")
    }

    private fun onAwardsShareClick(view: View) {
        isCardSelected = false
        setStatsIconsVisible(false)
        setShareView(this.view!!.findViewById<CardView>(R.id.cardAwards))
        helpText = battingComparison!!.awardsDetails!!.graphConfig!!.helpText
        graphTitle = battingComparison!!.awardsDetails!!.graphConfig!!.name
        buildShareText()
        checkPermissionAndShare()
    }

    private fun onAwardsVideoClick(view: View) {
        if (!Utils.isEmptyString(battingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", battingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logCardAction(this.view!!.findViewById(R.id.tvAwards), "video")
        }
    }

    private fun onTypesOfRunsInfoClick(view: View) {
        showToolTip(this.view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns), battingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0L)
        logCardAction(this.view!!.findViewById(R.id.tvTypesOfRuns), "info")
    }

    /**
     * Redraws the playing style line chart with one line for each selected player. Call it again
     * with new flags to toggle either player.
     */
    fun drawPlayingStyleChart(isShowPlayerA: Boolean, isShowPlayerB: Boolean) {
        val chartDataPlayerA = battingComparison!!.playingStyleGraphData!!.playerA
        val chartDataPlayerB = battingComparison!!.playingStyleGraphData!!.playerB
        val chartPlayingStyle = view!!.findViewById<LineChart>(R.id.chartPlayingStyle)

        // The old data sets are cleared before rebuilding, so switching a player off removes that
        // player's line.
        chartPlayingStyle.clear()
        val markerView = WormMarkerView(context)
        markerView.chartView = chartPlayingStyle
        chartPlayingStyle.marker = markerView
        val dataSets = ArrayList<ILineDataSet>()

        val r = ArrayList<Entry>()
        val w = ArrayList<Entry>()

        if (isShowPlayerA) {
            // The underlined name marks the player whose line is drawn. Setting the flags to 0
            // removes every paint flag, not only the underline.
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (index in 0 until chartDataPlayerA!!.size) {
                var mark = playerADetails!!.name + " : " + Math.round((chartDataPlayerA[index] as PlayingStyleGraph).cruns) + "(" + Math.round((chartDataPlayerA[index] as PlayingStyleGraph).ball) + ")"
                // Player B's line is added only when B has a point at the same index. Points are
                // paired by position in the lists, not by ball value, so lists of different
                // lengths leave the extra points with one name only.
                if (index < chartDataPlayerB!!.size) {
                    mark += "\n" + playerBDetails!!.name + " : " + Math.round((chartDataPlayerB[index] as PlayingStyleGraph).cruns) + "(" + Math.round((chartDataPlayerB[index] as PlayingStyleGraph).ball) + ")"
                }
                // Each point has x from ball and y from cruns. It carries the combined mark as its
                // data for the WormMarkerView tooltip.
                r.add(Entry((chartDataPlayerA[index] as PlayingStyleGraph).ball,
                        (chartDataPlayerA[index] as PlayingStyleGraph).cruns, resources.getDrawable(R.drawable.chart_dots), mark))
            }
            // An empty list adds no data set, so the chart never gets a line with zero points.
            if (r.size > 0) {
                // Player A always takes colour index 0 and player B index 1. The literal is used
                // only when the colour list itself is null.
                dataSets.add(createLineDataSet(r, playerADetails!!.name, Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color?.get(0) ?: "#AD2112")))
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerAName).paintFlags = 0
        }

        if (isShowPlayerB) {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (index in 0 until chartDataPlayerB!!.size) {
                // This mirrors the player A loop. A's text comes first when A has a point at this
                // index, otherwise the mark starts empty.
                var mark = if (index < chartDataPlayerA!!.size) playerADetails!!.name + " : " + Math.round((chartDataPlayerA[index] as PlayingStyleGraph).cruns) + "(" + Math.round((chartDataPlayerA[index] as PlayingStyleGraph).ball) + ")" else ""
                // The newline is added only after A's text, so a B-only mark does not start with a
                // blank line.
                mark += if (!Utils.isEmptyString(mark)) "\n" else ""
                mark += playerBDetails!!.name + " : " + Math.round((chartDataPlayerB[index] as PlayingStyleGraph).cruns) + "(" + Math.round((chartDataPlayerB[index] as PlayingStyleGraph).ball) + ")"

                w.add(Entry((chartDataPlayerB[index] as PlayingStyleGraph).ball,
                        (chartDataPlayerB[index] as PlayingStyleGraph).cruns,
                        resources.getDrawable(R.drawable.chart_dots), mark))
            }

            if (w.size > 0) {
                dataSets.add(createLineDataSet(w, playerBDetails!!.name, Color.parseColor(battingComparison!!.playingStyleGraphData!!.graphConfig!!.color?.get(1) ?: "#AD2112")))
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvPlayingStylePlayerBName).paintFlags = 0
        }

        // When neither player is shown or both lists are empty, the chart is cleared again rather
        // than given empty LineData.
        if (dataSets.size > 0) {
            val data = LineData(dataSets)
            chartPlayingStyle.data = data
            chartPlayingStyle.invalidate()
            (chartPlayingStyle.data as LineData).isHighlightEnabled = true
            chartPlayingStyle.animateXY(2000, 2000)
        } else {
            chartPlayingStyle.clear()
        }
    }

    /**
     * Shows or hides every info, share and filter icon on all cards together. Any new card icon
     * must be added here, or it will stay visible when a card is shared.
     */
    fun setStatsIconsVisible(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingStats).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBattingStats).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOutBetweenRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOutBetweenRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBattingBadges).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBattingBadges).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoAwards).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareAwards).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBatsmenVsBowling).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBatsmenVsBowling).visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
