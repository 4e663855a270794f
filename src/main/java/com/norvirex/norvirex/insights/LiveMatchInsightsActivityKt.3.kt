package com.norvirex.norvirex.insights

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.norvirex.norvirex.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.model.Summary

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter,
    Tooltip.Callback {

    /**
     * Fills the match header from liveMatchDetail and then passes the current innings figures to
     * updateScoreInsights. Both team scores must be non-null or the !! calls throw.
     */
    fun bindMatchHeader() {

        // A match with no tournament name is labelled as an individual match.
        findViewById<TextView>(R.id.tvTournamentName).text =
            if (Utils.isEmptyString(liveMatchDetail.tournamentName))
                getString(R.string.individual) else liveMatchDetail.tournamentName

        findViewById<TextView>(R.id.tvCityDateOver).text = Utils.getSpanTextSingle(
            this@LiveMatchInsightsActivityKt, liveMatchDetail.cityName + "  |  ",
            " | ", ContextCompat.getColor(
                this@LiveMatchInsightsActivityKt,
                R.color.gray_text
            ), 1F
        )


        // The start time must be in the yyyy-MM-dd'T'HH:mm:ss form to be shown as a date like "MMM
        // dd, yyyy". The city, date and overs parts are appended in this order, joined by bars.
        findViewById<TextView>(R.id.tvCityDateOver).append(
            Utils.getSpanTextSingle(
                this@LiveMatchInsightsActivityKt,
                Utils.changeDateformate(
                    liveMatchDetail.startDatetime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                ) + "  |  ",
                " | ",
                ContextCompat.getColor(
                    this@LiveMatchInsightsActivityKt,
                    R.color.gray_text
                ),
                1F
            )
        )

        var overStr = ""
        // A match with no positive over limit shows the two-innings label instead of an over
        // count. The !! throws if overs is null.
        if (liveMatchDetail.overs!! > 0) {
            findViewById<TextView>(R.id.tvCityDateOver).append(
                liveMatchDetail.overs.toString() + " Ov."
            )
        } else {
            findViewById<TextView>(R.id.tvCityDateOver).append(getString(R.string.two_inning))
        }

        // overStr stays empty for a match with no over limit. It seeds revisedOvers, so
        // updateScoreInsights gets an empty over count unless a revised value replaces it.
        overStr =
            if (liveMatchDetail.overs!! > 0) liveMatchDetail.overs.toString() else ""

        findViewById<TextView>(R.id.tvTeamAName).text = liveMatchDetail.teamAScore!!.name
        findViewById<TextView>(R.id.tvTeamBName).text = liveMatchDetail.teamBScore!!.name

        var score1 = ""
        var score2 = ""
        var reviseTarget = ""
        var rpo = ""
        var rrr = ""
        // revisedOvers holds the scheduled overs until a non-zero revised value from the current
        // innings replaces it.
        var revisedOvers = overStr
        // one innings per team
        if (liveMatchDetail.matchInning != null && liveMatchDetail.matchInning == 1) {
            findViewById<TextView>(R.id.tvTeamAScore).text = liveMatchDetail.teamAScore!!.summary
            findViewById<TextView>(R.id.tvTeamBScore).text = liveMatchDetail.teamBScore!!.summary
            findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            // Only the first innings of each team is checked here, since a one-innings match gives
            // each side one entry. Team A is tested first, so if both sides match currentInning,
            // team A's figures are used.
            when {
                !liveMatchDetail.teamAScore!!.innings.isEmpty() &&
                        liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[0].inning -> {

                    findViewById<TextView>(R.id.tvTeamAOvers).text =
                        "(${liveMatchDetail.teamAScore!!.oversPlayed})"

                    findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_background_color
                        )
                    )

                    score1 = liveMatchDetail.teamAScore!!.innings[0].totalRun.toString()
                    score2 = liveMatchDetail.teamAScore!!.innings[0].oversPlayed.toString()
                    // In the batting side's branch the target comes from the other side's first
                    // innings: its runs plus one, so 180 runs means a target of 181, unless a
                    // revised target above zero is set.
                    reviseTarget =
                        if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0) {
                            liveMatchDetail.teamBScore!!.innings[0].revisedTarget.toString()

                        } else {
                            (liveMatchDetail.teamBScore!!.innings[0].totalRun!! + 1).toString()
                        }

                    if (!Utils.isEmptyString(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString())) {
                        // A revisedOvers of zero means no revision, so the scheduled overs in
                        // overStr are kept.
                        if (liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0) {
                            revisedOvers = liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()
                        }
                    }

                    val summury: Summary = liveMatchDetail.teamAScore!!.innings[0].summary!!
                    rpo = summury.rr.toString()
                    // rrr is forced non-null here, so a live innings without a required rate
                    // throws instead of passing an empty value.
                    rrr = liveMatchDetail.rrr!!

                }

                !liveMatchDetail.teamBScore!!.innings.isEmpty() &&
                        liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[0].inning -> {

                    findViewById<TextView>(R.id.tvTeamBOvers).text =
                        "(${liveMatchDetail.teamBScore!!.oversPlayed})"
                    findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_background_color
                        )
                    )

                    score1 = liveMatchDetail.teamBScore!!.innings[0].totalRun.toString()
                    score2 = liveMatchDetail.teamBScore!!.innings[0].oversPlayed.toString()

                    reviseTarget =
                        if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0) {
                            liveMatchDetail.teamAScore!!.innings[0].revisedTarget.toString()
                        } else {

                            (liveMatchDetail.teamAScore!!.innings[0].totalRun!! + 1).toString()
                        }

                    if (!Utils.isEmptyString(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString())) {
                        if (liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0) {
                            revisedOvers = liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()
                        }
                    }

                    val summury: Summary = liveMatchDetail.teamBScore!!.innings[0].summary!!
                    rpo = summury.rr.toString()
                    rrr = liveMatchDetail.rrr!!
                }

                else -> {
                    findViewById<TextView>(R.id.tvTeamAOvers).text = ""
                    findViewById<TextView>(R.id.tvTeamBOvers).text = ""
                }

            }
            // multi-innings match
        } else {
            // In the multi-innings path the score, target and rate values stay empty, so
            // updateScoreInsights gets empty strings apart from the scheduled overs.
            findViewById<TextView>(R.id.tvTeamAScore).text = liveMatchDetail.teamAScore!!.summary
            findViewById<TextView>(R.id.tvTeamBScore).text = liveMatchDetail.teamBScore!!.summary

            findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )


            // Both over labels are cleared first, so a team with no innings matching currentInning
            // shows no overs.
            findViewById<TextView>(R.id.tvTeamAOvers).text = ""
            findViewById<TextView>(R.id.tvTeamBOvers).text = ""

            // Every innings is searched because a team can bat more than once. Only the innings
            // whose number equals currentInning is highlighted, and the loop stops at the first
            // match.
            for (i in 0 until liveMatchDetail.teamAScore!!.innings.size) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    findViewById<TextView>(R.id.tvTeamAOvers).text =
                        "(${liveMatchDetail.teamAScore!!.innings[i].oversPlayed})"
                    findViewById<TextView>(R.id.tvTeamAScore).setTextColor(
                        ContextCompat.getColor(
                            this@LiveMatchInsightsActivityKt,
                            R.color.green_background_color
                        )
                    )
                    break
                }
            }

            for (i in 0 until liveMatchDetail.teamBScore!!.innings.size) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    findViewById<TextView>(R.id.tvTeamBOvers).text =
                        "(${liveMatchDetail.teamBScore!!.innings[i].oversPlayed})"
                    findViewById<TextView>(R.id.tvTeamBScore).setTextColor(
                        ContextCompat.getColor(
                            this@LiveMatchInsightsActivityKt,
                            R.color.green_background_color
                        )
                    )
                    break
                }
            }

        }

        findViewById<TextView>(R.id.tvMatchSummury).text = liveMatchDetail.matchSummary

        // This runs after every branch, so it also runs, with empty values, when no innings is
        // live.
        updateScoreInsights(score1, score2, reviseTarget, rpo, rrr, revisedOvers)

    }


}
