/*
 * The dialog builds its whole layout in init: a title, a square WagonWheelImageView, a reset link
 * and a close link. drawWheel hands the full data list and the percentage mode to the view. It
 * runs once at start and again on every reset. Cancelling, or tapping close, dismisses the dialog.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.WagonWheelDataItem

/**
 * Full-screen view of one wagon wheel with pinch zoom and a reset link that redraws the whole
 * wheel. The request values (source, players, team, season and tournament ids) identify the
 * comparison the wheel belongs to.
 */
class ResetWickerWheelWagonDialog(
    private val activity: Activity,
    private val wagonWheelData: List<WagonWheelDataItem>,
    private val isShowPercentageByRuns: Boolean,
    private val title: String,
    val playerInsights: PlayerInsights?,
    val from: String?,
    val player1: Long,
    val player2: Long,
    val tournamentTeamId: String?,
    val seasonId: String?,
    val tournamentId: String?,
    val teamId: String?
) : Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar) {

    init {
        val padding = Utils.dpToPx(16)
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)

        val tvTitle = TextView(activity)
        // An empty title falls back to the player's name, and to an empty string when
        // playerInsights is null.
        tvTitle.text = if (title.isNotEmpty()) title else playerInsights?.name ?: ""
        tvTitle.textSize = 18f
        root.addView(tvTitle)

        val wagonWheel = WagonWheelImageView(activity)
        // The side of the square is the screen width minus the left and right padding. For
        // example, with 48 px of padding on a 1080 px screen, the side is 984 px.
        val size = activity.resources.displayMetrics.widthPixels - 2 * padding
        root.addView(wagonWheel, LinearLayout.LayoutParams(size, size))

        val tvReset = TextView(activity)
        tvReset.text = activity.getString(R.string.reset)
        tvReset.gravity = Gravity.END
        // The reset text is underlined so it reads as a link.
        tvReset.paintFlags = tvReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        root.addView(tvReset, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val tvClose = TextView(activity)
        tvClose.text = activity.getString(R.string.close)
        tvClose.gravity = Gravity.CENTER
        tvClose.setPadding(0, padding, 0, 0)
        root.addView(tvClose, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        setContentView(root)
        setCancelable(true)

        drawWheel(wagonWheel)
        // Pinch zoom is switched on after the first draw.
        wagonWheel.isPinchZoomEnabled = true
        tvReset.setOnClickListener {
            // Reset switches pinch zoom off and back on, then draws the full data set again with
            // the same settings as at start.
            wagonWheel.isPinchZoomEnabled = false
            wagonWheel.isPinchZoomEnabled = true
            drawWheel(wagonWheel)
        }
        tvClose.setOnClickListener { dismiss() }
    }

    private fun drawWheel(wagonWheel: WagonWheelImageView) {
        wagonWheel.setShowPercentageByRuns(isShowPercentageByRuns)
        wagonWheel.setDrawDataAll(wagonWheelData)
        // Set after the data on every draw, the same at start and on reset.
        wagonWheel.pageIndex = -1
    }
}
