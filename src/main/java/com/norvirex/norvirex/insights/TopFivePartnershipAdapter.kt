/*
 * Binds one top-five partnership row: both batters' names, runs with balls, the partnership total,
 * match date, overs label, highlighted match info and extras. Each batter gets a progress bar
 * whose length is their runs against the shared maximum. The bars are coloured from the first and
 * second entries of graphConfig's colour list, with a fixed fallback hex, and are animated up from
 * zero. graphConfig must be assigned before any row binds, because convert dereferences it with
 * !!.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.text.Html

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.progressbar.TextRoundCornerProgressBar
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.TopFivePartnership

class TopFivePartnershipAdapter(layoutResId: Int, outTypeGraphs: List<TopFivePartnership>?) :
    BaseQuickAdapter<TopFivePartnership, BaseViewHolder>(layoutResId, outTypeGraphs) {

    var graphConfig: GraphConfig? = null
    /**
     * Upper bound for both bars in every row, so rows compare on one scale. For example, with
     * maximum 90, a batter with 45 runs fills half the bar.
     */
    var maximum = 100f
    var isFielding = false

    override fun convert(holder: BaseViewHolder, item: TopFivePartnership) {
        holder.setText(R.id.tvPlayerAName, "${item.playerAName}")
        holder.setText(R.id.tvPlayerBName, "${item.playerBName}")

        holder.setText(R.id.tvPlayerARuns, "${item.playerARuns} (${item.playerABalls})")
        holder.setText(R.id.tvPlayerBRuns, "${item.playerBRuns} (${item.playerBBalls})")

        holder.setText(R.id.tvTotalPartnershipScore, "${item.totalRuns} (${item.totalBalls})")

        var progressA = holder.getView<TextRoundCornerProgressBar>(R.id.progressPlayerA)
        progressA.setProgressColor(
            Color.parseColor(
                if (graphConfig!!.color?.get(0) != null) {
                    graphConfig?.color?.get(0)
                } else {
                    "#AD2112"
                }
            )
        )
        progressA.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
        progressA.max = maximum
        // A null run count draws an empty bar instead of failing.
        progressA.setProgress(item.playerARuns?.toFloat() ?: 0f)

        var progressB = holder.getView<TextRoundCornerProgressBar>(R.id.progressPlayerB)
        progressB.setProgressColor(
            Color.parseColor(
                if (graphConfig!!.color?.get(1) != null) {
                    graphConfig?.color?.get(1)
                } else {
                    "#AD2112"
                }
            )
        )
        progressB.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bold_text))
        progressB.max = maximum
        progressB.setProgress(item.playerBRuns?.toFloat() ?: 0f)

        // Animation starts only after both bars have their progress set, and runs from 0 up to
        // that value.
        progressA.animateView(0f, progressA.progress)
        progressB.animateView(0f, progressB.progress)

        // Reformats the match timestamp from the year-month-day 'T' time form into day/month/year
        // for display.
        holder.setText(
            R.id.tvDate, Utils.changeDateformate(
                item.matchDateTime,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yyyy"
            ).toString()
        )

        // An overs value of -1 is shown as the label "T"; any other value is shown as the number
        // itself.
        holder.setText(
            R.id.tvOvers,
            if (item.matchOvers == -1) {
                "T"
            } else {
                "${item.matchOvers}"
            }
        )

        // The highlight text is parsed as HTML, so any markup in it is shown styled rather than as
        // raw tags.
        holder.setText(R.id.tvMatchInfo, Html.fromHtml(item.highlightTeam.toString()))
        holder.setText(R.id.tvExtras, "${item.extras}")

        // Taps on the expanded-view area are delivered through the adapter's child-click listener,
        // not handled here.
        holder.addOnClickListener(R.id.lnrExpandedView)
    }
}
